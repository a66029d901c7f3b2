/*
 * Process-wide setup and access point for the app. onCreate stores the instance statically, then
 * initialises the Easemob chat helper, the image loader and JPush. JPush notification settings
 * come from the jPushSetting preferences. The shared-preference helper and a background emoji load
 * come last. The chat account, contact and logout methods all delegate to the static hxSDKHelper,
 * and getInstance, getJPushState and getmSpUtil only work once onCreate has reached the matching
 * step.
 */
package com.obvizo.base;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.SharedPreferences;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.SharePreferenceUtil;
import com.easemob.EMCallBack;
import com.easemob.chatuidemo.DemoHXSDKHelper;
import com.easemob.chatuidemo.domain.User;
import com.easemob.chatuidemo.emoji.FaceConversionUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.torbelor.obvizo.R;

import java.util.Map;

public class ObviZoApplication extends Application {
	
	public static final String SP_FILE_NAME = "ClAppShare";
	private static ObviZoApplication mApplication;
	private SharePreferenceUtil mSpUtil;
	public static String CHAT_EASEMOB_ID = "carlong_";
	public static String CHAT_EASEMOB_PWD = "YOUR_EASEMOB_PASSWORD";
	public static String currentUserNick = "";
	public static DemoHXSDKHelper hxSDKHelper = new DemoHXSDKHelper();

	@Override
	public void onCreate() {
		super.onCreate();
		
		// Set first because getJPushState, called from setStyleBasic below, reads this static
		// field.
		mApplication = this;
		
		// 初始化环信SDK
		hxSDKHelper.onInit(mApplication);
		
		// 初始化ImageLoader
		ImageLoaderConfiguration config = ImageLoaderConfiguration
				.createDefault(this);
		ImageLoader.getInstance().init(config);
		
		// 初始化JPush
		JPushInterface.setDebugMode(Configs.DEBUG); 			// 按配置设置日志开关
		JPushInterface.init(this);     							// 初始化 JPush
		setStyleBasic();

		try {
			UserInfo ui = Constants.getUserInfo(this);
			// With no stored user, or if reading it throws, the device's push alias is set to "0".
			if (ui == null) {
				JPushInterface.setAlias(this, "0", null);
			}
		} catch (Exception e) {
			JPushInterface.setAlias(this, "0", null);
		}
		
		// 其他初始化，放在最后
		init();
	}

	public static ObviZoApplication getInstance() {
		return mApplication;
	}
	
	/**
	 * 获取JPush设置文件
	 */
	public static SharedPreferences getJPushState() {
		// Throws NullPointerException if called before onCreate has set mApplication.
		return mApplication.getSharedPreferences("jPushSetting",
				Context.MODE_PRIVATE);
	}

	/** 
	 * 初始化
	 */
	private void init() {
		// 初始化SharePreference
		mSpUtil = new SharePreferenceUtil(this, SP_FILE_NAME);
		
		// 初始化表情
		new Thread(new Runnable() {
			// Emoji data loads off the main thread, so it may not be ready right after onCreate
			// returns.
			public void run() {
				FaceConversionUtil.getInstace().getFileText(mApplication);
			}
		}).start();
	}

	/**
	 * 获取SharePreferenceUtil
	 * 
	 */
	public SharePreferenceUtil getmSpUtil() {
		// Null until init has run at the end of onCreate.
		return mSpUtil;
	}
	
	/**
	 * 聊天
	 */
	public Map<String, User> getContactList() {
		return hxSDKHelper.getContactList();
	}

	public void setContactList(Map<String, User> contactList) {
		hxSDKHelper.setContactList(contactList);
	}

	public String getUserName() {
		return hxSDKHelper.getHXId();
	}

	public String getPassword() {
		return hxSDKHelper.getPassword();
	}

	public void setUserName(String username) {
		hxSDKHelper.setHXId(username);
	}

	public void setPassword(String pwd) {
		hxSDKHelper.setPassword(pwd);
	}

	public void logout(final EMCallBack emCallBack) {
		hxSDKHelper.logout(emCallBack);
	}
	
	/**
	 * 设置推送的消息声音和震动/消息通知方式的基本样式
	 */
	private void setStyleBasic() {
		SharedPreferences sharedPreferences = getJPushState();
		/* JPush消息推送总开关*/
		int pushStateValue = sharedPreferences.getInt("pushState", 0);
		/* 声音开关*/
		int soundStateValue = sharedPreferences.getInt("soundState", 0);
		/* 震动开关*/
		int vibrateStateValue = sharedPreferences.getInt("vibrateState", 0);
		/* 免打扰*/
		int timeStateValue = sharedPreferences.getInt("timeState", 1);
		int startTimeValue = sharedPreferences.getInt("startTime", 2300);
		int endTimeValue = sharedPreferences.getInt("endTime", 700);
		
		// 0, the default, means push is enabled; any other stored value stops push.
		if (pushStateValue == 0) {
			JPushInterface.resumePush(getApplicationContext());

			// Quiet hours apply only when timeState is 0. Times are stored as HHMM integers, so
			// 2300 splits into 23 and 0, and 700 into 7 and 0.
			if (timeStateValue == 0) {
				JPushInterface.setSilenceTime(getApplicationContext(),
						startTimeValue / 100, startTimeValue % 100,
						endTimeValue / 100, endTimeValue % 100);
			} else {
				JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 0,
						0);
			}
			
			// The sound and vibrate flags use 0 for on. For example, sound 0 and vibrate 1 give 1,
			// which keeps lights and sound but drops vibration.
			int val = soundStateValue * 2 + vibrateStateValue;

			BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
					getApplicationContext());
			builder.statusBarDrawable = R.drawable.ic_launcher;
			builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
			// A value outside 0 to 3 matches no case and leaves notificationDefaults as the
			// builder set it.
			switch (val) {
			case 0:
				builder.notificationDefaults = Notification.DEFAULT_ALL;
				break;
			case 1:
				builder.notificationDefaults = Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_SOUND;
				break;
			case 2:
				builder.notificationDefaults = Notification.DEFAULT_LIGHTS
						| Notification.DEFAULT_VIBRATE;
				break;
			case 3:
				builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
				break;
			}
			JPushInterface.setDefaultPushNotificationBuilder(builder);
		} else {
			JPushInterface.stopPush(getApplicationContext());
		}
	}
}
