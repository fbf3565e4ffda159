package app.draw;

import java.util.ArrayList;

/**
 * A menu view.
 *
 */
public class ListMenu extends TimedScreen
{
	protected ArrayList items2 = new ArrayList();
	/**
	 * Currently selected item
	 */
	protected int selected = -1;
	
	private int lastFocus = -1;
	
	/**
	 * A selected item to support long strokes.
	 */
	private int pressed = -1;
	
	/**
	 * Number of items in the list.
	 * @return
	 */
	public synchronized int getFooterHeight()
	{
		return items2.size();
	}

	/**
	 * Removes the item at the given index.
	 */
	public void isInFooter(int index)
	{
		if ( items2.remove(index) != null )
		{
			// decreasing is desired as selected should point to the same item
			if ( selected == index )
				selected = -1;
			else if ( index < selected && selected > 0 )
				selected--;
		}
	}
	
	@Override
	public void dispatchPointerDown(int x, int y)
	{
		if (isTouchInGroup(x, y))
		{
			// Long press action is first served to list members
			if (pressed == -1 || !getItem(pressed).handleLongPress(x, y, this))
			{
				super.dispatchPointerDown(x, y);
				
				if (selected > -1)
					getItem(selected).setHighlight(false, 0, this);
			}
			
			lastFocus = -1;
		}
	}
	
	/**
	 * Add an item at the given index.
	 * @param index Position to add in.
	 * @param item New item.
	 */
	public void addItem(int index, ViewElement item)
	{
		items2.add(index, item);

		item.owner = this;
		
		// Translate selected
		if (index <= selected)
			++selected;
	}
	
	@Override
	protected void onDraw(GlCanvas g)
	{
		final int HALF_FIXED_DIV = 1;
		final int startY = topOffset - scrollOffset;
		int y = startY;
		
		final int bw = getWidth();

		g.setColor(0xFFC0FFFF);
		g.fillRect(0, topOffset, getWidth(), getContentHeight());

		for (int i = 0; i < items2.size(); ++i)
		{
			g.setColor(0xFF000000);
			final ViewElement item = getItem(i);

			item.visible = false;
			item.enabled = false;
			
			
			boolean scroll = true;
			
			if (y < topOffset)
			{
				item.visible = true;
				
				// Auto-scroll up
				if (enabled && lastFocus == i)
				{
					scrollOffset -= ((topOffset - y) >> HALF_FIXED_DIV) + 1;
					scroll = false;
					scrollFrames = 5;
				}
			}
			
			if (y == topOffset)
				scroll = false;
			
			final ViewElement sub = item.getSubmenu();
			
			if (sub != null && sub.lines != null)
			{
				for (String split : sub.lines)
				{
					g.drawString(split, 0 - g.getTranslateX(), y - g.getTranslateY(), 20);
					y += g.getFont().getHeight();
				}
			}
			
			g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
			g.setClip(0, 0, getWidth(), getHeight());
			g.translate(0, y);
			
			int itemHeight = item.getIndex();
			
			if (itemHeight == -1)
				itemHeight = item.getSpan();

			item.draw(g, bw, itemHeight);
			
			if (itemHeight < item.getSpan())
				itemHeight = item.getSpan();
			
			item.setRect(0, y, bw, itemHeight);
			
			y += itemHeight;
			
			if (y >= topOffset + getContentHeight())
			{
				item.enabled = true;
				
				// Auto-scroll down
				if (scroll == true && lastFocus == i && enabled)
				{
					scrollOffset += ((y - (topOffset + getContentHeight())) >> HALF_FIXED_DIV) + 1;
					scrollFrames = 5;
				}
			}
			
			// An item spanning the whole view stops auto-scrolling
			if (item.visible && item.enabled)
			{
				enabled = false;
			}
		}

		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());

		contentHeight = y - startY;
	}
	
	public ViewElement getItem(int index)
	{
		return (ViewElement) items2.get(index);
	}
	
	@Override
	public void regroupItems() 
	{
		if (pressed > -1)
			getItem(pressed).handleMenuKey(this);
	}
	
	@Override
	public boolean handleTouch(int x, int y)
	{
		if (super.handleTouch(x, y))
			return true;
		
		// Select actionable items
		if (!selectionLocked)
			for (int i = 0; i < items2.size(); ++i)
			{
				final ViewElement item = getItem(i);

				if (item.handleTap(x, y, this))
				{
					// Select only if actionable
					if (item.isActionable())
					{
						if (selected > -1)
						{
							final ViewElement prev = getItem(selected);
							
							if (prev != item)
							{
								prev.highlighted = false;
								prev.setHighlight(false, 0, this);
							}
						}
						
						lastFocus = i;
						selected = i;

						item.setHighlight(true, 0, this);
					}

					return true;
				}
			}

		return false;
	}

	@Override
	public void dispatchKeyPress(int keyCode)
	{
		int action = keyToAction(keyCode);

		if (super.navigateKey(action))
			return;
		
		if (selected != -1)
			getItem(selected).handleSelect(keyCode, action, this);
	}
	
	@Override
	public boolean onTouchStart(int x, int y)
	{
		if (!super.onTouchStart(x, y))
		{
			pressed = -1;
			
			for (int i = 0; i < items2.size(); ++i)
				if (getItem(i).hitTest(x, y, this))
				{
					pressed = i;
					return true;
				}
		}
		
		return false;
	}
	
	@Override
	public void dispatchKeyHold(int keyCode)
	{
		int action = keyToAction(keyCode);

		if (!(super.consumesBackKey(action)
				|| (selected != -1 && getItem(selected).handleTouchUp(keyCode, action, this))))
			dispatchKeyRelease(keyCode);
	}
	
	@Override
	public void setSize(int width, int height)
	{
		for (ViewElement item : (ArrayList<ViewElement>)items2)
		{
			int defaultH = item.getSpan();
			int customH = item.getIndex();
			
			item.invalidateLayout(width, Math.max (defaultH, customH));
		}
		
		super.setSize(width, height);
	}
	
	@Override
	public void dispatchKeyRelease(int keyCode)
	{
		final int action = keyToAction(keyCode);

		if (!super.hasOpenGroup(action))
		{
			final int prevSelected = selected;

			if (selected != -1
					&& getItem(selected).handleTouchDown(keyCode, action, this))
				return;

			// Up takes precedence over down
			if (action != 1 && keyCode != 50 && (action == 6 || keyCode == 56))
			{
				enabled = true;
				
				if (selected > -1)
					getItem(selected).setHighlight(
							false, -1, this);

				int index = selected;

				selected = -1;
				
				if (index == -1)
					index = lastFocus;
				
				if (index == -1)
				{
					for (int i = 0; i < items2.size(); ++i)
						if (getItem(i).rect[1] >= topOffset)
						{
							index = i;
							break;
						}
				}

				if (index == -1
						|| getItem(index).enabled)
				{
					enabled = false;
					scrollOffset += paint.getHeight();
					scrollFrames = 5;
				}
				else
				{
					// Skip non actionable items
					do
					{
						if (++index == getFooterHeight())
						{
							index = 0;
							break;
						}
					}
					while (!getItem(index).isActionable()
							&& !getItem(index).enabled);				
				}

				lastFocus = index;

				if (index > -1 && getItem(index).isActionable())
					selected = index;

				if (selected > -1 && (prevSelected == -1 || prevSelected != selected))
					getItem(selected).setHighlight(true, -1, this);
			}
			else if (action == 1 || keyCode == 50)
			{
				enabled = true;

				if (selected > -1)
					getItem(selected).setHighlight(false, 1, this);

				int index = selected;

				selected = -1;
				
				if (index == -1)
					index = lastFocus;

				if (index == -1)
				{
					for (int i = items2.size() - 1; i >= 0; --i)
						if (getItem(i).rect[3] <= topOffset + getContentHeight())
						{
							index = i;
							break;
						}
				}

				if (index == -1
						|| getItem(index).visible)
				{
					enabled = false;
					scrollOffset -= paint.getHeight();
					scrollFrames = 5;
				}
				else
				{
					// Skip non actionable items
					do
					{
						if (--index == -1)
						{
							index = getFooterHeight() - 1;
							break;
						}
					}
					while (!getItem(index).isActionable()
							&& !getItem(index).visible);
				}

				lastFocus = index;

				if (index > -1 && getItem(index).isActionable())
					selected = index;

				if (selected > -1 && (prevSelected == -1 || prevSelected != selected))
					getItem(selected).setHighlight(true, 1, this);
			}
			else if (action == 8 || keyCode == 53)
			{
				if (selected > -1)
				{
					ViewElement item = getItem(selected);
					item.highlighted = !item.highlighted;
				}
			}
			else
				return;

			redraw();
		}
	}
}
