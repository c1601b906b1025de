package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The start: from the launcher's start screen, through the service's start, to the main screen. */
public class StartTest extends AppTest {

	@Test
	public void launcherReachesTheMainScreen() throws Exception {
		MainActivity main = launchBound();
		assertTrue(host.service() != null);
		assertEquals("0 clocks", main.txtClocksRecord.getText().toString());
		assertEquals("No clock", main.txtRemainingTime.getText().toString());
	}
}
