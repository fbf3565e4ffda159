package activity;

import app.draw.ScreenManager;

public abstract class AppContext
{
    public static GameActivity activity;
    public static boolean finishing;
    public static AppContext instance;

    private ScreenManager cache;

    protected AppContext()
    { }

    public final String resolveAsset(String path)
    {
        return activity.resolveAsset(path);
    }

    // Maps a resource path to the id of the matching raw resource
    public static int getResourceId(String url)
    {
        String rawName = url.startsWith("/") ? url.substring(1) : url;
        String normalized = rawName.toLowerCase().replaceAll("[^a-z0-9_]", "_");
        return activity.getResources().getIdentifier(activity.getPackageName() + ":raw/" + normalized, null, null);
    }

    public ScreenManager getCache()
    {
        if (cache == null)
        {
            cache = new ScreenManager();
        }
        return cache;
    }

    protected abstract void onInitialize();
    protected abstract void onBuild();

    protected abstract void applyFullscreen(boolean fullscreen);

    public final void finishActivity()
    {
        finishing = true;
        activity.finish();
    }

    public void setFullscreen(boolean fullscreen)
    {
       applyFullscreen(fullscreen);
    }

    public void launch()
    {
        instance = this;
        onBuild();
    }

    public void reinitialize()
    {
        onInitialize();
    }
}
