/*
 * Converts between epoch milliseconds and date strings in fixed patterns, and answers calendar
 * questions about such strings: day of week, days in a month, and gaps in days, weeks, months or
 * years. Each call builds its own SimpleDateFormat and Calendar, so results follow the device's
 * default time zone and locale and no state is shared between calls. The stored Context is read
 * only by getWeekDay for localized day names. Bad input is handled per method: some return 0, an
 * empty string or the current date, while others let ParseException reach the caller. getWeekDiff
 * builds on getWeekOfYear and isSameWeek.
 */
package Jason.Beetle.Common;

import Jason.Beetle.Alarm.R;

import android.annotation.SuppressLint;
import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MySystem {
	Context context;
	/**
	 * getWeekDay needs this constructor, because the no-argument one leaves context null.
	 */
	public MySystem(Context c)
	{
		context = c;
	}
	public MySystem(){}
	/**
	 * Formats an epoch-millisecond value as a local date and time to the second; getDate(long)
	 * does the same with only the day part.
	 */
	public String getDateTime(long date)
	{
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);
        Date date2 = calendar.getTime();  
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr2 = sFormat.format(date2);
        return dateStr2;
	}
	public String getDate(long dateLong)
	{
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateLong);
        Date date2 = calendar.getTime();  
        SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr2 = sFormat.format(date2);
        return dateStr2;
	}
	/**
	 * Returns end minus begin in whole seconds, negative when end is earlier; integer division
	 * drops leftover milliseconds, and if either string fails to parse the result stays 0.
	 * Example: two times one hour apart give 3600.
	 */
	public long getTimeDiff(String beginDate,String endDate)
	{
		 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
		 long l = 0;
        try {
        	 Date begin = df.parse(beginDate);
             Date end = df.parse(endDate);
			 l=(end.getTime()-begin.getTime())/1000;//时间差为秒            
		} catch (Exception e) {
		}
        return l;
	}
	/**
	 * Returns milliseconds from now until date, positive for a future time; a string that does not
	 * parse gives 0, the same as a time equal to now.
	 */
	public long getNowTimeDiff(String date)
	{
		     SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
    		 Date begin ;
             Date end;
	         long l = 0;
             try {
            	     begin = new Date();
            	     end = df.parse(date);
    			     l=(end.getTime()-begin.getTime());//时间差为毫秒            
    		} catch (Exception e) {
    		}
             return l;
	}
	/**
	 * Seconds since the epoch at local midnight of the given day, or 0 when parsing fails.
	 */
	public long getDateLong(String date)
	{
        	     SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
    		 Date dateLong;
	         long l = 0;
             try {
            	     dateLong = df.parse(date);
    			     l=dateLong.getTime()/1000;            
    		} catch (Exception e) {
    			
    		}
             return l;
	}
	public long getTimeLong(String time)
	{
		long l ;
		// An empty string maps to Long.MAX_VALUE so it compares later than any real time; an
		// unparsable non-empty string gives 0.
		if(time.equals(""))
		{
			l=Long.MAX_VALUE;
		}
		else
		{
        	 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
    		 Date dateLong;
    		 l = 0;
             try {
            	     dateLong = df.parse(time);
    			     l=dateLong.getTime();            
    		 } catch (Exception e) {}   
		}
             return l;
	}
	public long getNowTimeLong()
	{
		    Date dateLong;
		    long l = 0;
            try {
            	     dateLong = new Date();
    			     l=dateLong.getTime();            
    		} catch (Exception e) {}
            return l;
	}
	/**
	 * Minute-precision form of the pattern getDateTime uses.
	 */
	@SuppressLint("SimpleDateFormat")
	public String getTimeByLong(long time)
	{
          Date date = new Date(time);
          SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
          String result = sf.format(date);
          return result;
	}
	@SuppressLint("SimpleDateFormat")
	public String getTimeByLong(long time,String format)
	{
          Date date = new Date(time);
          SimpleDateFormat sf = new SimpleDateFormat(format);
          String result = sf.format(date);
          return result;
	}
	/**
	 * Parses a full date-time, adds addday units of the Calendar field given in calender (a
	 * negative count subtracts) and formats back in the same pattern. Calendar carries overflow,
	 * so adding 1 with Calendar.DATE to day 31 of January gives day 1 of February. An unparsable
	 * date throws ParseException.
	 */
	public String getDate(String date, int addday, int calender) throws ParseException
	{
	    	SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date d = sf.parse(date);
			Calendar c = Calendar.getInstance();
			c.setTime(d);
	    	c.add(calender, addday);
	    	d = c.getTime();
	    	return sf.format(d);
	}
	public String getWeekDay(String date)
	{
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  try
		  {        
		  Date myDate = sdf.parse(date);
		  Calendar myCalendar = Calendar.getInstance();
		  myCalendar.setTime(myDate);
		  // DAY_OF_WEEK runs from Calendar.SUNDAY to Calendar.SATURDAY, so every parsed date hits
		  // one named case and the default branch leaves the empty string.
		  int i = myCalendar.get(Calendar.DAY_OF_WEEK);
		  String weekDay = "";
		  switch (i)
		  {
		        case Calendar.SUNDAY:
		        	weekDay = context.getString(R.string.sunday);
		        	break;
		        case Calendar.MONDAY:
		        	weekDay = context.getString(R.string.monday);
		            break;
		        case Calendar.TUESDAY:
		        	weekDay = context.getString(R.string.tuesday);
		            break;
		        case Calendar.WEDNESDAY:
		        	weekDay = context.getString(R.string.wednesday);
		            break;
		        case Calendar.THURSDAY:
		        	weekDay = context.getString(R.string.thursday);
		            break;
		        case Calendar.FRIDAY:
		        	weekDay = context.getString(R.string.friday);
		            break;
		        case Calendar.SATURDAY:
		        	weekDay = context.getString(R.string.saturday);
		            break;
		        default:
		            break;
		            
		        }
		        return weekDay;
		     }
		     catch(Exception e)
		     {
		        // A date that does not parse returns the resource string for no value instead of
		        // throwing.
		        return context.getString(R.string.nullvalue);
		     }
	}
	/**
	 * Returns the Calendar DAY_OF_WEEK value, 1 for Sunday through 7 for Saturday, or 0 when the
	 * date does not parse, so 0 never collides with a real day.
	 */
	public int getWeekDayNum(String date)
	{
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  try
		  {        
		  Date myDate = sdf.parse(date);
		  Calendar myCalendar = Calendar.getInstance();
		  myCalendar.setTime(myDate);
		  int i = myCalendar.get(Calendar.DAY_OF_WEEK);
		  return i;
		     }
		     catch(Exception e)
		     {
		        return 0;
		     }
	}
	/**
	 * Day of month from 1 to 31, with 0 meaning the date did not parse.
	 */
	public int getDayNum(String date)
	{
		  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		  try
		  {        
		  Date myDate = sdf.parse(date);
		  Calendar myCalendar = Calendar.getInstance();
		  myCalendar.setTime(myDate);
		  int i = myCalendar.get(Calendar.DAY_OF_MONTH);
		  return i;
		     }
		     catch(Exception e)
		     {
		        return 0;
		     }
		
	}
	/**
	 * The pattern comes from the caller; SimpleDateFormat throws IllegalArgumentException for an
	 * invalid one.
	 */
	public String GetNowDate(String timeFormat)
    {
        Date dt = new Date();
        SimpleDateFormat sdf=new SimpleDateFormat(timeFormat);
        return sdf.format(dt);
    }
	public int getTimeNowHour()
	{
	  Date dt = new Date();
	  Calendar c = Calendar.getInstance();
	  c.setTime(dt);
	  return c.get(Calendar.HOUR_OF_DAY);

	}
	public int getTimeNowMinute()
	{
	  Date dt = new Date();
	  Calendar c = Calendar.getInstance();
	  c.setTime(dt);
	  return c.get(Calendar.MINUTE);

	}
	
	public int getTimeNowDay()
	{
	  Date dt = new Date();
	  Calendar c = Calendar.getInstance();
	  c.setTime(dt);
	  return c.get(Calendar.DAY_OF_MONTH);

	}
	
	/**
	 * Calendar months are zero-based: January is 0 and December 11. getMonth(String) follows the
	 * same rule.
	 */
	public int getTimeNowMonth()
	{
	  Date dt = new Date();
	  Calendar c = Calendar.getInstance();
	  c.setTime(dt);
	  return c.get(Calendar.MONTH);

	}
	
	public int getTimeNowYear()
	{
	  Date dt = new Date();
	  Calendar c = Calendar.getInstance();
	  c.setTime(dt);
	  return c.get(Calendar.YEAR);

	}
	/**
	 * Only the year and month fields enter the MONTH and YEAR cases, so days are ignored: from
	 * November of one year to February of the next gives 1*12 + (1 - 10) = 3 months, and December
	 * to the following January gives 1 year. Any field other than MONTH, YEAR or DATE leaves the
	 * result at 0.
	 */
	public int getDiff(String startDate,String endDate,int calendar) throws ParseException  
	 {  
       int result = 0;
       SimpleDateFormat f=new SimpleDateFormat("yyyy-MM-dd");
       try
	   {
		   Date startDate1=f.parse(startDate);
	       Date endDate1=f.parse(endDate);
	       
	       
	       Calendar startCal=Calendar.getInstance();
	       startCal.setTime(startDate1);
	       int sYear = startCal.get(Calendar.YEAR);
	       int sMonth = startCal.get(Calendar.MONTH);
	       
	       Calendar endCal=Calendar.getInstance();
	       endCal.setTime(endDate1);
	       int eYear = endCal.get(Calendar.YEAR);
	       int eMonth = endCal.get(Calendar.MONTH);
	       switch (calendar) {
				case Calendar.MONTH : result = (eYear-sYear)*12+(eMonth-sMonth);
				break;
				case Calendar.YEAR :   result = eYear-sYear;
				break;
				// Both dates are set to midnight, and the gap in seconds is divided by 86400 and
				// rounded. Example: 60 full days give 5184000 / 86400 = 60. A span that crosses a
				// 23-hour clock-change day gives 82800 / 86400, rounded to 1.
				case Calendar.DATE :   result = Integer.parseInt(Math.round(getTimeDiff(f.format(startDate1)+" 00:00:00",f.format(endDate1)+" 00:00:00")/(3600*24.0))+"");
				break;
	       }
	   }
	   catch (android.net.ParseException e) {
		   result = 0;
	   }
	   return result;  
	 }  
	/**
	 * Looks up the month's length in a fixed table and adds one day for February in a leap year,
	 * meaning divisible by 4 and not by 100, or divisible by 400. Example: February of 2000 gives
	 * 29, February of 1900 gives 28.
	 */
	public int getDaysOfMonth(String date) throws ParseException {
	
        SimpleDateFormat sfDateFormat=new SimpleDateFormat("yyyy-MM-dd");
        Date date2 = sfDateFormat.parse(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date2);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int dayOfMonth = 0;
        int[] days = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
        dayOfMonth = days[month];
        if (Calendar.FEBRUARY == month && (0 == year % 4 && (0 != year % 100 || 0 == year % 400))) {
            dayOfMonth++;
        }
        return dayOfMonth;
	}
    /** 
     * 判断两个日期是否在同一周 
     */      
    public boolean isSameWeek(String date1,String date2)
    {  
        // Dates match when they share WEEK_OF_YEAR in the same year, or in adjacent years when the
        // earlier one falls in December, which covers a week spanning the new year whose
        // late-December days the calendar numbers as week 1. Week numbers depend on the default
        // locale's first day of the week.
        boolean flag = false;  
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
        Date d1 = null;  
        Date d2 = null;  
        try {  
            d1 = format.parse(date1);  
            d2 = format.parse(date2);
        } catch (Exception e) {  
            e.printStackTrace();  
        }  
        Calendar cal1 = Calendar.getInstance(); //获得一个日历的实例  
        Calendar cal2 = Calendar.getInstance();  
        cal1.setTime(d1);  
        cal2.setTime(d2);  
        //获得日历某一时间段内的时期数  
        int subYear = cal1.get(Calendar.YEAR)- cal2.get(Calendar.YEAR);  
        if(subYear == 0){//判断两日期是否为同年  
            if(cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))  
                flag = true;  
        }  
        else if(subYear == 1 && cal2.get(Calendar.MONTH) == Calendar.DECEMBER){    
            if(cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))  
                flag = true;  
        }  
        else if(subYear == -1 && cal1.get(Calendar.MONTH) == Calendar.DECEMBER){   
            if(cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR))  
                flag = true;  
        }  
        return flag;  
    }
    
    /**
     * Unparsable input throws ParseException here and in isSameYear, unlike the catch-and-default
     * helpers above.
     */
    public Boolean isSameMonth(String date1,String date2) throws ParseException  
 	{  
 		  SimpleDateFormat sfDateFormat=new SimpleDateFormat("yyyy-MM-dd");
 		  Date d1 = sfDateFormat.parse(date1);  
 	      Date d2 = sfDateFormat.parse(date2); 
 		  Calendar c1 =Calendar.getInstance();  
 		  Calendar c2 =Calendar.getInstance();
			
 		  c1.setTime(d1);  
 		  c2.setTime(d2);  
 		  if(c1.get(Calendar.MONTH)==c2.get(Calendar.MONTH)){  
 		  		return true;  
 		  }else{  
 		  		return false;  
 		  }   
 	}
    public Boolean isSameYear(String date1,String date2) throws ParseException  
 	{  
    	  SimpleDateFormat sfDateFormat=new SimpleDateFormat("yyyy-MM-dd");
    	  Date d1 = sfDateFormat.parse(date1);  
 	      Date d2 = sfDateFormat.parse(date2);
 		  Calendar c1 =Calendar.getInstance();  
 		  Calendar c2 =Calendar.getInstance();  
 		  c1.setTime(d1);  
 		  c2.setTime(d2);  
 		  if(c1.get(Calendar.YEAR)==c2.get(Calendar.YEAR)){  
 		  		return true;  
 		  }else{  
 		  		return false;  
 		  }   
 	}
    /**
     * Re-formats a full date-time string into the caller's pattern, for example "HH:mm" keeps only
     * the time; the input must match yyyy-MM-dd HH:mm:ss or ParseException is thrown.
     */
    @SuppressLint("SimpleDateFormat")
	public String getDateTimeFormat(String date, String format) throws ParseException
    {
    	SimpleDateFormat sFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		Date date2 = sFormat.parse(date);
		SimpleDateFormat sFormat2 = new SimpleDateFormat(format); 
		return sFormat2.format(date2);
    }
    /**
     * Week number of the day in its own year. Late December days that the calendar counts in
     * week 1 of the next year get the week after the one seven days earlier instead.
     */
    private int getWeekOfYear(Calendar c)
    {
    	int week = c.get(Calendar.WEEK_OF_YEAR);
    	if (week == 1 && c.get(Calendar.MONTH) == Calendar.DECEMBER) {
    		Calendar weekBefore = (Calendar) c.clone();
    		weekBefore.add(Calendar.DATE, -7);
    		week = weekBefore.get(Calendar.WEEK_OF_YEAR) + 1;
    	}
    	return week;
    }
    /**
     * Counts the week numbers from date1 to date2, negative when date2 is earlier. Across years,
     * it takes the weeks left in the start year, adds the weeks of each whole year in between,
     * then adds the end date's week. It subtracts one for each year boundary where Dec 31 and Jan
     * 1 share a week, so that week is not counted twice. An earlier date2 counts the other way
     * round, negated.
     */
    public int getWeekDiff(String date1,String date2) throws ParseException  
    {  
    	    SimpleDateFormat sfDateFormat=new SimpleDateFormat("yyyy-MM-dd");
  		    Date d1 = sfDateFormat.parse(date1);  
   	        Date d2 = sfDateFormat.parse(date2);
 		    Calendar c1 = Calendar.getInstance();  
 		    Calendar c2 = Calendar.getInstance();  
 		     
 		    c1.setTime(d1);  
 		    c2.setTime(d2);  
 		    int result;
 			int yearDiff = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);  
 			// An earlier date2 is handled by swapping the arguments and negating, so the code
 			// below always has c1 in the earlier or same year.
 			if(yearDiff < 0)
 				return -getWeekDiff(date2, date1);
 			//不同年
 			if(yearDiff != 0)  
 			{  
 				int y;
 				Calendar thisEndCalendar = Calendar.getInstance();  
 				// set() keeps the current time-of-day fields, and only the
 				// week number is read afterward.
 				thisEndCalendar.set(c1.get(Calendar.YEAR), Calendar.DECEMBER, 31);  
 				//起始年的最后一天是第几周
 				result = getWeekOfYear(thisEndCalendar) - getWeekOfYear(c1);  
 				// Adds the full week count of every year strictly between the two, read as the
 				// week of its Dec 31. Example: from year Y to Y+2 the loop runs once, for Y+1;
 				// from Y to Y+1 it does not run.
 				for (y = c1.get(Calendar.YEAR); y < c2.get(Calendar.YEAR) - 1; y++) {  
 					String thisYearEnddDate = y + "-12-31";  
 					String nextYearStartdDate = (y+1) + "-01-01";  
 					Calendar weekOfNextYearCalender = Calendar.getInstance();  
 					weekOfNextYearCalender.set(y+1, Calendar.DECEMBER, 31);
 					result += getWeekOfYear(weekOfNextYearCalender);  
 					//判断判断两日期是否在同一周的函数
 					if(isSameWeek(thisYearEnddDate, nextYearStartdDate)) {  
 						result--;  
 					}  
 				}  
 				// The end year contributes the weeks up to date2, and the boundary into that year
 				// is checked separately because the loop stops one year short of it.
 				result += getWeekOfYear(c2);  
 				String thisYearEnddDate = (c2.get(Calendar.YEAR)-1) + "-12-31";
 				String nextYearStartdDate = c2.get(Calendar.YEAR) + "-01-01";
 				if(isSameWeek(thisYearEnddDate, nextYearStartdDate)) {  
 					result--;  
 			    }  
 			}
 			else
 			{
 				// Same year: plain difference of adjusted week numbers, so week 10 to week 12
 				// gives 2.
 				result = getWeekOfYear(c2) - getWeekOfYear(c1);  
 			}
 	        return result;  
    } 
    
    /**
     * An unparsable string falls back to the current date instead of throwing; getMonth and
     * getDayOfMonth do the same.
     */
    public int getYear(String date){
        SimpleDateFormat dFormat=new SimpleDateFormat("yyyy-MM-dd");
        Date d;
		try {
			d = dFormat.parse(date);
		} catch (ParseException e1) {
			d = new Date();
		}
     	Calendar calendar = Calendar.getInstance();
     	calendar.setTime(d);
     	return calendar.get(Calendar.YEAR);
     }
	 
     public int getMonth(String date){
	       SimpleDateFormat dFormat=new SimpleDateFormat("yyyy-MM-dd");
	       Date d;
		   try {
			   d = dFormat.parse(date);
		   } catch (ParseException e) {
			   d = new Date();
		   }
	    	Calendar calendar = Calendar.getInstance();
	    	calendar.setTime(d);
	    	return calendar.get(Calendar.MONTH);
     }
     
     public int getDayOfMonth(String date){
 	      SimpleDateFormat dFormat=new SimpleDateFormat("yyyy-MM-dd");
 	      Date d;
		  try {
			  d = dFormat.parse(date);
		  } catch (ParseException e) {
			  d = new Date();
		  }
 	      Calendar calendar = Calendar.getInstance();
 	      calendar.setTime(d);
 	      return calendar.get(Calendar.DAY_OF_MONTH);
     }
}
