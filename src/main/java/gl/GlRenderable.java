/*
 * Empty marker interface extending GlPrimitive, implemented by GlWrapper.
 */
package gl;

public interface GlRenderable extends GlPrimitive
{
}
