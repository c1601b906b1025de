/*
 * Starts the service with seeded clocks and checks the single RTC_WAKEUP alarm it keeps, its
 * ongoing notification, and the clocks and next time it serves over its IGetMyClocks binder. Clock
 * changes reach the service as broadcasts on the SqlCmd action with a cmd extra, the path the
 * detail screen's delete takes. Tests then wait on the alarm list or the notification text,
 * because the service handles the broadcast later, not at once. Other tests check that pause and
 * stop are no-ops with nothing pending, that destroy ends the reload thread, and that two clocks
 * set for the same time are moved two minutes apart.
 */
package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import Jason.Beetle.AIDL.IGetMyClocks;
import Jason.Beetle.Model.Calling;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.LocalDateTime;

/** The service: one alarm for the earliest clock, the notification, and what it serves. */
public class ServiceTest extends AppTest {

	/**
	 * Rebuilds the service's notification, looked up by its id, into a view so that tests can read
	 * its text fields.
	 */
	private View notice() {
		NotificationManager manager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getNotification(MainService.noticeId);
		// The ongoing-flag check makes every notification read also prove the notice stays
		// ongoing.
		assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		return notification.contentView.apply(host.app, null);
	}

	@Test
	public void keepsOneAlarmForTheEarliestClockAndShowsIt() throws Exception {
		// Clock 1 rings later than clock 2, so the one alarm must follow ring time, not id or
		// insertion order.
		LocalDateTime early = hoursAhead(1);
		seedClock(1, "Late call", clockTime(hoursAhead(2)), "");
		seedClock(2, "Early call", clockTime(early), "");
		MainService service = host.startService();
		ShadowAlarmManager.ScheduledAlarm alarm = alarmAt(millis(format(early)));
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		Intent ring = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(CallActivity.class.getName(), ring.getComponent().getClassName());
		// The Calling extra must be clock 2's, with the default ring stored as the ling1 resource
		// id in text form.
		Calling call = (Calling) ring.getSerializableExtra("calling");
		assertEquals(2, call.getId());
		assertEquals(String.valueOf(R.raw.ling1), call.getLingSound());
		// With no assistant chosen, the intent carries beetle1 and ling1.
		assertEquals(R.drawable.beetle1, ring.getIntExtra("beetle", 0));
		assertEquals(R.raw.ling1, ring.getIntExtra("defaultLingSound", 0));

		View notice = notice();
		assertEquals("Next ring", Host.text(notice, R.id.ntNextTitle));
		assertEquals("[Early call]", Host.text(notice, R.id.ntTitle));
		assertEquals(call.getNextCallingString(), Host.text(notice, R.id.ntContent));

		// The binder is used in-process through Stub.asInterface. The next time comes back as the
		// name, a "#", then the alarm's trigger milliseconds.
		IGetMyClocks served = IGetMyClocks.Stub.asInterface(service.onBind(new Intent()));
		assertEquals("Early call#" + alarm.triggerAtTime, served.getNextClockTime());
		assertEquals(2, served.getClocks().size());
		// The served list starts with the early clock, matching the alarm's order.
		assertEquals("Early call", served.getClocks().get(0).getClockClass());
	}

	@Test
	public void cancelsTheAlarmWhenNoClockIsLeft() throws Exception {
		seedMorningClock(1, "7:30:00");
		host.startService();
		alarmAt(millis(nextDaily(7, 30)));
		// what the detail screen's delete sends
		Intent delete = new Intent("Jason.Beetle.MainService.SqlCmd").putExtra("cmd", 2).putExtra("id", 1);
		host.app.sendBroadcast(delete);
		// With no clock left, the alarm must be cancelled and the notification must read "No
		// clock". Each wait covers the broadcast being handled later.
		Host.until(() -> alarms().getScheduledAlarms().isEmpty());
		Host.until(() -> Host.text(notice(), R.id.ntContent).equals("No clock"));
	}

	@Test
	public void deletingTheNextClockMovesTheAlarmToTheOther() throws Exception {
		LocalDateTime early = hoursAhead(1), late = hoursAhead(2);
		seedClock(1, "Morning call", clockTime(early), "");
		seedClock(2, "Meeting call", clockTime(late), "");
		host.startService();
		alarmAt(millis(format(early)));
		// Deleting the pending clock must move the alarm to the remaining one, not simply cancel
		// it.
		host.app.sendBroadcast(new Intent("Jason.Beetle.MainService.SqlCmd").putExtra("cmd", 2).putExtra("id", 1));
		ShadowAlarmManager.ScheduledAlarm alarm = alarmAt(millis(format(late)));
		assertEquals(2, ((Calling) shadowOf(alarm.operation).getSavedIntent().getSerializableExtra("calling")).getId());
		Host.until(() -> Host.text(notice(), R.id.ntTitle).equals("[Meeting call]"));
	}

	@Test
	public void pauseAndStopWithNoPendingCallChangeNothing() throws Exception {
		MainService service = host.startService();
		// With no clock seeded nothing is pending, so pause and stop must leave nextCalling null
		// and schedule nothing.
		for (int cmd : new int[] { MainService.COMMEND_pause, MainService.COMMEND_stop })
			host.app.sendBroadcast(new Intent("Jason.Beetle.MainService.SqlCmd").putExtra("cmd", cmd));
		Host.idle();
		assertNull(service.nextCalling);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	@Test
	public void destroyEndsTheReloadThread() throws Exception {
		// The reload thread is read right after start, and destroy must end it within five
		// seconds.
		Thread reload = host.startService().bindListThread;
		host.serviceController.destroy();
		reload.join(5000);
		assertFalse(reload.isAlive());
	}

	@Test
	public void movesAClockThatCollidesWithTheFirstByTwoMinutes() throws Exception {
		seedClock(1, "First", "7:30:00", "");
		seedClock(2, "Second", "7:30:00", "");
		MainService service = host.startService();
		// the second is stored two minutes later
		Host.until(() -> "07:32:00".equals(service.sqlCenter.getMyClocks().get(1).getClockTime()));
		assertEquals("7:30:00", service.sqlCenter.getMyClocks().get(0).getClockTime());
		alarmAt(millis(nextDaily(7, 30)));
	}
}
