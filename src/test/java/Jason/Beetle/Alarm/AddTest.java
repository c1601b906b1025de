/*
 * Drives each add screen through AppTest's helpers. openAdd launches a fresh app with no clock,
 * answers the main screen's question and opens the kind's screen. Wheels, dialogs and rows are
 * then set by touch. save clicks Save, waits until the service holds the expected count, and
 * returns the main screen. The tests check that screen's first clock's next ring and its list
 * rows. Expected rings are computed from the current time, as nextDaily picks today's time if it
 * is still ahead and tomorrow's otherwise.
 */
package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.widget.EditText;

import Jason.Beetle.Model.MyClock;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Adding a clock of each kind as a user does: the main screen's question opens the add window,
 * its button the kind's screen; the wheels and rows set the clock, Save stores it through the
 * service, and the main screen lists it with its next ring.
 */
public class AddTest extends AppTest {

	/**
	 * Host.rows ends each row with a newline, and trim drops it, so the match is exact only when
	 * the list holds the one new row.
	 */
	private static void assertRow(MainActivity main, String expected) {
		assertEquals(expected, Host.rows(main).trim());
	}

	@Test
	public void morningCall() throws Exception {
		Add_morningcall add = openAdd(R.id.btn_morningCall);
		setWheel(add.hours, 7);
		setWheel(add.mins, 30);
		MainActivity main = save(add, 1);
		// For 07:30, nextDaily gives today's 07:30 if that time is still to come, else tomorrow's.
		assertEquals(nextDaily(7, 30), nextRing(main));
		assertTrue(Host.rows(main), Host.rows(main).startsWith("Morning call | Sun–Sat | "));
		assertTrue(Host.rows(main).trim().endsWith("07:30"));
	}

	@Test
	public void afternoonCall() throws Exception {
		Add_afternoonCall add = openAdd(R.id.btn_afternoonCall);
		// The afternoon hour wheel counts from noon: index 3 rings at 15:45, as the expected
		// nextDaily(15, 45) shows.
		setWheel(add.hours, 3);
		setWheel(add.mins, 45);
		click(add.trRemark);
		((EditText) dialog().findViewById(1234567890)).setText("Walk the dog");
		press(DialogInterface.BUTTON_POSITIVE);
		click(add.trRunningNum);
		// Item 3 of the count list shows as "8 times" and item 2 of the interval list as "Interval
		// 10 min ", trailing space included; the stored clock keeps 8 and 10.
		choose(3);
		click(add.trRunningPer);
		choose(2);
		assertEquals("8 times", add.txtRunningNumValue.getText().toString());
		assertEquals("Interval 10 min ", add.txtRunningPerValue.getText().toString());
		MainActivity main = save(add, 1);
		assertEquals(nextDaily(15, 45), nextRing(main));
		assertTrue(Host.rows(main).startsWith("Afternoon call | Sun–Sat | "));
		MyClock stored = host.service().getList().get(0);
		assertEquals("Walk the dog", stored.getClockRemark());
		assertEquals(8, stored.getRunningNum());
		assertEquals(10, stored.getRunningPer());
	}

	@Test
	public void goodNightCall() throws Exception {
		Add_goodNightCall add = openAdd(R.id.btn_goodNightCall);
		// The night hour wheel counts from 18:00, so index 4 gives the 22:10 ring checked below.
		setWheel(add.hours, 4);
		setWheel(add.mins, 10);
		MainActivity main = save(add, 1);
		assertEquals(nextDaily(22, 10), nextRing(main));
		assertTrue(Host.rows(main).startsWith("Good night call | Sun–Sat | "));
	}

	@Test
	public void oneCall() throws Exception {
		Add_oneCall add = openAdd(R.id.btn_oneCall);
		LocalDate day = LocalDate.now().plusDays(10);
		click(add.trSetDate);
		pickDate(day);
		setWheel(add.hours, 9);
		setWheel(add.mins, 15);
		MainActivity main = save(add, 1);
		// The row shows the day with its ordinal suffix, e.g. 21 as "21st", then the first 16
		// characters of the ring, "yyyy-MM-dd HH:mm".
		String ring = format(day.atTime(9, 15));
		assertEquals(ring, nextRing(main));
		assertRow(main, "One-time call | " + day.getDayOfMonth() + suffix(day.getDayOfMonth()) + " | "
				+ ring.substring(0, 16));
	}

	@Test
	public void intervalWeekCall() throws Exception {
		Add_intervalWeekCall add = openAdd(R.id.btn_intervalWeekCall);
		click(add.trPeriod);
		// Item 1 of the period list is a two-week period: "2 week" on the screen and "Interval 2
		// wk" in the row.
		choose(1);
		assertEquals("2 week", add.txtPeriodValue.getText().toString());
		setWheel(add.hours, 6);
		setWheel(add.mins, 5);
		MainActivity main = save(add, 1);
		// Only the time of day is checked, since the day depends on today's weekday and the
		// period.
		assertTrue(nextRing(main), nextRing(main).endsWith(" 06:05:00"));
		assertTrue(Host.rows(main).startsWith("Weekly call | Interval 2 wk | "));
	}

	@Test
	public void intervalDayCall() throws Exception {
		Add_intervalDayCall add = openAdd(R.id.btn_intervalDayCall);
		setWheel(add.hours, 6);
		setWheel(add.mins, 0);
		click(add.trStartDate);
		// The start date is picked after the time wheels are set, and the first ring falls on that
		// date.
		pickDate(LocalDate.now().plusDays(3));
		MainActivity main = save(add, 1);
		// the first ring is on the start date
		assertEquals(format(LocalDate.now().plusDays(3).atTime(6, 0)), nextRing(main));
		assertTrue(Host.rows(main), Host.rows(main).startsWith("Daily interval call | Interval 1 d  | "));
	}

	@Test
	public void intervalHourCall() throws Exception {
		Add_intervalHourCall add = openAdd(R.id.btn_intervalHourCall);
		setWheel(add.hours, 0);
		setWheel(add.mins, 20);
		MainActivity main = save(add, 1);
		// one hour between rings, counted from today 00:20
		LocalDateTime ring = LocalDate.now().atTime(0, 20);
		// Steps the expected ring forward from today 00:20 until it is no longer before now,
		// giving the first ring still to come.
		while (ring.isBefore(LocalDateTime.now()))
			ring = ring.plusHours(2);
		assertEquals(format(ring), nextRing(main));
		assertTrue(Host.rows(main).startsWith("Hourly call | Interval 1 h | "));
	}

	@Test
	public void intervalMonthCall() throws Exception {
		Add_intervalMonthCall add = openAdd(R.id.btn_intervalMonthCall);
		setWheel(add.hours, 23);
		setWheel(add.mins, 59);
		MainActivity main = save(add, 1);
		// Only the time of day is checked, because the day comes from the screen's date setting,
		// which the test leaves as the screen opened it.
		assertTrue(nextRing(main).endsWith(" 23:59:00"));
		assertTrue(Host.rows(main).startsWith("Monthly call | Interval 1 month | "));
	}

	@Test
	public void intervalYearCall() throws Exception {
		Add_intervalYearCall add = openAdd(R.id.btn_intervalYearCall);
		setWheel(add.hours, 23);
		setWheel(add.mins, 58);
		MainActivity main = save(add, 1);
		assertTrue(nextRing(main).endsWith(" 23:58:00"));
		assertTrue(Host.rows(main).startsWith("Yearly call | Interval 1 year | "));
	}

	@Test
	public void workShiftCall() throws Exception {
		Add_workShiftCall add = openAdd(R.id.btn_workShiftCall);
		setWheel(add.hours, 5);
		setWheel(add.mins, 40);
		MainActivity main = save(add, 1);
		assertTrue(nextRing(main).endsWith(" 05:40:00"));
		assertTrue(Host.rows(main).startsWith("Work shift call | Interval 1 d  | "));
	}

	@Test
	public void declareCall() throws Exception {
		Add_declareCall add = openAdd(R.id.btn_declareCall);
		click(add.trEndDate);
		// An end date five days on does not move the first ring, which stays at 10:00 today or
		// tomorrow.
		pickDate(LocalDate.now().plusDays(5));
		setWheel(add.hours, 10);
		setWheel(add.mins, 0);
		MainActivity main = save(add, 1);
		assertEquals(nextDaily(10, 0), nextRing(main));
		assertTrue(Host.rows(main).startsWith("Tax return call | Sun–Sat | "));
	}

	@Test
	public void firendAppointmentCall() throws Exception {
		Add_firendAppointmentCall add = openAdd(R.id.btn_firendAppointmentCall);
		LocalDate day = LocalDate.now().plusDays(10);
		// The year wheel's item 0 is the current year on this screen, so the date is set relative
		// to it; the weekday label follows the wheels.
		setDateWheels(add.year, add.month, add.day, day, LocalDate.now().getYear());
		assertEquals(weekday(day), add.txtWeekDay.getText().toString());
		click(add.trTime);
		pickTime(19, 30);
		MainActivity main = save(add, 1);
		String ring = format(day.atTime(19, 30));
		assertEquals(ring, nextRing(main));
		// The row's period column shows the weekday's first three letters, e.g. "Mon".
		assertRow(main, "Friend appointment | " + weekday(day).substring(0, 3) + " | " + ring.substring(0, 16));
	}

	@Test
	public void hourPriceCall() throws Exception {
		Add_hourPriceCall add = openAdd(R.id.btn_hourPriceCall);
		setWheel(add.period, 2);
		MainActivity main = save(add, 1);
		// every three days from today 08:00
		LocalDateTime ring = LocalDate.now().atTime(8, 0);
		assertEquals(format(ring.isAfter(LocalDateTime.now()) ? ring : ring.plusDays(3)), nextRing(main));
		assertTrue(Host.rows(main).startsWith("Housekeeper call | Interval 2 d  | "));
	}

	@Test
	public void meetingCall() throws Exception {
		Add_MeetingCall add = openAdd(R.id.btn_MeetingCall);
		LocalDate day = LocalDate.now().plusDays(12);
		setDateWheels(add.year, add.month, add.day, day, LocalDate.now().getYear());
		click(add.trTime);
		pickTime(14, 0);
		MainActivity main = save(add, 1);
		assertEquals(format(day.atTime(14, 0)), nextRing(main));
		assertTrue(Host.rows(main).startsWith("Meeting call | " + weekday(day).substring(0, 3) + " | "));
	}

	@Test
	public void meetingDatesAreStoredAsDays() throws Exception {
		Add_MeetingCall add = openAdd(R.id.btn_MeetingCall);
		int year = LocalDate.now().getYear() + 1;
		// The wheels count from year − 1, so 5 February next year is year item 1, month item 1 and
		// day item 4.
		setDateWheels(add.year, add.month, add.day, LocalDate.of(year, 2, 5), year - 1);
		assertEquals(year + "-02-05", add.startDate);
		// the 31st of February runs on into March
		setWheel(add.day, 30);
		// Day item 30 is the 31st; the stored date is 1 February plus 30 days, e.g. 3 March in a
		// non-leap year, and the end date matches the start date.
		assertEquals(LocalDate.of(year, 2, 1).plusDays(30).toString(), add.startDate);
		assertEquals(add.startDate, add.endDate);
	}

	@Test
	public void blankCall() throws Exception {
		Add_blankCall add = openAdd(R.id.btn_blankCall);
		// Day item 0 is the 1st. The expected ring is 08:00 on this month's 1st if that is still
		// ahead, else next month's, and the row shows "1st".
		setWheel(add.day, 0);
		MainActivity main = save(add, 1);
		LocalDateTime ring = LocalDate.now().withDayOfMonth(1).atTime(8, 0);
		assertEquals(format(ring.isAfter(LocalDateTime.now()) ? ring : ring.plusMonths(1)), nextRing(main));
		assertTrue(Host.rows(main).startsWith("Monthly reminder | 1st | "));
	}

	@Test
	public void birthdayCall() throws Exception {
		Add_birthdayCall add = openAdd(R.id.btn_birthdayCall);
		// The year wheel opens on the current year, even though its items count from 1900 as the
		// setDateWheels call below uses.
		assertEquals(String.valueOf(LocalDate.now().getYear()), add.year.getAdapter().getItem(add.year.getCurrentItem()));
		LocalDate day = LocalDate.now().plusDays(20);
		setDateWheels(add.year, add.month, add.day, day.withYear(1990), 1900);
		click(add.trTime);
		pickTime(8, 30);
		MainActivity main = save(add, 1);
		// The birth year is set to 1990, but the expected ring is this year's date 20 days on,
		// matching the row's one-year interval.
		assertEquals(format(day.atTime(8, 30)), nextRing(main));
		assertTrue(Host.rows(main).startsWith("Birthday call | Interval 1 year | "));
	}

	@Test
	public void doubleweekCall() throws Exception {
		add_doubleweekCall add = openAdd(R.id.btn_doubleweekCall);
		// With chk1_2 and chk2_4 ticked, the next ring must fall at 12:00 on a Monday or Wednesday
		// within fifteen days.
		click(add.chk1_2);
		click(add.chk2_4);
		setWheel(add.hours, 12);
		setWheel(add.mins, 0);
		MainActivity main = save(add, 1);
		// The ring text has a space between date and time; swapping it for 'T' gives ISO text that
		// LocalDateTime.parse accepts.
		LocalDateTime ring = LocalDateTime.parse(nextRing(main).replace(' ', 'T'));
		assertEquals(12, ring.getHour());
		assertTrue(ring.getDayOfWeek() == DayOfWeek.MONDAY || ring.getDayOfWeek() == DayOfWeek.WEDNESDAY);
		assertTrue(ring.isAfter(LocalDateTime.now()) && ring.isBefore(LocalDateTime.now().plusDays(15)));
		assertTrue(Host.rows(main).startsWith("Two-week call | Mon | "));
	}

	@Test
	public void doubleweekCallWithoutFirstWeekDayIsNotSaved() throws Exception {
		add_doubleweekCall add = openAdd(R.id.btn_doubleweekCall);
		// With only chk2_4 ticked, Save shows a toast, keeps the screen open and stores nothing.
		click(add.chk2_4);
		click(add.btnSave);
		assertEquals("Tick at least one day", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertTrue(!add.isFinishing() && host.service().sqlCenter.getMyClocks().isEmpty());
	}

	/** Drags the year, month and day wheels of a date screen to the given date. */
	private static void setDateWheels(kankan.wheel.widget.WheelView year, kankan.wheel.widget.WheelView month,
			kankan.wheel.widget.WheelView day, LocalDate date, int firstYear) {
		// Wheel items count from zero: firstYear, January and the 1st are each item 0.
		setWheel(year, date.getYear() - firstYear);
		setWheel(month, date.getMonthValue() - 1);
		setWheel(day, date.getDayOfMonth() - 1);
	}

	private static String weekday(LocalDate date) {
		String name = date.getDayOfWeek().name();
		// Turns an enum name such as MONDAY into "Monday".
		return name.charAt(0) + name.substring(1).toLowerCase();
	}

	private static String suffix(int day) {
		// Ordinal suffix for a day of the month: 1, 21 and 31 take "st", 2 and 22 "nd", 3 and 23
		// "rd", and all others "th", so 11, 12 and 13 get "th".
		return day == 1 || day == 21 || day == 31 ? "st" : day == 2 || day == 22 ? "nd" : day == 3 || day == 23 ? "rd" : "th";
	}
}
