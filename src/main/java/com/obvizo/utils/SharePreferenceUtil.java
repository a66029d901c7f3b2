/*
 * Wraps one SharedPreferences file, opened by name when constructed.
 */
package com.obvizo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 封装，一个实例对应一个文件
 */
public class SharePreferenceUtil {

	private SharedPreferences sp;

	public SharePreferenceUtil(Context context, String file) {
		// MODE_PRIVATE keeps the file readable only by this app.
		sp = context.getSharedPreferences(file, Context.MODE_PRIVATE);
	}
}
