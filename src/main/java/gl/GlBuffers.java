/*
 * Empty marker interface over GlBase, implemented by GlWrapper.
 */
package gl;

public interface GlBuffers extends GlBase
{
}
