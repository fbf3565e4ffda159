/*
 * Runs the whole game in the activity under Robolectric using the real data files. It checks the
 * first screen's contents by counting dark pixels in bands of rows, and checks that keys and taps
 * cycle the selected boat. It also covers lifecycle calls reaching GameController, vibration and
 * application properties, the key-code mapping, and rotation keeping the same game while it takes
 * the new size. The controller kept by start is what drives those lifecycle changes.
 */
package com.ixrorel.deadliestcatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowVibrator;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import activity.AppContext;
import activity.GameActivity;
import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import app.draw.ScreenManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameScreenTest {

	private ActivityController<xyzApplication> controller;

	@Before
	public void start() {
		Thread.currentThread().setName("main");
		controller = Robolectric.buildActivity(xyzApplication.class).setup();
	}

	/** draws a frame of the screen as the host would and counts its dark pixels in rows y0 to y1 */
	static int darkPixels(int y0, int y1) {
		View view = ScreenManager.screen.getView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = 0; x < bitmap.getWidth(); x++)
				if ((bitmap.getPixel(x, y) & 0xFF) < 0x80)
					n++;
		return n;
	}

	private void key(int keyCode) {
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
		controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
	}

	/**
	 * Taps at the given x on row 100; only the x position matters for the boat checks.
	 */
	private void tap(float x) {
		controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 100, 0));
		controller.get().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 100, 0));
	}

	@Test
	public void startShowsTheFirstBoatWithItsCrewLoaded() {
		assertSame(GameController.game, ScreenManager.screen);
		// The game screen's view must be the first child of the activity's content view.
		assertSame(ScreenManager.screen.getView(),
				((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0));
		assertEquals(3, Boat.NUM_BOATS);
		assertEquals(7, CrewMember.NUM_CREW);
		assertEquals(7, Equipment.NUM_EQUIPMENT);
		assertEquals(0, TextReader.selectedBoat);
		assertFalse(GameController.paused);

		// the boat's name at the top, its two crew below its five values
		assertTrue(darkPixels(0, 30) > 50);
		assertTrue(darkPixels(230, 290) > 50);
		assertEquals(0, darkPixels(300, 340));
	}

	@Test
	public void keysAndTapsSelectTheBoatsRoundAndRound() {
		// RIGHT moves to boat 1, and two LEFT presses go 1, 0, then wrap to the last boat, 2.
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, TextReader.selectedBoat);
		// the second boat has a third crew member
		assertTrue(darkPixels(300, 340) > 50);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertEquals(2, TextReader.selectedBoat);
		int width = ScreenManager.screen.getWidth();
		// A tap near the right edge advances from 2 round to 0, and one near the left edge goes
		// back from 0 to 2.
		tap(width - 10);
		assertEquals(0, TextReader.selectedBoat);
		tap(10);
		assertEquals(2, TextReader.selectedBoat);
		// UP does not change the boat.
		key(KeyEvent.KEYCODE_DPAD_UP);
		assertEquals(2, TextReader.selectedBoat);
	}

	@Test
	public void pauseResumeAndDestroyReachTheGame() {
		controller.pause();
		assertTrue(GameController.paused);
		controller.resume();
		assertFalse(GameController.paused);
		assertNotNull(Boat.boats);

		// Destroying the activity pauses the game, clears the static game and data tables, and
		// finishes the activity.
		controller.pause().stop().destroy();
		assertTrue(GameController.paused);
		assertNull(GameController.game);
		assertNull(Boat.boats);
		assertNull(CrewMember.crew);
		assertNull(Equipment.equipment);
		assertTrue(controller.get().isFinishing());

		// Starting again rebuilds everything from nothing, proving destroy left no state that
		// blocks a new start.
		start();
		assertEquals(3, Boat.NUM_BOATS);
		assertSame(GameController.game, ScreenManager.screen);
	}

	@Test
	public void vibrationAndProperties() {
		ShadowVibrator vibrator = shadowOf((Vibrator) controller.get().getSystemService(Context.VIBRATOR_SERVICE));
		// vibrate returns true and runs the vibrator for the given milliseconds; 0 stops it.
		assertTrue(GameController.screen.vibrate(200));
		assertTrue(vibrator.isVibrating());
		assertEquals(200, vibrator.getMilliseconds());
		assertTrue(GameController.screen.vibrate(0));
		assertFalse(vibrator.isVibrating());

		assertEquals("Deadliest Catch", AppContext.instance.getAppProperty("MIDlet-Name"));
		assertEquals("1.0.6", AppContext.instance.getAppProperty("MIDlet-Version"));
		// A property that is not defined gives null.
		assertNull(AppContext.instance.getAppProperty("MIDlet-Permissions"));
	}

	@Test
	public void keyCodesMapToGameKeys() {
		xyzApplication app = controller.get();
		// Direction and centre keys map to -1 to -5, soft keys to -6 and -7, back and menu to -74
		// and -75, and enter, digits, letters and space to their character codes.
		int[][] keys = { { KeyEvent.KEYCODE_DPAD_UP, -1 }, { KeyEvent.KEYCODE_DPAD_DOWN, -2 },
				{ KeyEvent.KEYCODE_DPAD_LEFT, -3 }, { KeyEvent.KEYCODE_DPAD_RIGHT, -4 },
				{ KeyEvent.KEYCODE_DPAD_CENTER, -5 }, { KeyEvent.KEYCODE_ENTER, 10 },
				{ KeyEvent.KEYCODE_0, '0' }, { KeyEvent.KEYCODE_9, '9' },
				{ KeyEvent.KEYCODE_A, 'a' }, { KeyEvent.KEYCODE_Z, 'z' },
				{ KeyEvent.KEYCODE_SOFT_LEFT, -6 }, { KeyEvent.KEYCODE_SOFT_RIGHT, -7 },
				{ KeyEvent.KEYCODE_BACK, -74 }, { KeyEvent.KEYCODE_MENU, -75 }, { KeyEvent.KEYCODE_SPACE, ' ' } };
		for (int[] k : keys)
			assertEquals(KeyEvent.keyCodeToString(k[0]), k[1], app.keyCodeToGameKey(k[0]));
	}

	@Test
	public void rotationGivesTheScreenTheNewSize() {
		TextReader game = GameController.game;
		assertTrue(game.getWidth() < game.getHeight());
		RuntimeEnvironment.setQualifiers("+land");
		// Idling the main looper runs the work the configuration change posts, before the checks.
		controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
		shadowOf(Looper.getMainLooper()).idle();

		assertSame(game, GameController.game);
		assertTrue(GameActivity.landscape);
		// Draws a frame so the screen has taken up the new view size before width and height are
		// compared.
		darkPixels(0, 1);
		assertTrue(game.getWidth() > game.getHeight());
	}
}
