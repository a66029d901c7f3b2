package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the JPush SDK: no push connection; each call is recorded in the static fields
 * below for a test to read. The intent action and extra names let a test broadcast a push to
 * the app's receiver as the SDK would.
 */
public class JPushInterface {

	public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
	public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
	public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
	public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

	public static boolean debugMode;
	public static boolean inited;
	public static boolean stopped;
	public static String alias;
	public static Set<String> tags = new HashSet<String>();
	/** startHour, startMinute, endHour, endMinute of the last setSilenceTime. */
	public static int[] silenceTime;
	public static BasicPushNotificationBuilder notificationBuilder;
	/** The activity between onResume and onPause, or null. */
	public static Activity resumedActivity;
	/** Every call, in order, as "name" or "name:arguments". */
	public static final List<String> calls = new ArrayList<String>();

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
		calls.add("setDebugMode:" + debug);
	}

	public static void init(Context context) {
		inited = true;
		calls.add("init");
	}

	public static void resumePush(Context context) {
		stopped = false;
		calls.add("resumePush");
	}

	public static void stopPush(Context context) {
		stopped = true;
		calls.add("stopPush");
	}

	public static void setSilenceTime(Context context, int startHour, int startMinute,
			int endHour, int endMinute) {
		silenceTime = new int[] { startHour, startMinute, endHour, endMinute };
		calls.add("setSilenceTime:" + startHour + "," + startMinute + "," + endHour + ","
				+ endMinute);
	}

	public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
		notificationBuilder = builder;
		calls.add("setDefaultPushNotificationBuilder");
	}

	public static void setAlias(Context context, String newAlias, TagAliasCallback callback) {
		alias = newAlias;
		calls.add("setAlias:" + newAlias);
		if (callback != null) {
			callback.gotResult(0, alias, tags);
		}
	}

	public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
		alias = newAlias;
		tags = new HashSet<String>(newTags);
		calls.add("setAliasAndTags:" + newAlias + "," + newTags);
	}

	public static void onResume(Activity activity) {
		resumedActivity = activity;
		calls.add("onResume:" + activity.getClass().getName());
	}

	public static void onPause(Activity activity) {
		resumedActivity = null;
		calls.add("onPause:" + activity.getClass().getName());
	}
}
