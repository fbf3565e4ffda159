package app.draw;

import java.util.Timer;

/**
 * A screen that redraws on a timer while open and supports touch-drag
 * scrolling.
 * 
 * @see BaseMenu
 */
public abstract class TimedScreen extends BaseMenu {
    private TickThread ticker;

    /**
     * Timer that fires refresh callbacks while the screen is open. Created in
     * {@link #setOpen(boolean)} and cancelled on close.
     */
    protected Timer timer;

    protected TimedScreen() {}

    /**
     * Handles pointer movement with drag-scroll support. Stores the touch
     * coordinates, adjusts the scroll offset by the vertical drag distance
     * within the content bounds, and passes the event on to the base screen.
     *
     * @param startX {@code x} coordinate
     * @param startY {@code y} coordinate
     */
    @Override
    public void dispatchPointerDrag(int startX, int startY) {
        // Moves within 20 pixels of the last touch are ignored until a drag is under way.
        if (!isDrag(startX, startY))
            return;

        autoScroll = false;

        int yDelta = startY - this.touchY;

        this.touchY = startY;
        this.touchX = startX;

        // Content shorter than the view at the top cannot scroll; the move counts as a touch start
        // and locks selection.
        if (this.contentHeight < getContentHeight() &&
                this.scrollOffset == 0) {
            this.onTouchStart(startX, startY);
            this.selectionLocked = true;
            return;
        }
        else if (this.scrollOffset <= 0) {
            if (yDelta > 0) {
                yDelta = 0;
            }
        }
        else if (this.scrollOffset - yDelta <= 0) {
            if (yDelta > 0) {
                this.scrollOffset = 0;
                yDelta = 0;
            }
        }
        else if (this.contentHeight - this.scrollOffset - 1 <=
                getContentHeight()) {
            if (yDelta < 0) {
                yDelta = 0;
            }
        }
        else if (this.contentHeight -
                (this.scrollOffset - yDelta) - 1
              <= getContentHeight()) {

            if (yDelta < 0) {
                yDelta = getContentHeight() -
                        (this.contentHeight - this.scrollOffset) - 1;
            }
        }
        else if (this.contentHeight <= getContentHeight()) {
            this.selectionLocked = true;
            return;
        }

        // Any real drag locks selection so the release does not select an item.
        this.selectionLocked = true;

        this.scrollOffset -= yDelta;

        // Keeps at least 3 scroll frames after a drag.
        if (this.scrollFrames < 3) {
            this.scrollFrames = 3;
        }

        super.dispatchPointerDrag(startX, startY);
    }

    /**
     * Opens or closes the screen and manages the refresh {@link #timer}.
     * On open, starts a periodic timer calling {@link #redraw()}.
     * On close, calls {@link #onClose()} and cancels the timer.
     *
     * @param value {@code true} to open
     */
    @Override
    public void setOpen(boolean value) {
        if (value) {
            relayout();
            // Each open makes a new timer that redraws immediately and then every 100 ms; close
            // cancels it.
            this.timer = new Timer();
            this.timer.schedule(new RefreshTask(this), 0, 100);
        }
        else {
            onClose();
            this.timer.cancel();
        }
        super.setOpen(value);
    }

    /**
     * Called repeatedly by the tick thread while a touch is held. Does
     * nothing by default.
     */
    public void onTouchHeld() {
    }

    /**
     * Checks whether the pointer has moved more than 20 pixels from the last
     * touch position. Used by drag-scroll handling
     * {@link #dispatchPointerDrag(int, int)}.
     * 
     * @param x
     *            {@code x} coordinate
     * @param y
     *            {@code y} coordinate
     * 
     * @return {@code true} if the selection is locked or the point lies
     *         outside the 20-pixel zone
     */
    protected boolean isDrag(int x, int y) {
        return this.selectionLocked ||
                x < (this.touchX - 20) || y < (this.touchY - 20) ||
                x > (this.touchX + 20) || y > (this.touchY + 20);
    }

    @Override
    public boolean handleTouch(int x, int y) {
        // Releasing the touch stops the hold ticker.
        if (ticker != null)ticker.running = false;
        return super.handleTouch(x, y);
    }

    /**
     * Navigates cursor or delegates to key. Pass the key's action to
     * {@link #navigateKey(int)}; if navigation did not consume
     * the key, routes to {@link #onKeyPressed(int)}.
     * 
     * @param keyCode key code
     */
    @Override
    public void dispatchKeyPress(int keyCode) {
        if (!super.navigateKey(keyToAction(keyCode))) {
            onKeyPressed(keyCode);
        }
    }

    @Override
    public boolean onTouchStart(int x, int y) {
        boolean retValue = super.onTouchStart(x, y);

        // Holds are ticked only while touching and not dragging. A live ticker is reused, and
        // resetting its count restarts the 600 ms delay.
        if (touchActive &&
                !selectionLocked) {
            if (ticker == null || !ticker.isAlive()) {
                ticker = new TickThread(this);
                ticker.start();
            }
            else {
                ticker.running = true;
                ticker.tickCount = -5;
            }
        }
        return retValue;
    }

    /**
     * Delegates key hold to {@link #onKeyHeld} unless the base screen
     * consumes it.
     * 
     * @param keyCode key code
     * 
     * @see #onKeyHeld
     */
    @Override
    public void dispatchKeyHold(int keyCode) {
        int key = keyToAction(keyCode);

        if (!super.consumesKeyHold(key)) {
            onKeyHeld(keyCode);
        }
    }

    /**
     * Delegates key release to {@link #onKeyReleased} unless the
     * base screen consumes it.
     * 
     * @param keyCode key code
     * 
     * @see #onKeyReleased
     */
    @Override
    public void dispatchKeyRelease(int keyCode) {
        int key = keyToAction(keyCode);

        if (!super.hasOpenGroup(key)) {
            onKeyReleased(keyCode);
        }
    }
}
