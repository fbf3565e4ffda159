/*
 * Dialog that shows a text item labelled with its level's name. When opened with timeoutMs of 0 or
 * more, it schedules a DisplayTask on a Timer. DISMISS_ITEM is the fallback choice: it is dropped
 * when another choice is added and restored when the last choice is removed. Once content outgrows
 * the visible area, the timer is cancelled and DISMISS_ITEM is added.
 */
package app.draw;

import java.util.Timer;

public class TimedDialog extends ListMenu {
	
	public static final Choice DISMISS_ITEM = new Choice("", 4, 0);
	
	protected String text;

	protected Picture image;
	protected AlertLevel level;
	protected int timeoutMs;
	protected Timer timeoutTimer;
	BaseMenu parent;

	public void addItem(Choice i) {
		if (items.contains(DISMISS_ITEM))
			super.removeItem(DISMISS_ITEM);
		super.addItem(i);
	}

	@Override
	public void onDraw(GlCanvas g) {
		super.onDraw(g);
		
		if (contentHeight > getContentHeight()) {
			if (timeoutTimer != null)
				timeoutTimer.cancel();
			if (!items.contains(DISMISS_ITEM))
				addItem(DISMISS_ITEM);
		}
	}
	
	public void setString(String text) {
		// The text item sits at index 1 when an image is present and at 0 otherwise. An existing
		// text item there is deleted first.
		int i = image != null ? 1 : 0;
		if (this.text != null)
			delete(i);
		this.text = text;
		if (text != null)
			addItem(i,
					new StringItem(level == null ? null : level.toString(), text));
	}
	
	public void setOpen(boolean b) {
		super.setOpen(b);
		if (level != null)
		level.accepts(null);
		if (!b) {
		if (timeoutTimer != null)
		timeoutTimer.cancel();
		}
		else if (timeoutMs > -1) {
			timeoutTimer = new Timer();
			timeoutTimer.schedule(new DisplayTask(this), timeoutMs);
		}
	}

	public void removeItem(Choice i) {
		super.removeItem(i);
		if (items.size() == 0)
			super.addItem(DISMISS_ITEM);
	}
	
	public void setSize (int w, int h) {
		// Rebuilds the text item before the size changes.
		setString (text);
		super.setSize(w, h);
	}	

}
