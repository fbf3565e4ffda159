/*
 * Extends BaseMenu so opening a screen relays it out and closing it calls onClose. Key codes are
 * turned into actions, and the onKey hooks run only when no popup is open, or for a press the
 * popup declines.
 */
package app.draw;

// menu whose key events first drive the open soft-key group
public abstract class KeyMappedMenu extends BaseMenu {

	protected KeyMappedMenu() {
		super();
	}

	private boolean keyNavigationEnabled;

	public void setOpen(boolean b) {
		super.setOpen(b);
		if (b)
			relayout();
		else
			onClose();
	}

	public void setKeyNavigationEnabled(boolean b) {
		keyNavigationEnabled = b;
	}

	public void dispatchKeyPress(int id) {
		if (!super.navigateKey(keyToAction(id)))
			onKeyPressed(id);
	}

	public void dispatchKeyHold(int id) {
		if (!super.consumesKeyHold(keyToAction(id)))
			onKeyHeld(id);
	}

	public void dispatchKeyRelease(int id) {
		// The action passed in is ignored, so any release is swallowed while a popup is open.
		if (!super.hasOpenGroup(keyToAction(id)))
			onKeyReleased(id);
	}

	@Override
	protected void onSizeChanged(int width, int height) {

	}
}
