package app.draw;

public interface Displayable
{
	void setVisible(boolean b);

	boolean isVisible();

	void paint(Graphics g);

	boolean isEnabled();

	void postInvalidate();
}
