/*
 * Empty marker interface over GlBase; GlRenderable extends it.
 */
package gl;

public interface GlPrimitive extends GlBase
{
}
