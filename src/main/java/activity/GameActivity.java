/*
 * Abstract Android activity that a game subclass completes with its screen size, pause state and
 * start hook. It keeps static orientation state and opens raw resources by path through
 * AppContext's name mapping. On a configuration change, a free orientation resizes the shared
 * screen to the display, while a fixed landscape or portrait orientation is requested again when
 * the view's shape does not match it.
 */
package activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.draw.ScreenManager;

import java.io.InputStream;

public abstract class GameActivity extends Activity
{
    public static GameActivity instance;
    public static int orientation = -1;
    public static boolean landscape = false;

    public abstract boolean isPaused();
    public abstract boolean usesOpenGl();
    public abstract boolean usesSurfaceView();
    public abstract int getScreenWidth();
    public abstract int getScreenHeight();
    public abstract void onGameStart();
    public static InputStream openRawStream(String url)
    {
        int resourceId = AppContext.getResourceId(url);
        // A resource id of 0 means no raw resource matched, so the caller gets null instead of an
        // exception.
        return resourceId == 0 ? null :
                instance.getResources().openRawResource(resourceId);
    }

    public abstract String getAppProperty(String name);

    public static void syncDisplay()
    {
        // Waits, yielding the thread, until the screen finishes its current draw, so the buffer
        // and size are not changed during a draw.
        while (ScreenManager.screen.isDrawing())
        {
            Thread.yield();
        }

        // Only when the orientation is not fixed: the screen's buffer is set to null and its size
        // is set to the display's current width and height.
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            ScreenManager.screen.setBuffer(null);
            Display display = instance.getWindow().getWindowManager().getDefaultDisplay();
            ScreenManager.screen.setSize(display.getWidth(), display.getHeight());
        }
    }

    public void onConfigurationChanged(Configuration newConfig)
    {
        orientation = getRequestedOrientation();
        if (orientation != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                orientation != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
        {
            landscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
            syncDisplay();
        }
        else
        {
            landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            View view = ScreenManager.screen.getView();
            // Example: landscape is requested but the view is 480 wide and 800 high, so neither
            // case holds and landscape is requested again; a square view also matches neither
            // case.
            if (!((landscape && view.getWidth() > view.getHeight()) ||
                    (!landscape && view.getWidth() < view.getHeight())))
            {
                if (landscape)
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                else
                {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        }
        super.onConfigurationChanged(newConfig);
    }

    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
               WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature (Window.FEATURE_NO_TITLE);
        requestWindowFeature (Window.FEATURE_PROGRESS);
        instance = this;
        orientation = getRequestedOrientation();
        // landscape starts true only for an explicit landscape request; any other value, including
        // unspecified, starts as false until a configuration change.
        landscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    protected void onStart()
    {
        super.onStart();
        onGameStart();
    }
}
