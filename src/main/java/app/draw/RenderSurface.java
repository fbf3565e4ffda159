/*
 * SurfaceView that renders its owning BaseMenu into a GlCanvas buffer. The static width and height
 * are what BaseMenu reports as its size. They are reset from the locked canvas or the screen size
 * whenever the buffer is rebuilt. BaseMenu.redraw checks surfaceReady, which the holder callbacks
 * set, then calls renderFrame with a locked canvas or with null under OpenGL. With
 * useBufferedCanvas the buffer draws straight onto the passed canvas. Otherwise it draws into an
 * RGB_565 bitmap that is then copied onto the canvas.
 */
package app.draw;

import activity.GameActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class RenderSurface extends SurfaceView implements SurfaceHolder.Callback , Displayable {
	public static int width = GameActivity.instance.getScreenWidth();
	public static int height = GameActivity.instance.getScreenHeight();
	public GlCanvas buffer;
	/**
	 * Set through setVisible. While true, the next renderFrame skips owner.render and then clears
	 * it.
	 */
	public boolean dirty;
	
	/**
	 * When lockDisabled is true, redraw locks no canvas. rendering is true only while renderFrame
	 * runs and is reported by isDrawing.
	 */
	public boolean lockDisabled = false,  rendering;

	public boolean surfaceReady = false;
	
	public BaseMenu owner;

	public static boolean useBufferedCanvas = true;
	
	public RenderSurface(Context context, BaseMenu o) {
		super(context);
		setKeepScreenOn(true);
		owner = o;
		rendering = false;
		
		GameActivity.landscape = GameActivity.instance.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
		
		getHolder().addCallback(this);

		if (GameActivity.instance.isPaused() || GameActivity.instance.usesOpenGl()) {
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_GPU);
		}
		else
			getHolder().setType(SurfaceHolder.SURFACE_TYPE_HARDWARE);

		resizeBuffer(null);
	}
	
	private synchronized void resizeBuffer(Canvas canvas) {
			if (canvas != null) {
				width = canvas.getWidth();
				height = canvas.getHeight();
			} else {
			// In landscape the screen width and height are swapped.
			width = GameActivity.landscape ? GameActivity.instance.getScreenHeight() : GameActivity.instance.getScreenWidth();
			height = GameActivity.landscape ? GameActivity.instance.getScreenWidth() : GameActivity.instance.getScreenHeight();
			}
			
			this.buffer = new GlCanvas(width, height);
			buffer.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
			if (!useBufferedCanvas) buffer.canvas = new Canvas(buffer.bitmap);
	}
	
	public synchronized void renderFrame(Canvas canvas) {
		if (buffer == null) resizeBuffer(canvas);
		else if (canvas != null) {
			// Only a width change rebuilds the buffer. A canvas whose height alone differs keeps
			// the old buffer.
			if (width != canvas.getWidth())
				resizeBuffer(canvas);
		}
		if (useBufferedCanvas)
			buffer.canvas = canvas;
		rendering = true;
		if (!dirty) {
			owner.render(buffer);
		}

		if (!useBufferedCanvas && canvas != null)
			canvas.drawBitmap(buffer.bitmap, 0, 0, null);

		rendering = false;
		dirty = false;
}
	public void setBuffer(GlCanvas buffer) {
		this.buffer = buffer;
		
	}

	public void resize() {
		resizeBuffer(null);
		
	}

	public void setVisible(boolean b) {
		dirty = b;
	}
	
	public boolean isDrawing() {
		return rendering;
	}

	@Override
	public boolean isDirty() {
		return dirty;
	}

	public GlCanvas getBuffer() {
		return buffer;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		renderFrame(canvas);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
		
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (this) {
			
			surfaceReady = true;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		synchronized (this) {

			surfaceReady = false;
		}
	}
}
