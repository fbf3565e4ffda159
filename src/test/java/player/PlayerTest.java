/*
 * Checks the media player wrapper against Robolectric's shadow MediaPlayer, with every data source
 * reported as one second long. The tests cover state codes and listener events for start and stop,
 * loop counts played out by advancing the main looper's clock, and restarting after a stop, an end
 * or an error. They also check the volume control's clamping and events, and the exception for a
 * missing resource. The listener records only event names, so the checks compare ordered name
 * lists.
 */
package player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.os.Looper;
import audio.VolumeControl;

import com.ixrorel.deadliestcatch.xyzApplication;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

	private final ArrayList<String> events = new ArrayList<String>();
	private Player player;

	@Before
	public void start() throws Exception {
		Thread.currentThread().setName("main");
		Robolectric.buildActivity(xyzApplication.class).setup();
		// the media player plays any data source for a second
		ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Any resource that exists will do, because the shadow reports every source as a second
		// long.
		player = PlayerFactory.createPlayer("/boats.txt");
		player.addPlayerListener((Player p, String event, Object data) -> events.add(event));
	}

	private void play(long ms) {
		// Advances the main looper's clock, which is when the shadow player fires its completion
		// callbacks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void startAndStopReachTheListener() throws Exception {
		// The state is 100 before start, 400 while started and 300 after stop.
		assertEquals(100, player.getState());
		player.start();
		assertEquals(400, player.getState());
		assertTrue(((AndroidPlayer) player).mediaPlayer.isPlaying());
		player.stop();
		assertEquals(300, player.getState());
		assertEquals(Arrays.asList("started", "stopped"), events);
	}

	@Test
	public void loopCount() throws Exception {
		// Loop counts of 0 and below -1 are rejected.
		for (int count : new int[] { 0, -2 })
			try {
				player.setLoopCount(count);
				throw new AssertionError("loop count " + count + " taken");
			} catch (IllegalArgumentException e) {
			}

		player.setLoopCount(2);
		player.start();
		try {
			// The loop count cannot change while the player is started.
			player.setLoopCount(3);
			throw new AssertionError("loop count changed while started");
		} catch (IllegalStateException e) {
		}
		// With 2 loops of one second, endOfMedia arrives by 1.5 s and again by 2.5 s, then nothing
		// more, even 3 seconds later.
		play(1500);
		assertEquals(Arrays.asList("started", "endOfMedia"), events);
		play(1000);
		assertEquals(Arrays.asList("started", "endOfMedia", "endOfMedia"), events);
		play(3000);
		assertEquals(3, events.size());
	}

	@Test
	public void aPlayerStartsAgainAfterALoopItsEndOrAnError() throws Exception {
		AndroidPlayer android = (AndroidPlayer) player;
		player.setLoopCount(-1);
		player.start();
		// A count of -1 turns on MediaPlayer looping; a count of 1 leaves it off.
		assertTrue(android.mediaPlayer.isLooping());
		player.stop();
		player.setLoopCount(1);
		player.start();
		assertFalse(android.mediaPlayer.isLooping());
		play(1500);
		// After the single play ends, the state is back to 300 and start works again.
		assertEquals(300, player.getState());
		player.start();
		assertTrue(android.mediaPlayer.isPlaying());

		shadowOf(android.mediaPlayer).invokeErrorListener(1, 0);
		// An error also returns the state to 300 and sends no event, as the final event list
		// shows.
		assertEquals(300, player.getState());
		player.start();
		assertTrue(android.mediaPlayer.isPlaying());
		play(1500);
		assertEquals(Arrays.asList("started", "stopped", "started", "endOfMedia", "started", "started", "endOfMedia"),
				events);
	}

	@Test
	public void volumeIsClampedAndReported() throws Exception {
		VolumeControl volume = (VolumeControl) player.getControl("VolumeControl");
		// Control names match without regard to case.
		assertEquals(volume, player.getControl("volumecontrol"));
		// Volumes above 100 are clamped to 100 and those below 0 to 0; the -5 call sends
		// volumeChanged, and the 150 call sends nothing.
		assertEquals(100, volume.setVolume(150));
		assertTrue(events.isEmpty());
		assertEquals(0, volume.setVolume(-5));
		assertEquals(Arrays.asList("volumeChanged"), events);
		assertEquals(null, player.getControl("ToneControl"));
	}

	@Test(expected = IOException.class)
	public void aNameWithNoResourceThrows() throws Exception {
		// A name with no matching resource fails at creation time rather than at start.
		PlayerFactory.createPlayer("/splash.mid");
	}
}
