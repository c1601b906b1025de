/*
 * Models one alarm schedule and works out when it next fires and how that is shown.
 * getNextCallTimeFormat calls getNextClockTime, which starts from getNextCallDate's next matching
 * weekday or day of month. getNextClockTime then applies the double-week, day, hour, week, month
 * or year rules, moves the result back to the start day if it falls before it, and returns an
 * empty string once it is past endDate. Date parsing and arithmetic go through MySystem, and
 * labels come from Android string resources, so both need the full constructor.
 */
package Jason.Beetle.Model;

import Jason.Beetle.Alarm.R;
import Jason.Beetle.Common.MySystem;

import android.content.Context;

import java.text.ParseException;
import java.util.Calendar;

public class MyClock {
	private int id;
	private int clockType;//闹钟类型:A-Z升序排列（见常量表）
	private String clockTitle;//闹钟主题（如:"起床闹铃"）
	private String clockClass;//闹钟分类（见常量表）
	private String clockRemark;//备注
	private int clockPeriod;//周期
	private int periodType;//周期类型（天周月年）见常量表
	/**
	 * Comma-separated integer codes without spaces, read with Integer.parseInt: weekdays 1 to 7
	 * when executeType is isWeekNum, days of the month when it is isDayNum.
	 */
	private String executeProint;//现行周期结点
	/**
	 * doubleWeekCall alarms use this list in odd-numbered weeks after startDate and executeProint
	 * in even ones.
	 */
	private String executeProint2;//奇偶周执行结点
	private int executeType;//执行类型（按天or周执行）
	/**
	 * Joined after a date with one space to build the date-time strings passed to MySystem, so it
	 * must be in a form MySystem parses.
	 */
	private String clockTime;//闹铃时间
	private String startDate;//周期开始时间
	private String endDate;//周期结束时间
	private int iconId;//Icon Id
	private int runningNum;//已执行次数
	private int runningPer;//已执行周期
	private String lingSound;//声音详情
	/**
	 * context and mySystem are set only by the full constructor. The date and display methods
	 * below dereference them.
	 */
	private Context context;
	MySystem mySystem;
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getClockTitle() {
		return clockTitle;
	}
	public void setClockTitle(String clockTitle) {
		this.clockTitle = clockTitle;
	}
	public String getClockClass() {
		return clockClass;
	}
	public void setClockClass(String clockClass) {
		this.clockClass = clockClass;
	}
	public String getClockRemark() {
		return clockRemark;
	}
	public void setClockRemark(String clockRemark) {
		this.clockRemark = clockRemark;
	}
	public int getClockPeriod() {
		return clockPeriod;
	}
	public void setClockPeriod(int clockPeriod) {
		this.clockPeriod = clockPeriod;
	}
	public int getPeriodType() {
		return periodType;
	}
	public void setPeriodType(int periodType) {
		this.periodType = periodType;
	}
	public String getExecuteProint() {
		return executeProint;
	}
	public void setExecuteProint(String executeProint) {
		this.executeProint = executeProint;
	}
	public String getExecuteProint2() {
		return executeProint2;
	}
	public void setExecuteProint2(String executeProint2) {
		this.executeProint2 = executeProint2;
	}
	public int getExecuteType() {
		return executeType;
	}
	public void setExecuteType(int executeType) {
		this.executeType = executeType;
	}
	public String getClockTime() {
		return clockTime;
	}
	public void setClockTime(String clockTime) {
		this.clockTime = clockTime;
	}
	public String getStartDate() {
		return startDate;
	}
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	public String getEndDate() {
		return endDate;
	}
	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
	public int getIconId() {
		return iconId;
	}
	public void setIconId(int iconId) {
		this.iconId = iconId;
	}
	public int getRunningNum() {
		return runningNum;
	}
	public void setRunningNum(int runningNum) {
		this.runningNum = runningNum;
	}
	public int getRunningPer() {
		return runningPer;
	}
	public void setRunningPer(int runningPer) {
		this.runningPer = runningPer;
	}
	public String getLingSound() {
		return lingSound;
	}
	public void setLingSound(String lingSound) {
		this.lingSound = lingSound;
	}
	public int getClockType() {
		return clockType;
	}
	public void setClockType(int clockType) {
		this.clockType = clockType;
	}
	
	
	public MyClock(int id, int clockType, String clockTitle, String clockClass,
			String clockRemark, int clockPeriod, int periodType,
			String executeProint, String executeProint2, int executeType,
			String clockTime, String startDate, String endDate, int iconId,
			int runningNum, int runningPer, String lingSound, Context context) {
		this.id = id;
		this.clockType = clockType;
		this.clockTitle = clockTitle;
		this.clockClass = clockClass;
		this.clockRemark = clockRemark;
		this.clockPeriod = clockPeriod;
		this.periodType = periodType;
		this.executeProint = executeProint;
		this.executeProint2 = executeProint2;
		this.executeType = executeType;
		this.clockTime = clockTime;
		this.startDate = startDate;
		this.endDate = endDate;
		this.iconId = iconId;
		this.runningNum = runningNum;
		this.runningPer = runningPer;
		this.lingSound = lingSound;
		this.context=context;
		// Every date parse and date calculation in this class goes through this helper, built on
		// the same context.
		mySystem=new MySystem(context);
		
	}
	
	/**
	 * Leaves context and mySystem null, so the schedule and formatting methods cannot be used on
	 * an instance built this way.
	 */
	public MyClock() {
	}

	/**
	 * Alarm type codes. In this class only doubleWeekCall changes behaviour, sending
	 * getNextClockTime into the alternating-week search.
	 */
	public static class ClockType
	{
		public static final int morningCall=0;//定义早安闹钟
		public static final int afternoonCall =1;//定义下午闹钟
		public static final int oneCall =2;
		public static final int goodNightCall =3;
		public static final int intervalWeekCall =4;
		public static final int intervalDayCall =5;
		public static final int intervalHourCall =6;
		public static final int intervalMonthCall =7;
		public static final int intervalYearCall =8;
		public static final int workShiftCall =9;
		public static final int declareCall =10;
		public static final int firendAppointmentCall =11;
		public static final int hourPriceCall =12;
		public static final int MeetingCall =13;
		public static final int blankCall =14;
		public static final int birthdayCall =15;
		public static final int doubleWeekCall =16;
	}
	
	/**
	 * Tells how executeProint codes are read, as weekday numbers or as days of the month. It also
	 * picks the week or day set of format strings.
	 */
	public static class ExecuteType
	{
		public static final int isDayNum=0;//每日号出发
		public static final int isWeekNum =1;//每周号出发
	}
	
	/**
	 * isNull, or a clockPeriod of 0 or less, skips the periodic adjustment in getNextClockTime.
	 */
	public static class PeriodType
	{
		public static final int isNull=0;
		public static final int isHour =1;
		public static final int isDate =2;
		public static final int isWeek =3;
		public static final int isMonth =4;
		public static final int isYear =5;
	}
	
	
	/**
	 * @return 周期、执行频次（如:每两周，周一、周五）
	 */
	public String getExecuteString()
	{
		// Period types are tested first, so any periodType other than isNull gives "per N unit"
		// text, for example the per string, then 2, then week2 for clockPeriod 2 with isWeek.
		// executeType matters only when periodType is isNull or unknown. If nothing matches, the
		// result stays empty.
		String resultString="";
		
		if(periodType==PeriodType.isDate)
		{
			resultString=context.getString(R.string.per)+clockPeriod+context.getString(R.string.day2);
		}
		else if(periodType==PeriodType.isWeek)
		{
			resultString=context.getString(R.string.per)+clockPeriod+context.getString(R.string.week2);
		}
		else if(periodType==PeriodType.isHour)
		{
			resultString=context.getString(R.string.per)+clockPeriod+context.getString(R.string.hour);
		}
		else if(periodType==PeriodType.isMonth)
		{
			resultString=context.getString(R.string.per)+clockPeriod+context.getString(R.string.month);
		}
		else if(periodType==PeriodType.isYear)
		{
			resultString=context.getString(R.string.per)+clockPeriod+context.getString(R.string.year);
		}
		else if(executeType==MyClock.ExecuteType.isWeekNum)
		{
			// executeProint must be non-null here. Each recognised code overwrites resultString,
			// so only the last code that maps to a weekday survives: "2,6" gives the friday2
			// string, and codes outside 1 to 7 are ignored.
			String[] myArray=executeProint.split(",");
			for(String p:myArray)
			{
				if("1".equals(p))
				{
					resultString=context.getString(R.string.sunday2);
				}
				else if("2".equals(p))
				{
					resultString=context.getString(R.string.monday2);
				}
				else if("3".equals(p))
				{
					resultString=context.getString(R.string.tuesday2);
				}
				else if("4".equals(p))
				{
					resultString=context.getString(R.string.wednesday2);
				}
				else if("5".equals(p))
				{
					resultString=context.getString(R.string.thursday2);
				}
				else if("6".equals(p))
				{
					resultString=context.getString(R.string.friday2);
				}
				else if("7".equals(p))
				{
					resultString=context.getString(R.string.saturday2);
				}
			}
		}
		else if(executeType==MyClock.ExecuteType.isDayNum)
		{
			resultString=clockTitle;
		}
		
		return resultString;
	}
	
	
	/**
	 * 获取下次闹钟时间：策略从简，如果在截止日期、周期日期内的则为最近实行点；否则为空字符串
	 * @return 下次闹钟时间，过期则为空字符串
	 */
	public String getNextClockTime()
	{
		String resultString="";
		
		String nextCallDateTime="";
		// The == test compares references. It catches the unchanged "" literal that
		// getNextCallDate returns when its date step throws, because identical string literals are
		// interned.
		nextCallDateTime=getNextCallDate();
		if(nextCallDateTime=="")
		{
			return "";
		}
		// Counts whole weeks since startDate: odd counts use executeProint2 and even counts use
		// executeProint. This branch returns directly, so the start-day check and the endDate
		// check below do not apply. A ParseException falls through to them.
		if(clockType==ClockType.doubleWeekCall)
		{
			try {
			String todayDate=mySystem.GetNowDate("yyyy-MM-dd");
			long todayLong=mySystem.getNowTimeLong();
			int outWeek=mySystem.getWeekDiff(startDate, todayDate);
			int weekDayInt=mySystem.getWeekDayNum(todayDate);
			String weekDayList="";
			if(outWeek%2>0)
			{
				weekDayList=executeProint2;
			}
			else
			{
				weekDayList=executeProint;
			}
			// Commas on both sides make contains match whole codes only.
			weekDayList=","+weekDayList+",";
			
			
			nextCallDateTime=startDate+" "+clockTime;
			long searchLong=mySystem.getTimeLong(nextCallDateTime);
			// Steps one day (86,400,000 ms) at a time from startDate at clockTime, recomputing
			// week parity each time. It stops once the time is strictly after now and the weekday
			// is in that week's list. At least one list must hold a valid weekday, or this loop
			// never ends.
			while (!weekDayList.contains(","+weekDayInt+",")||searchLong<=todayLong) {
				searchLong=searchLong+86400000;
				String nextDay=mySystem.getDate(searchLong);
				weekDayInt=mySystem.getWeekDayNum(nextDay);
				outWeek=mySystem.getWeekDiff(startDate, nextDay);
				
				if(outWeek%2>0)
				{
					weekDayList=executeProint2;
				}
				else
				{
					weekDayList=executeProint;
				}
				weekDayList=","+weekDayList+",";
			}
			
			return mySystem.getDateTime(searchLong);
			} catch (ParseException e) 
			{
				e.printStackTrace();
			}
			
		}
		
		// For day, hour, week and month the step is clockPeriod+1 units, so clockPeriod 1 means
		// every second unit. The day and hour cases replace the weekday-based candidate entirely.
		if(periodType!=PeriodType.isNull&&clockPeriod>0)
		{
			int dayPeriod=0;
			
			
			 switch(periodType)
			 {
			    case PeriodType.isDate:
			 	
				   nextCallDateTime=startDate+" "+clockTime;
				   long searchLong=mySystem.getTimeLong(nextCallDateTime);
				   long todayLong=mySystem.getNowTimeLong();
					
				   // With clockPeriod 1 the step is 2 days, 172,800,000 ms. The loop stops at the
				   // first start-aligned time not before now, so a time equal to now is kept.
				   long interMills=86400*1000L*(clockPeriod+1);
					
					 
					while (searchLong<todayLong&&interMills>0) {
						searchLong=searchLong+interMills;
					}
					nextCallDateTime= mySystem.getDateTime(searchLong);
					
					break;
			    case PeriodType.isHour:
			 	
				   nextCallDateTime=startDate+" "+clockTime;
				   searchLong=mySystem.getTimeLong(nextCallDateTime);
				   todayLong=mySystem.getNowTimeLong();
					
				   // With clockPeriod 2 the step is 3 hours, 10,800,000 ms, counted from startDate
				   // at clockTime.
				   interMills=3600*1000L*(clockPeriod+1);
					 
					while (searchLong<todayLong&&interMills>0) {
						searchLong=searchLong+interMills;
					}
					nextCallDateTime= mySystem.getDateTime(searchLong);
					break;	
			    case PeriodType.isWeek:
			 	    try {
					// Whole weeks from startDate to the candidate. If parsing fails, dayPeriod
					// stays 0 and the candidate is left unchanged.
					dayPeriod=mySystem.getWeekDiff(startDate, nextCallDateTime);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			 	    // A nonzero remainder means the candidate's week is off-cycle. The date first
			 	    // moves back to the smallest listed weekday if it is past it, then forward by
			 	    // the weeks left in the cycle. Example: clockPeriod 1 in week 3 gives 3 % 2 =
			 	    // 1 and (2 - 1) * 7 = 7 days. On weekday 5 with smallest point 2, the date
			 	    // first moves back 3 days, then forward 7.
			 	    if(dayPeriod%(clockPeriod+1)>0)
					{
						int todayWeekInt=mySystem.getWeekDayNum(nextCallDateTime);
						if(executeType==ExecuteType.isWeekNum)
						{
							todayWeekInt=mySystem.getWeekDayNum(nextCallDateTime);
						}
						int smallWeek=getSmallFromExecutePoint();
						
						if(todayWeekInt>smallWeek)
						{
							try {
								nextCallDateTime=mySystem.getDate(nextCallDateTime, smallWeek-todayWeekInt, Calendar.DATE);
							} catch (ParseException e) {
			 		    	e.printStackTrace();
							}
						}
								try {
									nextCallDateTime=mySystem.getDate(nextCallDateTime, (clockPeriod+1-dayPeriod%(clockPeriod+1))*7, Calendar.DATE);
								} catch (ParseException e) {
					 		    	e.printStackTrace();
									}
					}
					break;	
			    case PeriodType.isMonth:
			 	    try {
					// Same scheme in months: with clockPeriod 2 and 4 months from start, 4 % 3 =
					// 1. After the move back to the smallest listed day, the date advances 3 - 1 =
					// 2 months.
					dayPeriod=mySystem.getDiff(startDate, nextCallDateTime, Calendar.MONTH);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			 	    if(dayPeriod%(clockPeriod+1)>0)
					{
						int todayDay=mySystem.getDayNum(nextCallDateTime);
						if(executeType==ExecuteType.isWeekNum)
						{
							todayDay=mySystem.getWeekDayNum(nextCallDateTime);
						}
				 						
						int smallWeek=getSmallFromExecutePoint();
						if(todayDay>smallWeek)
						{
							try {
								nextCallDateTime=mySystem.getDate(nextCallDateTime, smallWeek-todayDay, Calendar.DATE);
							} catch (ParseException e) {
			 		    	e.printStackTrace();
							}
						}
								try {
									nextCallDateTime=mySystem.getDate(nextCallDateTime, clockPeriod+1-dayPeriod%(clockPeriod+1), Calendar.MONTH);
								} catch (ParseException e) {
					 		    	e.printStackTrace();
									}
					}
					break;	
					
					
			    case PeriodType.isYear:
			 	// Years step by clockPeriod itself, not clockPeriod+1, from startDate at clockTime
			 	// until the time is not before now, so clockPeriod 1 means yearly.
			 	nextCallDateTime=startDate+" "+clockTime;
				   searchLong=mySystem.getTimeLong(nextCallDateTime);
				   todayLong=mySystem.getNowTimeLong();
					
					 
					while (searchLong<todayLong) {
						try {
							nextCallDateTime=mySystem.getDate(nextCallDateTime, clockPeriod, Calendar.YEAR);
							searchLong=mySystem.getTimeLong(nextCallDateTime);
						} catch (ParseException e) {
				 		    	e.printStackTrace();
								}
					}
					break;
					
			    }
			
			}
			
			try {
				// getNextCallTimeFormat reads a positive getDiff as the second argument lying
				// later. Read the same way here, a candidate on an earlier day than the start day
				// is replaced by startDate at clockTime.
				if(mySystem.getDiff(nextCallDateTime,startDate+" "+clockTime,Calendar.DATE)>0)
					{
					nextCallDateTime=startDate+" "+clockTime;
					}
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			
			// A candidate past endDate counts as expired. The empty string returned here becomes
			// the expire text in getNextCallTimeFormat.
			if(mySystem.getDateLong(endDate)<mySystem.getDateLong(nextCallDateTime))
			{
			return "";
			}
			else
			{
				resultString=nextCallDateTime;
				return resultString;
			}
		}
		
	/**
	 * Returns the listed point after sPoint in ascending numeric order, wrapping to the smallest.
	 * sPoint is inserted into a local copy if absent. With "1,5,20", sPoint 7 gives 20, and sPoint
	 * 20 wraps to 1. Returns 0 when executeProint is null or empty.
	 */
	private int getNextPointBigger(int sPoint)
	{
		int result=0;
		
		if(executeProint==null||executeProint.equals(""))
		{
			return result;
		}
		String proints=executeProint;
		
		
		// Whole-code match: 2 is not found inside "12".
		if(!("," + proints + ",").contains("," + sPoint + ","))
    	{
    		proints=proints+","+sPoint;
    	}
		String[] arrayStrings=proints.split(",");
		int i,j;
		String temp;
		// Exchange sort by numeric value. Integer.parseInt throws NumberFormatException on any
		// entry that is not a plain integer, such as " 5".
		for(i=0;i<arrayStrings.length;i++)
		{
			for(j=i+1;j<arrayStrings.length;j++)
			{
				if(Integer.parseInt(arrayStrings[j])<Integer.parseInt(arrayStrings[i]))
				{
					temp=arrayStrings[i];
					arrayStrings[i]=arrayStrings[j];
					arrayStrings[j]=temp;
				}
			}
		}
		// sPoint is always present after the insertion above, so p is its first index. With
		// duplicates such as "3,3", the next entry is 3 again.
		int p=0;
		for(i=0;i<arrayStrings.length;i++)
		{
			if(Integer.parseInt(arrayStrings[i])==sPoint)
			{
				p=i;
				break;
			}
		}
		if((p+1)>=arrayStrings.length)
		{
		result=Integer.parseInt(arrayStrings[0]);
		}
		else
		{
		result=Integer.parseInt(arrayStrings[p+1]);
		}
		return result;
	}
	/**
	 * Returns the expire string when getNextClockTime is empty. Otherwise it fills a week-style or
	 * day-style format, chosen by executeType, with the time or the date-time.
	 */
	public String getNextCallTimeFormat()
	{
		String resultString="";
		String nextCallTime=getNextClockTime();
		if(nextCallTime=="")
		{
			resultString=context.getString(R.string.expire);
		}
		else
		{
			String nowTime=mySystem.GetNowDate("yyyy-MM-dd HH:mm:ss");
			String nextCallTimeFormat0="";
			String nextCallTimeFormat1="";
			String nextCallTimeFormat2="";
			String nextCallTimeFormat3="";
			String nextCallTimeFormat4="";
			if(executeType==ExecuteType.isWeekNum)
			{
				nextCallTimeFormat0=context.getString(R.string.nextCallTimeFormat0_week);
				nextCallTimeFormat1=context.getString(R.string.nextCallTimeFormat1_week);
				nextCallTimeFormat2=context.getString(R.string.nextCallTimeFormat2_week); 
				nextCallTimeFormat3=context.getString(R.string.nextCallTimeFormat3_week);
				nextCallTimeFormat4=context.getString(R.string.nextCallTimeFormat4_week);
			}
			else if(executeType==ExecuteType.isDayNum)
			{
				nextCallTimeFormat0=context.getString(R.string.nextCallTimeFormat0_day);
				nextCallTimeFormat1=context.getString(R.string.nextCallTimeFormat1_day);
				nextCallTimeFormat2=context.getString(R.string.nextCallTimeFormat2_day); 
				nextCallTimeFormat3=context.getString(R.string.nextCallTimeFormat3_day);
				nextCallTimeFormat4=context.getString(R.string.nextCallTimeFormat4_day);
			}
			int dayDiff=0;//nowtime与nextCallTime相差日期
			try {
				// If parsing fails, dayDiff stays 0 and the same-day format is used.
				dayDiff=mySystem.getDiff(nowTime, nextCallTime, Calendar.DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			String nextCallTimeTime="";//下次执行的时间
			try {
				nextCallTimeTime=mySystem.getDateTimeFormat(nextCallTime, "HH:mm");
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A dayDiff of 0 uses format0, 1 uses format2 and 2 uses format3, each given HH:mm.
			// Anything else, including a negative value, uses format4 with the last three
			// characters dropped, so a time ending "12:30:00" shows as "12:30".
			if(dayDiff==0)
			{
				resultString=String.format(nextCallTimeFormat0,nextCallTimeTime);
			}
			else if(dayDiff==1)
			{
				resultString=String.format(nextCallTimeFormat2,nextCallTimeTime);
			}
			else if(dayDiff==2)
			{
				resultString=String.format(nextCallTimeFormat3,nextCallTimeTime);
			}
			else
			{
				resultString=String.format(nextCallTimeFormat4,nextCallTime.substring(0, nextCallTime.length()-3));
			}
		}
		return resultString;
	}
	
	
	/**
	 * 从表达式取最小值
	 * @return 最小值
	 */
	private int getSmallFromExecutePoint( )
	{
		// Minimum of the listed points; a single entry "9" gives 9. Returns 0 when executeProint
		// is null or empty.
		int result=0;
		
		if(executeProint==null||executeProint.equals(""))
		{
			return result;
		}
		String[] arrays=executeProint.split(",");
		result=Integer.parseInt(arrays[0]);
		for(String p:arrays)
		{
			if(Integer.parseInt(p)<result)
			{
				result=Integer.parseInt(p);
			}
		}
		return result;
	}
	
	/**
	 * Ignores any period. It returns today at clockTime if today's code is listed and that time is
	 * still ahead, and otherwise the next listed code, counted in days from today.
	 */
	private String getNextCallDate()
	{
		String resultString="";
		String nowTime=mySystem.GetNowDate("yyyy-MM-dd HH:mm:ss");
		String nowDate=mySystem.GetNowDate("yyyy-MM-dd");
		String todayClockTime=nowDate+" "+clockTime;
		int executePointInt=0;
		// Any other executeType leaves today's code at 0.
		if(executeType==ExecuteType.isWeekNum)
		{
			executePointInt=mySystem.getWeekDayNum(nowTime);
		}
		else if(executeType==ExecuteType.isDayNum)
		{
			executePointInt=mySystem.getDayNum(nowTime);
		}
		if(("," + executeProint + ",").contains("," + executePointInt + ",")
				&& mySystem.getTimeDiff(nowTime, todayClockTime)>0)
    	{
    		resultString=nowDate+" "+clockTime;
    	}
		else
		{
			int nextDayInt=getNextPointBigger(executePointInt);
			
			// Falls back to 31 days if the month length cannot be read.
			int maxDay=31;
			try {
				maxDay=mySystem.getDaysOfMonth(nowDate);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			// A listed day past this month's length, such as 31 in a 30-day month, is skipped once
			// to the next listed day, wrapping to the smallest.
			if(executeType==ExecuteType.isDayNum&&maxDay<nextDayInt)
			{
				nextDayInt=getNextPointBigger(nextDayInt);
			}
			int dayDiff=0;
			// Weekly wrap: today 6 and next 2 gives 7 - 6 + 2 = 3 days. Monthly wrap in a 30-day
			// month: today 28 and next 5 gives 30 - 28 + 5 = 7. If today's code is the only one
			// listed and its time has passed, next equals today and the gap is a full week or
			// month.
			if(nextDayInt>executePointInt)
			{
				dayDiff=nextDayInt-executePointInt;
			}
			else
			{
				if(executeType==ExecuteType.isWeekNum)
				{
					dayDiff=7-executePointInt+nextDayInt;
				}
				else if(executeType==ExecuteType.isDayNum)
				{
					try {
						dayDiff=mySystem.getDaysOfMonth(nowDate)-executePointInt+nextDayInt;
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			}

			try {
				// If getDate throws, the empty result tells getNextClockTime there is no next
				// time.
				resultString=mySystem.getDate(nowDate+" "+clockTime, dayDiff, Calendar.DATE);
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
		}
		
		return resultString;		
	}
	
		
}
