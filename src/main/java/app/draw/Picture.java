/*
 * Image wrapper that keeps an Android bitmap for software drawing or, when the activity uses
 * OpenGL, converts it into a power-of-two texture and drops the bitmap. Both factory methods build
 * a bitmap and then call upload, which sets width and height from it. getCanvas wraps the bitmap
 * for drawing on first use, and each texture made is added to the shared
 * GlCanvas.texturesToRelease list.
 */
package app.draw;

import activity.GameActivity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.nio.IntBuffer;
import java.util.Vector;

public class Picture {
    public Bitmap bitmap;
    public int width;
    public int height;

    public GlCanvas canvas;

    public static Picture createBlank(int w, int h) {
        Picture img = new Picture();

        img.bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);

        // Every pixel is filled with one fixed colour before upload.
        int[] buffer = new int[w * h];
        for (int i = (w * h) - 1; i >= 0; i--) {
            buffer[i] = 0xffff00ff;
        }
        img.bitmap.setPixels(buffer, 0, w, 0, 0, w, h);
        img.upload();
        return img;
    }

    public static Picture decode(byte[] data, int offset, int length) {
        Picture img = new Picture();
        img.bitmap = BitmapFactory.decodeByteArray(data, offset, length);
        img.upload();
        return img;
    }

    public void upload() {
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();

        if (GameActivity.instance.usesOpenGl()) {
            TextureHandle texture = new TextureHandle();

            int[] mPixelBuf = new int[this.width * this.height];
            this.readPixels(mPixelBuf, 0, this.width, 0, 0, this.width,
                    this.height);

            // Sizes start at 2 and double until they cover the image; e.g. a 100 by 30 picture
            // gets a 128 by 32 texture.
            texture.width = 2;
            while (texture.width < this.width) {
                texture.width <<= 1;
            }

            texture.height = 2;
            while (texture.height < this.height) {
                texture.height <<= 1;
            }

            // The array holds four times the texture's pixel count; everything outside the copied
            // image area stays zero.
            texture.pixels = new int[(texture.width * texture.height) << 2];
            texture.pixelBuffer = IntBuffer.wrap(texture.pixels);

            int textIdx = 0;

            int pixIdx = 0;
            for (int cy = 0; cy < this.height; cy++) {
                // Each source row goes to the start of the matching texture row, so padding lies
                // to the right of and below the image.
                textIdx = cy * texture.width;
                pixIdx = cy * this.width;
                for (int cx = 0; cx < this.width; cx++) {
                    // swap the red and blue channels
                    texture.pixels[textIdx++] = (mPixelBuf[pixIdx] & 0xff00ff00) |
                            ((mPixelBuf[pixIdx] >> 16) & 0x000000ff) |
                            ((mPixelBuf[pixIdx] & 0x000000ff) << 16);
                    pixIdx++;
                }
            }

            // From here readPixels has no bitmap to read; drawing uses the canvas that carries the
            // texture.
            this.bitmap = null;
            this.canvas = new GlCanvas(this.width, this.height);
            this.canvas.offsetX = this.canvas.offsetY = 0;
            this.canvas.texture = texture;

            if (GlCanvas.texturesToRelease == null) {
                GlCanvas.texturesToRelease = new Vector<TextureHandle>();
            }
            GlCanvas.texturesToRelease.addElement(texture);
        }
    }

    public void readPixels(int[] pixels, int offset, int stride, int x, int y,
            int width, int height) {
        bitmap
                .getPixels(pixels, offset, stride, x, y, width, height);
    }

    public GlCanvas getCanvas() {
        // Without OpenGL the canvas is built on first use around this picture's own bitmap, so
        // drawing on it changes the picture.
        if (this.canvas == null) {
            this.canvas = new GlCanvas(this.width, this.height);
            this.canvas.bitmap = this.bitmap;
            this.canvas.canvas = new Canvas(
                    this.canvas.bitmap);
        }
        return this.canvas;
    }

    public int getHeight() {
        return this.height;
    }

    public int getWidth() {
        return this.width;
    }

    @Override
    protected void finalize() throws Throwable {

        // On the OpenGL path finalization only sets the texture's pendingUpload flag.
        if (GameActivity.instance.usesOpenGl()) {
            if (canvas.texture != null)
                canvas.texture.pendingUpload = true;
        }

        super.finalize();
    }
}
