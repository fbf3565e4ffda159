/*
 * Empty root marker interface for the gl interface family.
 */
package gl;

public interface GlBase
{
}
