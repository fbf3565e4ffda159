/*
 * Declares an abstract class with no members, so only subclasses can be instantiated.
 */
package egl;

public abstract class EglDisplay {
}
