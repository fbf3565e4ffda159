package app.draw;

public interface Displayable
{
	void setVisible(boolean b);

	boolean isVisible();

	void paint(GlCanvas g);

	boolean isEnabled();

	void postInvalidate();
}
