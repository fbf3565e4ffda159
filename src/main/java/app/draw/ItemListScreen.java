/*
 * List screen of ListItem rows whose mode sets how select works: mode 2 toggles the focused row,
 * mode 1 keeps a single selected row, and other modes pass the current choice to the select
 * handler. Touch and key events move a shared focusIndex and the focused flag on rows; a tap
 * focuses the hit row and then replays select key 53. onDraw paints rows top to bottom, nudges
 * scrollOffset toward a focused row lying outside the view, and records the total row height in
 * contentHeight.
 */
package app.draw;

import java.util.ArrayList;

public class ItemListScreen extends TimedScreen {
    public static Choice SELECT_ITEM = new Choice("", 1, 0);
    protected int mode;
    protected ArrayList listItems = new ArrayList();
    protected Choice selectedChoice = SELECT_ITEM;
    protected int focusIndex;

    public int getSelectedIndex() {
        // Returns the first selected row, or in mode 3 the first focused row; -1 when none match
        // or the list is empty.
        int v = -1;
        int size = itemCount();

        for (int i = 0; i < size; i++) {
            if (itemAt(i).selected ||
                    (mode == 3 && itemAt(i).focused)) {
                v = i;
                break;
            }
        }
        return v;
    }

    protected ListItem itemAt(int i) {
        return (ListItem) this.listItems.get(i);
    }

    /**
     * Paints list items onto {@code g} and, while key navigation is active,
     * scrolls the focused item into view. Content height is tracked via
     * {@link #contentHeight}.
     * 
     * @param g {@link GlCanvas} rendering context
     */
    @Override
    protected void onDraw(GlCanvas g) {

        // Rows start above the visible top by the scroll amount, so a larger scrollOffset moves
        // content up.
        int startY = topOffset - scrollOffset;

        int width = getWidth();

        g.setColor(0xffffff00);
        g.fillRect(0, topOffset, width, getContentHeight());

        int y = startY;
        for (int i = 0; i < itemCount(); i++) {
            ListItem itemDisplayer = itemAt(i);
            if (itemDisplayer == null)
                continue;
            boolean applyBounds = true;
            // A focused row above the visible area lowers scrollOffset by half the gap plus one
            // each frame; e.g. a row 10 pixels above the top lowers it by 6. The bottom check is
            // then skipped for that row.
            if (autoScroll && itemDisplayer.focused && y < topOffset) {
                scrollOffset -= ((topOffset - y) >> 1) + 1;
                scrollFrames = 5;
                applyBounds = false;
            }
            // A row starting exactly at the top edge never triggers the downward scroll.
            boolean checkBottom = y != topOffset && applyBounds;

            y += itemDisplayer.paint(g, 2, y, width, mode);
            if (checkBottom && autoScroll &&
                    itemDisplayer.focused &&
                    y >= topOffset + getContentHeight()) {
                // Scrolls down by half of how far the focused row's bottom passes the visible
                // area, plus one; e.g. an overshoot of 8 adds 5.
                scrollOffset += ((y - (topOffset + getContentHeight())) >> 1) + 1;
                scrollFrames = 5;
            }
        }
        // Drag scrolling in TimedScreen compares this total against the visible height to bound
        // scrollOffset.
        contentHeight = y - startY;
    }

    /**
     * Removes an item. If the removed item was selected, clears
     * {@link #selectedChoice}.
     * 
     * @param item item to remove
     */
    @Override
    public void removeItem(Choice item) {
        super.removeItem(item);

        // Identity comparison: only the exact Choice instance held as selectedChoice is cleared.
        if (selectedChoice == item) {
            selectedChoice = null;
        }
    }

    @Override
    public boolean handleTouch(int x, int y) {
        // Taps are ignored while selectionLocked is set by drag scrolling; the first row whose
        // last painted bounds contain the point gets focus.
        if (!super.handleTouch(x, y) && !selectionLocked) {
            for (int i = 0; i < listItems.size(); i++) {
                ListItem item = itemAt(i);

                if (item.hitTest(x, y)) {
                    if (focusIndex > -1) {
                        itemAt(focusIndex).focused = false;
                    }
                    focusIndex = i;
                    item.focused = true;
                    // Key code 53 takes the select branch of dispatchKeyRelease, so tapping a row
                    // acts like pressing select on it.
                    dispatchKeyRelease(53);
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onTouchStart(int x, int y) {
        // Unlike handleTouch, a touch start only moves focus and does not select.
        if (!super.onTouchStart(x, y)) {
            for (int i = 0; i < listItems.size(); i++) {
                ListItem item = itemAt(i);

                if (item.hitTest(x, y)) {
                    if (focusIndex > -1) {
                        itemAt(focusIndex).focused = false;
                    }
                    focusIndex = i;
                    item.focused = true;
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void setSize(int newWidth, int height) {
        for (ListItem li : (ArrayList<ListItem>) this.listItems) {
            // Each label is rewrapped to the new width minus its mark indent so the lines
            // ListItem.paint draws fit the new width.
            li.lines = ViewElement.wrapTextAndJustify(li.label, li.font, newWidth -
                    li.markIndent, true);
        }
        super.setSize(newWidth, height);
    }

    /**
     * Dispatches by action or key code: up and down move the focus,
     * select toggles, selects or reports the item.
     * 
     * @param keyCode key code
     */
    @Override
    public void dispatchKeyRelease(int keyCode) {
        int key = keyToAction(keyCode);
        if (super.hasOpenGroup(key))
            return;

        // Up wraps from row 0 to the last row. Both up and down read itemAt(focusIndex) first, so
        // focusIndex must be a valid index and the list non-empty.
        if (key == 1 || keyCode == 50) {
            // up
            autoScroll = true;
            itemAt(focusIndex).focused = false;
            focusIndex--;
            if (focusIndex < 0) {
                focusIndex = itemCount() - 1;
            }
            itemAt(focusIndex).focused = true;
        }
        else if (key == 6 || keyCode == 56) {
            // down
            autoScroll = true;
            itemAt(focusIndex).focused = false;
            focusIndex++;
            // Down wraps from the last row back to row 0.
            if (focusIndex >= itemCount()) {
                focusIndex = 0;
            }
            itemAt(focusIndex).focused = true;
        }
        else if (key == 8 || keyCode == 53) {
            // select
            if (this.mode == 2) {
                itemAt(focusIndex).selected = !itemAt(focusIndex).selected;
            }
            else if (this.mode == 1) {
                // Mode 1 clears the previously selected row first, so at most one row stays
                // selected.
                if (getSelectedIndex() != -1)
                    itemAt(getSelectedIndex()).selected =
                        false;
                itemAt(focusIndex).selected = true;
            }
            else {
                // Other modes hand selectedChoice to selectHandler; nothing happens when either is
                // null.
                if (selectedChoice != null && selectHandler != null) {
                    selectHandler.onEvent(this.selectedChoice, this);
                }
            }
        }
        redraw();
    }

    public int itemCount() {
        return this.listItems.size();
    }
}
