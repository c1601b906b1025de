package Jason.Beetle.Alarm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import Jason.Beetle.Common.MySystem;
import Jason.Beetle.Common.StringManage;
import Jason.Beetle.Model.MyClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.TimeZone;

/** The rules the jobs rest on: next rings, date arithmetic, and the texts the screens show. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final MySystem system = new MySystem(app);
	private final StringManage strings = new StringManage(app);

	private MyClock clock(int type, int period, int periodType, String points, String points2, int executeType,
			String time, LocalDate start, String end) {
		return new MyClock(1, type, "t", "c", "", period, periodType, points, points2, executeType, time,
				start.toString(), end, R.drawable.item1, 5, 5, "", app);
	}

	private static String at(LocalDate day, String time) {
		return day + " " + time;
	}

	@Test
	public void nextRingOfPointClocks() {
		LocalDate today = LocalDate.now();
		int weekday = today.getDayOfWeek().getValue() % 7 + 1;
		// only today's weekday listed, and today's time gone: a full week on
		assertEquals(at(today.plusDays(7), "00:00:00"),
				clock(0, 0, 0, "" + weekday, null, 1, "00:00:00", today, "2030-12-30").getNextClockTime());
		// only today's day of the month listed: the same day a month on, as the month's length counts
		assertEquals(at(today.plusDays(today.lengthOfMonth()), "00:00:00"),
				clock(0, 0, 0, "" + today.getDayOfMonth(), null, 0, "00:00:00", today, "2030-12-30").getNextClockTime());
		// a start in the future comes first
		assertEquals(at(today.plusDays(5), "10:00:00"),
				clock(0, 0, 0, "1,2,3,4,5,6,7", null, 1, "10:00:00", today.plusDays(5), "2030-12-30").getNextClockTime());
		// an empty list read from storage is not the literal "", and counts the same
		assertEquals(clock(0, 0, 0, "", null, 1, "00:00:00", today, "2030-12-30").getNextClockTime(),
				clock(0, 0, 0, new String(""), null, 1, "00:00:00", today, "2030-12-30").getNextClockTime());
	}

	@Test
	public void nextRingOfPeriodClocks() {
		LocalDate today = LocalDate.now();
		// two days between rings from four days ago: today + 2
		assertEquals(at(today.plusDays(2), "00:00:00"), clock(5, 2, MyClock.PeriodType.isDate, "1,2,3,4,5,6,7", null, 1,
				"00:00:00", today.minusDays(4), "2030-12-30").getNextClockTime());
		// yearly, counted from a start a year before a day ten days ahead
		LocalDate day = today.plusDays(10);
		assertEquals(at(day, "09:00:00"), clock(8, 1, MyClock.PeriodType.isYear, "" + day.getDayOfMonth(), null, 0,
				"09:00:00", day.minusYears(1), "2050-12-30").getNextClockTime());
	}

	@Test
	public void aRingAfterTheEndDateIsExpired() {
		LocalDate today = LocalDate.now();
		MyClock clock = clock(0, 0, 0, "1,2,3,4,5,6,7", null, 1, "00:00:00", today.minusDays(3), today.toString());
		assertEquals("", clock.getNextClockTime());
		assertEquals("Expired", clock.getNextCallTimeFormat());
		// a ring on the end date itself still counts
		assertEquals(at(today, "23:59:59"), clock(0, 0, 0, "1,2,3,4,5,6,7", null, 1, "23:59:59", today.minusDays(3),
				today.toString()).getNextClockTime());
	}

	@Test
	public void doubleWeekClocksAlternateTheirLists() throws Exception {
		LocalDate today = LocalDate.now();
		// Mondays in both weeks: the next Monday
		String monday = clock(16, 0, 0, "2", "2", 1, "00:00:00", today, "2030-12-30").getNextClockTime();
		LocalDate next = LocalDate.parse(monday.substring(0, 10));
		assertEquals(java.time.DayOfWeek.MONDAY, next.getDayOfWeek());
		assertTrue(ChronoUnit.DAYS.between(today, next) >= 1 && ChronoUnit.DAYS.between(today, next) <= 7);
		// every day of the first week, none of the second: the ring falls in an even week from the start
		String ring = clock(16, 0, 0, "1,2,3,4,5,6,7", "", 1, "00:00:00", today, "2030-12-30").getNextClockTime();
		assertEquals(0, system.getWeekDiff(today.toString(), ring.substring(0, 10)) % 2);
	}

	@Test
	public void dateArithmetic() throws Exception {
		assertEquals(29, system.getDaysOfMonth("2000-02-10"));
		assertEquals(28, system.getDaysOfMonth("1900-02-10"));
		assertEquals(29, system.getDaysOfMonth("2024-02-01"));
		assertEquals(30, system.getDaysOfMonth("2023-04-30"));
		assertEquals(3, system.getDiff("2020-11-30", "2021-02-01", Calendar.MONTH));
		assertEquals(30, system.getDiff("2026-03-01", "2026-03-31", Calendar.DATE));
		assertEquals(-1, system.getDiff("2026-03-02", "2026-03-01", Calendar.DATE));
		assertEquals("2026-02-28 08:00:00", system.getDate("2026-01-31 08:00:00", 1, Calendar.MONTH));
		assertEquals("2026-03-01 08:00:00", system.getDate("2026-02-27 08:00:00", 2, Calendar.DATE));
		assertEquals(1, system.getWeekDiff("2026-12-13", "2026-12-20"));
		assertEquals(0, system.getWeekDiff("2026-12-13", "2026-12-19"));
		assertEquals(1, system.getWeekDiff("2026-12-27", "2027-01-03"));
		// Dec 28-31, 2026 fall in the week of Jan 1, 2027
		assertEquals(2, system.getWeekDiff("2026-12-13", "2026-12-28"));
		assertEquals(4, system.getWeekDiff("2026-12-13", "2027-01-10"));
		assertEquals(-4, system.getWeekDiff("2027-01-10", "2026-12-13"));
		assertEquals(83, system.getWeekDiff("2025-06-01", "2027-01-06"));
		assertEquals(4, system.getWeekDayNum("2026-12-16"));
		assertEquals(0, system.getWeekDayNum("not a date"));
		assertEquals(3600, system.getTimeDiff("2026-12-16 00:00:00", "2026-12-16 01:00:00"));
		assertEquals(Long.MAX_VALUE, system.getTimeLong(""));
		assertEquals("Wednesday", system.getWeekDay("2026-12-16"));
	}

	@Test
	public void dayDifferenceAcrossAClockChange() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
		try {
			// clocks go forward on March 8, 2026 there
			assertEquals(2, system.getDiff("2026-03-07", "2026-03-09", Calendar.DATE));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void texts() {
		assertEquals("Mon–Wed", strings.getExecutePointString("2,3,4", 1));
		assertEquals("Sun,Tue", strings.getExecutePointString("1,3", 1));
		assertEquals("5th", strings.getExecutePointString("5", 0));
		assertEquals("3 day", strings.getPeriodString(3, 2));
		assertEquals("", strings.getPeriodString(3, 9));
		assertEquals("Default ring", strings.getSoundName(""));
		assertEquals("b.mp3", strings.getSoundName("file:///sdcard/a/b.mp3"));
		assertEquals("ling2", strings.getSoundName(String.valueOf(R.raw.ling2)));
		assertEquals("Default ring", strings.getSoundName("12345"));
		assertEquals("No remark", strings.getRemarkString(""));
		assertEquals("By date", strings.getExecuteTypeString(0));
	}

	@Test
	public void remainingTime() {
		long now = System.currentTimeMillis();
		assertEquals("No clock", strings.getRemainTime(Long.MAX_VALUE));
		assertEquals("1 d 1 h 1 min ", strings.getRemainTime(now + 90061000L + 500));
		assertEquals("1 d 0 h 5 min ", strings.getRemainTime(now + 86400000L + 300000L + 500));
		assertEquals("2 h 0 min 30 s", strings.getRemainTime(now + 7230000L + 500));
		assertEquals("Left: 2 min 5 s", strings.getRemainTime(now + 125000L + 500));
		assertEquals("Under a minute: 30 s", strings.getRemainTime(now + 30000L + 500));
		assertEquals("Under a minute: 0 s", strings.getRemainTime(now - 5000L));
	}
}
