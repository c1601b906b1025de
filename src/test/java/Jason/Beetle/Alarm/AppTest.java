package Jason.Beetle.Alarm;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import Jason.Beetle.Common.SqlCenter;
import Jason.Beetle.Model.MyClock;
import kankan.wheel.widget.WheelView;

/**
 * Base of the app's tests: each starts from a fresh app in its host, and the app's own threads
 * (the service's reload loop, the main screen's ticker, the ring screen's countdown) are ended afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected Host host;

	@Before
	public void newHost() {
		host = new Host();
	}

	@SuppressWarnings("deprecation")
	@After
	public void endAppThreads() {
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// the ring screen's countdown runs on a java.util.Timer
			boolean app = thread.getName().startsWith("Timer-");
			for (StackTraceElement frame : thread.getStackTrace())
				app |= frame.getClassName().startsWith("Jason.Beetle");
			if (app && thread != Thread.currentThread())
				thread.stop();
		}
	}

	/** The dialog the app showed last. */
	protected static Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertNotNull(dialog);
		return dialog;
	}

	/** Clicks a view inside the dialog shown last, then runs the main looper. */
	protected static void clickInDialog(int id) {
		dialog().findViewById(id).performClick();
		Host.idle();
	}

	/** Presses a button of the alert dialog shown last. */
	protected static void press(int whichButton) {
		Button button = ((AlertDialog) dialog()).getButton(whichButton);
		button.performClick();
		Host.idle();
	}

	protected static void click(View view) {
		view.performClick();
		Host.idle();
	}

	/** Drags a wheel by whole items: positive steps bring the following items up. */
	protected static void drag(WheelView wheel, int steps) {
		float item = wheel.getHeight() / 3f;
		long now = SystemClock.uptimeMillis();
		float y = wheel.getHeight() / 2f;
		float to = y - steps * item - Math.signum(steps);
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 10, to, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, to, 0));
		Host.idle();
	}

	/** Drags a wheel until it shows the item at index. */
	protected static void setWheel(WheelView wheel, int index) {
		drag(wheel, index - wheel.getCurrentItem());
	}

	/** Sets the date picker of the dialog shown last and confirms it. */
	protected static void pickDate(LocalDate date) {
		((DatePicker) dialog().findViewById(1234567890)).updateDate(date.getYear(), date.getMonthValue() - 1,
				date.getDayOfMonth());
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Sets the time picker of the dialog shown last and confirms it. */
	protected static void pickTime(int hour, int minute) {
		TimePicker picker = (TimePicker) dialog().findViewById(1234567890);
		picker.setCurrentHour(hour);
		picker.setCurrentMinute(minute);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Taps an item of the list dialog shown last. */
	protected static void choose(int index) {
		shadowOf((AlertDialog) dialog()).clickOnItem(index);
		Host.idle();
	}

	/** The next daily ring at hour:minute, as "yyyy-MM-dd HH:mm:ss". */
	protected static String nextDaily(int hour, int minute) {
		LocalDateTime ring = LocalDate.now().atTime(hour, minute);
		return format(ring.isAfter(LocalDateTime.now()) ? ring : ring.plusDays(1));
	}

	/** A whole minute the given hours ahead; as daily clocks, such times ring in their order at any hour of the run. */
	protected static LocalDateTime hoursAhead(int hours) {
		return LocalDateTime.now().plusHours(hours).withSecond(0).withNano(0);
	}

	protected static String clockTime(LocalDateTime time) {
		return time.format(DateTimeFormatter.ofPattern("H:mm:ss"));
	}

	protected static String format(LocalDateTime time) {
		return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
	}

	/** The first clock as the main screen got it from the service: its next ring, as the countdown uses it. */
	protected static String nextRing(MainActivity main) throws Exception {
		return main.iGetMyClocks.getClocks().get(0).getNextCallTimeForDate();
	}

	/** A morning clock stored the way the service stores one, before the app starts. */
	protected MyClock seedMorningClock(int id, String clockTime) {
		return seedClock(id, "Morning call", clockTime, "");
	}

	/** A daily clock of the given class, stored the way the service stores one. */
	protected MyClock seedClock(int id, String clockClass, String clockTime, String lingSound) {
		MyClock clock = new MyClock(id, MyClock.ClockType.morningCall, clockClass, clockClass,
				"Time to get up!", 0, 0, "1,2,3,4,5,6,7", null, 1, clockTime, LocalDate.now().toString(),
				"2030-12-30", R.drawable.item1, 5, 5, lingSound, host.app);
		new SqlCenter(host.app).addClock(clock);
		return clock;
	}

	/** The alarms the service has set. */
	protected ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) host.app.getSystemService(Context.ALARM_SERVICE));
	}

	/** Waits for exactly one alarm, set to ring at the given time, and returns it. */
	protected ShadowAlarmManager.ScheduledAlarm alarmAt(long time) throws Exception {
		Host.until(() -> alarms().getScheduledAlarms().size() == 1
				&& alarms().getScheduledAlarms().get(0).triggerAtTime == time);
		return alarms().getScheduledAlarms().get(0);
	}

	protected static long millis(String time) {
		return LocalDateTime.parse(time.replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	/** Launches the app and waits for its main screen to show the clocks it got from the service. */
	protected MainActivity launchBound() throws Exception {
		MainActivity main = host.launch();
		Host.bound(main);
		return main;
	}

	/** From a fresh start with no clock, answers the main screen's question and opens a kind's add screen. */
	@SuppressWarnings("unchecked")
	protected <T> T openAdd(int buttonId) throws Exception {
		launchBound();
		clickInDialog(R.id.btnMsgOk);
		clickInDialog(buttonId);
		return (T) host.openStarted();
	}

	/** Saves on an add screen and follows the app back to its main screen, once the new list is shown. */
	protected MainActivity save(android.app.Activity add, int expectedClocks) throws Exception {
		click(add.findViewById(R.id.btnSave));
		Host.until(() -> add.isFinishing() && host.service().getList().size() == expectedClocks);
		MainActivity main = host.openStarted();
		Host.bound(main);
		return main;
	}
}
