/*
 * Formats and parses dates through SimpleDateFormat instances cached by pattern, and works out the
 * next trigger time of a timer in seconds. Both formatting and parsing go through
 * getSimpleDateFormat, which falls back to the default pattern when the given pattern is empty or
 * invalid. The timer code builds Joda DateTime values, writes them as text and parses that text
 * back with the default pattern to get seconds.
 */
package com.belrevel.wifi.util;

import android.annotation.SuppressLint;
import android.util.Log;

import com.belrevel.wifi.util.UIUtil.StringUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.joda.time.DateTime;

public class DateUtil {
	private final static String TAG = "DateUtil";
	protected static final String FORMAT_STRING_DEFAULT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * Holds one formatter per pattern string, created on first use and shared by all later
	 * callers; a pattern that fails to build is never stored.
	 */
	protected static Map<String, SimpleDateFormat> mSimpleDateFormatMap = new HashMap<String, SimpleDateFormat>();

	protected DateUtil() {

	}

	@SuppressLint("SimpleDateFormat")
	protected static SimpleDateFormat getSimpleDateFormat(String formatString) {
		if (StringUtil.isEmptyOrNull(formatString)) {
			formatString = FORMAT_STRING_DEFAULT;
		}
		SimpleDateFormat format = null;
			/*
			 * 按格式缓存 SimpleDateFormat，无效格式时回退到默认格式
			 */
			if (mSimpleDateFormatMap.containsKey(formatString)) {
				format = mSimpleDateFormatMap.get(formatString);
			} else {
				try {
					format = new SimpleDateFormat(formatString);
					mSimpleDateFormatMap.put(formatString, format);
				} catch (Exception e) {
					Log.e(TAG, String.format(
							"SimpleDateFormat(%s) error:%s",
							formatString, e.getLocalizedMessage()));
				}
			}
			// A pattern such as "yyyy QQ" throws on construction, so format stays null and the
			// call recurses once with the default pattern; the equals check stops any recursion on
			// the default itself. Because the bad pattern is not cached, it is retried and logged
			// on every call.
			if (format == null && !formatString.equals(FORMAT_STRING_DEFAULT)) {
				format = getSimpleDateFormat(FORMAT_STRING_DEFAULT);
			}
		return format;
	}

	/**
	 * 获取日期时间字符串
	 * 
	 * @param date
	 * @return
	 */
	public static String getDateString(Date date) {
		return getDateString(date, FORMAT_STRING_DEFAULT);
	}
	
	/**
	 * 获取日期时间字符串
	 * 
	 * @param date
	 * @return 年月日时分
	 */
	public static String getDateMinuteString(Date date) {
		return getDateString(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 获取日期时间字符串
	 * 
	 * @param date
	 * @return 时分
	 */
	public static String getMinuteString(Date date) {
		return getDateString(date, "HH:mm");
	}

	/**
	 * 获取日期时间字符串
	 * 
	 * @param date
	 * @param pattern
	 *            : yyyy-MM-dd HH:mm...
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getDateString(Date date, String pattern) {
		Date toFormat = date;
		// A null date formats the current time instead of failing.
		if(toFormat == null){
			toFormat = new Date();
		}
		return getSimpleDateFormat(pattern).format(toFormat);
	}

	/**
	 * 解析时间字符串
	 * 
	 * @param dateStr
	 * @param format
	 *            : yyyy-MM-dd HH:mm...
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static Date parseDate(String dateStr, String format) {
		Date date = null;
		// Empty or null input, and any parse failure, give null, so callers must check the result;
		// parsing is lenient and reads only a leading match, so trailing text is ignored and
		// out-of-range fields roll over.
		if (!StringUtil.isEmptyOrNull(dateStr)) {
			try {
				DateFormat df = getSimpleDateFormat(format);
				date = df.parse(dateStr);
			} catch (ParseException e) {
				Log.e(TAG,
						String.format("parseDate %s with format %s ParseException", dateStr, format),
						e);
			} catch (Exception e) {
				Log.e(TAG,
						String.format("parseDate %s with format %s Exception", dateStr, format), e);
			}
		}
		return date;
	}

	/**
	 * 解析日期字符串
	 * 
	 * @param dateStr
	 * @return
	 */
	public static Date parseDate(String dateStr) {
		return parseDate(dateStr, "yyyy/MM/dd");
	}

	/**
	 * 解析日期时间字符串
	 * 
	 * @param dateStr
	 * @return
	 */
	public static Date parseDateTime(String dateStr) {
		return parseDate(dateStr, FORMAT_STRING_DEFAULT);
	}
	 /**
	 * 时间戳（秒）转换日期
	 * 
	 * @param timestamp
	 * @return
	 */
	public static Date getDate(long timestamp){
		// Multiplies seconds by 1000 in long arithmetic, so 90 becomes 90000 ms.
		return new Date(timestamp*1000);
	}
	
	 /**
	 * 把日期转化为秒
	 * 
	 * @param date
	 * @return
	 */
	public static long getTimeInSeconds(Date date){
		// Integer division drops the milliseconds: 1999 ms gives 1 second.
		return date.getTime()/1000;
	}
	/**
	 * 
	 * 判断给定时间是否早于当前时间
	 * */
	public static boolean isBeforeNow(DateTime time){
		// Fields are joined without zero padding, as in 7:5:0, which the default pattern still
		// parses; the comparison uses whole seconds, so a time within the current second does not
		// count as before now.
		Date date = parseDateTime(time.getYear()+"-"+time.getMonthOfYear()+"-"+time.getDayOfMonth()+" "+time.getHourOfDay()+":"+time.getMinuteOfHour()+":"+time.getSecondOfMinute());
		long time_second = DateUtil.getTimeInSeconds(date);
		long current_second = DateUtil.getTimeInSeconds(new Date());
		return time_second < current_second;
	}
	
	/**
	 * timing and currenttime are in seconds. repeat 1 returns timing, raised to currenttime if
	 * already past; repeat 2 moves timing's clock time to today, or to tomorrow once it has
	 * passed; repeat 3 moves it to weekday days, numbered 1 for Monday to 7 for Sunday as in Joda;
	 * any other repeat returns timing unchanged. Only case 1 reads currenttime; the other cases
	 * take now from the clock.
	 */
	public static long caculateTime(long currenttime,long timing,int repeat,int days){
		Date date = DateUtil.getDate(timing);
        Calendar calendar = Calendar.getInstance();  
        calendar.setTime(date);  
        int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);//小时
        int minute = calendar.get(Calendar.MINUTE);//分
        int second = calendar.get(Calendar.SECOND);//秒
        Calendar now = Calendar.getInstance();
		switch (repeat) {
		case 1:
			timing = timing < currenttime ? currenttime:timing;
			break;
		case 2:
			// Calendar months start at 0 and Joda months at 1, hence the +1.
			DateTime time = new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, second);
			//明天
			if(DateUtil.isBeforeNow(time)){
				time = time.plusDays(1);
			}
			Date dailyDate = parseDateTime(time.getYear()+"-"+time.getMonthOfYear()+"-"+time.getDayOfMonth()+" "+time.getHourOfDay()+":"+time.getMinuteOfHour()+":"+time.getSecondOfMinute());
			timing = DateUtil.getTimeInSeconds(dailyDate);
			break;
			case 3:
			DateTime dateTime = new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, second);
			DateTime nowtime = DateTime.now();
			//下周
			if(nowtime.getDayOfWeek()>days){
				// The weekday has already passed this week: on a Friday (5) with days 2, 2+7-5
				// gives 4 days ahead, the next Tuesday.
				nowtime = nowtime.plusDays(days+7-nowtime.getDayOfWeek());
				dateTime = new DateTime(nowtime.getYear(), nowtime.getMonthOfYear(), nowtime.getDayOfMonth(), hourOfDay, minute, second);
			//本周
			}else if(nowtime.getDayOfWeek()<days){
				// The weekday is still ahead this week: on a Monday (1) with days 3, the target is
				// 2 days ahead.
				nowtime = nowtime.plusDays(days-nowtime.getDayOfWeek());
				dateTime = new DateTime(nowtime.getYear(), nowtime.getMonthOfYear(), nowtime.getDayOfMonth(), hourOfDay, minute, second);
			}else{
				//就是今天
				dateTime = new DateTime(now.get(Calendar.YEAR), now.get(Calendar.MONTH)+1, now.get(Calendar.DAY_OF_MONTH), hourOfDay, minute, second);
				//时间已过，顺延到下周
				if(DateUtil.isBeforeNow(dateTime)){
					nowtime = nowtime.plusDays(7);
					dateTime = new DateTime(nowtime.getYear(), nowtime.getMonthOfYear(), nowtime.getDayOfMonth(), hourOfDay, minute, second);
				}
			}
			Date weeklyDate = parseDateTime(dateTime.getYear()+"-"+dateTime.getMonthOfYear()+"-"+dateTime.getDayOfMonth()+" "+dateTime.getHourOfDay()+":"+dateTime.getMinuteOfHour()+":"+dateTime.getSecondOfMinute());
			timing = DateUtil.getTimeInSeconds(weeklyDate);
			break;
		}
		return timing;
	}
	
	public static int getWeekDays(Date date) { 
	     			     
	     // Calendar numbers Sunday 1 to Saturday 7; after subtracting 1, this table maps Sunday to
	     // 7 and Monday to 1, the numbering caculateTime compares days against, so Wednesday gives
	     // index 3 and returns 3.
	     int[] weekDays = {7, 1, 2, 3, 4, 5, 6}; 
	     Calendar cal = Calendar.getInstance(); 
	     cal.setTime(date); 

	     int w = cal.get(Calendar.DAY_OF_WEEK)-1; 
	     if (w < 0) 
	       w = 0; 

	     return weekDays[w]; 
	 } 

}
