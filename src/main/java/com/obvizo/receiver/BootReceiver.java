/*
 * Broadcast receiver whose onReceive is empty, so a delivered broadcast does nothing.
 */
package com.obvizo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 开机启动
 */
public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
