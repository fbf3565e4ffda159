/*
 * Abstract screen that owns a drawing view and draws shared chrome over a subclass's content. The
 * constructor picks either a DisplayView or a RenderSurface from GameActivity's usesSurfaceView
 * flag, and the size, redraw and view accessors test the same flag. render resets translation and
 * clip, calls the subclass's onDraw, then drawMenuPanel draws the header, scroll indicators and
 * bottom soft-key bar. Added choices are sorted and split by type into two groups. A group with
 * one choice fires at once on its soft key, while a larger group opens as a popup tracked by
 * openGroup and focusIndex. Touches land in the footer or open popup before they reach the
 * subclass pointer hooks.
 */
package app.draw;

import activity.AppContext;
import activity.GameActivity;
import android.graphics.Canvas;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

// Base screen: optional scrolling header and title, scroll indicators and a
// two-group soft-key menu along the bottom edge.
public abstract class BaseMenu {


	/**
	 * Receives the chosen Choice and this menu in selectItem. toggleGroup does nothing while it is
	 * null.
	 */
	protected Callback selectHandler;

	/**
	 * When non-null at the start of render, it is cleared and ScreenManager.applyScreen runs
	 * before anything is drawn.
	 */
	public static BaseMenu pendingScreen = null;

	/**
	 * Replaced by a fresh RenderSurface when redraw fails to lock the surface canvas.
	 */
	public Displayable view;

	protected BaseMenu() {
		paint = TextStyle.defaultStyle();
		// itemHeight is the height of the soft-key bar and of each popup row. headerHeight adds 2
		// pixels so the separator line fits under the text.
		itemHeight = paint.getHeight();
		headerHeight = paint.getHeight() + 2;

		topOffset = 0;
		contentHeight = 0;
		message = null;
		scrollOffset = 0;
		if (!GameActivity.instance.usesSurfaceView())
			view = new DisplayView(AppContext.activity, this);
		else {
			view = new RenderSurface(AppContext.activity, this);
		}
	}

	protected int headerHeight;
	/**
	 * Height reserved above the content. drawChrome fills it white and getContentHeight subtracts
	 * it.
	 */
	protected int topOffset;
	/**
	 * Total height of the scrollable content. When it exceeds the visible height, arrows appear
	 * and it sets the thumb length.
	 */
	protected int contentHeight;
	protected int scrollOffset;
	/**
	 * Number of further frames the scroll thumb is drawn for. drawChrome decrements it once per
	 * frame.
	 */
	protected int scrollFrames = 0;
	protected TextHolder ticker;
	protected TextStyle paint;
	int itemHeight;
	int touchX = -1;
	int touchY = -1;
	/**
	 * When true, a footer tap in handleTouch does not toggle a group. onTouchStart resets it.
	 */
	boolean selectionLocked = false;
	boolean touchActive = false;

	public boolean autoScroll = true;
	/**
	 * Only message[0] is drawn, as a second header line.
	 */
	protected String[] message = null;
	protected ArrayList items = new ArrayList();
	/**
	 * Both entries stay null until the first regroup, which is why getGroupLabel checks for null.
	 */
	protected ArrayList groups[] = new ArrayList[2];
	
	private boolean open = false;

	public boolean isOpen() {
		return open;
	}

	public void setOpen(boolean b) {
		open = b;
		redraw();
	}

	/**
	 * A duplicate choice is not added again, but the groups are still rebuilt.
	 */
	public void addItem(Choice i) {
		if (!items.contains(i))
			items.add(i);
		regroupItems();
		hasItems = true;
	}

	public void removeItem(Choice i) {
		items.remove(i);
		regroupItems();
	}

	public void addItems(ArrayList newItems) {
		if (newItems != null) {
			Iterator it = newItems.iterator();
			while (it.hasNext()) {
				Choice newItem = (Choice) it.next();
				if (!items.contains(newItem))
					items.add(newItem);
			}
			regroupItems();
			hasItems = true;
		}
	}

	public void removeItems(ArrayList newItems) {
		if (newItems != null) {
			items.removeAll(newItems);
			regroupItems();
		}
	}

	private boolean hasItems=false;

	// sorts the items and splits them into the left (types 2, 3, 6, 7) and right soft-key groups
	private void regroupItems() {
		// Each item is inserted at index 0, so each group holds its items in reverse of the sorted
		// order: sorted A, B, C, all of type 2, gives groups[0] = C, B, A.
		Collections.sort(items, new ChoiceComparator(this));
		
		groups[0] = new ArrayList();
		groups[1] = new ArrayList();
		
		Iterator it = items.iterator();
		while (it.hasNext()) {
			Choice item = (Choice) it.next();

			switch (item.getType()) {
			case 2:
			case 3:
			case 6:
			case 7:
				groups[0].add(0, item);
				break;
			default:
				groups[1].add(0, item);
				break;
			}

		}
		hasItems = !items.isEmpty();
		// Closes the popup when its group has emptied, so navigation and drawing never work on an
		// empty popup.
		if (openGroup != -1 && groups[openGroup].isEmpty())
			openGroup = -1;

	}

	/**
	 * Example: height 320, topOffset 0, itemHeight 20 and at least one item give 300.
	 */
	public int getContentHeight() {
		return getHeight() - topOffset
				- (hasItems ? itemHeight : 0);
	}

	private int getFooterHeight()  {
		return  hasItems ? itemHeight : 0;
	}

	protected void drawChrome(GlCanvas g) {
		if (ticker != null || message != null) {
			g.setClip(0, 0, getWidth(), getHeight());
			g.setColor(0xffFFFFFF);
			g.fillRect(0, 0, getWidth(), topOffset);
			g.setColor(0xff000000);

			g.drawLine(0, headerHeight - 1, getWidth(), headerHeight - 1);
		}

		int highlightHeight = 0;

		if (ticker != null && ticker.text != null) {
				g.setFont(paint);
				int strW = paint.stringWidth(ticker.text);

				// Distance between repeated copies: the text width plus a 20-pixel gap.
				int x = 20 + strW;

				// marquee: the header text scrolls from right to left
				int offset = (int) (System.currentTimeMillis() / 176 * getWidth() / 100 % x);
				// Copies are drawn further left, x apart, until the start position passes the left
				// edge by more than x. This keeps the strip filled while it wraps.
				do {
					g.drawString(ticker.text, getWidth() - offset, 1, 20);

					offset += x;
				} while (offset < getWidth() + x);

			highlightHeight += headerHeight;
		}

			if (message != null) {
				g.setFont(paint);
				
				g.drawString(message[0], getWidth() >> 1, highlightHeight, 17);
				
				highlightHeight += headerHeight;
				g.drawLine(0, highlightHeight - 1, getWidth(), highlightHeight - 1);

			}

		int visibleHeight = getContentHeight();
		// Example: a font height of 16 gives insetWidth 8 and visibleWidth 7.
		int scrollBarWidth = paint.getHeight();
		int insetWidth = scrollBarWidth >> 1;
		int visibleWidth = insetWidth - (insetWidth >> 3);

		int position = 0;
		int xPos1, xPos2, yPos1, yPos2;

		// Thumb length scales with the visible share: visible 300 and content 600 give 300*300/600
		// = 150.
		int innerSize = contentHeight > 0 ? visibleHeight * visibleHeight
				/ contentHeight : scrollBarWidth;

		// blinking arrows while more content lies above or below the visible part
		if (contentHeight > visibleHeight) {
			// The arrows show only in the second half of each two-second cycle, so they blink.
			long k = System.currentTimeMillis() % 2000;
			if (k > 1000) {
				if (scrollOffset > 0) {
					// Each arrow is made of vertical lines, mirrored from both edges of the inset,
					// that grow longer toward the middle. At the top this forms an upward point,
					// and above the footer a downward one.
					for (int i = 0; i < insetWidth - (insetWidth >> 1); i++) {
						xPos1 = getWidth() - insetWidth + i;
					    xPos2 = xPos1;
						yPos1 = topOffset + insetWidth - i;
						yPos2 = topOffset + insetWidth;
						
						g.drawLine(xPos1, yPos1, xPos2, yPos2);

						xPos1 = getWidth() - i - 1;
						xPos2 = xPos1;
						
						g.drawLine(xPos1, yPos1, xPos2, yPos2);
						
					}
				}

				if (scrollOffset + visibleHeight < contentHeight) {
					for (int i = 0; i < insetWidth - (insetWidth >> 1); i++) {
						xPos1 = getWidth() - insetWidth + i;
						xPos2 = xPos1;
						yPos1 = getHeight()
								- (insetWidth - i)
								- getFooterHeight();
						yPos2 = getHeight()
								- insetWidth
								- getFooterHeight();
						
						g.drawLine(xPos1, yPos1, xPos2, yPos2);

						xPos1 = getWidth() - i - 1;
						xPos2 = xPos1;
						
						g.drawLine(xPos1, yPos1, xPos2, yPos2);
											}
				}
			}

		}

		// scroll bar thumb, shown for the remaining scroll frames
		if (scrollFrames > 0) {
			scrollFrames--;
			if (innerSize > visibleHeight)
				innerSize = visibleHeight;
			xPos1 = insetWidth >> 4;
			
			xPos1 = xPos1 + (getWidth() - insetWidth);
			xPos2 = visibleWidth;
			
			
			// Thumb position is scrollOffset * (visible - thumb) / (content - visible), clamped to
			// the track. Example: visible 300, thumb 150, content 600 and offset 150 give
			// 150*150/300 = 75.
			position = visibleHeight - innerSize;
			
			int scrollRange = contentHeight - visibleHeight;
			
			// Keeps the divisor at least 1 when content barely exceeds the visible height.
			if (scrollRange < 1) scrollRange = 1;
			
			position = (scrollOffset) * position / (scrollRange);
			
			if (position < 0) {
				position = 0;
			}
			else if (position > visibleHeight - innerSize) {
				
					position = visibleHeight - innerSize;		
			} 
			
				// The thumb is drawn as a circle at each end with a rectangle between them,
				// starting half a width below the top circle.
				g.fillArc(xPos1, topOffset + (position), xPos2, xPos2, 0,
						360);
				g.fillRect(xPos1, topOffset + (position) + (visibleWidth >> 1),
						xPos2,
						innerSize - (visibleWidth));
				g.fillArc(xPos1, topOffset + (position) + innerSize
						- (visibleWidth), xPos2, xPos2, 0, 360);
			
		}

	}
	
	/**
	 * Returns true when the touch lands on the soft-key bar or the open popup. Otherwise it
	 * forwards to onPointerPressed and returns false.
	 */
	public boolean onTouchStart(int x, int y) {
		touchX = x;
		touchY = y;
		boolean changeSelectedValue = false;
		selectionLocked = false;
		touchActive = true;
		if (isInFooter(touchY) || isTouchInGroup(touchX, touchY)) {
			changeSelectedValue = true;
		} else {
			onPointerPressed(x, y);
		}
		
		return changeSelectedValue;
	}
	
	/**
	 * The argument is ignored. The result only says whether a popup is open.
	 */
	protected boolean hasOpenGroup(int i) {
		return openGroup != -1;
	}

	private boolean isTouchInGroup(int touchX, int touchY) {
		boolean b = false;
		
		// The popup rises from the top of the bar by one row per choice: height 320, itemHeight 20
		// and 3 choices put its top at 320-20-60 = 240.
		if (!hasItems || openGroup == -1 || touchY < getHeight() - itemHeight - groups[openGroup].size() * itemHeight) return b;
		
		// The left group owns x up to half the width inclusive, and the right group owns the rest.
		if ((openGroup == 0 && touchX <= (getWidth() >> 1)) || (openGroup == 1 && touchX > (getWidth() >> 1))) {
			b = true;
		}
		
		return b;
	}
	
	private boolean isInFooter(int i) {
		// With no items the footer height is 0, so no on-screen y counts as inside it.
		boolean b =  i > (getHeight()) - getFooterHeight();
		return b;
	}

	protected void onSizeChanged(int w, int h) {
	}

	private int openGroup = -1;
	private int focusIndex=0;

	public final void onReady() {
	}

	// maps key codes to actions: up 1, left 2, right 5, down 6, fire 8
	public static int keyToAction(int k) {
		// Any key code not listed maps to -1.
		int d = -1;
		switch (k) {
		case -3:
			d = 2;
			break;
		case -4:
			d = 5;
			break;
		case -2:
			d = 6;
			break;
		case -1:
			d = 1;
			break;
		case -5:
		case 10:
			d = 8;
			break;
		}
		return d;
	}
	
	public void dispatchKeyPress(int id) {
		onKeyPressed(id);
	}
	/**
	 * While a popup is open this consumes every action except 0. Down and up move the focus with
	 * wrap-around, and any other action closes the popup. Example: 3 choices with focus 2 and down
	 * give 3 % 3 = 0.
	 */
	protected boolean navigateKey(int action) {
		if (openGroup != -1) {
			switch (action) {
			case 0:
				return false;
			case 6: // down
				focusIndex++;
				break;
			case 1: // up
				focusIndex--;
				if (focusIndex < 0) {
					focusIndex = groups[openGroup].size() - 1;
				}
				break;
			case 8: // fire
				// There is no break here, so after selecting, control falls into default, which
				// closes the popup and redraws.
				selectItem(openGroup, focusIndex);
			default:
				openGroup = -1;
				redraw();
				return true;
			}
			
			focusIndex %= groups[openGroup].size();
			redraw();
			return true;
		}
		return false;
	}
	
	/**
	 * The action is ignored. Every hold is swallowed while a popup is open.
	 */
	protected boolean consumesKeyHold(int action) {
		return openGroup != -1;
	}

	public void dispatchKeyHold(int id) {
			onKeyHeld(id);
	}

	public void dispatchKeyRelease(int id) {
			onKeyReleased(id);
	}

	/**
	 * An index out of range skips the handler, but the popup is closed in every case.
	 */
	public void selectItem(int group, int position) {
		if (group >= 0 && group < groups.length) {
			if (position >= 0 && position < groups[group].size())
				selectHandler.onEvent((Choice) groups[group].get(position), this);
		}
		openGroup = -1;
	}
	
	// if the user clicked on one of the group headers, or activated one with a keystroke, open the group popup
	public void toggleGroup(int group) {
		if (group == 0 || group == 1) {
			if (groups[group] != null && !groups[group].isEmpty() && selectHandler != null) {
				if (groups[group].size() == 1) {
					selectItem(group, 0);
				} else {
					if (openGroup != group) {
						openGroup = group;
						focusIndex = 0;
					} else {
						openGroup = -1;
					}
				}
				redraw();
			}
		}
	}
	
	public int getWidth() {
		return !GameActivity.instance.usesSurfaceView() ? DisplayView.viewWidth : RenderSurface.width;
	}

	public int getHeight() {
		return !GameActivity.instance.usesSurfaceView() ? DisplayView.viewHeight : RenderSurface.height;
	}

	/**
	 * On the view path this only posts an invalidate. On the surface path it draws the frame
	 * within this call, and returns without drawing until the surface reports it is ready.
	 */
	public final void redraw() {
		try {
			if (!GameActivity.instance.usesSurfaceView()) {
				view.postInvalidate();
			} else {
				RenderSurface surface = (RenderSurface) view;
				if (!surface.surfaceReady)
					return;
				Canvas canvas = null;
				try {
					try {
						// Under OpenGL no canvas is locked, so renderFrame receives null.
						if (!surface.lockDisabled && !GameActivity.instance.usesOpenGl())
							canvas = surface.getHolder().lockCanvas();
					} catch (Exception e) {
						this.view = new RenderSurface(AppContext.activity, this);
						return;
					}
					try {
						surface.renderFrame(canvas);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} finally {
					// The finally block runs even when renderFrame threw. It ends any started GL
					// frame by swapping buffers and posts the canvas only if one was locked.
					if (GameActivity.instance.usesOpenGl()) {
						surface.getBuffer();
						// close a GL frame that is still open
						if (GlCanvas.frameStarted) {
							GlCanvas.gl.flush();
							GlCanvas.egl.waitGl();
							GlCanvas.egl.swapBuffers(GlCanvas.eglDisplay,
									GlCanvas.eglSurface);
							GlCanvas.frameStarted = false;
						}
					}
					
					if (canvas != null)
						surface.getHolder().unlockCanvasAndPost(canvas);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Only the surface path stores the new size in RenderSurface's statics and rebuilds its
	 * buffer. Both paths then call onSizeChanged.
	 */
	public void setSize(int width, int height) {
		if (GameActivity.instance.usesSurfaceView()) {
			RenderSurface.width = width;
			RenderSurface.height = height;
			((RenderSurface) view).resize();
		}
		onSizeChanged(width, height);
	}

	public View getView() {
		return !GameActivity.instance.usesSurfaceView() ? (DisplayView) view
				: (RenderSurface) view;
	}

	protected void onKeyHeld(int id) {
	}

	protected void onKeyPressed(int id) {
	}

	protected void onKeyReleased(int id) {
	}
	
	protected void onPointerDragged(int x, int y) {
	}
	protected void onPointerPressed(int x, int y) {
		
	}
	protected void onTouchUp(int x, int y) {
	}


	protected abstract void onDraw(GlCanvas g);

	public boolean isDrawing() {
		return view.isDrawing();
	}
	
	protected void drawMenuPanel(GlCanvas g) {
		drawChrome(g);
		if (hasItems) {
			if (openGroup != -1) {
				g.setClip(0, 0, getWidth(), getHeight());
				// The popup spans half the screen at x = openGroup * half-width, just above the
				// bar. The focused row is (size - focusIndex) rows above the bar, so focusIndex 0
				// is the top row. Example: height 320, itemHeight 20, 3 choices and focus 1 give a
				// row at 320-20-40 = 260.
				int h = groups[openGroup].size() * itemHeight;
				int x = openGroup * (getWidth() >> 1);
				
				g.setColor(0xFFFFFF);
				g.fillRect(x, getHeight() - itemHeight - h, getWidth() >> 1, h);
				g.setColor(0xFF00);
				g.fillRect(x, getHeight() - itemHeight - (groups[openGroup].size() - focusIndex) * itemHeight, getWidth() >> 1, itemHeight);
				g.setColor(0x000000);
				g.drawRect(x, getHeight() - itemHeight - h, getWidth() >> 1, h);
				
				Iterator it = groups[openGroup].iterator();				
				while (it.hasNext()) {
					Choice c = (Choice) it.next();


					g.drawString(labelFor(c), x + 1, getHeight() - itemHeight - h, 20);
					// Labels go from the top row downward: each one is drawn at the current popup
					// top, which then drops by one row.
					h -= itemHeight;
				}
				
				
			}

			g.setColor(0xFFFFFF);
			int btnY = getHeight() - itemHeight;
			
			g.fillRect(0, btnY, getWidth(), itemHeight);
			
			g.setColor(0x000000);
			g.drawLine(0, btnY, getWidth(), btnY);

			// left and right soft-key labels
			String leftLabel = getGroupLabel(0);
			String rightLabel = getGroupLabel(1);

			if (leftLabel != null)
				g.drawString(leftLabel, 0, btnY, 20);
			if (rightLabel != null)
				g.drawString(rightLabel, getWidth(), btnY, 24);
			
		}
	}

	private static String labelFor(Choice c) {
		// These two sentinel choices show fixed labels instead of their titles.
		return c == TimedDialog.DISMISS_ITEM ? "Dismiss" : c == ItemListScreen.SELECT_ITEM ? "Select" : c.getTitle();
	}

	/**
	 * Returns null for an empty group and the choice's label for a single choice. With several
	 * choices it returns a label that flips to "Close menu" while that group's popup is open.
	 */
	public String getGroupLabel(int i) {
		int countInGroup = 0;
		String st = null;
		if (groups != null && groups[i] != null && !groups[i].isEmpty()) {
			countInGroup = groups[i].size();
			if (countInGroup == 1) {
				st = labelFor((Choice) groups[i].get(0));
			} else if (countInGroup > 1) {
				st = this.openGroup != i ? "More..." : "Close menu";
			}
		}
		return st;
	}
	
	public void render(GlCanvas canvas) {
		if (pendingScreen != null) {
			pendingScreen = null;
			ScreenManager.applyScreen();
		}
		
		// Translation is reset before and after onDraw, so chrome is drawn in screen coordinates
		// whatever the subclass translated.
		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		canvas.setClip(0, 0, getWidth(), getHeight());
		canvas.setColor(0xFF000000);
		canvas.setFont(TextStyle.defaultStyle());
		canvas.setAnchor(0);
		onDraw(canvas);
		canvas.translate(-canvas.getTranslateX(), -canvas.getTranslateY());
		
		drawMenuPanel(canvas);

	}

	public void onClose() {
	}

	public void relayout() {
		// Passes the content height, not the full screen height, to setSize.
		setSize(getWidth(), getContentHeight());
	}

	public void setBuffer(GlCanvas buffer) {
		view.setBuffer (buffer);
	}
	public void dispatchPointerDrag (int x, int y) {
		onPointerDragged (x, y);
	}
	/**
	 * Handles the end of a touch. A footer tap toggles the half touched, and a popup tap selects
	 * the row under it. Any other touch closes the popup and goes to onTouchUp. Row example:
	 * height 320, itemHeight 20, 3 choices and y 265 give h = (300-265)/20 = 1 and p = 3-1-1 = 1,
	 * the middle row.
	 */
	public boolean handleTouch (int x, int y) {
		touchActive = false;
		if (hasItems) {
			if (isInFooter(y)) {

				if (!selectionLocked ) {
					toggleGroup(x < (getWidth() >> 1) ? 0 : 1);
				}
				
				return true;
			} else if (isTouchInGroup (x, y)) {
				int h = (getHeight() - itemHeight - y) / itemHeight;
				int s = groups [openGroup].size();
				int p = s - h - 1;
				
				selectItem (openGroup, p);
				return true;
			} else {
				openGroup = -1;
			}
		}
		onTouchUp (x,  y);
		return false;
	}


	
}
