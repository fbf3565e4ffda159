/*
 * Receives an element's action Choice together with that element when it is tapped or fired.
 */
package app.draw;

public interface ItemActionListener {

	public void onItemAction(Choice choice, ViewElement fi);

}
