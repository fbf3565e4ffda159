/*
 * Sets an AndroidPlayer's volume on a 0–100 scale as a logarithmic gain on its media player, then
 * notifies the player's listeners.
 */
package audio;

import player.AndroidPlayer;

public class VolumeControl implements VolumeSettable
{
	private int volume = 100;

	private boolean muted = false;

	private AndroidPlayer host;

	public VolumeControl(AndroidPlayer host)
	{
		this.host = host;
	}

	private void applyVolume()
	{
		// gain = ln(1 + v(e−1)) with v = level/100, so 100 gives 1, 50 about 0.62, and 0 gives 0.
		float gain = muted ? 0.f : (float) Math.log(1.f + (volume * .01f) * (Math.E - 1.f));
		host.mediaPlayer.setVolume(gain, gain);

		host.notifyPlayerListeners("volumeChanged");
	}

	@Override
	public int setVolume(int level)
	{
		// Clamps to 0–100 and reapplies only on change; setVolume(150) returns 100.
		level = level < 0 ? 0 : level;
		level = level > 100 ? 100 : level;

		if (volume != level)
		{
			volume = level;
			applyVolume();
		}

		return level;
	}
}
