/*
 * One row of a list: it paints an optional mark, its prewrapped label lines and an optional icon,
 * and returns the height used. The bounds array holds left, top, right and bottom, all inclusive,
 * and only paint updates it, so hitTest and contains reflect where the row was last painted.
 */
package app.draw;

public class ListItem {

    Picture icon;
    String label;
    String[] lines;
    public int markSize, markIndent;

    boolean selected, focused;

    int bounds[] = new int[4];

    TextStyle font;

    /**
     * Paints the item at the given position and returns the height it used.
     */
    public int paint(GlCanvas c, int x, int y, int width, int itemStyle) {

        c.setColor(0xff000000);

        TextStyle listFont = font != null ? font : TextStyle.defaultStyle();

        int lineHeight = listFont.getHeight();

        // Centres the mark in one text line; e.g. a 20-pixel line with a 10-pixel mark gives
        // spacing 5.
        int spacing = (lineHeight - markSize) / 2;

        int textX;

        // Style 1 draws a circle with a smaller filled circle inside when selected; style 2 does
        // the same with squares. Marks are placed from the canvas origin plus spacing, not from x,
        // and text starts after markIndent.
        if (itemStyle == 1) {
            c.drawArc(spacing, y + spacing, markSize, markSize, 0,
                    360);
            if (selected) {
                c.fillArc(spacing + (spacing >> 1), y + spacing
                        + (spacing >> 1), markSize - spacing, markSize
                        - spacing, 0, 360);
            }
            textX = markIndent + spacing;
        }
        else if (itemStyle == 2) {
            c.drawRect(spacing, y + spacing, markSize, markSize);
            if (selected) {
                c.fillRect(spacing + (spacing >> 1), y + spacing
                        + (spacing >> 1), markSize - (spacing - 1), markSize
                        - (spacing - 1));
            }
            textX = markIndent + spacing;
        }
        else {
            // Style 3 draws a marker near the right edge from stacked rectangles that widen by two
            // pixels per step, red when focused, and keeps text at x.
            if (itemStyle == 3) {
                if (this.focused) {
                    c.setColor(0xffff0000);
                }
                for (int i = 0; i < markSize / 2; i++) {
                    c.fillRect(width - markIndent, y + spacing + i + 1, i
                            << 1, markSize - (i << 1));
                }
                c.setColor(0xff000000);
            }
            textX = x;
        }

        int offsetY;
        if (label != null) {

            c.setFont(listFont);

            int yPos = y;

            // lines must already be wrapped whenever label is set; ItemListScreen.setSize fills
            // them in.
            for (String line : lines) {
                c.drawString(line, textX, yPos, 20);
                yPos += lineHeight;
            }

            if (focused) {
                c.setColor(ViewElement.nextPulseColor());
                c.drawRect(0, y, width - 1, yPos - y);
            }

            // One pixel of gap follows the text before any icon.
            offsetY = yPos + 1;
        }
        else {
            offsetY = y;
        }
        if (icon != null) {
            c.drawImage(icon, textX, offsetY, 20);
            offsetY += icon.getHeight();
        }
        int height = offsetY - y;
        // The canvas translation is added so the stored bounds are in untranslated coordinates,
        // the same space touch points are tested in.
        setBounds(c.getTranslateX() + x, c.getTranslateY() + y, width,
                height);
        return height;
    }

    protected void setBounds(int x, int y, int width, int height) {

        bounds[0] = x;
        bounds[1] = y;
        bounds[2] = x + width;
        bounds[3] = y + height;
    }

    public boolean hitTest(int x, int y) {
        return contains(x, y);
    }

    public boolean contains(int x, int y) {

        if (x >= bounds[0] && x <= bounds[2] && y >= bounds[1]
                && y <= bounds[3]) {
            return true;
        }
        else {
            return false;
        }
    }
}
