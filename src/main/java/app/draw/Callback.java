package app.draw;

public interface Callback
{
	void onEvent(Chunk chunk, BaseMenu owner);
}
