/*
 * Implements a 2D drawing surface for colors, lines, rectangles, arcs, images, image regions and
 * text. Most drawing methods choose between the Android Canvas and an OpenGL ES 1.0 path according
 * to GameActivity.instance.usesOpenGl(). On the GL path, a canvas with a non-null texture draws in
 * software into that texture's int pixel array. A canvas without one issues textured or colored
 * quads and lines through one EGL context, which is held in static fields and shared by all
 * instances. The first GL draw of a frame calls initGl, which creates the context once and then
 * clears the screen and resets the model-view matrix. Translation and clipping are applied by hand
 * on the GL path and by the Canvas itself otherwise.
 */
package app.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Vector;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.opengles.GL10;

import activity.GameActivity;
import egl.EglApi;
import egl.EglDisplay;
import egl.EglContextBase;
import egl.EglConfig;
import egl.EglImpl;
import egl.EglSurface;
import gl.GlWrapper;
import log.Logger;

public class GlCanvas {
	/**
	 * EGL and GL objects created once by initGl and shared by every instance.
	 */
	public static EglImpl egl;

	public static EglDisplay eglDisplay;

	public static EglConfig eglConfig;

	public static EglContextBase eglContext;

	public static EglSurface eglSurface;

	public static GlWrapper gl;

	public static boolean glInitialized = false;

	/**
	 * Set by initGl when a frame begins; GL draws call initGl while it is false.
	 */
	public static boolean frameStarted = false;

	/**
	 * Id of the texture currently bound, or -1 when texturing is off and the per-vertex color
	 * array is on. Draw methods compare against it to skip redundant state changes, so it must
	 * stay in step with the GL state they set.
	 */
	public static int boundTexture = 0;

	/**
	 * Smaller of the viewport width and height, set once by initGl. A pixel p on an axis of size s
	 * maps to (2p - s) / viewportMinSize, so the shorter axis spans -1 to 1.
	 */
	public static float viewportMinSize;

	public static float invViewportMinSize;

	/**
	 * TextureHandle entries checked at each frame start by initGl.
	 */
	public static Vector texturesToRelease = null;

	/**
	 * Four vertices of x, y, z for untextured quads and lines, plus one RGBA color per vertex.
	 * initGl writes the z and alpha slots once; later code rewrites only x, y and RGB.
	 */
	public static float vertexCoords[] = new float[12];
	public static float colorValues[] = new float[16];
	/**
	 * Direct buffers in native byte order, sized in bytes as float count times four, because GL
	 * reads vertex data outside the Java heap.
	 */
	public static FloatBuffer vertexBuffer = ByteBuffer
		.allocateDirect(12 << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
	public static FloatBuffer colorBuffer = ByteBuffer
		.allocateDirect(16 << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
	public static float vertexScratch[] = new float[12];
	public static float texCoordScratch[] = new float[8];
	public static FloatBuffer vertexFloatBuffer = ByteBuffer
		.allocateDirect(12 << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
	public static FloatBuffer texCoordFloatBuffer = ByteBuffer
		.allocateDirect(8 << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();

	public TextStyle font;
	/**
	 * Accumulated translation. The GL path adds it to coordinates in each draw, while the Canvas
	 * path also passes it to canvas.translate.
	 */
	public int translateX;
	public int translateY;
	public int width;
	public int height;
	/**
	 * Used for Canvas fills and outlines; outline and arc methods copy it before switching to
	 * stroke style, so this instance stays in fill style.
	 */
	public Paint paint = new Paint();
	public Bitmap bitmap;
	public Canvas canvas;
	/**
	 * Holds 0xRRGGBB as given to setColor; packedColor is the same color made opaque with red and
	 * blue swapped, the layout written into texture pixel arrays.
	 */
	public int color;
	public int packedColor;
	/**
	 * When non-null on the GL path, drawing goes into this texture's pixel array in software
	 * instead of through GL calls.
	 */
	public TextureHandle texture;
	/**
	 * Position of this canvas's pixels inside its texture, added when writing into it and, when
	 * this canvas is a source image, when reading from it.
	 */
	public int offsetX;
	public int offsetY;
	/**
	 * Clip rectangle in translated pixels, kept by setClip inside the canvas with non-negative
	 * size.
	 */
	public int clipLeft;
	public int clipTop;
	public int clipWidth;
	public int clipHeight;
	public int anchor;

	/**
	 * Intersects the rectangle with the clip in place. With an empty clip, the rectangle becomes
	 * the clip itself, whose zero width or height makes the callers' emptiness checks reject the
	 * draw.
	 */
	private void clampToClip(Rect paramRect) {
		if (clipWidth > 0 && clipHeight > 0) {
			if (paramRect.left < clipLeft)
				paramRect.left = clipLeft;
			if (paramRect.top < clipTop)
				paramRect.top = clipTop;
			if (paramRect.right > clipLeft + clipWidth)
				paramRect.right = clipLeft + clipWidth;
			if (paramRect.bottom > clipTop + clipHeight)
				paramRect.bottom = clipTop + clipHeight;
		} else {
			paramRect.left = clipLeft;
			paramRect.top = clipTop;
			paramRect.right = clipLeft + clipWidth;
			paramRect.bottom = clipTop + clipHeight;
		}

	}

	/**
	 * Copies paramSource of the image into paramDest under one of eight transforms, 0 being none;
	 * both rectangles arrive clipped and sized to match after the transform. paramSource is
	 * shifted in place by the image's offset in its texture, so callers pass a fresh Rect.
	 */
	private void drawTextureRegion(Rect paramDest, Rect paramSource,
			Picture paramImage, int paramTransform) {
		GlCanvas source = paramImage.canvas;
		TextureHandle sourceTexture = source.texture;
		paramSource.left += source.offsetX;
		paramSource.top += source.offsetY;
		paramSource.right += source.offsetX;
		paramSource.bottom += source.offsetY;
		// Software path: the source is read row by row in order, while the destination index moves
		// by step within a row and by rowStep between rows, which together apply the transform.
		if (texture != null) {
			texture.smooth = true;
			int sourceIndex = paramSource.top * sourceTexture.width
				+ paramSource.left;
			int sourceSkip = sourceTexture.width
				- (paramSource.right - paramSource.left);
			// rowStep moves to the next destination row, step to the next pixel in a row
			int rowStep = texture.width;
			int destIndex;
			int step;
			// Each case starts at the destination corner that gets the first source pixel. Case 4,
			// for example, walks down the destination with step = width and moves one column right
			// per source row, transposing the image.
			switch (paramTransform) {
				case 1:
					destIndex = (paramDest.bottom - 1) * rowStep + paramDest.left;
					rowStep = -rowStep;
					step = 1;
				break;
				case 2:
					destIndex = paramDest.top * rowStep + paramDest.right - 1;
					step = -1;
				break;
				case 3:
					destIndex = (paramDest.bottom - 1) * rowStep + paramDest.right
						- 1;
					rowStep = -rowStep;
					step = -1;
				break;
				case 4:
					destIndex = paramDest.top * rowStep + paramDest.left;
					step = rowStep;
					rowStep = 1;
				break;
				case 5:
					destIndex = paramDest.top * rowStep + paramDest.right - 1;
					step = rowStep;
					rowStep = -1;
				break;
				case 6:
					destIndex = (paramDest.bottom - 1) * rowStep + paramDest.left;
					step = -rowStep;
					rowStep = 1;
				break;
				case 7:
					destIndex = (paramDest.bottom - 1) * rowStep + paramDest.right
						- 1;
					step = -rowStep;
					rowStep = -1;
				break;
				default:
					destIndex = paramDest.top * rowStep + paramDest.left;
					step = 1;
				break;
			}
			// Gap from the end of one destination row to the start of the next. In the default
			// case with a 10-pixel-wide source and a 64-pixel texture, rowSkip = 64 - 10 = 54; in
			// case 4 it is 1 - 10 * 64, back to the top of the next column.
			int rowSkip = rowStep - (paramSource.right - paramSource.left) * step;
			// Indices up to here are in canvas pixels; this moves them to the canvas's place in
			// its texture.
			destIndex += offsetY * texture.width + offsetX;
			int[] sourcePixels = sourceTexture.pixels;
			int[] pixels = texture.pixels;
			int rows = paramSource.bottom - paramSource.top;
			while (rows-- != 0) {
				int cols = paramSource.right - paramSource.left;
				while (cols-- != 0) {
					// Fully transparent source pixels are skipped, opaque ones copied, and the
					// rest blended.
					if ((sourcePixels[sourceIndex] & 0xFF000000) != 0) {
						// Here alpha runs from 2 to 256, so dividing by 256 with a shift gives
						// full weight at source alpha 255.
						int alpha = (sourcePixels[sourceIndex] >>> 24) + 1;
						if (alpha != 1) {
							if (alpha == 256) {
								pixels[destIndex] = sourcePixels[sourceIndex];
							} else {
								// blends each channel towards the source by alpha / 256
								int dest = pixels[destIndex];
								// The two upper color bytes are blended in place by masking the
								// products, and the low byte by shifting; all three are added to
								// dest as deltas, and dest's alpha byte is not blended. For source
								// alpha 127, alpha is 128, so a channel at 100 blended towards 200
								// becomes 100 + (100 * 128 >> 8) = 150.
								int upperChannels = (((sourcePixels[sourceIndex] >> 8 & 0xFF00) - (pixels[destIndex] >> 8 & 0xFF00)) * alpha & ~0xFFFF)
									+ (((sourcePixels[sourceIndex] >> 8 & 0xFF) - (pixels[destIndex] >> 8 & 0xFF)) * alpha & ~0xFF);
								pixels[destIndex] = ((alpha * ((sourcePixels[sourceIndex] & 0xFF) - (pixels[destIndex] & 0xFF)) & ~0xFF) >> 8)
									+ upperChannels + dest;
							}
						}
					}
					destIndex += step;
					sourceIndex++;
				}
				destIndex += rowSkip;
				sourceIndex += sourceSkip;
			}
			return;
		}
		// GL path: start the frame if needed, then switch to textured drawing if the last draw was
		// untextured.
		if (!frameStarted)
			initGl();
		if (boundTexture == -1) {
			gl.enable(GL10.GL_TEXTURE_2D);
			gl.enableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.disableClientState(GL10.GL_COLOR_ARRAY);
		}
		// smooth marks a source whose pixels changed since its last upload, and this class's
		// software paths set it. Such a texture gets a GL id on first use and is re-uploaded whole
		// with nearest filtering before the flag is cleared.
		if (sourceTexture.smooth) {
			if (sourceTexture.textureId == -1) {
				int[] textureIds = new int[1];
				gl.genTextures(1, textureIds, 0);
				sourceTexture.textureId = textureIds[0];
				// A -1 id after genTextures is taken as failure and the draw is dropped.
				if (sourceTexture.textureId == -1) {
					Logger
						.log("Texture didn't create - possibly because you're not painting from your primary paint thread");
					return;
				}
			}
			gl.bindTexture(GL10.GL_TEXTURE_2D, sourceTexture.textureId);
			boundTexture = sourceTexture.textureId;
			gl.texImage2D(GL10.GL_TEXTURE_2D, 0, GL10.GL_RGBA, sourceTexture.width,
				sourceTexture.height, 0, GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE,
				sourceTexture.pixelBuffer);
			gl.texParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_NEAREST);
			gl.texParameterx(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_NEAREST);
			sourceTexture.smooth = false;
		} else if (boundTexture != sourceTexture.textureId) {
			gl.bindTexture(GL10.GL_TEXTURE_2D, sourceTexture.textureId);
			boundTexture = sourceTexture.textureId;
		}
		// Pixel edges map to GL units as (2p - size) / viewportMinSize, and y is negated because
		// pixel rows grow downward. On a 480 by 320 viewport, x = 0 maps to -1.5 and x = 480 to
		// 1.5.
		float x1 = (paramDest.left << 1) - width;
		float left = x1 * invViewportMinSize;
		float y1 = (paramDest.top << 1) - height;
		float top = y1 * invViewportMinSize;
		float x2 = (paramDest.right << 1) - width;
		float right = x2 * invViewportMinSize;
		float y2 = (paramDest.bottom << 1) - height;
		float bottom = y2 * invViewportMinSize;
		// Corners go top-left, bottom-left, top-right, bottom-right, the order a four-vertex
		// triangle strip needs; z stays 0 from initGl.
		vertexScratch[0] = left;
		vertexScratch[1] = (-top);
		vertexScratch[3] = left;
		vertexScratch[4] = (-bottom);
		vertexScratch[6] = right;
		vertexScratch[7] = (-top);
		vertexScratch[9] = right;
		vertexScratch[10] = (-bottom);
		// Texture coordinates are the offset source rectangle divided by the full texture size.
		float texLeft = (float) paramSource.left / sourceTexture.width;
		float texTop = (float) paramSource.top / sourceTexture.height;
		float texRight = (float) paramSource.right / sourceTexture.width;
		float texBottom = (float) paramSource.bottom / sourceTexture.height;
		// Each case gives the texture corner shown at each vertex; unknown transform values fall
		// to case 0, like the software path's default.
		switch (paramTransform) {
			default:
			case 0:
				texCoordScratch[0] = texLeft;
				texCoordScratch[1] = texTop;
				texCoordScratch[2] = texLeft;
				texCoordScratch[3] = texBottom;
				texCoordScratch[4] = texRight;
				texCoordScratch[5] = texTop;
				texCoordScratch[6] = texRight;
				texCoordScratch[7] = texBottom;
			break;
			case 1:
				texCoordScratch[0] = texLeft;
				texCoordScratch[1] = texBottom;
				texCoordScratch[2] = texLeft;
				texCoordScratch[3] = texTop;
				texCoordScratch[4] = texRight;
				texCoordScratch[5] = texBottom;
				texCoordScratch[6] = texRight;
				texCoordScratch[7] = texTop;
			break;
			case 2:
				texCoordScratch[0] = texRight;
				texCoordScratch[1] = texTop;
				texCoordScratch[2] = texRight;
				texCoordScratch[3] = texBottom;
				texCoordScratch[4] = texLeft;
				texCoordScratch[5] = texTop;
				texCoordScratch[6] = texLeft;
				texCoordScratch[7] = texBottom;
			break;
			case 3:
				texCoordScratch[0] = texRight;
				texCoordScratch[1] = texBottom;
				texCoordScratch[2] = texRight;
				texCoordScratch[3] = texTop;
				texCoordScratch[4] = texLeft;
				texCoordScratch[5] = texBottom;
				texCoordScratch[6] = texLeft;
				texCoordScratch[7] = texTop;
			break;
			case 4:
				texCoordScratch[0] = texLeft;
				texCoordScratch[1] = texTop;
				texCoordScratch[2] = texRight;
				texCoordScratch[3] = texTop;
				texCoordScratch[4] = texLeft;
				texCoordScratch[5] = texBottom;
				texCoordScratch[6] = texRight;
				texCoordScratch[7] = texBottom;
			break;
			case 5:
				texCoordScratch[0] = texLeft;
				texCoordScratch[1] = texBottom;
				texCoordScratch[2] = texRight;
				texCoordScratch[3] = texBottom;
				texCoordScratch[4] = texLeft;
				texCoordScratch[5] = texTop;
				texCoordScratch[6] = texRight;
				texCoordScratch[7] = texTop;
			break;
			case 6:
				texCoordScratch[0] = texRight;
				texCoordScratch[1] = texTop;
				texCoordScratch[2] = texLeft;
				texCoordScratch[3] = texTop;
				texCoordScratch[4] = texRight;
				texCoordScratch[5] = texBottom;
				texCoordScratch[6] = texLeft;
				texCoordScratch[7] = texBottom;
			break;
			case 7:
				texCoordScratch[0] = texRight;
				texCoordScratch[1] = texBottom;
				texCoordScratch[2] = texLeft;
				texCoordScratch[3] = texBottom;
				texCoordScratch[4] = texRight;
				texCoordScratch[5] = texTop;
				texCoordScratch[6] = texLeft;
				texCoordScratch[7] = texTop;
		}
		// put advances the position, so it is reset to 0 for GL to read from the start and so the
		// next put does not overflow.
		vertexFloatBuffer.put(vertexScratch).position(0);
		texCoordFloatBuffer.put(texCoordScratch).position(0);
		// Strides are in bytes: 2 floats per texture coordinate and 3 per vertex.
		gl.texCoordPointer(2, GL10.GL_FLOAT, 8, texCoordFloatBuffer);
		gl.vertexPointer(3, GL10.GL_FLOAT, 12, vertexFloatBuffer);
		gl.drawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Fills an already clipped, non-empty rectangle with the current color: in software into the
	 * texture when there is one, otherwise as a colored GL quad.
	 */
	private void fillClipped(Rect paramRect) {
		if (texture != null) {
			texture.smooth = true;
			// rowSkip jumps from the end of a filled row to the start of the next; rows and cols
			// count down to zero.
			int rowSkip = texture.width - (paramRect.right - paramRect.left);
			int row = paramRect.top + offsetY;
			int stride = texture.width;
			int index = row * stride + paramRect.left + offsetX;
			int rows = paramRect.bottom - paramRect.top;
			while (true) {
				if (rows-- == 0)
					return;
				int cols = paramRect.right - paramRect.left;
				while (cols-- != 0)
					texture.pixels[index++] = packedColor;
				index += rowSkip;
			}
		}
		if (!frameStarted)
			initGl();
		// Switch from textured to colored drawing, recorded as -1 so later fills skip these calls.
		if (boundTexture != -1) {
			gl.disable(GL10.GL_TEXTURE_2D);
			gl.disableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
			gl.enableClientState(GL10.GL_COLOR_ARRAY);
			boundTexture = -1;
		}
		float x1 = (paramRect.left << 1) - width;
		float left = x1 * invViewportMinSize;
		float y1 = (paramRect.top << 1) - height;
		float top = y1 * invViewportMinSize;
		float spanX = (paramRect.right - paramRect.left) << 1;
		float scaledWidth = spanX * invViewportMinSize;
		float spanY = (paramRect.bottom - paramRect.top) << 1;
		float scaledHeight = spanY * invViewportMinSize;
		vertexCoords[0] = left;
		vertexCoords[1] = (-top);
		vertexCoords[3] = left;
		vertexCoords[4] = (-(top + scaledHeight));
		vertexCoords[6] = (left + scaledWidth);
		vertexCoords[7] = (-top);
		vertexCoords[9] = (left + scaledWidth);
		vertexCoords[10] = (-(top + scaledHeight));
		vertexBuffer.put(vertexCoords).position(0);
		// Every vertex takes the color that setColor put into colorBuffer, with alpha 1 from
		// initGl.
		gl.colorPointer(4, GL10.GL_FLOAT, 16, colorBuffer);
		gl.vertexPointer(3, GL10.GL_FLOAT, 12, vertexBuffer);
		gl.drawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
	}

	/**
	 * Begins a frame. The first call sets up EGL and the fixed GL state; every call then handles
	 * pending textures, waits for native rendering, clears to transparent black and resets the
	 * model-view matrix. The viewport and viewportMinSize come from whichever canvas makes the
	 * first call and are then shared by all instances.
	 */
	private void initGl() {
		if (!glInitialized) {
			int[] version = new int[2];
			int[] configCount = new int[1];
			egl = (EglImpl) EglContextBase.getEgl();
			eglDisplay = egl.getDisplay(EglApi.defaultDisplay);
			egl.initialize(eglDisplay, version);
			// getConfigs with a null array only counts configs, which sizes the array that
			// chooseConfig fills; the first matching config is used.
			egl.getConfigs(eglDisplay, null, 0, configCount);
			int[] attributes = new int[] { EGL10.EGL_RED_SIZE, 8,
					EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
					EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_DEPTH_SIZE, 16,
					EGL10.EGL_SURFACE_TYPE, EGL10.EGL_WINDOW_BIT, EGL10.EGL_NONE };
			EglConfig[] configs = new EglConfig[configCount[0]];
			egl.chooseConfig(eglDisplay, attributes, configs,
				configCount[0], configCount);
			eglConfig = configs[0];
			eglContext = egl.createContext(eglDisplay, eglConfig,
				EglApi.noContext, null);
			eglSurface = egl.createWindowSurface(eglDisplay, eglConfig, null, null);
			egl.makeCurrent(eglDisplay, eglSurface, eglSurface, eglContext);
			gl = (GlWrapper) eglContext.getGl();
			int viewportWidth = width;
			int viewportHeight = height;
			gl.viewport(0, 0, viewportWidth, viewportHeight);
			gl.disable(GL10.GL_LIGHTING);
			gl.disable(GL10.GL_DITHER);
			gl.disable(GL10.GL_CULL_FACE);
			gl.disable(GL10.GL_DEPTH_TEST);
			// Blending by source alpha lets partly transparent texels and colors mix with what is
			// beneath.
			gl.enable(GL10.GL_BLEND);
			gl.blendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			gl.clearColor(0.0f, 0.0f, 0.0f, 0.0f);
			gl.matrixMode(GL10.GL_PROJECTION);
			gl.loadIdentity();
			// The frustum is sized so that at distance 1 the shorter axis spans -1 to 1 and the
			// longer axis spans its aspect ratio. For 480 by 320, halfWidth = 0.125 * 1.5 = 0.1875
			// at near 0.125, giving x from -1.5 to 1.5 at distance 1.
			float halfWidth = 0.125f;
			float near = 0.125f;
			if (viewportWidth > viewportHeight)
				halfWidth = near * viewportWidth / viewportHeight;
			float halfHeight = halfWidth * viewportHeight / viewportWidth;
			gl.frustum(-halfWidth, halfWidth, -halfHeight, halfHeight, near, 1000.0f);
			gl.matrixMode(GL10.GL_MODELVIEW);
			gl.loadIdentity();
			gl.enableClientState(GL10.GL_VERTEX_ARRAY);
			gl.enableClientState(GL10.GL_COLOR_ARRAY);
			// Matches the state just set: texturing off and the color array on.
			boundTexture = -1;
			if (viewportWidth < viewportHeight)
				viewportMinSize = viewportWidth;
			else
				viewportMinSize = viewportHeight;
			invViewportMinSize = (1.0f / viewportMinSize);
			for (int k = 0; k < 4; k++) {
				vertexCoords[k * 3 + 2] = 0.0f;
				colorValues[3 + (k << 2)] = 1.0f;
				vertexScratch[k * 3 + 2] = 0.0f;
			}
			vertexBuffer.put(vertexCoords).position(0);
			colorBuffer.put(colorValues).position(0);
			vertexFloatBuffer.put(vertexScratch).position(0);
			glInitialized = true;
		}
		if (texturesToRelease != null) {
			int index = texturesToRelease.size();
			while (index-- > 0) {
				TextureHandle pending = (TextureHandle) texturesToRelease
					.elementAt(index);
				// Entries with pendingUpload are marked allocated and dropped from the list; the
				// others stay for a later frame.
				if ((pending != null) && (pending.pendingUpload)) {
					pending.allocated = true;
					texturesToRelease.removeElement(pending);
				}
			}
		}
		egl.waitNative(EGL10.EGL_CORE_NATIVE_ENGINE, null);
		gl.clear(GL10.GL_COLOR_BUFFER_BIT);
		gl.loadIdentity();
		// Moves the z = 0 geometry to distance 1, where the frustum gives the pixel mapping used
		// by the draw methods.
		gl.translate(0.0f, 0.0f, -1.0f);
		frameStarted = true;
	}

	/**
	 * Starts with the default font, no translation and a clip covering the whole width by height
	 * area; the Canvas path also needs canvas to be assigned before drawing.
	 */
	public GlCanvas(int paramWidth, int paramHeight) {
		setFont(TextStyle.defaultStyle());
		width = paramWidth;
		height = paramHeight;
		clipLeft = 0;
		clipTop = 0;
		clipWidth = width;
		clipHeight = height;
	}

	public TextStyle getFont() {
		return font;
	}

	public void drawChar(char paramChar, int paramX, int paramY, int paramAnchor) {
		drawString(new String(new char[] { paramChar }), paramX, paramY,
			paramAnchor);
	}

	/**
	 * Takes 0xRRGGBB, and any alpha in the argument becomes opaque. On GL it fills packedColor and
	 * the RGB floats of all four vertex colors: 0x336699 gives packedColor 0xFF996633 and floats
	 * 0.2, 0.4 and 0.6.
	 */
	public void setColor(int paramColor) {
		color = paramColor;
		if (GameActivity.instance.usesOpenGl()) {
			// red and blue swapped for the GL pixel layout
			packedColor = (0xFF000000 | color >> 16 & 0xFF | color & 0xFF00 | (
				color & 0xFF) << 16);
			for (int i = 0; i < 4; i++) {
				colorValues[(i << 2)] = ((color >> 16 & 0xFF) / 255.0F);
				colorValues[(1 + (i << 2))] = ((color >> 8 & 0xFF) / 255.0F);
				colorValues[(2 + (i << 2))] = ((color & 0xFF) / 255.0F);
			}
			colorBuffer.put(colorValues).position(0);
		} else {
			paint.setColor(0xFF000000 | color);
		}
	}

	/**
	 * On GL the translation is only recorded and added by each draw; the Canvas path also shifts
	 * the canvas, so its draws use untranslated coordinates.
	 */
	public void translate(int paramX, int paramY) {
		translateX += paramX;
		translateY += paramY;
		if (GameActivity.instance.usesOpenGl())
			return;
		canvas.translate(paramX, paramY);
	}

	public void drawLine(int paramX1, int paramY1, int paramX2, int paramY2) {
		// Vertical and horizontal lines become one-pixel-wide fillRect calls that include both
		// endpoints, so fillRect applies translation and clipping.
		if (GameActivity.instance.usesOpenGl()) {
			if (paramX1 == paramX2) {
				if (paramY1 < paramY2)
					fillRect(paramX1, paramY1, 1, paramY2 - paramY1 + 1);
				else
					fillRect(paramX1, paramY2, 1, paramY1 - paramY2 + 1);
				return;
			}
			if (paramY1 == paramY2) {
				if (paramX1 < paramX2)
					fillRect(paramX1, paramY1, paramX2 - paramX1 + 1, 1);
				else
					fillRect(paramX2, paramY1, paramX1 - paramX2 + 1, 1);
				return;
			}
			// Other lines are translated here and ordered so that start is the upper end;
			// ascending records whether x grows going down.
			paramX1 += translateX;
			paramY1 += translateY;
			paramX2 += translateX;
			paramY2 += translateY;
			int endX;
			int startX;
			int startY;
			int endY;
			if (paramY1 < paramY2) {
				startX = paramX1;
				endX = paramX2;
				startY = paramY1;
				endY = paramY2;
			} else {
				startX = paramX2;
				endX = paramX1;
				startY = paramY2;
				endY = paramY1;
			}
			int ascending;
			if (startX < endX)
				ascending = 1;
			else
				ascending = 0;
			int steps;
			// Clip in y first, moving an end along the line, then in x; endY - startY is non-zero
			// because horizontal lines returned above. For (0, -10) to (20, 10) with clipTop 0,
			// startX becomes 10 * 20 / 20 = 10 and startY 0.
			if (startY < clipTop) {
				startX += (clipTop - startY) * (endX - startX) / (endY - startY);
				startY = clipTop;
			}
			if (endY >= clipTop + clipHeight) {
				if (endY != startY)
					endX = startX + (clipTop + clipHeight - 1 - startY) * (endX - startX)
						/ (endY - startY);
				endY = clipTop + clipHeight - 1;
			}
			// For a line that goes left as it goes down, the left clip edge cuts the end and the
			// right edge cuts the start, so the cases swap which end moves.
			if (ascending != 0) {
				if (startX < clipLeft) {
					if (endX != startX)
						startY += (clipLeft - startX) * (endY - startY) / (endX - startX);
					startX = clipLeft;
				}
				if (endX >= clipLeft + clipWidth) {
					if (endX != startX)
						endY = startY + (clipLeft + clipWidth - 1 - startX) * (endY - startY)
							/ (endX - startX);
					endX = clipLeft + clipWidth - 1;
				}
			} else {
				if (endX < clipLeft) {
					if (endX != startX)
						endY = startY + (clipLeft - startX) * (endY - startY) / (endX - startX);
					endX = clipLeft;
				}
				if (startX >= clipLeft + clipWidth) {
					if (endX != startX)
						startY += (clipLeft + clipWidth - 1 - startX) * (endY - startY)
							/ (endX - startX);
					startX = clipLeft + clipWidth - 1;
				}
			}
			// Lines still wholly outside the clip after the cuts are dropped.
			if (endY < clipTop
					|| startY >= clipTop + clipHeight
					|| (ascending != 0 ? endX : startX) < clipLeft
					|| (ascending != 0 ? startX : endX) >= clipLeft + clipWidth)
				return;
			// Without a texture, the clipped line is drawn as GL_LINES from the first two vertex
			// slots, after a switch to colored drawing if needed.
			if (texture == null) {
				if (!frameStarted)
					initGl();
				if (boundTexture != -1) {
					gl.disable(GL10.GL_TEXTURE_2D);
					gl.disableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					gl.enableClientState(GL10.GL_COLOR_ARRAY);
					boundTexture = -1;
				}
				float x1 = (startX << 1) - width;
				float left = x1 * invViewportMinSize;
				float top = -((startY << 1) - height) * invViewportMinSize;
				float x2 = (endX << 1) - width;
				float right = x2 * invViewportMinSize;
				float bottom = -((endY << 1) - height) * invViewportMinSize;
				vertexCoords[0] = left;
				vertexCoords[3] = right;
				vertexCoords[1] = top;
				vertexCoords[4] = bottom;
				vertexBuffer.put(vertexCoords).position(0);
				gl.colorPointer(4, GL10.GL_FLOAT, 16, colorBuffer);
				gl.vertexPointer(3, GL10.GL_FLOAT, 12, vertexBuffer);
				gl.drawArrays(GL10.GL_LINES, 0, 2);
				return;
			}
			// Software path: steps one pixel along the longer axis and a fraction along the other,
			// drawing dx + 1 or dy + 1 pixels so both ends are included.
			texture.smooth = true;
			int dx;
			if (ascending != 0)
				dx = endX - startX;
			else
				dx = startX - endX;
			int dy = endY - startY;
			// positions are stepped in fixed point with 10 fractional bits
			int pixelX = startX + offsetX;
			// Adding 512, half a pixel, centres positions so the shift picks the nearer pixel.
			// From (0, 0) to (4, 2), stepX = 1024 and stepY = 512, so y goes 512, 1024, 1536,
			// 2048, 2560, giving (0,0), (1,1), (2,1), (3,2), (4,2).
			int fixedX = (pixelX << 10) + 512;
			int pixelY = startY + offsetY;
			int fixedY = (pixelY << 10) + 512;
			int stepY;
			int stepX;
			// When y is the longer axis, stepX keeps the sign of endX - startX; otherwise stepX is
			// plus or minus 1024 by direction, and stepY is not negative because start is the
			// upper end.
			if (dx < dy) {
				int count = dy + 1;
				stepY = 1024;
				if (dy == 0)
					stepX = 1024;
				else
					stepX = (endX - startX << 10) / dy;
				steps = count;
			} else {
				int count = dx + 1;
				if (ascending != 0) {
					stepX = 1024;
					if (dx == 0)
						stepY = 1024;
					else
						stepY = (dy << 10) / dx;
				} else {
					stepX = -1024;
					if (dx == 0)
						stepY = 1024;
					else
						stepY = (dy << 10) / dx;
				}
				steps = count;
			}
			while (true) {
				if (steps == 0)
					return;
				int pixelIndex = (fixedY >> 10) * texture.width + (fixedX >> 10);
				texture.pixels[pixelIndex] = packedColor;
				fixedX += stepX;
				fixedY += stepY;
				steps--;
			}
		}
		// Canvas path: each end moves half a pixel outward on each axis and is truncated towards
		// zero, so (5, 5) to (10, 8) is drawn from (4, 4) to (10, 8).
		int lineX1;
		int lineX2;
		if (paramX1 > paramX2) {
			lineX1 = (int) (paramX1 + 0.5F);
			lineX2 = (int) (paramX2 - 0.5F);
		} else {
			lineX1 = (int) (paramX1 - 0.5F);
			lineX2 = (int) (paramX2 + 0.5F);
		}
		int lineY1;
		int lineY2;
		if (paramY1 > paramY2) {
			lineY1 = (int) (paramY1 + 0.5F);
			lineY2 = (int) (paramY2 - 0.5F);
		} else {
			lineY1 = (int) (paramY1 - 0.5F);
			lineY2 = (int) (paramY2 + 0.5F);
		}
		canvas.drawLine(lineX1, lineY1, lineX2, lineY2, paint);
	}

	/**
	 * Draws the outline of an arc of the ellipse inscribed in the box, with angles in degrees. On
	 * GL, points on the ellipse are joined with drawLine; on Canvas, a stroke copy of paint is
	 * used.
	 */
	public void drawArc(int paramX, int paramY, int paramWidth, int paramHeight,
			int paramRotation, int paramArcAngle) {
		if (GameActivity.instance.usesOpenGl()) {
			// A negative sweep becomes the same arc swept forward from its other end.
			if (paramArcAngle < 0) {
				paramRotation += paramArcAngle;
				paramArcAngle = -paramArcAngle;
			}
			double ovalWidth = paramWidth;
			double ovalHeight = paramHeight;
			// A point at angle a is x + (0.5 + 0.5 cos a) * width and y + (0.5 - 0.5 sin a) *
			// height, rounded by adding 0.5 before truncating; sin is subtracted because pixel y
			// grows downward, so 90 degrees is the top.
			int prevX = (int) (0.5D + (0.5D + 0.5D
				* Math.cos(Math.toRadians(paramRotation))) * ovalWidth)
				+ paramX;
			int prevY = (int) (0.5D + (0.5D - 0.5D
				* Math.sin(Math.toRadians(paramRotation))) * ovalHeight)
				+ paramY;
			// The step is 512 / larger side + 1 degrees, capped at 5: a 100-pixel oval steps 5
			// degrees, 300 steps 2, 600 steps 1. The larger side must be positive, since it
			// divides 512.
			int step;
			if (paramWidth > paramHeight)
				step = 512 / paramWidth;
			else
				step = 512 / paramHeight;
			step++;
			if (step > 5)
				step = 5;
			// The last step is clamped to the sweep so the arc ends exactly at paramArcAngle; a
			// zero sweep draws nothing.
			for (int angle = step; angle < paramArcAngle + step; angle += step) {
				if (angle > paramArcAngle)
					angle = paramArcAngle;
				int nextX = (int) (0.5D + (0.5D + 0.5D
					* Math.cos(Math.toRadians(paramRotation + angle))) * ovalWidth)
					+ paramX;
				int nextY = (int) (0.5D + (0.5D - 0.5D
					* Math.sin(Math.toRadians(paramRotation + angle))) * ovalHeight)
					+ paramY;
				drawLine(prevX, prevY, nextX, nextY);
				prevX = nextX;
				prevY = nextY;
			}
		} else {
			Paint strokePaint = new Paint(paint);
			strokePaint.setStyle(Paint.Style.STROKE);
			RectF oval = new RectF((float) paramX, (float) paramY,
				(float) (paramX + paramWidth), (float) (paramY + paramHeight));
			canvas.drawArc(oval, paramRotation, paramArcAngle, false,
				strokePaint);
		}
	}

	public void setFont(TextStyle paramFont) {
		font = paramFont;
	}

	/**
	 * Anchor bits move the given point onto the image: 32 to its bottom, 2 to its vertical centre,
	 * 8 to its right, 1 to its horizontal centre; otherwise the point is the top-left corner.
	 */
	public void drawImage(Picture paramImage, int paramX, int paramY,
			int paramAnchor) {
		if ((paramAnchor & 32) != 0)
			paramY -= paramImage.getHeight();
		else if ((paramAnchor & 0x2) != 0)
			paramY -= paramImage.getHeight() >> 1;
		if ((paramAnchor & 0x8) != 0)
			paramX -= paramImage.getWidth();
		else if ((paramAnchor & 0x1) != 0)
			paramX -= paramImage.getWidth() >> 1;
		if (GameActivity.instance.usesOpenGl()) {
			paramX += translateX;
			paramY += translateY;
			// The destination is clipped first, and the source is the same area measured from the
			// image origin, so clipped screen area drops the matching source pixels. An image at x
			// = -5 with clip left 0 gets dest left 0 and source left 5.
			Rect destRect = new Rect(paramX, paramY, paramX
				+ paramImage.width, paramY + paramImage.height);
			clampToClip(destRect);
			if ((destRect.left >= clipLeft + clipWidth)
					|| (destRect.top >= clipTop + clipHeight)
					|| (destRect.right <= destRect.left)
					|| (destRect.bottom <= destRect.top)
					|| (destRect.right <= 0) || (destRect.bottom <= 0))
				return;
			Rect srcRect = new Rect(destRect.left - paramX,
				destRect.top - paramY, destRect.right - paramX,
				destRect.bottom - paramY);
			drawTextureRegion(destRect, srcRect, paramImage, 0);
		} else {
			// The canvas already carries the translation, so the anchored point is used as is.
			canvas.drawBitmap(paramImage.bitmap, paramX, paramY, null);
		}
	}

	/**
	 * Draws a paramWidth by paramHeight part of the image from (paramSrcX, paramSrcY) under one of
	 * eight transforms, placing the transformed box by the anchor.
	 */
	public void drawRegion(Picture paramImage, int paramSrcX, int paramSrcY,
			int paramWidth, int paramHeight, int paramRotation, int paramX,
			int paramY, int paramAnchor) {
		int saveCount = 0;
		// On Canvas, an untransformed draw of the whole image goes through drawImage; otherwise
		// the canvas matrix is saved, because the transform below changes it.
		if (!GameActivity.instance.usesOpenGl()) {
			if ((paramRotation == 0)
					&& (paramSrcX == 0)
					&& (paramSrcY == 0)
					&& (paramWidth == paramImage.getWidth())
					&& (paramHeight == paramImage.getHeight())) {
				drawImage(paramImage, paramX, paramY, paramAnchor);
				return;
			}
			saveCount = canvas.save(1);
		}
		// transforms above 3 swap width and height on screen
		int destHeight;
		int destWidth;
		if (paramRotation > 3) {
			destHeight = paramWidth;
			destWidth = paramHeight;
		} else {
			destHeight = paramHeight;
			destWidth = paramWidth;
		}
		if ((paramAnchor & 32) != 0)
			paramY -= destHeight;
		else if ((paramAnchor & 0x2) != 0)
			paramY -= destHeight >> 1;
		if ((paramAnchor & 0x8) != 0)
			paramX -= destWidth;
		else if ((paramAnchor & 0x1) != 0)
			paramX -= (destWidth >> 1);
		if (GameActivity.instance.usesOpenGl()) {
			paramX += translateX;
			paramY += translateY;
			Rect destRect = new Rect(paramX, paramY, paramX + destWidth,
				paramY + destHeight);
			clampToClip(destRect);
			Rect srcRect = new Rect();
			// Each case builds the source so that what the clip cuts from a destination edge is
			// removed from the source edge the transform puts there. Case 2 mirrors left to right,
			// so cutting 3 pixels off the destination's right edge moves the source left by 3.
			switch (paramRotation) {
				case 1:
					srcRect.left = (paramSrcX + (destRect.left - paramX));
					srcRect.top = (paramSrcY + (paramY + destHeight - destRect.bottom));
					srcRect.right = (srcRect.left + (destRect.right - destRect.left));
					srcRect.bottom = (srcRect.top + (destRect.bottom - destRect.top));
					break;
				case 2:
					srcRect.left = (paramSrcX + (paramX + destWidth - destRect.right));
					srcRect.top = (paramSrcY + (destRect.top - paramY));
					srcRect.right = (srcRect.left + (destRect.right - destRect.left));
					srcRect.bottom = (srcRect.top + (destRect.bottom - destRect.top));
					break;
				case 3:
					srcRect.left = (paramSrcX + (paramX + destWidth - destRect.right));
					srcRect.top = (paramSrcY + (paramY + destHeight - destRect.bottom));
					srcRect.right = (srcRect.left + (destRect.right - destRect.left));
					srcRect.bottom = (srcRect.top + (destRect.bottom - destRect.top));
					break;
				case 4:
					srcRect.left = (paramSrcX + (destRect.top - paramY));
					srcRect.top = (paramSrcY + (destRect.left - paramX));
					srcRect.right = (srcRect.left + (destRect.bottom - destRect.top));
					srcRect.bottom = (srcRect.top + (destRect.right - destRect.left));
					break;
				case 5:
					srcRect.left = (paramSrcX + (destRect.top - paramY));
					srcRect.top = (paramSrcY + (paramX + destWidth - destRect.right));
					srcRect.right = (srcRect.left + (destRect.bottom - destRect.top));
					srcRect.bottom = (srcRect.top + (destRect.right - destRect.left));
					break;
				case 6:
					srcRect.left = (paramSrcX + (paramY + destHeight - destRect.bottom));
					srcRect.top = (paramSrcY + (destRect.left - paramX));
					srcRect.right = (srcRect.left + (destRect.bottom - destRect.top));
					srcRect.bottom = (srcRect.top + (destRect.right - destRect.left));
					break;
				case 7:
					srcRect.left = (paramSrcX + (paramY + destHeight - destRect.bottom));
					srcRect.top = (paramSrcY + (paramX + destWidth - destRect.right));
					srcRect.right = (srcRect.left + (destRect.bottom - destRect.top));
					srcRect.bottom = (srcRect.top + (destRect.right - destRect.left));
					break;
				default:
					srcRect.left = (paramSrcX + (destRect.left - paramX));
					srcRect.top = (paramSrcY + (destRect.top - paramY));
					srcRect.right = (srcRect.left + (destRect.right - destRect.left));
					srcRect.bottom = (srcRect.top + (destRect.bottom - destRect.top));
			}
			if ((destRect.left >= clipLeft + clipWidth)
					|| (destRect.top >= clipTop + clipHeight)
					|| (destRect.right <= destRect.left)
					|| (destRect.bottom <= destRect.top)
					|| (destRect.right <= 0) || (destRect.bottom <= 0))
				return;
			drawTextureRegion(destRect, srcRect, paramImage, paramRotation);
		} else {
			// Each case mirrors or rotates the canvas about the anchored point, then moves the
			// draw origin so the turned bitmap covers the anchored box. Case 3 rotates 180
			// degrees, so a box drawn at (x - w, y - h) lands on x to x + w and y to y + h.
			switch (paramRotation) {
				case 1:
					canvas.scale(-1.0F, 1.0F, (float) paramX,
						(float) paramY);
					canvas.rotate(180.0F, (float) paramX, (float) paramY);
					paramY -= destHeight;
				break;
				case 2:
					canvas.scale(-1.0F, 1.0F, (float) paramX,
						(float) paramY);
					paramX -= destWidth;
				break;
				case 3:
					canvas.rotate(180.0F, (float) paramX, (float) paramY);
					paramX -= destWidth;
					paramY -= destHeight;
				break;
				case 4:
					canvas.scale(-1.0F, 1.0F, (float) paramX,
						(float) paramY);
					canvas.rotate(90.0F, (float) paramX, (float) paramY);
				break;
				case 5:
					canvas.rotate(90.0F, (float) paramX, (float) paramY);
					paramY -= destWidth;
				break;
				case 6:
					canvas.rotate(270.0F, (float) paramX, (float) paramY);
					paramX -= destHeight;
				break;
				case 7:
					canvas.scale(-1.0F, 1.0F, (float) paramX,
						(float) paramY);
					canvas.rotate(270.0F, (float) paramX, (float) paramY);
					paramX -= destHeight;
					paramY -= destWidth;
			}
			// The destination keeps the untransformed size because the canvas matrix turns it;
			// restoreToCount then undoes the transform.
			Rect srcRect = new Rect(paramSrcX, paramSrcY, paramSrcX + paramWidth,
				paramSrcY + paramHeight);
			Rect destRect = new Rect(paramX, paramY, paramX + paramWidth,
				paramY + paramHeight);
			canvas.drawBitmap(paramImage.bitmap, srcRect, destRect,
				paint);
			canvas.restoreToCount(saveCount);
		}
	}

	/**
	 * Text is drawn only through the Android canvas; on GL this returns without drawing. Anchor
	 * bit 1 centres the text and bit 8 right-aligns it.
	 */
	public void drawString(String paramString, int paramX, int paramY,
			int paramAnchor) {
		Paint.Align align = Paint.Align.LEFT;
		if ((paramAnchor & 0x1) != 0)
			align = Paint.Align.CENTER;
		else if ((paramAnchor & 0x8) != 0)
			align = Paint.Align.RIGHT;
		if (!GameActivity.instance.usesOpenGl()) {
			font.paint.setTextAlign(align);
			font.paint.setColor(0xFF000000 | color);
			// Without bit 2 or 16, y is the bottom of the text, since the baseline sits one
			// descent above it; bit 2 lowers the text by half the font height to centre it on y,
			// and bit 16 by the full height to put its top at y.
			if ((paramAnchor & 0x2) != 0)
				paramY += (font.getHeight() >> 1);
			if ((paramAnchor & 0x10) != 0)
				paramY += font.getHeight();
			canvas.drawText(paramString, paramX,
				(int) (paramY - font.paint.descent()), font.paint);
		}
	}

	/**
	 * A zero or negative length draws nothing.
	 */
	public void drawChars(char[] paramChars, int paramOffset,
			int paramLength, int paramX, int paramY, int paramAnchor) {
		if (paramLength > 0)
			drawString(new String(paramChars, paramOffset, paramLength),
				paramX, paramY, paramAnchor);
	}

	public int getTranslateX() {
		return translateX;
	}

	public void setAnchor(int paramAnchor) {
		anchor = paramAnchor;
	}

	/**
	 * A negative width or height draws nothing. On GL the outline is four one-pixel fillRect calls
	 * covering paramWidth + 1 by paramHeight + 1 pixels: drawRect(0, 0, 10, 5) fills rows 0 and 5
	 * over x 0 to 9, column 0 over y 0 to 4 and column 10 over y 0 to 5.
	 */
	public void drawRect(int paramX, int paramY, int paramWidth, int paramHeight) {
		if ((paramWidth < 0) || (paramHeight < 0))
			return;
		if (GameActivity.instance.usesOpenGl()) {
			fillRect(paramX, paramY, paramWidth, 1);
			fillRect(paramX, paramY + paramHeight, paramWidth, 1);
			fillRect(paramX, paramY, 1, paramHeight);
			fillRect(paramX + paramWidth, paramY, 1, paramHeight + 1);
		} else {
			Paint strokePaint = new Paint(paint);
			strokePaint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(new Rect(paramX, paramY, paramX + paramWidth,
				paramY + paramHeight), strokePaint);
		}
	}

	/**
	 * Fills a pie slice of the ellipse inscribed in the box. On GL, rows are scanned from the
	 * centre, each span is trimmed to the part between the two boundary rays, and it is drawn with
	 * drawLine, which goes to fillRect; on Canvas the arc is drawn with its centre included.
	 */
	public void fillArc(int paramX, int paramY, int paramWidth, int paramHeight,
			int paramRotation, int paramArcAngle) {
		if (GameActivity.instance.usesOpenGl()) {
			if (paramArcAngle < 0) {
				paramRotation += paramArcAngle;
				paramArcAngle = -paramArcAngle;
			}
			double ovalWidth = paramWidth;
			double ovalHeight = paramHeight;
			// a small offset keeps the slopes below finite
			double startAngle = Math.toRadians(paramRotation) + 0.001D;
			double endAngle = Math.toRadians(paramArcAngle) + startAngle;
			// startSin and endSin are the pixel-space y directions of the two rays, positive when
			// a ray points down. Each slope is the x change per row along its ray, so i * slope is
			// where that ray crosses row i.
			double startSin = -Math.sin(startAngle);
			double startSlope = Math.cos(startAngle) * ovalWidth / (startSin * ovalHeight);
			double endSin = -Math.sin(endAngle);
			double endSlope = Math.cos(endAngle) * ovalWidth / (endSin * ovalHeight);
			int x = (paramWidth >> 1) + paramX;
			int y = (paramHeight >> 1) + paramY;
			// Row half widths come from the ellipse equation: in a 20 by 20 box, row 0 has half
			// width 10 and row 5 has sqrt(400 - 100) * 20 / 40, truncated to 8. Rows run from
			// -height / 2 to height / 2 inclusive.
			for (int i = -(paramHeight >> 1); i <= paramHeight >> 1; i++) {
				double rowOffset = i * 2.0D;
				double halfSpan = Math.sqrt(ovalHeight * ovalHeight - rowOffset * rowOffset)
					* ovalWidth / (2.0D * ovalHeight);
				int halfWidth = (int) halfSpan;
				int rowY = y + i;
				int leftX = -halfWidth + x;
				int rightX = halfWidth + x;
				int startX = (int) (i * startSlope) + x;
				int endX = (int) (i * endSlope) + x;
				// A 360-degree sweep fills every row whole. Otherwise, rows above the centre are
				// trimmed by upward rays and rows below by downward ones. When both rays lie in
				// one half, the other half's rows are whole or empty, and the rays' own half may
				// be split into two segments, the first drawn at once.
				if (paramArcAngle != 360) {
					if (i <= 0) {
						if ((startSin >= 0.0D) && (endSin >= 0.0D) && (startSlope < endSlope)) {
							leftX = rightX + 1;
						} else if ((startSin <= 0.0D) && (endSin <= 0.0D) && (endSlope < startSlope)
								&& (leftX < startX)) {
							drawLine(leftX, rowY, startX, rowY);
							leftX = endX;
						} else {
							if ((endSin <= 0.0D) && (leftX < endX) && (startX > endX))
								leftX = endX;
							if ((startSin <= 0.0D) && (rightX > startX))
								rightX = startX;
						}
					}
					if (i >= 0) {
						if ((startSin <= 0.0D) && (endSin <= 0.0D) && (startSlope < endSlope))
							continue;
						if ((startSin >= 0.0D) && (endSin >= 0.0D) && (endSlope < startSlope)
								&& (leftX < endX)) {
							drawLine(leftX, rowY, endX, rowY);
							leftX = startX;
						} else {
							if ((startSin >= 0.0D) && (leftX < startX))
								leftX = startX;
							if ((endSin >= 0.0D) && (rightX > endX) && (endX > startX))
								rightX = endX;
						}
					}
				}
				// A leftX beyond rightX marks a row with nothing left to fill.
				if (leftX <= rightX)
					drawLine(leftX, rowY, rightX, rowY);
			}
		} else {
			RectF oval = new RectF((float) paramX, (float) paramY,
				(float) (paramX + paramWidth), (float) (paramY + paramHeight));
			canvas.drawArc(oval, paramRotation, paramArcAngle, true, paint);
		}
	}

	public int getTranslateY() {
		return translateY;
	}

	/**
	 * On GL the rectangle is translated, clipped and passed to fillClipped only if it still has
	 * area, so zero or negative sizes draw nothing.
	 */
	public void fillRect(int paramX, int paramY, int paramWidth, int paramHeight) {
		if (GameActivity.instance.usesOpenGl()) {
			Rect destRect = new Rect(paramX + translateX, paramY + translateY,
				paramX + translateX + paramWidth, paramY + translateY + paramHeight);
			clampToClip(destRect);
			if ((destRect.right > destRect.left) && (destRect.bottom > destRect.top))
				fillClipped(destRect);
		} else {
			canvas.drawRect(new Rect(paramX, paramY, paramX + paramWidth,
				paramY + paramHeight), paint);
		}
	}

	/**
	 * Sets the clip in translated pixels, cut to the canvas: any part left of or above 0 comes off
	 * the size, sizes never go below 0, and a clip starting past an edge gets zero size. With no
	 * translation on a 100 by 50 canvas, setClip(-10, 5, 30, 100) gives clipLeft 0, clipWidth 20,
	 * clipTop 5, clipHeight 45.
	 */
	public void setClip(int paramX, int paramY, int paramWidth, int paramHeight) {
		int x = translateX + paramX;
		int y = translateY + paramY;
		int visibleWidth;
		if (x < 0) {
			visibleWidth = paramWidth - -x;
			clipLeft = 0;
		} else {
			clipLeft = x;
			visibleWidth = paramWidth;
		}
		int visibleHeight;
		if (y < 0) {
			visibleHeight = paramHeight - -y;
			clipTop = 0;
		} else {
			clipTop = y;
			visibleHeight = paramHeight;
		}
		if (visibleWidth < 0)
			clipWidth = 0;
		else
			clipWidth = visibleWidth;
		if (visibleHeight < 0)
			clipHeight = 0;
		else
			clipHeight = visibleHeight;
		if (clipLeft >= width)
			clipWidth = 0;
		if (clipTop >= height)
			clipHeight = 0;
		if (clipLeft + clipWidth > width)
			clipWidth = (width - clipLeft);
		if (clipTop + clipHeight > height)
			clipHeight = (height - clipTop);
		// The Canvas clip is replaced, not intersected, and uses untranslated coordinates because
		// the canvas carries the translation; it is not cut to the canvas bounds.
		if (GameActivity.instance.usesOpenGl())
			return;
		canvas.clipRect(new Rect(paramX, paramY, paramX + paramWidth,
			paramY + paramHeight), Region.Op.REPLACE);
	}
}
