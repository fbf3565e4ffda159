/*
 * Checks drawing onto pictures under Robolectric with native graphics. It covers blank pictures,
 * PNG decoding, drawImage and drawRegion with anchor points and a mirroring transform, then fills
 * limited by setClip and text placed by drawString. Each test starts the application activity
 * first. It then reads pixels straight from the picture's bitmap and compares them with opaque
 * ARGB constants.
 */
package app.draw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;

import com.ixrorel.deadliestcatch.xyzApplication;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

	/**
	 * Fully opaque ARGB values, which is what getPixel returns for pixels drawn with a plain RGB
	 * setColor value.
	 */
	static final int RED = 0xFFFF0000, GREEN = 0xFF00FF00, BLUE = 0xFF0000FF, WHITE = 0xFFFFFFFF,
			BLACK = 0xFF000000;

	@Before
	public void start() {
		Thread.currentThread().setName("main");
		Robolectric.buildActivity(xyzApplication.class).setup();
	}

	/** a picture of two by two pixels, red and green above blue and white, decoded from PNG bytes */
	static Picture decoded() {
		Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(new int[] { RED, GREEN, BLUE, WHITE }, 0, 2, 0, 0, 2, 2);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so Picture.decode should give back exactly these four pixels in the
		// same positions.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		byte[] bytes = png.toByteArray();
		return Picture.decode(bytes, 0, bytes.length);
	}

	@Test
	public void picturesAreDrawnWholeAndInRegions() {
		Picture blank = Picture.createBlank(8, 8);
		assertEquals(8, blank.getWidth());
		// A blank picture starts filled with 0xFFFF00FF, not transparent, so untouched pixels can
		// be told apart from drawn ones.
		assertEquals(0xFFFF00FF, blank.bitmap.getPixel(3, 3));
		Picture image = decoded();
		assertEquals(2, image.getHeight());

		GlCanvas g = blank.getCanvas();
		// Anchor 20 puts the image's top-left pixel at the given point: red lands on (1,1) and
		// white on (2,2).
		g.drawImage(image, 1, 1, 20);
		assertEquals(RED, blank.bitmap.getPixel(1, 1));
		assertEquals(WHITE, blank.bitmap.getPixel(2, 2));
		// anchored at its bottom right corner
		g.drawImage(image, 8, 8, 8 | 32);
		// With point (8,8) and the bottom-right anchor, the 2 by 2 image covers x and y 6 to 7, so
		// red is at (6,6) and white at (7,7).
		assertEquals(RED, blank.bitmap.getPixel(6, 6));
		assertEquals(WHITE, blank.bitmap.getPixel(7, 7));

		// the right column alone, then the whole picture mirrored
		g.drawRegion(image, 1, 0, 1, 2, 0, 4, 0, 20);
		assertEquals(GREEN, blank.bitmap.getPixel(4, 0));
		assertEquals(WHITE, blank.bitmap.getPixel(4, 1));
		assertEquals(0xFFFF00FF, blank.bitmap.getPixel(5, 0));
		// Transform 2 mirrors the region left to right: the top row becomes green, red and the
		// bottom row white, blue, placed from (0,4).
		g.drawRegion(image, 0, 0, 2, 2, 2, 0, 4, 20);
		assertEquals(GREEN, blank.bitmap.getPixel(0, 4));
		assertEquals(RED, blank.bitmap.getPixel(1, 4));
		assertEquals(BLUE, blank.bitmap.getPixel(1, 5));
		// the whole picture anchored at its bottom right corner
		g.drawRegion(image, 0, 0, 2, 2, 0, 4, 8, 8 | 32);
		assertEquals(RED, blank.bitmap.getPixel(2, 6));
		assertEquals(WHITE, blank.bitmap.getPixel(3, 7));
	}

	@Test
	public void canvasFillsClipsAndWrites() {
		Picture picture = Picture.createBlank(100, 40);
		GlCanvas g = picture.getCanvas();
		// setColor takes a 24-bit RGB value; the pixels it paints come out opaque, as the BLACK
		// and WHITE asserts show.
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 100, 40);
		// The clip keeps x below 50, so the black fill reaches column 49 but leaves column 50
		// white.
		g.setClip(0, 0, 50, 40);
		g.setColor(0x000000);
		g.fillRect(0, 0, 100, 40);
		assertEquals(BLACK, picture.bitmap.getPixel(49, 10));
		assertEquals(WHITE, picture.bitmap.getPixel(50, 10));

		// The clip is widened to the whole picture again before repainting white, otherwise the
		// right half would keep its old pixels.
		g.setClip(0, 0, 100, 40);
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, 100, 40);
		g.setFont(TextStyle.create(0, 1, 0));
		g.setColor(0xFF0000);
		// Anchor 1|16 at x=50, y=0: every red pixel must fall between x 30 and 70 and above the
		// font height, so the text sits centred at the top.
		g.drawString("W", 50, 0, 1 | 16);
		int red = 0;
		for (int y = 0; y < 40; y++)
			for (int x = 0; x < 100; x++) {
				int p = picture.bitmap.getPixel(x, y);
				if (p == RED) {
					red++;
					assertTrue(x > 30 && x < 70 && y < g.getFont().getHeight());
				}
			}
		// More than 20 red pixels shows the glyph was actually rendered rather than skipped.
		assertTrue(red > 20);
	}
}
