/*
 * A player Control whose setVolume takes a level and returns an int.
 */
package audio;

import player.Control;

public interface VolumeSettable extends Control
{
	int setVolume(int level);
}
