package app.draw;

public interface Callback
{
	void onEvent(Choice chunk, BaseMenu owner);
}
