package com.ixrorel.deadliestcatch;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import app.draw.ScreenManager;

/**
 * Starts the program as its host runs it and saves what the screen shows as
 * target/screen.png. Not part of the test run: mvn test -Dtest=StartGame
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartGame {

	@Test
	public void start() throws Exception {
		Thread.currentThread().setName("main");
		Robolectric.buildActivity(xyzApplication.class).setup();

		View view = ScreenManager.screen.getView();
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));

		// The path is relative to the working directory; FileOutputStream fails if target does not
		// exist there.
		FileOutputStream out = new FileOutputStream("target/screen.png");
		// PNG is lossless, so the quality argument has no effect.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved as target/screen.png");
	}
}
