/*
 * Turns a tapped JPush notification into an Activity launch. onReceive acts only on the
 * notification-opened action. getIntent reads the push's JSON extra, maps its pushType number to a
 * target screen and copies chosen JSON fields into Intent extras. printBundle only builds a log
 * dump of the incoming extras. A null Intent from getIntent means no screen is started.
 */
package com.obvizo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.obvizo.activity.AddFriendActivity;
import com.obvizo.activity.IdyMainActivity;
import com.obvizo.activity.MyPushMsgConActivity;
import com.obvizo.activity.NewFriendActivity;
import com.obvizo.activity.PlayListActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.setting.MyApproveActivity;
import com.obvizo.activity.showWebViewActi;
import com.obvizo.activity.specialoffer.MySpecailOfferDetailActivity;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.obvizo.v2.activity.chat4snewfriend.Chat4SNewFriend_Activity;

import java.util.Iterator;

import org.json.JSONObject;

public class JPushReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		SxLog.I("JPush", "onReceive");
		Bundle bundle = intent.getExtras();
		
		SxLog.I("JPush", intent.getAction());
		
		// Every other action is only logged and opens nothing.
		if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent
				.getAction())) {
			SxLog.E("JPush", intent.getAction());
			
			Intent i = getIntent(context, bundle);
			if (i != null) {
				context.startActivity(i);
			}
		}
	}
	
	private Intent getIntent(Context context, Bundle bundle) {
		String s = printBundle(bundle);
		SxLog.I("JPush", s);
		
		String json = bundle.getString(JPushInterface.EXTRA_EXTRA);
		SxLog.I("JPush", "json = " + json);
		// Stays -1 when reading or parsing pushType throws, which sends the switch to the default
		// case. Example: an extra of {"pushType":"9","flag":"1"} gives type 9 and opens
		// MyPushMsgConActivity with flag "1".
		int type = -1;
		try {
			String v = JsonUtil.GetStringByLevel(json, "pushType");
			SxLog.I("JPush", "value : " + v);
			type = Integer.parseInt(v);
		} catch (Exception e) {
			SxLog.E("JPush", e.getLocalizedMessage());
		}
		Intent intent = new Intent();
		SxLog.I("JPush", "type = " + type);
		// Some types share a target: 1 and 2, 9 and 10, and 96 and 97 each open the same screen
		// with the same extras. Types 3 and 4 open MyApproveActivity, and only 3 also passes
		// clubType.
		switch (type) {
			case 0 :
				intent.setClass(context, AddFriendActivity.class);
				break;
			
			case 1 :
				intent.setClass(context, IdyMainActivity.class);
				break;
			
			case 2 :
				intent.setClass(context, IdyMainActivity.class);
				break;
			
			case 3 :
				intent.setClass(context, MyApproveActivity.class);
				intent.putExtra("clubType",
						JsonUtil.GetStringByLevel(json, "clubType"));
				break;
			case 4 :
				intent.setClass(context, MyApproveActivity.class);
				break;
			
			case 5 :
				intent.setClass(context, PlayListActivity.class);
				break;
			case 8 :
				intent.setClass(context, showWebViewActi.class);
				// showWebViewActi reads the push (DPushInfo JSON, its puId) from "puId"
				intent.putExtra("puId", json);
				break;
			
			// 好友请求
			case 9 :
				intent.setClass(context, MyPushMsgConActivity.class);
				intent.putExtra("flag", JsonUtil.GetStringByLevel(json, "flag"));
				break;
			
			// 关注的消息
			case 10 :
				intent.setClass(context, MyPushMsgConActivity.class);
				intent.putExtra("flag", JsonUtil.GetStringByLevel(json, "flag"));
				break;
			
			// 优惠
			case 87 :
				
				// In the "data" string, each backslash-space pair is turned into a double quote
				// before it is passed on as RSoInfo.
				intent.setClass(context, MySpecailOfferDetailActivity.class);
				String specialOfferJson = JsonUtil.GetStringByLevel(json, "data")
						.replace("\\ ", "\"");
				intent.putExtra("RSoInfo", specialOfferJson);
				break;
			
			case 89 :
				intent.setClass(context, NewFriendActivity.class);
				intent.putExtra("flag", JsonUtil.GetStringByLevel(json, "flag"));
				break;
			
			case 90 :
				intent.setClass(context, ClubDetailInfoActivity.class);
				intent.putExtra("clubid",
						JsonUtil.GetStringByLevel(json, "clubid"));
				break;
			case 96 :
				intent.setClass(context, Chat4SNewFriend_Activity.class);
				intent.putExtra("flag", JsonUtil.GetStringByLevel(json, "flag"));
				break;
			case 97 :
				intent.setClass(context, Chat4SNewFriend_Activity.class);
				intent.putExtra("flag", JsonUtil.GetStringByLevel(json, "flag"));
				break;
			case 100 :
				// pushTarget must be a fully qualified class name. If Class.forName fails or the
				// JSON does not parse, the method returns null and nothing opens.
				String cls = JsonUtil.GetStringByLevel(json, "pushTarget");
				try {
					Class<?> mClass = Class.forName(cls);
					intent.setClass(context, mClass);
					JSONObject jsonObject = new JSONObject(json);
					Iterator<String> it = jsonObject.keys();
					
					while (it.hasNext()) {
						String key = it.next();
						// Every key except pushType and pushTarget is copied as a String extra
						// under its own name, so the target screen reads the push fields directly.
						if (!"pushType".equals(key) && !"pushTarget".equals(key)) {
							intent.putExtra(key, jsonObject.getString(key));
						}
						SxLog.E("JPush",key + " : "
								+ jsonObject.getString(key));
					}
				} catch (Exception e) {
					SxLog.E("JPush","ERROR");
					e.printStackTrace();
					return null;
				}
				
				break;
			
			// Unknown types, including -1, open MainActivityNew only while its static
			// MainActivityNew_2 is null. Otherwise null is returned and the tap opens nothing.
			default :
				if (MainActivityNew.MainActivityNew_2 == null) {
					intent.setClass(context, MainActivityNew.class);
				}	else {
					return null;
				}
				break;
		}
		// NEW_TASK is required because the start comes from a receiver Context, not an Activity.
		// CLEAR_TOP brings back an existing instance of the target and removes the activities
		// above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	/**
	 * Builds a multi-line key/value text for logging. The notification id is read as an int, the
	 * connection-change flag as a boolean and every other key as a String.
	 */
	private static String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet()) {
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}
}
