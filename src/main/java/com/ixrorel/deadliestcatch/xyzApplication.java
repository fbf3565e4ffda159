/*
 * Hosts the game on Android as an activity that answers MIDlet attribute lookups from a fixed
 * table, reports a fixed 320 by 480 screen, and forwards key and touch input to the current
 * ScreenManager.screen after translating key codes. onGameStart builds the GameController once.
 * Before that, it clears static screen state and publishes this activity through AppContext, which
 * other code such as RecordStore uses for file access. The lifecycle callbacks then pause, restart
 * or destroy that one engine, and each skips the work when no engine exists or
 * AppContext.finishing is set.
 */
package com.ixrorel.deadliestcatch;

import activity.AppContext;
import activity.GameActivity;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import app.draw.BaseMenu;
import app.draw.RenderSurface;
import app.draw.ScreenManager;

public class xyzApplication extends GameActivity {

  /**
   * Created by onGameStart and set back to null only when destroyEngine succeeds, so a later
   * onGameStart builds a fresh one.
   */
  public GameController engine;
  public Handler handler = new Handler();
  /**
   * Last pointer position sent to the screen by a down event or a dispatched drag; moves are
   * compared against it, so moves dropped by throttling are still measured from this point.
   */
  int touchX = -1;
  int touchY = -1;
  /**
   * Time in milliseconds of the last down event or dispatched drag, used to throttle drag events.
   */
  long lastTouchTime = -1;

  // maps Android key codes to MIDP-style key codes
  public int keyCodeToGameKey(int keyCode) {
      // Each test runs only if the earlier ones failed, so the <= tests act as ranges of
      // consecutive Android codes. Digits map to their ASCII characters (KEYCODE_5 = 12 gives 57 -
      // (16 - 12) = 53, '5'). The directional pad maps to -1 to -5 (DPAD_UP = 19 gives 23 - 19 - 5
      // = -1, DPAD_CENTER gives -5). Letters map to lowercase ASCII (KEYCODE_A = 29 gives 122 - 25
      // = 97, 'a'). Any code no branch catches is returned unchanged.
      return keyCode == KeyEvent.KEYCODE_SOFT_LEFT ? -6
        : keyCode == KeyEvent.KEYCODE_SOFT_RIGHT ? -7
        : keyCode == KeyEvent.KEYCODE_HOME ? -6
        : keyCode == KeyEvent.KEYCODE_BACK ? -74
        : keyCode == KeyEvent.KEYCODE_CALL ? -6
        : keyCode == KeyEvent.KEYCODE_ENDCALL ? -11
        : keyCode <= KeyEvent.KEYCODE_9
          ? 57 - (KeyEvent.KEYCODE_9 - keyCode)
        : keyCode == KeyEvent.KEYCODE_STAR ? 42
        : keyCode == KeyEvent.KEYCODE_POUND ? 35
        : keyCode <= KeyEvent.KEYCODE_DPAD_CENTER
          ? KeyEvent.KEYCODE_DPAD_CENTER - keyCode - 5
        : keyCode == KeyEvent.KEYCODE_VOLUME_UP ? -70
        : keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ? -71
        : keyCode == KeyEvent.KEYCODE_POWER ? -72
        : keyCode == KeyEvent.KEYCODE_CAMERA ? -73
        : keyCode == KeyEvent.KEYCODE_DEL ? -67
        : keyCode <= KeyEvent.KEYCODE_Z
          ? 122 - (KeyEvent.KEYCODE_Z - keyCode)
        : keyCode == KeyEvent.KEYCODE_COMMA ? 44
        : keyCode == KeyEvent.KEYCODE_PERIOD ? 46
        : keyCode <= KeyEvent.KEYCODE_ALT_RIGHT ? -69
        : keyCode <= KeyEvent.KEYCODE_SHIFT_RIGHT ? -68
        : keyCode <= KeyEvent.KEYCODE_SPACE ? 32
        : keyCode == KeyEvent.KEYCODE_ENTER ? 10
        : keyCode == KeyEvent.KEYCODE_AT ? 64
        : keyCode == KeyEvent.KEYCODE_MENU ? -75
        : keyCode;
  }

  @Override
  public String getAppProperty(String name) {
    // Answers the standard MIDlet descriptor attribute names plus a few extra keys from constants;
    // any other name yields null, so callers must handle a missing property.
    return 
    "MIDlet-1".equals(name)
      ? "Deadliest Catch,/icon.png,AppMidlet" :	
    "MIDlet-Data-Size".equals(name)
      ? "1000" :	
    "MIDlet-Description".equals(name)
      ? "Deadliest Catch" :	
    "MIDlet-Name".equals(name)
      ? "Deadliest Catch" :	
    "MIDlet-Vendor".equals(name)
      ? "Sample Games Ltd." :	
    "MIDlet-Info-URL".equals(name)
      ? "http://www.studio.example" :	
    "MIDlet-Icon".equals(name)
      ? "/icon.png" :	
    "MIDlet-Version".equals(name)
      ? "1.0.6" :	
    "MIDlet-Jar-URL".equals(name)
      ? "deadliestcatch_en_G1.jar" :	
    "MIDlet-Jar-Size".equals(name)
      ? "-1" :	
    "HO-Demo".equals(name)
      ? "3FA2KSSM28" :	
    "MIDlet-Install-Notify".equals(name)
      ? "http://www.studio.example" :	
    "HO-BuySetup".equals(name)
      ? "menu" :	
    "HO-URL-en-US".equals(name)
      ? "market://search?q=com.example" :	
    "HO-Outro-Copyright-en-US".equals(name)
      ? "(c)2010 Sample Games Ltd." :	
    "HO-Outro-URL-en-US".equals(name)
      ? "www.studio.example" :	
    "Manifest-Version".equals(name)
      ? "1.0" :	
    "MicroEdition-Configuration".equals(name)
      ? "CLDC-1.1" :	
    "MicroEdition-Profile".equals(name)
      ? "MIDP-2.0"  	
      : null;
  }

  @Override
  public final boolean isPaused() {
    // Always false, so onPause always suspends the engine rather than destroying it.
    return false;
  }

  @Override
  public final boolean usesOpenGl() {
    return false;
  }

  @Override
  public final boolean usesSurfaceView() {
    return false;
  }

  @Override
  public final int getScreenWidth() {
    // A fixed logical width that, with the height below, is reported whatever the device's real
    // display size.
    return 320;
  }

  @Override
  public final int getScreenHeight() {
    return 480;
  }

  public void initGame() {
    GameReset.reset();
  }

  @Override
  public void onGameStart() {
    // Runs only while no engine exists, so repeated start callbacks keep the running engine; the
    // static screen fields are cleared first so the new engine starts without an earlier screen.
    if (engine == null) {
      ScreenManager.instance = null;
      ScreenManager.screen = null;
      BaseMenu.pendingScreen = null;
      // Published before initGame and the GameController constructor run, so code reached from
      // them can find the activity through AppContext.
      AppContext.activity = this;
      AppContext.finishing = false;
      initGame();

      RenderSurface.useBufferedCanvas = false;

      engine = new GameController();
    }
  }

  public void resumeEngine() {
    // Does nothing before onGameStart has built the engine or once the application is finishing;
    // start failures are printed rather than thrown to the activity.
    if (engine != null && !AppContext.finishing) {
      try {
        engine.start();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void destroyEngine() {
    if (engine != null && !AppContext.finishing) {
      try {
        // engine is cleared only if destroy returns normally; a failure is swallowed and leaves
        // the old engine in place.
        engine.destroy(true);
        engine = null;
      } catch (Exception e) {
      }
    }
  }

  public void suspendEngine() {
    if (engine != null && !AppContext.finishing) {
      try {
        // Pause failures are swallowed so the activity's own onPause still runs afterwards.
        engine.pause();
      } catch (Exception e) {
      }
    }
  }

  @Override
  public void onCreate(Bundle savedState) {
    // Makes the hardware volume keys adjust the music stream while this activity is shown.
    this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    super.onCreate(savedState);
  }

  @Override
  protected void onDestroy() {
    destroyEngine();
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent msg) {
    boolean processed = true;
    // Volume keys always go to the base class so the system still changes volume; every other key
    // goes to the game whenever a screen exists, and the event is then reported as handled.
    if (ScreenManager.screen != null 
        && keyCode != KeyEvent.KEYCODE_VOLUME_UP
        && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {

      // A repeat count of zero marks the first press; later repeats while the key stays down are
      // sent as holds.
      if (msg.getRepeatCount() == 0) {
        ScreenManager.screen.dispatchKeyPress(keyCodeToGameKey(keyCode));
      } else {
        ScreenManager.screen.dispatchKeyHold(keyCodeToGameKey(keyCode));
      }
    } else {
      processed = super.onKeyDown(keyCode, msg);
    }
    return processed;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent msg) {
    boolean processed = true;
    if (ScreenManager.screen != null 
        && keyCode != KeyEvent.KEYCODE_VOLUME_UP
        && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) {

      // Release is sent without checking the repeat count, so one release follows any number of
      // holds.
      ScreenManager.screen.dispatchKeyRelease(keyCodeToGameKey(keyCode));
    } else {
      processed = super.onKeyUp(keyCode, msg);
    }
    return processed;
  }

  @Override
  protected void onPause() {
    if (isPaused()) {
      destroyEngine();
    } else {
      suspendEngine();
    }
    super.onPause();
  }

  @Override
  protected void onResume() {
    super.onResume();
    resumeEngine();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (ScreenManager.screen != null) {
      // Actions other than down, up and move, such as a cancel, fall through to the base class.
      switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        touchX = Math.round(event.getX());
        touchY = Math.round(event.getY());
        // Starting the throttle clock at touch-down means any move within 10 ms of it is not sent.
        lastTouchTime = System.currentTimeMillis();
        ScreenManager.screen.onTouchStart(touchX, touchY);
        return true;
      case MotionEvent.ACTION_UP:
        // The release position is passed straight to the screen and does not update touchX or
        // touchY.
        ScreenManager.screen.handleTouch(Math.round(event.getX()),
          Math.round(event.getY()));
        return true;
      case MotionEvent.ACTION_MOVE:
        int x = Math.round(event.getX());
        int y = Math.round(event.getY());
        // minimum delay between reported drag events
        long time = 10;
        long now = System.currentTimeMillis();
        // A move is sent only after more than 10 ms since the last sent event and only if it
        // differs from the last sent point. For example, after a down at (100, 200) at time 0, a
        // move to (103, 200) at 5 ms is dropped, and one at 12 ms is sent as a drag.
        if ((now - lastTouchTime) > time) {
          if ((x != touchX) || (y != touchY)) {
            ScreenManager.screen.dispatchPointerDrag(x, y);
            touchX = x;
            touchY = y;
            lastTouchTime = now;
          }
        }
        return true;
      default:
        break;
      }
    }
    return super.onTouchEvent(event);
  }
}
