/*
 * Helpers for the v2 screens: a zodiac sign lookup from month and day, and a font setter that
 * forwards to AppUtils.
 */
package com.obvizo.v2.utils;

import android.content.Context;
import android.widget.TextView;

import com.obvizo.utils.AppUtils;

/**
 * v2 界面用的工具
 */
public class NAppUtils {

	/** 各星座的起始日，对应下标的月份(1月20日起为水瓶座) */
	private static final int[] START_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	private static final String[] CONSTELLATIONS = { "摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座",
			"双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座", "摩羯座" };

	/**
	 * 由月(1-12)、日得到星座
	 */
	public static String getConstellation(int month, int day) {
		// Picks index month-1 before the month's start day and index month from it on. For
		// example, January 19 gives index 0, January 20 gives 1, and December 22 gives 12, the
		// repeated first sign. A month outside 1-12 throws.
		return day < START_DAYS[month - 1] ? CONSTELLATIONS[month - 1] : CONSTELLATIONS[month];
	}

	/**
	 * 设置字体，同 AppUtils.setFontStyle
	 */
	public static void setFontStyle(Context context, TextView view, int style) {
		AppUtils.setFontStyle(context, view, style);
	}
}
