/*
 * Base for drawable elements of a menu. Each holds a label whose wrapped lines are cached and a
 * hit rectangle, plus an optional action Choice reported to an ItemActionListener on a tap or
 * fire. Highlighting an element adds its own choices to the menu's soft keys, and removing the
 * highlight takes them away again. Static helpers wrap text to a width and produce a pulsing grey
 * colour.
 */
package app.draw;

import java.util.ArrayList;

public abstract class ViewElement {

	protected ItemActionListener actionHandler;
	protected Choice action;
	protected boolean pressed = false;
	protected String label;
	protected String[] lines;
	public boolean highlighted = false;
	private boolean hovered = false;
	public boolean clippedAtTop = false;
	public boolean clippedAtBottom =  false;

	protected int span;
	protected int order = -1;
	protected int preferredHeight = -1;
	public BaseMenu owner;
	protected ArrayList choices = new ArrayList();
	protected ViewElement(String st) {
		super();
		setLabel(st);
	}

	/**
	 * Stores right and bottom edges, and containsPoint treats all four edges as inside.
	 */
	protected void setRect(int x, int y, int width, int height) {
		rect[0] = x;
		rect[1] = y;
		rect[2] = x + width;
		rect[3] = y + height;
	}

	public void setLabel(String st) {
		label = st;
		// Clears the cached wrapped lines so they are rebuilt for the new label.
		lines = null;		
	}
	protected ViewElement() {
		super();
	}

	public abstract void draw(GlCanvas g, int width, int height);

	TextStyle paint = TextStyle.defaultStyle();
	int[] rect = new int[4];

	// breaks text into lines narrower than maxWidth, preferring breaks at spaces
	public static String[] wrapText(String text, TextStyle paint, int maxWidth) {
			if (text == null)
				return null;
			String[] lines = text.split("\n");
			
			String[] outputLines = new String[1];
			int count = 0;
			for (int m = 0; m < lines.length; m++) {
				String line = lines[m] + "\n";
				int lstart = 0;
				int reached;
				
				// The loop ends when reached stops moving, so a line that makes no progress ends
				// the scan instead of repeating.
				for (int j = 0, prev = -1; j < line.length() && prev != j; prev = j, j = reached) {
					int k = 0;
					reached = j;
					
					while (reached < line.length()) {
						// k grows to just past the next space while the width measured from lstart
						// stays below maxWidth, and reached keeps the last end that fit.
						if (paint.substringWidth(line, lstart, k) < maxWidth) {
							reached = lstart + k;
							k = line.indexOf(' ', reached + 1) - lstart;
							if (k < 0)
								k = line.length() - lstart;
							else k++;
							continue;
						}
						// a single word wider than the limit is cut by characters
						if (lstart == reached) {
							for (int n = 0; paint.substringWidth(line, lstart, n) < maxWidth; n++) {
								reached = lstart + n;
							}
						}
						break;
					}
	
					// The array grows by one slot when full, so its length always equals the
					// number of lines produced.
					if (outputLines.length == count) {
						String[] newOutputLines = new String[outputLines.length + 1];
						for (int l = 0; l < count; l++)
							newOutputLines[l] = outputLines[l];
						outputLines = newOutputLines;
					}
					outputLines[count++] = line.substring(lstart, reached);
					lstart = reached;
				}
			}
			return outputLines;
	}

	public static String[] wrapTextAndJustify(String text, TextStyle paint, int maxWidth, boolean justify) {
		String[] lines = text == null ? null : wrapText(text, paint, maxWidth);
		
		// With justify set, the wrapped lines are passed through TextStyle.trimLines.
		return justify ? TextStyle.trimLines(lines) : lines;
	}
	public abstract boolean isActionable();
	
	public boolean containsPoint (int x, int y) {
		return x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3];
	}
	public boolean handleKeyRelease (int keyCode, int action, BaseMenu menu) {
		return false;
	}
	
	public boolean handleKeyHold (int keyCode, int action, BaseMenu menu) {
		// A hold is treated like a release unless a subclass overrides it.
		return handleKeyRelease (keyCode, action, menu);
	}
	
	public boolean hitTest (int x, int y, BaseMenu menu) {
		return containsPoint (x, y);
	}
	
	/**
	 * Returns true for any point inside the rectangle, whether or not an action fires.
	 */
	public boolean handleTap (int x, int y, BaseMenu menu) {
		boolean ret = false;
		if (containsPoint (x, y)) {
			ret = true;
			if (action != null && actionHandler != null)
				this.actionHandler.onItemAction (action, this);
		}
		return ret;
	}

	public boolean handlePointerDrag (int x, int y, BaseMenu menu) {
		return false;
	}
	public boolean handleSelect (int keyCode, int action, BaseMenu menu) {
		boolean ret = false;
		// 8 is the fire action
		if (action == 8) {
			if (this.action != null && actionHandler != null)
				this.actionHandler.onItemAction (this.action, this);
		}
		return ret;
	}
	private static int pulseColor = 0;
	private static long lastPulseTime = -1;

	// grey level pulsing between white and black, updated at most every 50 ms
	public static int nextPulseColor() {
		long ms = System.currentTimeMillis();
	
		if (ms > lastPulseTime + 50) {
			int i = (int) ((ms / 2) % 512);
	
			if (i >= 256)
				i = 512 - i;
			int i2 = Math.min (255, Math.abs (i - 256));
			pulseColor = (i2) | (i2 << 16) | (i2 << 8);
			lastPulseTime = ms;
		}
	
		return pulseColor;
	}
	
	public void setHighlight (boolean highlight, int keyCode, BaseMenu menu) {
		// With a null menu, only the flag changes.
		hovered = highlight;
		if (menu != null) {
			if (hovered)
				menu.addItems (choices);
			else menu.removeItems (choices);
		}
	}
	public boolean isHighlighted () {
		return hovered;
	}
	
	public int getSpan() {
		return span;
	}

	public int getPreferredHeight() {
		return preferredHeight;
	}

	public ItemBase getSubmenu() {
		return null;
	}
	
	protected void invalidateLayout (int width, int height) {
		lines = null;
	}
	public boolean handleLongPress (BaseMenu menu) {
		return false;
	}
}
