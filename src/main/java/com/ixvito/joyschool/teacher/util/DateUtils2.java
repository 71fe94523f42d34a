/*
 * Date, time and version helpers built on Calendar and SimpleDateFormat. Dates are produced
 * unpadded as year-month-day, and the comparison and arithmetic methods read them back with a
 * yyyy-MM-dd pattern; lenient parsing also accepts the single-digit month and day form. Version
 * name and code come from the package manager's record of this app. Each call builds its own
 * formatter, so no formatter state is shared between calls.
 */
package com.ixvito.joyschool.teacher.util;

import android.content.Context;
import android.content.pm.PackageManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public final class DateUtils2 {

	/**
	 * 取当前年月日,年月日格式为 'yyyy-M-d'
	 */
	public static String getCurrentDate() {
		final Calendar cal = Calendar.getInstance();
		final int year = cal.get(Calendar.YEAR);
		final int month = cal.get(Calendar.MONTH);
		final int day = cal.get(Calendar.DAY_OF_MONTH);
		// Calendar.MONTH counts from 0, so 1 is added; months and days get no zero padding and
		// single digits stay one digit.
		return year + "-" + (month + 1) + "-" + day;
	}

	/**
	 * 取App版本号 取PackageInfo的版本名称
	 *
	 * @param context
	 *            Context
	 * @return String
	 */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			// The checked NameNotFoundException is rethrown unchecked, so callers need no try
			// block.
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 按年月日格式 ‘yyyy-M-d’ 计算N天后的日期
	 */
	public static String addDaysToDate(String date, int days) {
		// Pattern letter counts are ignored when parsing numbers, so the unpadded form from
		// getCurrentDate parses here too.
		final SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date d = null;
		try {
			d = sf.parse(date);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}

		final Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		// Calendar.add carries into month and year, so adding days past the year's last day moves
		// into the next year; negative days go back.
		cal.add(Calendar.DAY_OF_YEAR, days);

		final int year = cal.get(Calendar.YEAR);
		final int month = cal.get(Calendar.MONTH);
		final int day = cal.get(Calendar.DAY_OF_MONTH);
		return year + "-" + (month + 1) + "-" + day;
	}

	/**
	 * 判断给定日期是否未过期
	 * @return boolean true:未过期,false:已过期
	 */
	public static boolean isNotExpired(String date) {
		// A blank or null date counts as expired.
		if(StringUtil.isBlank(date)){
			return false;
		}
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		// Today is formatted and reparsed through the same pattern so both values sit at midnight;
		// a date equal to today counts as not expired.
		String nowDate = getCurrentDate();
		Date d1 = null;
		Date d2 = null;

		try {
			d1 = sf.parse(nowDate);
			d2 = sf.parse(date);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		if (d1.before(d2) || d1.equals(d2))
			return true;
		else
			return false;
	}

	/**
	 * 判断指定日期(指定日期年月日格式必须为 'yyyy-M-d'格式)是否比另一个日期早
	 * 
	 * @return boolean 如果date1比date2早,则返回true,否则返回false
	 */
	public static boolean isEarlierThan(String date1, String date2) {
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		Date d1 = null;
		Date d2 = null;

		try {
			d1 = sf.parse(date1);
			d2 = sf.parse(date2);
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		// before already excludes equal dates, so the same day returns false.
		if (d1.before(d2) && !d1.equals(d2))
			return true;
		else
			return false;
	}

	/**
	 * 取App版本号 取PackageInfo的版本号
	 *
	 * @param context
	 *            Context
	 * @return int
	 */
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException ex) {
			throw new RuntimeException(ex);
		}
	}

	/**
	 * 取系统当前时间(年月日 时分秒) 日期格式为 'yyyy-MM-dd HH:mm:ss'
	 */
	public static String getCurrentDateTime() {
		// Uses the 24-hour HH field with zero-padded fields, unlike the unpadded date helpers.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 日期转换成中文格式，并加上星期几 
	 */
	public static String formatChineseDateWithWeekday(String date) {
		String result="";
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm"); 
		// The parser and the calendar both use GMT+8, so month, day and weekday are read in that
		// zone whatever the device zone is.
		sf.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		Date currentDate=null;
		try{
			currentDate=sf.parse(date);
		}catch(ParseException ex){
			ex.printStackTrace();
		}
		
		Calendar cal=Calendar.getInstance();
		cal.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		cal.setTime(currentDate);
		String month=String.valueOf(cal.get(Calendar.MONTH)+1);
		String day=String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; 1 maps to 天, so Sunday reads 周天,
		// and 2 to 7 map to 一 to 六.
		String weekday=String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
		if("1".equals(weekday)){
			weekday="天";
		}else if("2".equals(weekday)){
			weekday="一";
		}else if("3".equals(weekday)){
			weekday="二";
		}else if("4".equals(weekday)){
			weekday="三";
		}else if("5".equals(weekday)){
			weekday="四";
		}else if("6".equals(weekday)){
			weekday="五";
		}else if("7".equals(weekday)){
			weekday="六";
		}
		
		// Month and day are unpadded, and two spaces sit before the weekday.
		result=month+"月"+day+"日  周"+weekday;
		return result;
	}
	
	/**
	* 取系统当前时间(年月日 时分) 格式为 'yyyy-M-d H:mm'
	* 
	* @return String
	*/
	public static String getCurrentDateTimeShort(){
		String currentDate="";
		
		Calendar cal=Calendar.getInstance();
		String year=String.valueOf(cal.get(Calendar.YEAR));
		String month=String.valueOf(cal.get(Calendar.MONTH)+1);
		String day=String.valueOf(cal.get(Calendar.DAY_OF_MONTH));
		String hour=String.valueOf(cal.get(Calendar.HOUR_OF_DAY));
		String minute=String.valueOf(cal.get(Calendar.MINUTE));
		// Only minutes are zero-padded: 9 hours 5 minutes prints as 9:05, with the hour left
		// unpadded.
		if(Integer.parseInt(minute)<10){
			minute="0"+minute;
		}
		
		StringBuffer result=new StringBuffer();
		currentDate=year+"-"+month+"-"+day;
		return result.append(currentDate+" "+hour+":"+minute).toString();
	}
	
}
