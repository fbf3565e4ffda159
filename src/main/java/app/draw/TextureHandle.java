package app.draw;

import java.nio.IntBuffer;

/**
 * Holds OpenGL ES texture state for a single {@link GlCanvas} instance.
 */
public class TextureHandle {

    /** OpenGL texture ID, or -1 if not yet uploaded. */
    public int textureId = -1;

    /** Texture dimensions in pixels (power-of-two padded). */
    public int width, height;

    public boolean smooth = true;

    /** Pixel data staged for upload to the GPU. */
    public int[] pixels;

    /** Wraps {@link #pixels}. */
    public IntBuffer pixelBuffer;

    /** Set to true once the owning picture has been finalized. */
    public boolean pendingUpload;

    /** Whether GL resources have been allocated for this texture. */
    public boolean allocated;

    /**
     * Frees the GL texture when the handle is collected.
     */
    @Override
    protected void finalize() throws Throwable {
        // -1 means no GL name was ever assigned, so there is nothing to delete.
        if (this.allocated && this.textureId != -1) {
            int[] textureIds = new int[1];
            textureIds[0] = this.textureId;
            GlCanvas.gl.deleteTextures(1, textureIds, 0);
        }
        super.finalize();
    }
}
