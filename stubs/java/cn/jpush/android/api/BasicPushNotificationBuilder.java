package cn.jpush.android.api;

import android.content.Context;

/**
 * Stand-in for the JPush SDK's notification style: the icon, flags and defaults a push
 * notification would be shown with.
 */
public class BasicPushNotificationBuilder {

	public int statusBarDrawable;
	public int notificationFlags;
	public int notificationDefaults;

	public BasicPushNotificationBuilder(Context context) {
	}
}
