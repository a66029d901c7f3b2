/*
 * Logs info and error messages under a tag, "Obvizo" by default, only while Configs.DEBUG is set.
 */
package com.obvizo.utils;

import android.util.Log;

/**
 * 日志，受 Configs.DEBUG 开关控制
 */
public class SxLog {

	public static final String TAG = "Obvizo";

	public static void I(String msg) {
		I(TAG, msg);
	}

	public static void I(String tag, String msg) {
		if (Configs.DEBUG) {
			// valueOf turns a null message into the text "null".
			Log.i(tag, String.valueOf(msg));
		}
	}

	public static void E(String msg) {
		E(TAG, msg);
	}

	public static void E(String tag, String msg) {
		if (Configs.DEBUG) {
			Log.e(tag, String.valueOf(msg));
		}
	}
}
