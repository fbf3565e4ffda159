package app.draw;

/**
 * Base element class
 *
 */
public abstract class ItemBase extends ViewElement
{
}
