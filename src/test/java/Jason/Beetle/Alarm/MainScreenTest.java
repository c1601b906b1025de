/*
 * Drives the main activity under Robolectric to check what the screen shows and what its gallery,
 * back key and menu do. Each test seeds clocks where it needs them, then launches the screen with
 * launchBound, and reads the screen's fields or the dialogs it opens. The gallery test follows the
 * chosen assistant from the screen to the service, back to a new screen, and into a service
 * started anew. The close and exit tests differ only in whether the service ends up stopped by
 * itself.
 */
package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;

/** The main screen's own jobs: date, countdown, count and list; the assistant gallery; the menu. */
public class MainScreenTest extends AppTest {

	@Test
	public void showsTheDayTheCountdownTheCountAndTheRows() throws Exception {
		// The later clock gets id 1 and the earlier id 2, so the expected order (earliest first)
		// differs from id order, and the row and name checks prove the screen sorts by ring time.
		LocalDateTime early = hoursAhead(1), late = hoursAhead(2);
		seedClock(1, "Late call", clockTime(late), "");
		seedClock(2, "Early call", clockTime(early), "");
		MainActivity main = launchBound();
		// The date line is the default locale's short month, day and year pattern, a space, then
		// the full weekday name.
		assertEquals(new SimpleDateFormat("MMM d, yyyy").format(new Date()) + " "
				+ new SimpleDateFormat("EEEE").format(new Date()), main.txtTimeNow.getText().toString());
		assertEquals("2 clocks", main.txtClocksRecord.getText().toString());
		assertEquals("Early call", main.txtRemainingTimeClockName.getText().toString());
		String[] rows = Host.rows(main).split("\n");
		// Each row holds the name and the weekday range, and ends in the ring's HH:mm. The message
		// argument prints the row if the check fails.
		assertTrue(rows[0], rows[0].startsWith("Early call | Sun–Sat | ") && rows[0].endsWith(early.format(DateTimeFormatter.ofPattern("HH:mm"))));
		assertTrue(rows[1], rows[1].startsWith("Late call | Sun–Sat | ") && rows[1].endsWith(late.format(DateTimeFormatter.ofPattern("HH:mm"))));
		// the countdown ticks each second
		String countdown = main.txtRemainingTime.getText().toString();
		// Under an hour the text starts with "Left: ", and otherwise with the hours. Both forms
		// end in minutes and seconds.
		assertTrue(countdown, countdown.matches("(\\d+ h |Left: )\\d+ min \\d+ s"));
		// Waiting for the text to change proves a running tick, not a single fill at launch.
		Host.until(() -> !main.txtRemainingTime.getText().toString().equals(countdown));
		// and stops with the screen
		Host.close(main);
		// The join waits at most three seconds, so a thread still alive after it means closing the
		// screen did not end it.
		main.timeThread.join(3000);
		assertFalse(main.timeThread.isAlive());
	}

	@Test
	public void theChosenAssistantIsKeptAndRingsWithTheClock() throws Exception {
		// A clock is seeded so that the service started anew has an alarm whose intent can carry
		// the chosen assistant.
		seedMorningClock(1, "7:30:00");
		MainActivity main = launchBound();
		assertEquals(5, main.mGallery.getCount());
		// Position 2 maps to beetle3 and ling3. The wait covers the service receiving the
		// selection later, not at once.
		main.mGallery.setSelection(2);
		Host.until(() -> host.service().getDefaultBeetle().getDefaultBeetle() == R.drawable.beetle3);
		assertEquals(R.raw.ling3, host.service().getDefaultBeetle().getDefaultLing());
		// back on the main screen, the service's answer selects it again
		main.startActivity(new android.content.Intent(main, MainActivity.class));
		// The new screen must take position 2 from the service's answer, since its gallery starts
		// with no selection of its own.
		MainActivity again = host.openStarted();
		Host.until(() -> again.mGallery.getSelectedItemPosition() == 2);
		// a service started anew (as after a reboot) rings with it
		host.serviceController.destroy();
		host.serviceController = null;
		host.startService();
		Host.until(() -> !alarms().getScheduledAlarms().isEmpty() && shadowOf(alarms().getScheduledAlarms().get(0).operation)
				.getSavedIntent().getIntExtra("beetle", 0) == R.drawable.beetle3);
	}

	@Test
	public void helpShowsTheHelpText() throws Exception {
		MainActivity main = launchBound();
		// Menu item 2 is help, and the dialog's message must be the app_help string.
		shadowOf(main).clickMenuItem(2);
		assertEquals(main.getString(R.string.app_help), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void languageReopensTheScreenInIt() throws Exception {
		MainActivity main = launchBound();
		// Items 4, 5 and 6 switch to simplified Chinese, traditional Chinese and English. Each
		// switch starts a new main activity, which openStarted picks up.
		shadowOf(main).clickMenuItem(4);
		MainActivity chinese = host.openStarted();
		Host.bound(chinese);
		assertEquals("0个闹钟", chinese.txtClocksRecord.getText().toString());
		shadowOf(chinese).clickMenuItem(5);
		MainActivity traditional = host.openStarted();
		assertEquals("沒有鬧鐘", traditional.txtRemainingTime.getText().toString());
		shadowOf(traditional).clickMenuItem(6);
		MainActivity english = host.openStarted();
		assertEquals("No clock", english.txtRemainingTime.getText().toString());
	}

	@Test
	public void closeFinishesTheScreensAndKeepsTheService() throws Exception {
		MainActivity main = launchBound();
		// Back opens a confirm dialog instead of finishing, and Cancel must leave the activity
		// running.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("Close the screens? The clocks keep ringing.", Host.text(dialog().getWindow().getDecorView(), R.id.txtMsgContent));
		clickInDialog(R.id.btnMsgCancel);
		assertFalse(main.isFinishing());
		// Menu item 0 opens the same close dialog. OK finishes the screen while the service is not
		// stopped.
		shadowOf(main).clickMenuItem(0);
		clickInDialog(R.id.btnMsgOk);
		assertTrue(main.isFinishing());
		assertFalse(shadowOf(host.service()).isStoppedBySelf());
	}

	@Test
	public void exitFinishesTheScreensAndStopsTheService() throws Exception {
		MainActivity main = launchBound();
		// Menu item 1 is exit. Its OK both finishes the screen and makes the service stop itself.
		shadowOf(main).clickMenuItem(1);
		assertEquals("Exit and stop all clocks?", Host.text(dialog().getWindow().getDecorView(), R.id.txtMsgContent));
		clickInDialog(R.id.btnMsgOk);
		assertTrue(main.isFinishing());
		assertTrue(shadowOf(host.service()).isStoppedBySelf());
	}
}
