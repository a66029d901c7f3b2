package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng analytics SDK: nothing is sent; every call is recorded in events, as
 * "onResume:class", "onPause:class", "onPageStart:page" or "onPageEnd:page".
 */
public class MobclickAgent {

	public static final List<String> events = new ArrayList<String>();

	public static void onResume(Context context) {
		events.add("onResume:" + context.getClass().getName());
	}

	public static void onPause(Context context) {
		events.add("onPause:" + context.getClass().getName());
	}

	public static void onPageStart(String page) {
		events.add("onPageStart:" + page);
	}

	public static void onPageEnd(String page) {
		events.add("onPageEnd:" + page);
	}
}
