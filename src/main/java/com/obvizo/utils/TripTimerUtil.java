/*
 * Keeps a process-wide list of dates already placed in a trip, checked by exact string match and
 * emptied by clearTripList.
 */
package com.obvizo.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 攻略行程中已选的日期(yyyy-MM-dd)，同一天只能选一次；提交或保存草稿后清空
 */
public class TripTimerUtil {

	private static List<String> tripTimes = new ArrayList<String>();

	/**
	 * 该日期是否已在行程中
	 */
	public static boolean TripTimePointExist(String date) {
		return tripTimes.contains(date);
	}

	/**
	 * Duplicates are not rejected here.
	 */
	public static void addTripTime(String date) {
		tripTimes.add(date);
	}

	public static void clearTripList() {
		tripTimes.clear();
	}
}
