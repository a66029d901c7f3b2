/*
 * Keeps a process-wide list of chosen start dates, looked up by exact string equality.
 */
package com.obvizo.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录已选的开始日期(yyyy-MM-dd)，避免重复选择同一天
 */
public class TimerUtil {

	private static List<String> beginTimes = new ArrayList<String>();

	/**
	 * 该日期是否已选
	 */
	public static boolean comparisonRQ(String date) {
		return beginTimes.contains(date);
	}

	/**
	 * Adds without checking, so callers test comparisonRQ first.
	 */
	public static void addBeginTime(String date) {
		beginTimes.add(date);
	}
}
