package com.easemob.util;

import java.util.List;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;

/**
 * Stand-in for the chat service SDK's small helpers: whether the app is in the foreground.
 */
public class EasyUtils {

	/** True when the app's own process runs in the foreground. */
	public static boolean isAppRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null)
			return false;
		String pkg = context.getPackageName();
		for (RunningAppProcessInfo p : processes) {
			if (pkg.equals(p.processName)
					&& p.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
				return true;
		}
		return false;
	}
}
