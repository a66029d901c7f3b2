package com.easemob.util;

import android.util.Log;

/**
 * Stand-in for the chat service SDK's logger: writes to android.util.Log.
 */
public class EMLog {

	public static void d(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
