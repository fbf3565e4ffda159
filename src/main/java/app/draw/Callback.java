/*
 * Receives a chosen Choice together with the BaseMenu that owns it.
 */
package app.draw;

public interface Callback
{
	void onEvent(Choice choice, BaseMenu owner);
}
