/*
 * Drives the app lifecycle. startApp creates the TextReader game once, registers it with
 * ScreenManager, then shows and updates it on every start. destroyApp pauses, releases and drops
 * the game, so a later start builds a new one.
 */
package com.ixrorel.deadliestcatch;

import activity.AppContext;
import app.draw.ScreenManager;

public class GameController extends AppContext {

	public static ScreenManager screen;
	public static TextReader game;
	public static boolean paused = false;

	public static void resetState() {
		screen = null;
		game = null;
		paused = false;
	}

	@Override
	public void startApp() {
		if (game == null) {
			startGame();
			screen = ScreenManager.getInstance(this);
			screen.setScreen(game);
		}

		game.show();
		game.update();
	}

	@Override
	public void pauseApp() {
		if (game != null)
			game.pause();
	}

	@Override
	public void destroyApp(boolean unconditional) {
		paused = true;

		if (game != null) {
			game.pause();
			game.release();
			game = null;
		}

		finishActivity();
	}

	public void startGame() {
		game = new TextReader();
		game.context = this;
	}
}
