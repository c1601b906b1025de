/*
 * Seeds a daily clock due two seconds ahead and starts the service. It waits for the service's
 * single alarm at that time, sleeps past it, and fires the alarm's PendingIntent to open the ring
 * screen. Each test then checks what the screen shows and plays, or which alarm the service sets
 * after a snooze, a stop or a timeout, read from the Calling that the new alarm carries. The
 * player is read only after the screen's media thread has ended, because the sound is loaded on
 * that thread.
 */
package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.ImageView;

import Jason.Beetle.Model.Calling;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDateTime;

/** The ring screen, opened by the service's alarm when its time comes. */
public class CallTest extends AppTest {
	/**
	 * The whole second the seeded clock rings at; later alarms are expected at fixed offsets from
	 * it.
	 */
	private LocalDateTime ringTime;

	@Before
	public void playableSounds() {
		// the device plays whatever it is given
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
	}

	/** A clock due in two seconds: the service sets its alarm, and when the time comes the ring screen opens. */
	private CallActivity ring(String lingSound) throws Exception {
		// Nanos are cleared so that the clock's stored time and the alarm's millis match this
		// value exactly.
		ringTime = LocalDateTime.now().plusSeconds(2).withNano(0);
		seedClock(7, "Morning call", clockTime(ringTime), lingSound);
		host.startService();
		ShadowAlarmManager.ScheduledAlarm alarm = alarmAt(millis(format(ringTime)));
		// The alarm is fired only once the wall clock has passed the ring time, as the system
		// would.
		while (!LocalDateTime.now().isAfter(ringTime))
			Thread.sleep(50);
		return Host.fire(alarm.operation);
	}

	private static int imageOf(ImageView view) {
		// The resource id that the view's drawable was created from.
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	private static MediaPlayer player(CallActivity call) throws Exception {
		call.mediaThread.join();
		return call.mediaPlayer;
	}

	private Calling alarmedCall(long at) throws Exception {
		// alarmAt waits until the only alarm set is due at the given time; this returns the
		// Calling that its intent carries under "calling".
		return (Calling) shadowOf(alarmAt(at).operation).getSavedIntent().getSerializableExtra("calling");
	}

	@Test
	public void ringsTheClock() throws Exception {
		CallActivity call = ring("");
		assertEquals("Morning call", call.txtCallName.getText().toString());
		assertEquals("Time to get up!", call.txtCallRemark.getText().toString());
		assertEquals(R.drawable.item1, imageOf(call.imgCallIcon));
		assertEquals(R.drawable.beetle1, imageOf(call.imgCallBeetle));
		MediaPlayer player = player(call);
		// An empty sound plays the raw ling1 resource, looped.
		assertEquals(R.raw.ling1, shadowOf(player).getSourceResId());
		assertTrue(player.isLooping() && player.isPlaying());
		Vibrator vibrator = (Vibrator) host.app.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(shadowOf(vibrator).isVibrating());
		// The seeded clock has 5 rings at a 5-minute interval; the title counts the rings left and
		// the seconds before the screen closes.
		Host.until(() -> call.txtCallTitle.getText().toString().equals("4 more rings, this one closes in 59 s"));
	}

	@Test
	public void playsTheChosenFile() throws Exception {
		File song = File.createTempFile("song", ".mp3");
		// One byte makes the file exist; the media info provider accepts any source.
		Files.write(song.toPath(), new byte[] { 1 });
		MediaPlayer player = player(ring("file://" + song.getPath()));
		assertEquals("file://" + song.getPath(), shadowOf(player).getSourceUri().toString());
	}

	@Test
	public void aChosenFileThatIsGoneFallsBackToTheDefaultRing() throws Exception {
		// A path with no file behind it plays ling1 instead.
		MediaPlayer player = player(ring("file:///gone/song.mp3"));
		assertEquals(R.raw.ling1, shadowOf(player).getSourceResId());
	}

	@Test
	public void leavingWhileTheRingLoadsStopsIt() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			try {
				Thread.sleep(500); // a slow ring
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
			return new ShadowMediaPlayer.MediaInfo(1000, 0);
		});
		CallActivity call = ring("");
		// Pausing while the slow load still runs leaves no player once the media thread ends.
		Host.controller(call).pause();
		call.mediaThread.join();
		assertNull(call.mediaPlayer);
	}

	@Test
	public void pauseSnoozesForTheInterval() throws Exception {
		CallActivity call = ring("");
		click(call.btnPause);
		assertTrue(call.isFinishing());
		// A snooze sets the alarm one interval, five minutes, after the ring, with one ring fewer
		// (5 to 4) and the same clock id 7.
		Calling snoozed = alarmedCall(millis(format(ringTime.plusMinutes(5))));
		assertEquals(4, snoozed.getRunningNum());
		assertEquals(7, snoozed.getId());
	}

	@Test
	public void stopDropsTheCall() throws Exception {
		CallActivity call = ring("");
		KeyguardManager keyguard = (KeyguardManager) host.app.getSystemService(Context.KEYGUARD_SERVICE);
		// While the clock rings, the keyguard lock is disabled.
		assertFalse(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
		click(call.btnStop);
		assertTrue(call.isFinishing());
		// once the finished screen is gone, the lock screen is back
		Host.close(call);
		assertTrue(shadowOf(keyguard.newKeyguardLock("test")).isEnabled());
		// the alarm moves on to the clock's next ring, with all its rings
		Calling next = alarmedCall(millis(format(ringTime.plusDays(1))));
		assertEquals(5, next.getRunningNum());
	}

	@Test
	public void longPressAndKeysSnoozeUntilNoRingIsLeft() throws Exception {
		CallActivity call = ring("");
		call.rlCallMain.performLongClick();
		Host.idle();
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_HOME, KeyEvent.KEYCODE_MENU }) {
			assertTrue(call.isFinishing());
			// left is the count of rings before this snooze. The next alarm is due 5 × (6 − left)
			// minutes after ringTime and carries left − 1. For example, left 4 gives +10 minutes
			// and 3 rings.
			long left = host.service().nextCalling.getRunningNum();
			ShadowAlarmManager.ScheduledAlarm alarm = alarmAt(host.service().nextCalling.getClockTime());
			call = Host.fire(alarm.operation);
			call.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
			Host.idle();
			assertEquals(left - 1, alarmedCall(millis(format(ringTime.plusMinutes(5 * (6 - left))))).getRunningNum());
		}
		// four snoozes used four of the five rings; the last ring's snooze leaves none, and the
		// alarm goes back to the clock's next ring
		call = Host.fire(alarmAt(host.service().nextCalling.getClockTime()).operation);
		click(call.btnPause);
		assertEquals(5, alarmedCall(millis(format(ringTime.plusDays(1)))).getRunningNum());
	}

	@Test
	public void aMinuteWithoutInputSnoozes() throws Exception {
		CallActivity call = ring("");
		// Waits up to 70 s, longer than the screen's one-minute countdown.
		Host.until(call::isFinishing, 70);
		assertEquals(4, alarmedCall(millis(format(ringTime.plusMinutes(5)))).getRunningNum());
	}
}
