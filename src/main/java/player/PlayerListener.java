package player;

/**
 * Callback for player events; AndroidPlayer sends "started", "stopped" and "endOfMedia" with null
 * data.
 */
public interface PlayerListener
{
    void playerUpdate(Player player, String event, Object eventData);
}
