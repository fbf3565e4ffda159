/*
 * Declares an empty interface in the player package, with no methods.
 */
package player;

public interface Control
{ }
