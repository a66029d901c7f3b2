/*
 * Static helpers used across the app: date text and parsing, relative-time labels, number and
 * phone checks, typeface and screen-size choices, and service and location lookups. The two
 * recent-chat helpers differ only in where friendship comes from: a passed-in list or the local
 * database. Both hand each row to fillRecentChat, which tags the same map in place with a
 * stranger/friend/group flag and an unread count from DBHelper.
 */
package com.obvizo.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationManager;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.ObviZoApplication;
import com.obvizo.dbt.DBHelper;
import com.obvizo.rda.entity.UserInfo;

/**
 * 常用工具：日期、字体、分辨率、定位、最近聊天列表等
 */
public class AppUtils {

	/** 聊天对象为群组(车队)的 target_type */
	private static final int TARGET_TYPE_GROUP = 2;

	// ==========================================
	// 日期
	// ==========================================

	/**
	 * 当前时间 yyyy-MM-dd HH:mm:ss
	 */
	public static String getDate() {
		return getFormatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 按格式输出日期，null 输出 ""
	 */
	public static String getFormatDate(Date date, String format) {
		if (date == null) {
			return "";
		}
		// A new formatter is built per call, so no SimpleDateFormat state is shared between
		// callers.
		return new SimpleDateFormat(format).format(date);
	}

	/**
	 * 按格式解析日期，失败返回 null
	 */
	public static Date stringToDate(String str, String format) {
		if (str == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * 按格式解析为 Calendar，失败返回 null
	 */
	public static Calendar getDateByString(String str, String format) {
		// Parsing is delegated, so bad text yields null here too instead of a Calendar left at the
		// current time.
		Date date = stringToDate(str, format);
		if (date == null) {
			return null;
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar;
	}

	/**
	 * first 不早于 second 时为 true(如开始时间不早于结束时间)，任一为 null 时为 false
	 */
	public static boolean comparisonDate(Date first, Date second) {
		if (first == null || second == null) {
			return false;
		}
		// Equal instants count as true.
		return first.getTime() >= second.getTime();
	}

	/**
	 * 两个时间之间的时长，如 "1天2小时"、"2小时30分钟"、"45分钟"
	 */
	public static String Difference(Date begin, Date end) {
		if (begin == null || end == null) {
			return "";
		}
		// abs makes argument order irrelevant, and integer division drops leftover seconds.
		long minutes = Math.abs(end.getTime() - begin.getTime()) / (60 * 1000);
		// Example: 1,590 minutes gives 1590 / 1440 = 1 day, (1590 % 1440) / 60 = 2 hours and 1590
		// % 60 = 30 minutes, so the text is "1天2小时30分钟".
		long days = minutes / (24 * 60);
		long hours = minutes % (24 * 60) / 60;
		long mins = minutes % 60;
		StringBuilder sb = new StringBuilder();
		if (days > 0) {
			sb.append(days).append("天");
		}
		if (hours > 0) {
			sb.append(hours).append("小时");
		}
		// Zero parts are left out, but an empty result falls back to minutes, so a gap under one
		// minute reads "0分钟".
		if (mins > 0 || sb.length() == 0) {
			sb.append(mins).append("分钟");
		}
		return sb.toString();
	}

	/**
	 * 毫秒时间转为"刚刚"、"5分钟前"、"3小时前"、"2天前"，更早的显示日期
	 */
	public static String getStandardDate(String timeStr) {
		long time;
		try {
			// A null or non-numeric string throws NumberFormatException here and yields "".
			time = Long.parseLong(timeStr);
		} catch (NumberFormatException e) {
			return "";
		}
		long diff = System.currentTimeMillis() - time;
		long minute = 60 * 1000;
		long hour = 60 * minute;
		long day = 24 * hour;
		// Negative differences, meaning times in the future, also land here and read "刚刚".
		if (diff < minute) {
			return "刚刚";
		} else if (diff < hour) {
			return diff / minute + "分钟前";
		} else if (diff < day) {
			return diff / hour + "小时前";
		} else if (diff < 30 * day) {
			return diff / day + "天前";
		}
		// From 30 days on, an absolute date is shown instead.
		return getFormatDate(new Date(time), "yyyy-MM-dd");
	}

	// ==========================================
	// 数字、号码
	// ==========================================

	/**
	 * 文本转 Long，空或非数字为 0
	 */
	public static Long getLong(String str) {
		try {
			// A null string fails on trim(), and that exception is caught as well, so null, blank
			// and non-numeric text all give 0.
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0L;
		}
	}

	/**
	 * 是否为手机号(可带 +86，忽略空格和"-")
	 */
	public static boolean isMobileNO(String number) {
		if (number == null) {
			return false;
		}
		// Whitespace and hyphens are stripped first. What remains may carry an 86 or +86 prefix
		// and must then be 11 digits starting with 1 followed by a digit from 3 to 9.
		return number.replaceAll("[\\s-]", "").matches("^(\\+?86)?1[3-9]\\d{9}$");
	}

	/**
	 * 两个经纬度之间的距离(米)
	 */
	public static double getDistance(double lng1, double lat1, double lng2, double lat2) {
		// Parameters arrive longitude first, but Location.distanceBetween takes latitude first, so
		// each pair is swapped in the call. The first result slot holds the distance.
		float[] results = new float[1];
		Location.distanceBetween(lat1, lng1, lat2, lng2, results);
		return results[0];
	}

	// ==========================================
	// 界面
	// ==========================================

	public static void Toast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 设置字体：1 常规，2 粗体，3 细体(标题、按钮)
	 */
	public static void setFontStyle(Context context, TextView view, int style) {
		// Any style other than 2 or 3, including 1, gets the default typeface.
		switch (style) {
		case 2:
			view.setTypeface(Typeface.DEFAULT_BOLD);
			break;
		case 3:
			view.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
			break;
		default:
			view.setTypeface(Typeface.DEFAULT);
			break;
		}
	}

	public static void setFontStyleB(Context context, Button button, int style) {
		// Button extends TextView, so this only delegates.
		setFontStyle(context, button, style);
	}

	/**
	 * 屏幕宽度等级：0 不超过480，1 不超过720，2 不超过1080，3 更宽
	 */
	public static int getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// The shorter side is used so that rotation does not change the level. For example,
		// 1080x1920 gives 1080 and level 2.
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		if (width <= 480) {
			return 0;
		} else if (width <= 720) {
			return 1;
		} else if (width <= 1080) {
			return 2;
		}
		return 3;
	}

	/**
	 * 缩放图片到指定大小
	 */
	public static Bitmap resetBitmapSize(Bitmap bitmap, int width, int height) {
		// Scales to exactly width by height with filtering, without keeping the aspect ratio.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	// ==========================================
	// 系统
	// ==========================================

	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/**
	 * 服务是否在运行，如 ("CoreService", "com.obvizo.service")
	 */
	public static boolean isServiceWorked(Context context, String serviceName, String packageName) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		// Matches on the full class name, e.g. "com.obvizo.service.CoreService" for the example
		// arguments.
		String className = packageName + "." + serviceName;
		for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(info.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 本机最后已知位置 {纬度, 经度}，没有时返回空数组
	 */
	public static double[] getLocation(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS is tried before the network provider, and the first non-null last-known fix wins.
		for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			try {
				Location location = lm.getLastKnownLocation(provider);
				if (location != null) {
					return new double[] { location.getLatitude(), location.getLongitude() };
				}
			} catch (RuntimeException e) {
				// 无权限或无此定位方式
			}
		}
		// No fix from either provider yields a zero-length array rather than null, so callers must
		// check the length.
		return new double[0];
	}

	// ==========================================
	// 最近聊天列表
	// ==========================================

	/**
	 * 给每条最近聊天加上 isFriends(0 陌生人，1 好友，2 车队)和 notifNum(未读条数)，好友取自 friends
	 */
	public static List<HashMap<String, Object>> getRecentChatList(List<HashMap<String, Object>> data,
			List<UserInfo> friends) {
		// One helper instance serves the whole list for unread counts.
		DBHelper dbh = new DBHelper(ObviZoApplication.getInstance());
		List<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> map : data) {
			// Matching compares string forms, whatever types the map and UserInfo hold, and a
			// missing key compares as "null".
			String clid = String.valueOf(map.get("user_clid"));
			boolean isFriend = false;
			// A null friends list marks every non-group row as a stranger.
			if (friends != null) {
				for (UserInfo friend : friends) {
					if (clid.equals(String.valueOf(friend.getUserClid()))) {
						isFriend = true;
						break;
					}
				}
			}
			// The maps are changed in place. The returned list is new but holds the same map
			// objects as data.
			res.add(fillRecentChat(map, isFriend, dbh));
		}
		return res;
	}

	/**
	 * 同 getRecentChatList，好友取自本地好友表
	 */
	public static List<HashMap<String, Object>> getRecentChatListV2(List<HashMap<String, Object>> data,
			Context context) {
		DBHelper dbh = new DBHelper(context);
		List<HashMap<String, Object>> res = new ArrayList<HashMap<String, Object>>();
		for (HashMap<String, Object> map : data) {
			// A missing clid skips the lookup and counts as not a friend. Otherwise any non-null
			// row from the local friends table makes the row a friend.
			boolean isFriend = map.get("user_clid") != null
					&& dbh.getFriendsInfo(String.valueOf(map.get("user_clid"))) != null;
			res.add(fillRecentChat(map, isFriend, dbh));
		}
		return res;
	}

	private static HashMap<String, Object> fillRecentChat(HashMap<String, Object> map, boolean isFriend,
			DBHelper dbh) {
		int isFriends;
		// Group rows get 2 whatever the friend lookup said. The map must hold an Integer for this
		// to match, since Integer.equals is false for other types.
		if (Integer.valueOf(TARGET_TYPE_GROUP).equals(map.get("target_type"))) {
			isFriends = 2;
		} else {
			isFriends = isFriend ? 1 : 0;
		}
		map.put("isFriends", isFriends);
		// The unread count is looked up by the row's guid and clid, each turned to text, so a
		// missing key is passed as "null".
		map.put("notifNum", dbh.countUnReadMsg(String.valueOf(map.get("user_guid")),
				String.valueOf(map.get("user_clid"))));
		return map;
	}
}
