/*
 * Converts between epoch milliseconds and several fixed date text patterns, and builds relative,
 * readable descriptions of elapsed or calendar time. Every method that touches the static sf or
 * formatter is synchronized, so the class lock serializes their use; most of them assign a fresh
 * pattern to sf just before formatting or parsing. DAY, HOUR, MIN and SEC pick the unit for both
 * dateDiff overloads. Parse failures are handled per method: some rethrow, some return the input,
 * -1, false, null or the current time.
 */
package me.galrivel.abyty.viewutils.utils;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils{
	
	/**
	 * Unit selectors for dateDiff; any other value leaves the result at -1 in both overloads.
	 */
	public static final int DAY=1;
	public static final int HOUR=2;
	public static final int MIN=3;
	public static final int SEC=4;

	/**
	 * Shared scratch formatter, replaced on each call; its pattern is only meaningful inside the
	 * synchronized call that just set it.
	 */
	private static SimpleDateFormat sf = null;
	/**
	 * Full timestamp pattern, used to parse input in getDateToString(String), getOralDate(String)
	 * and getAgeByBirthday, and to print in getDateToLongString.
	 */
	static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	
	public static synchronized String getCurrentDate(){
		Date d=new Date();
		sf=new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sf.format(d);
	}
	
	public static synchronized String getDateToString(long time){
	        Date d = new Date(time);
	        sf = new SimpleDateFormat("yyyy-MM-dd");
	    
	        return sf.format(d);

	}
	public static synchronized String getTimeMillToString(long time){
	        Date d = new Date(time);
	        sf = new SimpleDateFormat("yyyyMMdd");
	    
	        return sf.format(d);

	}
	public static synchronized String getTimeMillToSpriteTime(long time){
	        Date d = new Date(time);
	        sf = new SimpleDateFormat("yyyy/MM/dd");
	    
	        return sf.format(d);

	}
	
	/**
	 * Calendar.add on DAY_OF_MONTH carries into month and year, so the last day of a month yields
	 * the first of the next, in the default time zone.
	 */
	public static synchronized String getNextDay(long l) {
		 String str = null;
		 Date date=new Date(l);
		 sf = new SimpleDateFormat("yyyy-MM-dd");
		 Calendar calendar = Calendar.getInstance();
		  calendar.setTime(date);
		  calendar.add(Calendar.DAY_OF_MONTH, 1);
		  date=calendar.getTime();
		  str = sf.format(date);
		 return str;
	}


	public static synchronized String getHDateToString(long time) {
		Date d = new Date(time);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		return sf.format(d);
	}

	public static synchronized String getLongToStringData(long time){
		Date d = new Date(time);
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sf.format(d);
	}
	public static synchronized String getLongToStringTime(long time){
		Date d = new Date(time);
		sf = new SimpleDateFormat("HH:mm");
		return sf.format(d);

	}
	/**
	 * Reformats a full timestamp string to its date part; text not matching the full pattern comes
	 * back unchanged.
	 */
	public static synchronized String getDateToString(String time){
		
		
		Date d ;
		try {
			d = formatter.parse(time);
		} catch (ParseException e1) {
			return time;
		}
		sf = new SimpleDateFormat("yyyy-MM-dd");
		time = sf.format(d);
		  
		    return time;

	}
	public static synchronized String getDateToLongString(long time){
		Date d = new Date(time);
		return	formatter.format(d);
	}
	/**
	 * The initial new Date() is always replaced by the parse result or abandoned when the
	 * ParseException propagates.
	 */
	public static synchronized long getStringToDate(String time) throws ParseException{
		Date d;
		sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		d = new Date();
		try {
		d = sf.parse(time);
		} catch (ParseException e) {
		throw e;
		}
		    return d.getTime();
		}

	/**
	 * On a parse failure the stack trace is printed and d keeps its new Date(), so the current
	 * time is returned instead of throwing.
	 */
	public static synchronized long getLongByString(String time){
		 Date d ;
		 sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		 d = new Date();
		 try {
			d = sf.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
			return d.getTime();
		
	}
	public static synchronized long getStringToLong(String time) throws ParseException{
		Date d;
		sf = new SimpleDateFormat("yyyy-MM-dd");
		d = new Date();
		try {
		d = sf.parse(time);
		} catch (ParseException e) {
		throw e;
		}
		    return d.getTime();
		}	
	public static synchronized long getSpriteStringToLong(String time) throws ParseException{
		Date d;
		sf = new SimpleDateFormat("yyyy/MM/dd");
		d = new Date();
		try {
		d = sf.parse(time);
		} catch (ParseException e) {
		throw e;
		}
		    return d.getTime();
		}	
	public static synchronized long getLong(String time) throws ParseException{
		Date d;
		sf = new SimpleDateFormat("yyyyMMdd");
		d = new Date();
		try {
		d = sf.parse(time);
		} catch (ParseException e) {
		throw e;
		}
		    return d.getTime();
		}	
	/**
	 * A string not in the full timestamp pattern is returned unchanged, as getDateToString(String)
	 * does.
	 */
	public static synchronized String getOralDate(String dateString){
		java.util.Date logDate =null;
		try {
			// The long overload it delegates to uses only local formatters, so it runs fine inside
			// this lock.
			logDate = formatter.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			return dateString;
		}
		return getOralDate(logDate.getTime());

	}
	/**
	 * The local sf shadows the static field, so this method needs no lock; it returns null when
	 * the text does not parse.
	 */
	public static Date getDateByString(String dateString){
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");

		Date date = null;
		try {
			date = sf.parse(dateString);
		} catch (ParseException e) {

		}
		return date;
		
	}
	public static synchronized String getDateByTimeMilles(long time){
	        Date d = new Date(time);
	        sf = new SimpleDateFormat("yyyy年MM月dd日");
	        return sf.format(d);
	}

	/**
	 * time is a boxed Long, so a null argument throws NullPointerException when unboxed.
	 */
	public static String getDateOfMonthAndDays(Long time){
		SimpleDateFormat dateFormat = new SimpleDateFormat("M月d日");
		Date date = new Date(time);
		return dateFormat.format(date);
	}

	/**
	 * Compares calendar fields of now and the given time in the default zone: within the same year
	 * and month the day-of-month difference picks a prefix plus HH:mm, other days or months get
	 * month-day-time, and other years add the year. Example: today is day 15 and the time is on
	 * day 14, the difference is 1 and the yesterday prefix is used; the last day of the previous
	 * month falls to the month-day format.
	 */
	public static String getOralDate(long date) {
		Date curDate =new Date(System.currentTimeMillis());
		Date logDate = new Date(date);
		String hhmm_time = null;
		Calendar nowDateCalendar = Calendar.getInstance();
		Calendar logDateCalendar = Calendar.getInstance();

		final SimpleDateFormat yymmdd_DateFormat =new SimpleDateFormat("yyyy年M月d日  H:mm"); 
	    final SimpleDateFormat hhmm_DateFormat =new SimpleDateFormat("HH:mm"); 
	    final SimpleDateFormat mmddhhmm_DateFormat =new SimpleDateFormat("M月d日 H:mm"); 
	    nowDateCalendar.setTime(curDate);
		logDateCalendar.setTime(logDate);
		if((nowDateCalendar.get(Calendar.YEAR) == logDateCalendar.get(Calendar.YEAR))){
			if((nowDateCalendar.get(Calendar.MONTH) == logDateCalendar.get(Calendar.MONTH))){
				switch (nowDateCalendar.get(Calendar.DAY_OF_MONTH) -logDateCalendar.get(Calendar.DAY_OF_MONTH)) {
				case -1:
					hhmm_time = "明天" +hhmm_DateFormat.format(logDate);
					break;
				case  0:
					hhmm_time ="今天"+ hhmm_DateFormat.format(logDate);
					break;
				case 1:
					hhmm_time = "昨天" + hhmm_DateFormat.format(logDate);
					break;
				default:
					hhmm_time = mmddhhmm_DateFormat.format(logDate);
					break;
				}
			}else{
				hhmm_time = mmddhhmm_DateFormat.format(logDate);
			}
		}else{
			hhmm_time = yymmdd_DateFormat .format(logDate);
		}
		return hhmm_time;
		
	}
	/**
	 * Both inputs are dates only, so diff is a whole number of days; three days apart with HOUR
	 * gives 72. Division truncates toward zero, and an unknown unit or any parse failure gives -1.
	 */
	public static synchronized long dateDiff(int d,String startTime, String endTime) {
		Date st = null;
		Date et = null;
		long l=-1;
		sf = new SimpleDateFormat("yyyy-MM-dd");
		try{
			 st = sf.parse(startTime);
			 et = sf.parse(endTime);
			 long diff = et.getTime() - st.getTime();
			 switch(d){
			 case DAY:
				 // 86,400,000 ms per day still fits in int before being applied to the long diff.
				 l=(diff / (24 * 60 * 60 * 1000));
				 break;
			 case HOUR:
				 l=(diff / ( 60 * 60 * 1000));
				 break;
			 case MIN:
				 l=(diff / (60 * 1000));
				 break;
			 case SEC:
				 l= (diff / 1000);
				 break;
			 }
			 return l;
		 }catch(Exception e){
		 }
	return -1;
	}
	@SuppressLint("SimpleDateFormat")
	public static String getDateWithWeekDay(long timestamp){
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日 EEEE");
	    java.util.Date date = new java.util.Date(timestamp);  
	    return dateFormat.format(date);
	}
	
	@SuppressLint("SimpleDateFormat")
	public static synchronized long getWithWeekDayToLong(String time){
		Date d ;
		sf = new SimpleDateFormat("yyyy年M月d日 EEEE");
		d = new Date();
		try {
			d = sf.parse(time);
		} catch (ParseException e) {
			// Unlike the other parsers, a failure here surfaces as an unchecked
			// IllegalArgumentException wrapping the ParseException.
			throw new IllegalArgumentException(e);
		}
		return d.getTime();
		
	}
	/**
	 * Truncating division, negative when end precedes start; a diff of 90,000,000 ms gives 1 for
	 * DAY and 25 for HOUR.
	 */
	public static long dateDiff(int d,long startTime, long endTime) {
			 long diff = endTime - startTime;
			 long result=-1;
			 switch(d){
			 case DAY:
				 result=(diff / (24 * 60 * 60 * 1000));
				 break;
			 case HOUR:
				 result=(diff / ( 60 * 60 * 1000));
				 break;
			 case MIN:
				 result=(diff / (60 * 1000));
				 break;
			 case SEC:
				 result= (diff / 1000);
				 break;
			 }
			return result;
	}
	
	/**
	 * Age is elapsed time divided by a 365-day year; the L suffix makes the final product a long,
	 * since 31,536,000,000 overflows int. Unparsable input returns -1.
	 */
	public static synchronized int getAgeByBirthday(String birthday){
		int age=-1;
		Date st = null;
		Date et = null;
		try {
			st = formatter.parse(birthday);
			et =new Date(System.currentTimeMillis());
			long diff = et.getTime() - st.getTime();
			long yearMillicro=365*24*3600*1000L;
			age= (int)(diff/yearMillicro);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return age;
	}
	
	/**
	 * Splits a millisecond span into {days, hours, minutes, seconds}; 90,061,000 ms gives {1, 1,
	 * 1, 1}.
	 */
	public static long[] getOralDifferTime(long differTime){
		long days = differTime / (24 * 60 * 60 * 1000); 
		long hour = (differTime % (24 * 60 * 60 * 1000)) / (60 * 60 * 1000); 
		long minute = ((differTime % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) / (60 * 1000); 
		long second = (((differTime % (24 * 60 * 60 * 1000)) % (60 * 60 * 1000)) % (60 * 1000)) / 1000;
		long[] times = {days,hour,minute,second}; 
		return times;
	}
	
	/**
	 * sdate is epoch milliseconds as decimal text; null or empty returns false, non-numeric text
	 * throws NumberFormatException. Days are compared as yyyy-MM-dd strings in the default zone.
	 */
	public static boolean isToday (String sdate) {
		  boolean b = false;
		  if(! TextUtils.isEmpty(sdate)){
			  String timeDate = DateUtils.getDateToString(Long.parseLong(sdate));
			  String nowDate= DateUtils.getDateToString(System.currentTimeMillis());
			  if(nowDate.equals(timeDate)){
				  b = true;
			  }
		  }
		    return b;
		}
	
	/**
	 * Null or empty input yields an empty string. second uses integer division, the other units
	 * round up a float quotient. Example: 90 s elapsed gives second 90, minute ceil(1.5)=2, hour
	 * 1, hour24 1, so the minute branch produces 2 minutes ago.
	 */
	public static String getStandardDate(String timeStr){

		StringBuffer sb = new StringBuffer();
		if(!TextUtils.isEmpty(timeStr)){
			long t = Long.parseLong(timeStr);
			long time = System.currentTimeMillis() - t;
			long second = (long) Math.ceil(time/1000);
			long minute = (long) Math.ceil(time/60/1000.0f);
			long hour = (long) Math.ceil(time/60/60/1000.0f);
			long hour24 = (long) Math.ceil(time/24/60/60/1000.0f);
			// hour24 above 1 means more than a day has passed, so the absolute time is shown
			// instead.
			if((hour24-1)>0){
				sb.append(getHDateToString(t));
			}
			else {
				if((hour-1)>0){
					if(hour>=24){
						sb.append("1天");
					}
					else{
						sb.append(hour+"小时");
					}
					sb.append("前");
				}
				else{
					if((minute-1)>0){
						if(minute==60){
							sb.append("1小时");
						}
						else{
							sb.append(minute+"分钟");
						}
						sb.append("前");
					}
					else{
						if((second-1)>0){
							if(second==60){
								sb.append("1分钟");
							}
							else{
								sb.append(second+"秒");
							}
							sb.append("前");
						}
						else{
							sb.append("刚刚");
						}
					}
				}
			}
		}

		return sb.toString();
	}
	
	/**
	 * Like the String overload but rounds down and tests with >= 0. Example: 90 s elapsed gives
	 * minute 1 and hour 0, so the text is 1 minute ago; a future time gives negative units and
	 * falls through to the just-now text.
	 */
	public static String getStandardDate(long t){

		StringBuffer sb = new StringBuffer();
		long time = System.currentTimeMillis() - t;
		long second = (long) Math.floor(time/1000);
		long minute = (long) Math.floor(time/60/1000.0f);
		long hour = (long) Math.floor(time/60/60/1000.0f);
		long hour24 = (long) Math.floor(time/24/60/60/1000.0f);
		// hour24 of at least 2 means 48 hours or more; between 24 and 48 hours the hour branch
		// prints one day ago.
		if((hour24-1)>0){
			sb.append(getHDateToString(t));
		}
		else {
			if((hour-1)>=0){
				if(hour>=24){
					sb.append("1天");
				}
				else{
					sb.append(hour+"小时");
				}
				sb.append("前");
			}
			else{
				if((minute-1)>=0){
					if(minute==60){
						sb.append("1小时");
					}
					else{
						sb.append(minute+"分钟");
					}
					sb.append("前");
				}
				else{
					if((second-1)>=0){
						if(second==60){
							sb.append("1分钟");
						}
						else{
							sb.append(second+"秒");
						}
						sb.append("前");
					}
					else{
						sb.append("刚刚");
					}
				}
			}
		}

		return sb.toString();
	}

	/**
	 * True only when time1 is strictly later than time2 as yyyy-MM-dd dates; a parse failure is
	 * printed and yields false.
	 */
	public static boolean compareTime(String time1,String time2) {
		boolean falg=false;

		try {
			long time3=DateUtils.getStringToLong(time1);
			long time4=DateUtils.getStringToLong(time2);

			if(time3>time4){
				falg=true;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return falg;

	}

	

}
