/*
 * Checks the app's start in two ways: one test launches through the host to a bound main screen
 * with a running service and reads the empty-state texts, and the other builds the start screen
 * alone and shows that no service start is recorded until the main looper's clock is moved three
 * seconds ahead.
 */
package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The start: from the launcher's start screen, through the service's start, to the main screen. */
public class StartTest extends AppTest {

	@Test
	public void launcherReachesTheMainScreen() throws Exception {
		MainActivity main = launchBound();
		assertTrue(host.service() != null);
		assertEquals("0 clocks", main.txtClocksRecord.getText().toString());
		assertEquals("No clock", main.txtRemainingTime.getText().toString());
	}

	@Test
	public void theStartScreenWaitsOnTheClockNotOnTheMainThread() {
		Robolectric.buildActivity(StartUpActivity.class).setup();
		Host.idle();
		assertNull(shadowOf(host.app).getNextStartedService());
		// Moving the paused main looper's clock forward runs work posted with a delay, so the
		// service start only appears after this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNotNull(shadowOf(host.app).getNextStartedService());
	}
}
