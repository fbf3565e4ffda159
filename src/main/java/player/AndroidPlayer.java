/*
 * Adapts an Android MediaPlayer built from a raw resource to the Player interface, with a numeric
 * state of closed, unrealized, realized, prefetched or started. start and stop drive the
 * MediaPlayer between prefetched and started and tell listeners by event name. The completion and
 * error callbacks, registered in start, count down loops and rebuild the player after an error.
 * Lifecycle and setup methods throw IllegalStateException once closed.
 */
package player;

import activity.AppContext;
import android.media.MediaPlayer;
import audio.VolumeControl;
import log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class AndroidPlayer implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, Player
{
    private VolumeControl volumeControl;

    private ArrayList listeners = new ArrayList();

    private long mediaTime = 0;
    // States: 0 closed, 100 unrealized, 200 realized, 300 prefetched, 400 started
    private int state = 100;
    /**
     * Set to 1 when playback reaches the end and back to 0 when it starts again; stop skips pause
     * while it is 1.
     */
    private int atEnd = 0;
    /**
     * -1 plays forever through MediaPlayer looping, a positive value plays that many times.
     */
    private int loopCount = 1;
    private int remainingLoops = 0;
    private int resId;

    public MediaPlayer mediaPlayer;

    public AndroidPlayer(int resourceId) throws PlayerException
    {
        try
        {
            resId = resourceId;
            mediaPlayer = MediaPlayer.create(AppContext.activity, resourceId);
        }
        catch (Exception e)
        {
            throw new PlayerException();
        }
    }

    private static String stateName(int s)
    {
        String rval;
        switch (s)
        {
            case 0:
                rval = "CLOSED";
                break;
            case 100:
                rval = "UNREALIZED";
                break;
            case 200:
                rval = "REALIZED";
                break;
            case 300:
                rval = "PREFETCHED";
                break;
            case 400:
                rval = "STARTED";
                break;
            default:
                rval = "UNKNOWN";
                break;
        }
        return rval;
    }

    private void checkState(String op)
    {
        // Only the closed state (0) is rejected.
        if (state == 0)
        {
            throw new IllegalStateException("State error for " + op +
                    " player is " + stateName(state));
        }
    }

    public Control getControl(String controlName)
    {
        Control rval = null;
        if (controlName != null)
        {
            // The name match ignores case; one VolumeControl is made on first request and reused,
            // and any other name gives null.
            if (controlName.toLowerCase().equals("volumecontrol"))
            {
                if (volumeControl == null)
                {
                    volumeControl = new VolumeControl(this);
                }
                rval = volumeControl;
            }
        }
        return rval;
    }

    public void deallocate()
    {
        Logger.log("deallocate, state = " + stateName(state));
        checkState("deallocate");
        // A started player is stopped first, ignoring failure; then the state becomes realized
        // (200) whatever open state it had.
        if (state == 400)
        {
            try
            {
                stop();
            }
            catch (PlayerException e)
            { }
        }
        state = 200;
        Logger.log("deallocate, new state = " + stateName(state));
    }

    public void setLoopCount(int count)
    {
        Logger.log("setLoopCount, old count = " + loopCount);
        // Accepts -1 or any positive count; 0 and values below -1 throw. The new count takes
        // effect at the next start.
        if (count == 0 || count < -1)
        {
            throw new IllegalArgumentException("setLoopCount illegal argument, " + count);
        }
        checkState("setLoopCount");
        if (state == 400)
        {
            throw new IllegalStateException("State error for setLoopCount, player is " + stateName(state));
        }
        loopCount = count;
        Logger.log("setLoopCount, new count = " + loopCount);
    }

    public void addPlayerListener(PlayerListener playerListener)
    {
        Logger.log("addPlayerListener, " + playerListener);
        checkState("setLoopCount");
        listeners.add(playerListener);
    }

    public int getState()
    {
        return state;
    }

    public void notifyPlayerListeners(String event)
    {
        Iterator listenerIterator = listeners.iterator();
        while (listenerIterator.hasNext())
        {
            PlayerListener playerListener = (PlayerListener) listenerIterator.next();
            Logger.log("notifyPlayerListeners, calling " + playerListener + " update(" + event + ",null");
            playerListener.playerUpdate(this, event, null);
        }
    }

    public void prefetch()
    {
        Logger.log("prefetch, state = " + stateName(state));
        checkState("prefetch");
        state = 300;
        Logger.log("prefetch, new state = " + stateName(state));
    }

    public void start() throws PlayerException
    {
        Logger.log("start, state = " + stateName(state));
        checkState("start");
        // From unrealized or realized the player is first prefetched, so playback begins; an
        // already started player only logs.
        if (state == 100 || state == 200)
        {
            prefetch();
        }
        if (state == 300)
        {
            mediaPlayer.setLooping(loopCount == -1);
            try
            {
                remainingLoops = loopCount;
                // Callbacks are registered before playback begins so completion and errors reach
                // this object.
                mediaPlayer.setOnCompletionListener(this);
                mediaPlayer.setOnErrorListener(this);
                atEnd = 0;
                mediaPlayer.start();
            }
            catch (Exception e)
            {
                throw new PlayerException();
            }
            state = 400;
            notifyPlayerListeners("started");
        }
        Logger.log("start, new state = " + stateName(state));
    }

    public void stop() throws PlayerException
    {
        Logger.log("stop, state = " + stateName(state));
        checkState("stop");
        if (state == 400)
        {
            try
            {
                // When playback already reached the end, pause is skipped, yet the state still
                // returns to prefetched and listeners get "stopped".
                if (atEnd == 0)
                {
                    mediaPlayer.pause();
                }
            }
            catch (Exception e)
            {
                throw new PlayerException();
            }
            state = 300;
            notifyPlayerListeners("stopped");
        }
        Logger.log("stop, new state = " + stateName(state));
    }

    public void onCompletion(MediaPlayer player)
    {
        atEnd = 1;
        mediaPlayer.seekTo(0);
        // Example: loopCount 3 gives remainingLoops 3; the first completion leaves 2 and restarts,
        // the second leaves 1 and restarts, the third reaches 0, sets prefetched and does not
        // restart. Listeners get "endOfMedia" before any restart.
        remainingLoops--;
        if (remainingLoops == 0)
        {
            state = 300;
        }
        notifyPlayerListeners("endOfMedia");
        if ((remainingLoops != -1) && (remainingLoops > 0))
        {
            try
            {
                atEnd = 0;
                mediaPlayer.start();
            }
            catch (Exception e)
            { }
        }
    }

    public boolean onError(MediaPlayer player, int errorCode, int ignored)
    {
        // Recreate the media player from its resource after an error, stopped;
        // a player that can't be recreated is closed
        state = 0;
        try
        {
            mediaPlayer.release();
            mediaPlayer = MediaPlayer.create(AppContext.activity, resId);
            state = mediaPlayer == null ? 0 : 300;
        }
        catch (Exception e)
        { }
        return true;
    }
}
