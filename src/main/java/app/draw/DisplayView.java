/*
 * Android view that draws a screen through an off-screen RGB_565 bitmap. onDraw makes the buffer
 * match the canvas size, lets the owning menu render into it unless forceDraw is set, then copies
 * the bitmap to the screen. The static view size starts from the activity's screen size and is
 * replaced whenever the buffer is rebuilt. setVisible only sets forceDraw, a one-shot flag: the
 * next draw shows the existing buffer unchanged and then clears it.
 */
package app.draw;

import activity.GameActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public class DisplayView extends View implements Displayable {

    public static int viewWidth = GameActivity.instance.getScreenWidth();
    public static int viewHeight = GameActivity.instance.getScreenHeight();
    public BaseMenu owner;
    public GlCanvas buffer;

    public boolean forceDraw, drawing;

    public DisplayView(Context context, BaseMenu owner) {
        super(context);
        setKeepScreenOn(true);

        this.owner = owner;

        drawing = false;

        GameActivity.landscape = GameActivity.instance.getResources()
                .getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private synchronized void resetBuffer(Canvas c) {
        if (c != null) {
            viewWidth = c.getWidth();
            viewHeight = c.getHeight();
        }
        else {
            // Without a canvas the axes are swapped in landscape; e.g. a reported screen of 480
            // wide by 800 high gives an 800 by 480 buffer.
            viewWidth = GameActivity.landscape ? GameActivity.instance.getScreenHeight() :
                            GameActivity.instance.getScreenWidth();
            viewHeight = GameActivity.landscape ? GameActivity.instance.getScreenWidth() :
                            GameActivity.instance.getScreenHeight();
        }
        buffer = new GlCanvas(viewWidth, viewHeight);
        buffer.bitmap = Bitmap.createBitmap(viewWidth, viewHeight,
                Bitmap.Config.RGB_565);
        buffer.canvas = new Canvas(buffer.bitmap);
    }

    @Override
    public void setBuffer(GlCanvas buffer) {
        this.buffer = buffer;
    }

    @Override
    public void setVisible(boolean value) {
        forceDraw = value;
    }

    @Override
    public boolean isDrawing() {
        return drawing;
    }

    @Override
    public boolean isEnabled() {
        return forceDraw;
    }

    @Override
    protected void onDraw(android.graphics.Canvas c) {
        if (buffer == null) {
            resetBuffer(c);
        }
        else if (c != null && viewWidth != c.getWidth()) {
            resetBuffer(c);
        }

        drawing = true;

        if (!forceDraw) {
            owner.render(buffer);
        }

        c.drawBitmap(buffer.bitmap, 0, 0, null);

        drawing = false;
        forceDraw = false;
    }

}
