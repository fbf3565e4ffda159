/*
 * Shows a vertically scrolling list of ViewElement items on a GlCanvas and tracks three indices:
 * the selected item, the last focused item and the item pressed at touch start. onDraw lays the
 * items out from the top offset minus the scroll offset. It records each item's rectangle and top
 * and bottom clipping, and nudges the scroll offset toward the focused item while autoScroll is
 * on. Key release then reads those rectangles and clipping flags to move the selection. Touch
 * start records the pressed item, which gets long presses and drags first. A tap selects an
 * actionable item.
 */
package app.draw;

import java.util.ArrayList;

/**
 * A menu view.
 *
 */
public class ListMenu extends TimedScreen
{
	/**
	 * Items in display order; the list is a raw type, so getItem casts each entry to ViewElement.
	 */
	protected ArrayList elements = new ArrayList();
	/**
	 * Currently selected item
	 */
	protected int selected = -1;
	
	/**
	 * Index that onDraw auto-scrolls toward and that key navigation restarts from when nothing is
	 * selected; unlike selected it may name a non-actionable item, and -1 means none.
	 */
	private int lastFocus = -1;
	
	/**
	 * A selected item to support long strokes.
	 */
	private int pressed = -1;
	
	/**
	 * Number of items in the list.
	 * @return
	 */
	public synchronized int size()
	{
		return elements.size();
	}

	/**
	 * Removes the item at the given index.
	 */
	public void delete(int index)
	{
		// Only a removed non-null entry adjusts selected. Example: selected 3, delete(1) leaves
		// selected 2, still on the same item.
		if ( elements.remove(index) != null )
		{
			// decreasing is desired as selected should point to the same item
			if ( selected == index )
				selected = -1;
			else if ( index < selected && selected > 0 )
				selected--;
		}
	}
	
	@Override
	public void dispatchPointerDrag(int x, int y)
	{
		// The drag goes first to the item pressed at touch start; if there is none or it declines,
		// the screen handles the drag and the selection loses its highlight.
		if (isDrag(x, y))
		{
			// Long press action is first served to list members
			if (pressed == -1 || !getItem(pressed).handlePointerDrag(x, y, this))
			{
				super.dispatchPointerDrag(x, y);
				
				if (selected > -1)
					getItem(selected).setHighlight(false, 0, this);
			}
			
			// Clearing the focus stops onDraw from auto-scrolling back toward the focused item
			// after a drag.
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
		// Inserting at or before the selection shifts it by one so it names the same item, e.g.
		// selected 2 with an insert at 1 gives 3.
		elements.add(index, item);

		item.owner = this;
		
		// Translate selected
		if (index <= selected)
			++selected;
	}
	
	@Override
	protected void onDraw(GlCanvas g)
	{
		final int HALF_FIXED_DIV = 1;
		// The layout starts above topOffset by the scroll offset, so early items can have y below
		// topOffset.
		final int startY = topOffset - scrollOffset;
		int y = startY;
		
		final int bw = getWidth();

		g.setColor(0xFFC0FFFF);
		g.fillRect(0, topOffset, getWidth(), getContentHeight());

		for (int i = 0; i < elements.size(); ++i)
		{
			g.setColor(0xFF000000);
			final ViewElement item = getItem(i);

			item.clippedAtTop = false;
			item.clippedAtBottom = false;
			
			
			boolean scroll = true;
			
			if (y < topOffset)
			{
				item.clippedAtTop = true;
				
				// Auto-scroll up
				if (autoScroll && lastFocus == i)
				{
					// Scrolls up by half the hidden distance plus one, so the focused item eases
					// in over several frames; 20 pixels hidden gives a step of 11.
					scrollOffset -= ((topOffset - y) >> HALF_FIXED_DIV) + 1;
					scroll = false;
					scrollFrames = 5;
				}
			}
			
			// An item starting exactly at the top must not trigger the downward scroll below.
			if (y == topOffset)
				scroll = false;
			
			final ViewElement sub = item.getSubmenu();
			
			// Each submenu text line is drawn above the item and pushes it down by one font
			// height.
			if (sub != null && sub.lines != null)
			{
				for (String split : sub.lines)
				{
					g.drawString(split, 0 - g.getTranslateX(), y - g.getTranslateY(), 20);
					y += g.getFont().getHeight();
				}
			}
			
			// Resets the translation to the origin before shifting to y, so each item draws in its
			// own coordinates.
			g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());
			g.setClip(0, 0, getWidth(), getHeight());
			g.translate(0, y);
			
			int itemHeight = item.getPreferredHeight();
			
			if (itemHeight == -1)
				itemHeight = item.getSpan();

			item.draw(g, bw, itemHeight);
			
			if (itemHeight < item.getSpan())
				itemHeight = item.getSpan();
			
			// Key navigation reads this rectangle until the next draw.
			item.setRect(0, y, bw, itemHeight);
			
			y += itemHeight;
			
			if (y >= topOffset + getContentHeight())
			{
				item.clippedAtBottom = true;
				
				// Auto-scroll down
				if (scroll == true && lastFocus == i && autoScroll)
				{
					// Overflow past the bottom scrolls down by half plus one, so 10 pixels over
					// gives 6. This is skipped when the item started at or above the top.
					scrollOffset += ((y - (topOffset + getContentHeight())) >> HALF_FIXED_DIV) + 1;
					scrollFrames = 5;
				}
			}
			
			// An item spanning the whole view stops auto-scrolling
			if (item.clippedAtTop && item.clippedAtBottom)
			{
				autoScroll = false;
			}
		}

		g.translate(0 - g.getTranslateX(), 0 - g.getTranslateY());

		// Total laid-out height, including submenu lines.
		contentHeight = y - startY;
	}
	
	public ViewElement getItem(int index)
	{
		return (ViewElement) elements.get(index);
	}
	
	@Override
	public void onTouchHeld() 
	{
		if (pressed > -1)
			getItem(pressed).handleLongPress(this);
	}
	
	@Override
	public boolean handleTouch(int x, int y)
	{
		// The superclass sees the touch first; items are tested only while selectionLocked is off,
		// and the first item whose handleTap accepts consumes it.
		if (super.handleTouch(x, y))
			return true;
		
		// Select actionable items
		if (!selectionLocked)
			for (int i = 0; i < elements.size(); ++i)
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
		// Only when the superclass declines is pressed reset to the first hit item; if the
		// superclass consumes the touch, pressed is unchanged and false is returned.
		if (!super.onTouchStart(x, y))
		{
			pressed = -1;
			
			for (int i = 0; i < elements.size(); ++i)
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

		// A hold that neither the screen nor the selected item consumes is handled as a release.
		if (!(super.consumesKeyHold(action)
				|| (selected != -1 && getItem(selected).handleKeyHold(keyCode, action, this))))
			dispatchKeyRelease(keyCode);
	}
	
	@Override
	public void setSize(int width, int height)
	{
		// Items are re-laid out at the new width with the larger of span and preferred height
		// before the screen itself resizes.
		for (ViewElement item : (ArrayList<ViewElement>)elements)
		{
			int defaultH = item.getSpan();
			int customH = item.getPreferredHeight();
			
			item.invalidateLayout(width, Math.max (defaultH, customH));
		}
		
		super.setSize(width, height);
	}
	
	@Override
	public void dispatchKeyRelease(int keyCode)
	{
		final int action = keyToAction(keyCode);

		// Nothing happens while the superclass reports an open group; otherwise the selected item
		// gets the key first.
		if (!super.hasOpenGroup(action))
		{
			final int prevSelected = selected;

			if (selected != -1
					&& getItem(selected).handleKeyRelease(keyCode, action, this))
				return;

			// Up takes precedence over down
			if (action != 1 && keyCode != 50 && (action == 6 || keyCode == 56))
			{
				// Down branch: action 6 or key 56, unless the key also matches up (action 1 or key
				// 50).
				autoScroll = true;
				
				if (selected > -1)
					getItem(selected).setHighlight(
							false, -1, this);

				// The start index is the selection, else lastFocus, else the first item whose top
				// from the last draw is at or below topOffset.
				int index = selected;

				selected = -1;
				
				if (index == -1)
					index = lastFocus;
				
				if (index == -1)
				{
					for (int i = 0; i < elements.size(); ++i)
						if (getItem(i).rect[1] >= topOffset)
						{
							index = i;
							break;
						}
				}

				// With no start item, or one already cut at the bottom, the view pages down one
				// text height and the selection stays empty.
				if (index == -1
						|| getItem(index).clippedAtBottom)
				{
					autoScroll = false;
					scrollOffset += paint.getHeight();
					scrollFrames = 5;
				}
				else
				{
					// Skip non actionable items
					do
					{
						// Skips non-actionable items but stops on one clipped at the bottom so
						// auto-scroll can reveal it; past the end it wraps, e.g. index 3 of 4
						// becomes 0.
						if (++index == size())
						{
							index = 0;
							break;
						}
					}
					while (!getItem(index).isActionable()
							&& !getItem(index).clippedAtBottom);				
				}

				// lastFocus follows any stop, but selected takes only an actionable item. The
				// highlight is reapplied only when the selection changed.
				lastFocus = index;

				if (index > -1 && getItem(index).isActionable())
					selected = index;

				if (selected > -1 && (prevSelected == -1 || prevSelected != selected))
					getItem(selected).setHighlight(true, -1, this);
			}
			else if (action == 1 || keyCode == 50)
			{
				// Up mirrors down: it starts from the last item whose rect[3] lies within the
				// content bottom, pages up when the start is clipped at the top, and wraps from 0
				// to the last index.
				autoScroll = true;

				if (selected > -1)
					getItem(selected).setHighlight(false, 1, this);

				int index = selected;

				selected = -1;
				
				if (index == -1)
					index = lastFocus;

				if (index == -1)
				{
					for (int i = elements.size() - 1; i >= 0; --i)
						if (getItem(i).rect[3] <= topOffset + getContentHeight())
						{
							index = i;
							break;
						}
				}

				if (index == -1
						|| getItem(index).clippedAtTop)
				{
					autoScroll = false;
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
							index = size() - 1;
							break;
						}
					}
					while (!getItem(index).isActionable()
							&& !getItem(index).clippedAtTop);
				}

				lastFocus = index;

				if (index > -1 && getItem(index).isActionable())
					selected = index;

				if (selected > -1 && (prevSelected == -1 || prevSelected != selected))
					getItem(selected).setHighlight(true, 1, this);
			}
			else if (action == 8 || keyCode == 53)
			{
				// Select toggles the highlighted flag directly, without calling setHighlight.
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
