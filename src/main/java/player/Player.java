package player;

/**
 * Contract for a media player's lifecycle, looping, state queries and event listeners.
 */
public interface Player extends Controllable
{
    void deallocate();

    void setLoopCount(int count);

    void addPlayerListener(PlayerListener playerListener);

    int getState();

    void prefetch();

    void start() throws PlayerException;

    void stop() throws PlayerException;
}
