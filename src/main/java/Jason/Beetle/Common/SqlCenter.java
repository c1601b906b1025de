/*
 * Reads and writes clock rows in table MyClock and a single settings row in table ClockCommon of
 * the SQLite database "beetleclock" (version 1). Each method builds a fresh MySqlDbHelper, opens
 * the database, runs one insert, update, delete or query, and closes it, so calls never share an
 * open connection. Writes copy MyClock getters into named columns through ContentValues, and
 * getMyClocks reads the same columns back by position into new MyClock objects. The write methods
 * and exists turn any exception into a false result, while createDb and the two readers let
 * exceptions reach the caller.
 */
package Jason.Beetle.Common;

import Jason.Beetle.Model.DefaultBeetle;
import Jason.Beetle.Model.MyClock;
import Jason.Helper.MySqlDbHelper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class SqlCenter {

	/**
	 * Replaced by a new helper at the start of nearly every method, so its value between calls
	 * matters only to createDb.
	 */
	MySqlDbHelper helper;
	Context context;

	public SqlCenter(Context context) {
		this.context = context;
		helper = new MySqlDbHelper(context, "beetleclock", null, 1);
	}

	public void createDb() {
		SQLiteDatabase db = helper.getReadableDatabase();
		// The helper's onCreate is called directly on the opened database, so whatever setup it
		// holds runs on every createDb call and not only when the database file is first made.
		helper.onCreate(db);
		db.close();
	}

	/**
	 * Returns false only when an exception is thrown; the row id that insert returns is not
	 * checked.
	 */
	public boolean addClock(MyClock clock) {
		boolean result = true;
		try {
			helper = new MySqlDbHelper(context, "beetleclock", null, 1);
			SQLiteDatabase db = helper.getWritableDatabase();

			ContentValues cv = new ContentValues();
			cv.put("clockClass", clock.getClockClass());
			cv.put("clockRemark", clock.getClockRemark());
			cv.put("clockTime", clock.getClockTime());
			cv.put("clockTitle", clock.getClockTitle());
			cv.put("endDate", clock.getEndDate());
			cv.put("executeProint", clock.getExecuteProint());
			cv.put("executeProint2", clock.getExecuteProint2());
			cv.put("clockType", clock.getClockType());
			cv.put("clockPeriod", clock.getClockPeriod());
			cv.put("periodType", clock.getPeriodType());
			cv.put("executeType", clock.getExecuteType());
			cv.put("startDate", clock.getStartDate());
			cv.put("iconId", clock.getIconId());
			cv.put("runningNum", clock.getRunningNum());
			cv.put("runningPer", clock.getRunningPer());
			cv.put("lingSound", clock.getLingSound());
			// The caller's id is written as given, so the same id later selects this row in
			// updateClock, pause, deleteClock and exists.
			cv.put("id", clock.getId());

			db.insert("MyClock", null, cv);
			db.close();
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	public boolean updateClock(MyClock clock) {
		boolean result = true;
		try {
			helper = new MySqlDbHelper(context, "beetleclock", null, 1);
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("clockClass", clock.getClockClass());
			cv.put("clockRemark", clock.getClockRemark());
			cv.put("clockTime", clock.getClockTime());
			cv.put("clockTitle", clock.getClockTitle());
			cv.put("endDate", clock.getEndDate());
			cv.put("executeProint", clock.getExecuteProint());
			cv.put("executeProint2", clock.getExecuteProint2());
			cv.put("clockType", clock.getClockType());
			cv.put("clockPeriod", clock.getClockPeriod());
			cv.put("periodType", clock.getPeriodType());
			cv.put("executeType", clock.getExecuteType());
			cv.put("startDate", clock.getStartDate());
			cv.put("iconId", clock.getIconId());
			cv.put("runningNum", clock.getRunningNum());
			cv.put("runningPer", clock.getRunningPer());
			cv.put("lingSound", clock.getLingSound());
			cv.put("id", clock.getId());

			// Matches the row by id, passed as a string argument. If no row has that id, zero rows
			// change and the method still returns true.
			db.update("MyClock", cv, "id=?", new String[] { clock.getId()
					+ "" });
			db.close();
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	/**
	 * Writes only runningNum for the row with this id, leaving every other column of the clock as
	 * it was.
	 */
	public boolean pause(String clickTime, int runningNum, int id) {
		boolean result = true;
		try {
			helper = new MySqlDbHelper(context, "beetleclock", null, 1);
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();

			cv.put("runningNum", runningNum);

			db.update("MyClock", cv, "id=?", new String[] { id + "" });
			db.close();
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	public boolean deleteClock(int clockId) {
		boolean result = true;
		try {
			helper = new MySqlDbHelper(context, "beetleclock", null, 1);
			SQLiteDatabase db = helper.getWritableDatabase();
			// Deleting an id that has no row removes nothing and still returns true.
			db.execSQL("delete from MyClock where id=" + clockId);
			db.close();
		} catch (Exception ex) {
			result = false;
		}

		return result;
	}

	public boolean updateAssistant(int beetleId, int lingId) {
		boolean result = true;
		try {
			helper = new MySqlDbHelper(context, "beetleclock", null, 1);
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("defaultBeetle", beetleId);
			cv.put("defaultLing", lingId);
			// With no where clause every ClockCommon row is updated. A count of zero means the
			// table is empty, so one row is inserted, which keeps the table at a single settings
			// row.
			int effects = db.update("ClockCommon", cv, null, null);
			if (effects == 0) {
				db.insert("ClockCommon", null, cv);
			}
			db.close();
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

	public DefaultBeetle getDefaultBeetleAndLing() {
		DefaultBeetle result = null;

		helper = new MySqlDbHelper(context, "beetleclock", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();

		String[] columns = new String[] { "defaultBeetle", "defaultLing" };

		Cursor c = db.query("ClockCommon", columns, null, null, null, null,
				null);
		// Each row overwrites result, so the last row returned wins; an empty table leaves result
		// null.
		while (c.moveToNext()) {
			int defaultBeetle = c.getInt(0);
			int defaultLing = c.getInt(1);

			result = new DefaultBeetle(defaultBeetle, defaultLing);
		}
		c.close();
		db.close();

		return result;
	}

	public List<MyClock> getMyClocks() {

		List<MyClock> clocks = new ArrayList<MyClock>();

		helper = new MySqlDbHelper(context, "beetleclock", null, 1);
		SQLiteDatabase db = helper.getReadableDatabase();
		String[] columns = new String[] { "id", "clockType", "clockTitle",
				"clockClass", "clockRemark", "clockPeriod", "periodType",
				"executeProint", "executeProint2", "executeType", "clockTime",
				"startDate", "endDate", "iconId", "runningNum", "runningPer",
				"lingSound" };

		Cursor c = db.query("MyClock", columns, null, null, null, null, null);

		// Cursor indexes follow the order of the columns array, so adding or moving a column means
		// changing both the array and these reads.
		while (c.moveToNext()) {
			int id = c.getInt(0);
			int clockType = c.getInt(1);
			String clockTitle = c.getString(2);
			String clockClass = c.getString(3);
			String clockRemark = c.getString(4);
			int clockPeriod = c.getInt(5);
			int periodType = c.getInt(6);
			String executeProint = c.getString(7);
			String executeProint2 = c.getString(8);
			int executeType = c.getInt(9);
			String clockTime = c.getString(10);
			String startDate = c.getString(11);
			String endDate = c.getString(12);
			int iconId = c.getInt(13);
			int runningNum = c.getInt(14);
			int runningPer = c.getInt(15);
			String lingSound = c.getString(16);

			MyClock clock = new MyClock(id, clockType, clockTitle, clockClass,
					clockRemark, clockPeriod, periodType, executeProint,
					executeProint2, executeType, clockTime, startDate, endDate,
					iconId, runningNum, runningPer, lingSound, context);

			clocks.add(clock);
		}
		c.close();
		db.close();
		return clocks;
	}

	public boolean exists(int ID) {
		boolean result = true;
		try {
			helper = new MySqlDbHelper(context, "beetleclock", null, 1);
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor c = db.rawQuery("select id from MyClock where id=" + ID,
					null);
			// Any matching row makes exists true; zero rows or a thrown exception make it false.
			int count = c.getCount();
			c.close();
			db.close();
			if (count <= 0) {
				result = false;
			}
		} catch (Exception ex) {
			result = false;
		}
		return result;
	}

}
