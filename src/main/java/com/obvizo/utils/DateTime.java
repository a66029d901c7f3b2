/*
 * Wraps a Calendar created with the Chinese locale and formats it through shared static
 * SimpleDateFormat patterns. Getters read single fields, with months converted to 1-based.
 */
package com.obvizo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class DateTime {

	private Calendar calendar;
	
	/**
	 * These static formatters are shared by every instance.
	 */
	private static final SimpleDateFormat datetimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss");
	private static final SimpleDateFormat shortTimeFormat = new SimpleDateFormat(
			"HH:mm");
	
	private static final SimpleDateFormat simpleFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	public DateTime() {
		this.calendar = GregorianCalendar.getInstance(Locale.CHINESE);
		 
	}

	public DateTime(Date date) {
		this.calendar = GregorianCalendar.getInstance(Locale.CHINESE);
		this.calendar.setTime(date);
	}
	
	public DateTime(String date,String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		Date dateF = null;
		try {
			dateF = sdf.parse(date);
		} catch (ParseException e) {
			// An unparseable string throws IllegalArgumentException carrying the ParseException.
			// Because parse reads only a matching prefix, a value with trailing time text still
			// parses with a date-only format.
			throw new IllegalArgumentException("Unparseable date: " + date, e);
		}
		this.calendar = GregorianCalendar.getInstance(Locale.CHINESE);
		this.calendar.setTime(dateF);
	}
	
	public DateTime(Date date,String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		this.calendar = GregorianCalendar.getInstance(Locale.CHINESE);
		this.calendar.setTime(date);
		
	} 

	/**
	 * month is Calendar's 0-based value, unlike SetMonth; set leaves the fields it does not name,
	 * such as the time of day and milliseconds, at the current time.
	 */
	public DateTime(int year, int month, int day) throws ParseException {
		this.calendar = GregorianCalendar.getInstance(Locale.CHINESE);
		this.calendar.set(year, month, day);
	}

	public DateTime(int year, int month, int day, int hour, int minute,
			int second) throws ParseException {
		this.calendar = GregorianCalendar.getInstance(Locale.CHINESE);
		// Milliseconds keep the current time's value.
		this.calendar.set(year, month, day, hour, minute, second);
	}

	public Date getDate() {
		return this.calendar.getTime();
	}

	public String toString() {
		// Returns Calendar's own field dump, not a formatted date.
		return this.calendar.toString();
	}

	public String toShortDateString() {
		return dateFormat.format(this.calendar.getTime());
	}

	public String toShortTimeString() {
		return shortTimeFormat.format(this.calendar.getTime());
	}

	public String toLongDateString() {
		return datetimeFormat.format(this.calendar.getTime());
	}

	public String toLongTimeString() {
		return timeFormat.format(this.calendar.getTime());
	}

	public String toSimpleDateString() {
		return simpleFormat.format(this.calendar.getTime());
	}
	
	/**
	 * Builds a new formatter from the given pattern on each call.
	 */
	public  String toFormatDate(String format){
		SimpleDateFormat dtFormat = new SimpleDateFormat(format);
		return dtFormat.format(this.calendar.getTime());
	}
	
	public int Year() {
		return this.calendar.get(Calendar.YEAR);
	}

	public int Month() {
		// Calendar counts months from 0, so this adds 1 and January reads as 1.
		return this.calendar.get(Calendar.MONTH) + 1;
	}

	public int Day() {
		return this.calendar.get(Calendar.DAY_OF_MONTH);
	}

	public int Hour() {
		return this.calendar.get(Calendar.HOUR_OF_DAY);
	}

	public int Minute() {
		return this.calendar.get(Calendar.MINUTE);
	}

	public int Seconds() {
		return this.calendar.get(Calendar.SECOND);
	}
	
	public void SetMonth(int month)
	{
		// Takes a 1-based month and subtracts 1 for Calendar, so SetMonth(12) sets December.
		this.calendar.set(Calendar.MONTH, month - 1);
	}
}
