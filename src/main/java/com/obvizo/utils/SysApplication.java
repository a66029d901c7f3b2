/*
 * Keeps one process-wide list of registered activities so that exit can finish them all.
 */
package com.obvizo.utils;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import android.app.Activity;
import android.os.Build;

/**
 * 登记打开的 Activity，退出程序时一起关闭
 */
public class SysApplication {

	private static SysApplication instance;

	private List<Activity> activities = new LinkedList<Activity>();

	private SysApplication() {
	}

	public static synchronized SysApplication getInstance() {
		if (instance == null) {
			instance = new SysApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		// Stale entries are dropped before each add: those finishing, or destroyed on API 17 and
		// later where isDestroyed exists. This keeps finished activities out of the list.
		for (Iterator<Activity> it = activities.iterator(); it.hasNext();) {
			Activity a = it.next();
			if (a.isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && a.isDestroyed())) {
				it.remove();
			}
		}
		activities.add(activity);
	}

	/**
	 * 关闭所有登记的 Activity
	 */
	public void exit() {
		for (Activity activity : activities) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after finishing so a later exit does not touch them again.
		activities.clear();
	}
}
