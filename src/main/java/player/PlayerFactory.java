/*
 * Builds an AndroidPlayer for a path starting with "/", throwing IOException when no raw resource
 * matches; any other path gives null.
 */
package player;

import activity.AppContext;

import java.io.IOException;

public final class PlayerFactory
{
    public static Player createPlayer(String url) throws PlayerException, IOException
    {
        AndroidPlayer player = null;
        if (url.startsWith("/"))
        {
            int resourceId = AppContext.getResourceId(url);
            if (resourceId == 0)
            {
                throw new IOException();
            }
            player = new AndroidPlayer(resourceId);
        }
        return player;
    }
}
