package player;

/**
 * Checked exception without a message, thrown when player creation or playback fails.
 */
public class PlayerException extends Exception
{ }
