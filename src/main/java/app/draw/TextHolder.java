/*
 * Holds one package-visible text string with no behaviour of its own.
 */
package app.draw;

public class TextHolder
{
	String text;
}
