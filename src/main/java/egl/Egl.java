/*
 * Declares the egl package's interface, which has no members.
 */
package egl;

public interface Egl {
}
