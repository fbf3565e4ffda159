/*
 * Base for the application object. Its static fields link it to the running GameActivity, and
 * start, pause and destroy forward the lifecycle to the subclass's abstract hooks. It creates one
 * ScreenManager per instance on first request and can close the activity.
 */
package activity;

import app.draw.ScreenManager;

public abstract class AppContext
{
    public static GameActivity activity;
    public static boolean finishing;
    public static AppContext instance;

    private ScreenManager screenManager;

    protected AppContext()
    { }

    public final String getAppProperty(String name)
    {
        return activity.getAppProperty(name);
    }

    // Maps a resource path to the id of the matching raw resource
    public static int getResourceId(String url)
    {
        String rawName = url.startsWith("/") ? url.substring(1) : url;
        // Example: "/Music-1.mid" becomes "music_1_mid", lowercased with every character outside
        // a-z, 0-9 and underscore replaced by an underscore; getIdentifier returns 0 when no raw
        // resource has that name.
        String normalized = rawName.toLowerCase().replaceAll("[^a-z0-9_]", "_");
        return activity.getResources().getIdentifier(activity.getPackageName() + ":raw/" + normalized, null, null);
    }

    public ScreenManager getScreenManager()
    {
        if (screenManager == null)
        {
            screenManager = new ScreenManager();
        }
        return screenManager;
    }

    protected abstract void pauseApp();
    protected abstract void startApp();

    protected abstract void destroyApp(boolean unconditional);

    public final void finishActivity()
    {
        finishing = true;
        activity.finish();
    }

    public void destroy(boolean unconditional)
    {
       destroyApp(unconditional);
    }

    public void start()
    {
        // The static instance is published before startApp runs, so code reached from startApp can
        // already use it.
        instance = this;
        startApp();
    }

    public void pause()
    {
        pauseApp();
    }
}
