package app.draw;

import java.util.Timer;

public class TimedDialog extends ListMenu {
	
	public static final Choice DISMISS_ITEM = new Choice("", 4, 0);
	
	protected String title;

	protected Picture titleStyle;
	protected AlertLevel level;
	protected int timeoutMs;
	protected Timer timer2;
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
			if (timer2 != null)
				timer2.cancel();
			if (!items.contains(DISMISS_ITEM))
				addItem(DISMISS_ITEM);
		}
	}
	
	public void setTitle(String content2) {
		int i = titleStyle != null ? 1 : 0;
		if (title != null)
			isInFooter(i);
		title = content2;
		if (title != null)
			addItem(i,
					new StringItem(level == null ? null : level.toString(), title));
	}
	
	public void setOpen(boolean b) {
		super.setOpen(b);
		if (level != null)
		level.accepts(null);
		if (!b) {
		if (timer2 != null)
		timer2.cancel();
		}
		else if (timeoutMs > -1) {
			timer2 = new Timer();
			timer2.schedule(new DisplayTask(this), timeoutMs);
		}
	}

	public void removeItem(Choice i) {
		super.removeItem(i);
		if (items.size() == 0)
			super.addItem(DISMISS_ITEM);
	}
	
	public void setSize (int w, int h) {
		setTitle (title);
		super.setSize(w, h);
	}	

}
