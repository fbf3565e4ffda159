/*
 * Methods for visibility, a GlCanvas buffer, drawing and enabled state, and redraw requests.
 */
package app.draw;

public interface Displayable
{
	void setVisible(boolean b);

	boolean isDrawing();

	void setBuffer(GlCanvas buffer);

	boolean isEnabled();

	void postInvalidate();
}
