/*
 * Turns stored clock fields into display text built from string resources: a period count with its
 * unit, the execute type label, a list of week days or month days, a sound's short name, a remark
 * with a default, and a countdown to a due time. Every method reads only the Context given at
 * construction and keeps no other state. Period and point codes are compared with the
 * MyClock.PeriodType and MyClock.ExecuteType constants, and a code that matches no case yields an
 * empty string rather than an error.
 */
package Jason.Beetle.Common;

import Jason.Beetle.Alarm.R;
import Jason.Beetle.Model.MyClock;

import android.content.Context;

import java.io.File;

public class StringManage {
	Context context;

	public StringManage(Context context) {
		this.context = context;
	}

	/**
	 * Puts the count in front of the unit text; for example clockPeriod 3 with isWeek gives "3"
	 * followed by the week string. An unknown periodType returns "".
	 */
	public String getPeriodString(int clockPeriod, int periodType) {
		String periodtxt = "";

		switch (periodType) {
		case MyClock.PeriodType.isHour:// 小时
			periodtxt = clockPeriod + context.getString(R.string.hour2);
			break;
		case MyClock.PeriodType.isDate:// 天
			periodtxt = clockPeriod + context.getString(R.string.day);
			break;
		case MyClock.PeriodType.isWeek:// 周
			periodtxt = clockPeriod + context.getString(R.string.week);
			break;
		case MyClock.PeriodType.isMonth:// 月
			periodtxt = clockPeriod + context.getString(R.string.month);
			break;
		case MyClock.PeriodType.isYear:// 年
			periodtxt = clockPeriod + context.getString(R.string.year);
			break;
		}

		return periodtxt;
	}
	
	public String getPeriodTypeString(int periodType) {
		String periodtxt = "";

		switch (periodType) {
		case MyClock.PeriodType.isHour:// 小时
			periodtxt = context.getString(R.string.hour2);
			break;
		case MyClock.PeriodType.isDate:// 天
			periodtxt = context.getString(R.string.day);
			break;
		case MyClock.PeriodType.isWeek:// 周
			periodtxt = context.getString(R.string.week);
			break;
		case MyClock.PeriodType.isMonth:// 月
			periodtxt = context.getString(R.string.month);
			break;
		case MyClock.PeriodType.isYear:// 年
			periodtxt = context.getString(R.string.year);
			break;
		}

		return periodtxt;
	}

	/**
	 * Any value other than isDayNum, including unknown ones, gets the by-week label.
	 */
	public String getExecuteTypeString(int executeType) {
		return executeType == MyClock.ExecuteType.isDayNum ? context.getString(R.string.bydate)
				: context.getString(R.string.byweek);
	}

	/**
	 * Expects a non-empty comma-separated list of integers; "" or a non-numeric item makes
	 * parseInt throw NumberFormatException.
	 */
	public String getExecutePointString(String executeProint, int executeType) {
		String pointstr = "";
		boolean isContinuity = true;// 日期是否是连续的
		String[] point = executeProint.split(",");
		int oldpoint = Integer.parseInt(point[0]);

		for (String k : point) {
			int nowpoint = Integer.parseInt(k);
			// Starting oldpoint at point[0] makes the first pass compare a value with itself, and
			// repeated values also pass, so only a step other than +1 breaks the run.
			if (oldpoint != nowpoint) {
				if (nowpoint != oldpoint + 1) {
					isContinuity = false;
				}
			}

			oldpoint = Integer.parseInt(k);

			if (pointstr.equals("")) {
				pointstr = getString(nowpoint, executeType);
			} else {
				pointstr = pointstr + "," + getString(nowpoint, executeType);
			}
		}

		// A rising run of two or more collapses into a range: "2,3,4" with week points becomes the
		// Monday name, the "to" text, then the Wednesday name, while "1,3" stays as the Sunday and
		// Tuesday names joined by a comma.
		if (isContinuity && point.length > 1) {
			pointstr=getString(Integer.parseInt(point[0]), executeType) + context.getString(R.string.to) + getString(Integer.parseInt(point[point.length-1]), executeType);
		}

		return pointstr;
	}

	/**
	 * For week points 1 to 7 map to the Sunday through Saturday strings; every other execute type
	 * uses the day-of-month strings 1 to 31. A number outside those ranges gives "".
	 */
	String getString(int checkStr, int executeType) {
		String backStr = "";
		if (executeType == MyClock.ExecuteType.isWeekNum) {// 周
			switch (checkStr) {
			case 1:
				backStr = context.getString(R.string.sunday2);
				break;
			case 2:
				backStr = context.getString(R.string.monday2);
				break;
			case 3:
				backStr = context.getString(R.string.tuesday2);
				break;
			case 4:
				backStr = context.getString(R.string.wednesday2);
				break;
			case 5:
				backStr = context.getString(R.string.thursday2);
				break;
			case 6:
				backStr = context.getString(R.string.friday2);
				break;
			case 7:
				backStr = context.getString(R.string.saturday2);
				break;
			}
		} else {// 日
			switch (checkStr) {
			case 1:
				backStr = context.getString(R.string.dateofmon1);
				break;
			case 2:
				backStr = context.getString(R.string.dateofmon2);
				break;
			case 3:
				backStr = context.getString(R.string.dateofmon3);
				break;
			case 4:
				backStr = context.getString(R.string.dateofmon4);
				break;
			case 5:
				backStr = context.getString(R.string.dateofmon5);
				break;
			case 6:
				backStr = context.getString(R.string.dateofmon6);
				break;
			case 7:
				backStr = context.getString(R.string.dateofmon7);
				break;
			case 8:
				backStr = context.getString(R.string.dateofmon8);
				break;
			case 9:
				backStr = context.getString(R.string.dateofmon9);
				break;
			case 10:
				backStr = context.getString(R.string.dateofmon10);
				break;
			case 11:
				backStr = context.getString(R.string.dateofmon11);
				break;
			case 12:
				backStr = context.getString(R.string.dateofmon12);
				break;
			case 13:
				backStr = context.getString(R.string.dateofmon13);
				break;
			case 14:
				backStr = context.getString(R.string.dateofmon14);
				break;
			case 15:
				backStr = context.getString(R.string.dateofmon15);
				break;
			case 16:
				backStr = context.getString(R.string.dateofmon16);
				break;
			case 17:
				backStr = context.getString(R.string.dateofmon17);
				break;
			case 18:
				backStr = context.getString(R.string.dateofmon18);
				break;
			case 19:
				backStr = context.getString(R.string.dateofmon19);
				break;
			case 20:
				backStr = context.getString(R.string.dateofmon20);
				break;
			case 21:
				backStr = context.getString(R.string.dateofmon21);
				break;
			case 22:
				backStr = context.getString(R.string.dateofmon22);
				break;
			case 23:
				backStr = context.getString(R.string.dateofmon23);
				break;
			case 24:
				backStr = context.getString(R.string.dateofmon24);
				break;
			case 25:
				backStr = context.getString(R.string.dateofmon25);
				break;
			case 26:
				backStr = context.getString(R.string.dateofmon26);
				break;
			case 27:
				backStr = context.getString(R.string.dateofmon27);
				break;
			case 28:
				backStr = context.getString(R.string.dateofmon28);
				break;
			case 29:
				backStr = context.getString(R.string.dateofmon29);
				break;
			case 30:
				backStr = context.getString(R.string.dateofmon30);
				break;
			case 31:
				backStr = context.getString(R.string.dateofmon31);
				break;
			}
		}
		return backStr;
	}

	public String getSoundName(Object sound) {
		String lingSound = "";
		// The sound must not be null, because toString is called on it first.
		if (sound.toString().equals("")) {// 默认是空
			lingSound = context.getString(R.string.defaultsound);
		} else if (sound.toString().startsWith("file://")) {// 系统声音采取路径方式
			lingSound = sound.toString();
			lingSound = lingSound.substring(lingSound
					.lastIndexOf(File.separatorChar) + 1);
		} else { // 自建声音采取资源id形式
			try {
				// Otherwise the value is read as a resource id; getResourceName returns
				// "package:type/entry" and the text after the last '/' is kept. A non-numeric
				// value or unknown id falls back to the default sound text.
				lingSound = context.getResources().getResourceName(
						Integer.parseInt(sound.toString()));
				lingSound = lingSound.substring(lingSound
						.lastIndexOf(File.separatorChar) + 1);
			} catch (Exception ex) {
				lingSound = context.getString(R.string.defaultsound);
			}
		}
		return lingSound;
	}

	public String getRemarkString(String clockRemark){
		// Only an empty remark is replaced; a null remark makes equals throw.
		if(clockRemark.equals(""))
			clockRemark=context.getString(R.string.defaultremark);
		return clockRemark;
	}

	public String getRemainTime(long execute) {
		String allTime = "";
		// Long.MAX_VALUE marks a clock with no due time and shows the no-data text instead of a
		// countdown.
		if(execute==Long.MAX_VALUE){
			allTime = context.getString(R.string.noneData);
		}else{
			MySystem mySystem = new MySystem(context);
			long now = mySystem.getNowTimeLong();
			long remain = execute - now;
	
			// These constants treat execute and the current time from MySystem as milliseconds.
			long day = 24 * 60 * 60 * 1000;
			long hour = 3600 * 1000;
			long minute = 60 * 1000;
			long second = 1000;
	
			long temp = 0;
			String time = "";
			long days = remain / day;
			if (days > 0) {
				time += days + context.getString(R.string.day2);
			}
			temp = remain % day;
			long hours = temp / hour;
			// With one day or more the hour count is always shown, even 0; with under an hour left
			// the "remain" text stands in its place.
			if (hours > 0 || days > 0) {
				time += hours + context.getString(R.string.hour2);
			} else {
				time += context.getString(R.string.remain);
			}
			temp = temp % hour;
			long minutes = temp / minute;
			time += minutes + context.getString(R.string.minute2);
	
			// Seconds appear only when no whole day is left. For example remain 90061000 gives 1
			// day, 1 hour, 1 minute and no seconds.
			if (days == 0) {
				temp = temp % minute;
				long seconds = temp / second;
				// A due time already passed gives negative remainders; for example remain -5000
				// leaves seconds at -5, clamped here to 0.
				if (seconds < 0) {
					seconds = 0;
				}
	
				if (minutes > 0 || hours > 0) {
					time += seconds + context.getString(R.string.second);
				} else {
					// With no hours and no minutes left the text built so far is discarded and
					// replaced by the last-60-seconds format; remain 45000 shows it with 45.
					time = context.getString(R.string.last60second, seconds);
				}
			}
	
			allTime = time;
		}
		
		return allTime;
	}
}
