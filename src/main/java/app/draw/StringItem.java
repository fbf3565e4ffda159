/*
 * Screen element that shows an optional wrapped label above a text value in one of three styles:
 * plain (0), blue with font style bit 4 added (1), or inside a shaded box with bevelled edges (2).
 * draw lays everything out from a running offsetY and stores the final height in span. Wrapped
 * text is cached and cleared on layout invalidation, and any non-zero style makes the item
 * actionable.
 */
package app.draw;

public class StringItem extends ViewElement {

    protected int style = 0;

    protected String text;
    protected String[] wrappedText;

    public StringItem(String label, String text) {
        super(label);
        this.text = text;
    }

    @Override
    public void draw(GlCanvas c, int width, int height) {
        int offsetY = 0;
        int spacing = 2;
        // Two pixels of padding on each side; e.g. width 100 leaves 96 for text.
        int targetWidth = width - (spacing << 1);

        if (paint == null) {
            paint = TextStyle.defaultStyle();
        }

        c.setFont(paint);
        c.setColor(0x000000);

        int lineHeight = paint.getHeight();

        if (label != null) {

            // Label lines are wrapped only when no wrapped copy is cached yet.
            if (lines == null) {
                lines = ViewElement.wrapTextAndJustify(label, paint,
                        targetWidth, true);
            }

            for (String s : lines) {
                c.setClip(spacing, offsetY + spacing, targetWidth, lineHeight);
                c.drawString(s, spacing, offsetY + spacing, 20);
                offsetY += lineHeight;
            }
        }
        int textY = spacing;
        int textX = spacing;
        if (getText() != null) {

            if (style == 1) {
                c.setColor(0x0000ff);
                // Bit 4 is added to the font only when missing; the wrapping below still measures
                // with the original paint.
                if ((paint.getStyle() & 4) == 0) {
                    c.setFont(TextStyle.create(paint.getFamily(),
                            paint.getStyle() | 4,
                            paint.getSize()));
                }
            }
            else if (style == 2) {
                // Style 2 narrows the text by two more pixels per side and shifts it in to leave
                // room for the box border; e.g. width 100 leaves 92.
                targetWidth -= spacing << 1;
                textX += spacing;
                textY += spacing;
            }
            if (wrappedText == null) {
                wrappedText = ViewElement.wrapTextAndJustify(text, paint,
                        targetWidth, true);
            }

            // Clip height covers the label lines, the text lines and four times the top padding.
            c.setClip(0, 0, width, offsetY + (textY << 2)
                    + wrappedText.length * lineHeight);

            if (style == 2) {
                c.setColor(0x999999);
                c.fillRect(textX, textY + offsetY, targetWidth, lineHeight
                        * wrappedText.length);
                c.setColor(0x000000);
            }
            for (String text : wrappedText) {
                c.drawString(text, textX, textY + offsetY, 20);
                offsetY += lineHeight;
            }

            offsetY += spacing;
        }
        if (style == 2) {
            // The bevel is drawn around the text box, with textSpacing as its top: darker
            // two-pixel lines on the right and bottom, lighter ones on the left and top.
            offsetY--;
            int textSpacing = offsetY - (wrappedText.length * lineHeight)
                    + textY;

            c.setColor(0x777777);
            c.drawLine(textX + targetWidth, textSpacing - 1, textX
                    + targetWidth, offsetY - 1 + textY);
            c.drawLine(textX + targetWidth + 1, textSpacing - 2, textX
                    + targetWidth + 1, offsetY + textY);
            c.drawLine(textX - 1, offsetY - 1 + textY, textX + targetWidth + 1,
                    offsetY - 1 + textY);
            c.drawLine(textX - 2, offsetY + textY, textX + targetWidth + 2,
                    offsetY + textY);

            c.setColor(0xaaaaaa);
            c.drawLine(textX - 1, textSpacing - 1, textX - 1, offsetY - 1 + textY);
            c.drawLine(textX - 2, textSpacing - 2, textX - 2, offsetY + textY);
            c.drawLine(textX - 1, textSpacing - 1, textX + targetWidth,
                    textSpacing - 1);
            c.drawLine(textX - 2, textSpacing - 2, textX + targetWidth + 1,
                    textSpacing - 2);
            // Leaves six pixels below the box so the bevel is counted in the height.
            offsetY += 6;
        }

        if (isHighlighted()) {
            c.setColor(ViewElement.nextPulseColor());
            c.drawRect(0, 0, (textX << 1) + targetWidth - 1, offsetY);
        }
        // span is the total drawn height plus one pixel.
        this.span = ++offsetY;
    }

    @Override
    public boolean isActionable() {
        return style != 0;
    }

    @Override
    protected void invalidateLayout(int newWidth, int newHeight) {
        wrappedText = null;
        super.invalidateLayout(newWidth, newHeight);
    }

    public String getText() {
        return text;
    }

    @Override
    public String toString() {
        // Reports the first wrapped label line rather than the raw label.
        return "[StringItem] label=" + lines[0] + " text=" + text;
    }
}
