/*
 * Settings screen. One shared click listener dispatches on view ID to push settings, the update
 * check, feedback, the guide, logout or exit. Logout and exit first log out of the chat session
 * through the application object. On success, both stop the core service by action within this
 * package, clear the database cache and close the main screen. Logout closes it directly and then
 * opens the login screen; exit closes it through the static handler.
 */
package com.obvizo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.dbt.DBProcess;
import com.obvizo.utils.AppUtils;
import com.easemob.EMCallBack;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;
import com.umeng.update.UmengUpdateAgent;
import com.umeng.update.UmengUpdateListener;
import com.umeng.update.UpdateResponse;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.app_setting_page)
public class AppSettingActivity extends BaseActivity {

	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.app_setting_back_btn)
	ImageView app_setting_back_btn;
	@InjectView(R.id.ver_name)
	TextView ver_name;	
	@InjectView(R.id.app_setting_logout_btn)
	Button app_setting_logout_btn;
	@InjectView(R.id.app_setting_exit_btn)
	Button app_setting_exit_btn;
	@InjectView(R.id.app_setting_check_version)
	Button app_setting_check_version;
	@InjectView(R.id.guidpage)
	LinearLayout guiLinearlayout;
	@InjectView(R.id.feedbackLlinearlayout)
	LinearLayout feedbackLlinearlayout;
	
	@InjectView(R.id.app_setting_push)
	private Button app_setting_push;

	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.app_setting_back_btn:
				finish();
				break;
			case R.id.app_setting_push:
				GoTo(PushSettingActivity.class, false);
				break;
			case R.id.app_setting_check_version:
				checkVersion();
				break;
			case R.id.feedbackLlinearlayout:
				FeedbackAgent agent = new FeedbackAgent(AppSettingActivity.this);
				agent.startFeedbackActivity();
			    break;
			case R.id.guidpage:
				Intent intent = new Intent(AppSettingActivity.this,GuideActivity.class);
				Bundle bundle =new Bundle();
				// GuideActivity receives isFromSetting as the string "true" in the bundle, not as
				// a boolean.
				bundle.putString("isFromSetting", "true");
			    intent.putExtras(bundle);
				startActivity(intent);	
				break;
			case R.id.app_setting_logout_btn:
				logout(0);
				break;
			case R.id.app_setting_exit_btn:
				logout(1);
				break;
			}
		}
	};
	
	
	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		app_setting_back_btn.setOnClickListener(listener);
		app_setting_logout_btn.setOnClickListener(listener);
		app_setting_exit_btn.setOnClickListener(listener);
		app_setting_check_version.setOnClickListener(listener);
		guiLinearlayout.setOnClickListener(listener);
		feedbackLlinearlayout.setOnClickListener(listener);
		ver_name.setText(AppUtils.getVersionName(this));
		app_setting_push.setOnClickListener(listener);

	}
	
	
		@Override
		protected void onEventMainThread(RdaResultPack http) {
		}
	 
		private void  doLogout(){
			Intent intent = new Intent();
			intent.setAction("SX.Obvizo.CoreService");
			intent.setPackage(getPackageName());// 服务Intent须显式(Android 5.0起)
			System.out.println(AppUtils.isServiceWorked(this, "CoreService",
					"com.obvizo.service")?"service is running":"service stoped");
			stopService(intent);
			// The service is stopped and the cached data cleared before the main screen and this
			// one close, and LoginNewActivity is opened last.
			DBProcess.clearAllDBCasche(this);
			MainActivityNew.MainActivityNew_2.finish();
			finish();
			GoTo(LoginNewActivity.class,true);
		}
	    /**
	     * The handler is static, so it is shared by all instances. Message code 0 finishes the
	     * screen referenced by MainActivityNew.MainActivityNew_2, and any other code is ignored.
	     */
	    @SuppressLint("HandlerLeak")
		public static Handler doExitlistenerHandler =new Handler(){
	    	@Override
	    	public void handleMessage(Message msg) {
	    		super.handleMessage(msg);
	    		if(msg.what==0){
	    			MainActivityNew.MainActivityNew_2.finish();
	    		}
	    	}
	    };
		private void  doExit(){
			Intent intent = new Intent();
			intent.setAction("SX.Obvizo.CoreService");
			intent.setPackage(getPackageName());// 服务Intent须显式(Android 5.0起)
			System.out.println(AppUtils.isServiceWorked(this, "CoreService",
					"com.obvizo.service")?"service is running":"service stoped");
			stopService(intent);
			// Unlike doLogout, exit opens no login screen. This screen finishes first, and the
			// main screen closes later, when the handler processes the queued message.
			Message msg=new Message();
			msg.what=0;
			DBProcess.clearAllDBCasche(this);
			finish();
			doExitlistenerHandler.sendMessage(msg);
			
		}
	/**
	 * which = 0 logs out and which = 1 exits; other values do nothing. Either action runs only after the
	 * chat logout reports success, and onError does nothing, so this screen stays open.
	 */
	private void  logout(final int which){
		ObviZoApplication.getInstance().logout(new EMCallBack() {
			@Override
			public void onSuccess() {
				if (which == 0) {
					doLogout();
				} else if (1 == which) {
					doExit();
					
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}
			@Override
			public void onError(int code, String message) {
			}
		});
	}
	
	private void checkVersion() {
	    ShowLoading("获取新版本中..");
		// Auto popup is turned off so the listener decides what to show; forceUpdate then starts
		// the check and reports back to the listener.
		UmengUpdateAgent.setUpdateAutoPopup(false);
		UmengUpdateAgent.setUpdateListener(new UmengUpdateListener() {
			@Override
			public void onUpdateReturned(int updateStatus, UpdateResponse updateInfo) {
				// Each handled status, 0 to 3, removes the loading indicator first. A status
				// outside that range leaves the indicator shown.
				switch (updateStatus) {
				case 0: // has update
					RemoveLoading();
					UmengUpdateAgent.showUpdateDialog(AppSettingActivity.this, updateInfo);
					break;
				case 1: // has no update
					RemoveLoading();
					Toast.makeText(AppSettingActivity.this, "没有更新", Toast.LENGTH_SHORT).show();
					break;
				case 2: // none wifi
					RemoveLoading();
					Toast.makeText(AppSettingActivity.this, "没有wifi连接， 只在wifi下更新", Toast.LENGTH_SHORT).show();
					break;
				case 3: // time out
					RemoveLoading();
					Toast.makeText(AppSettingActivity.this, "超时", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		});
		UmengUpdateAgent.forceUpdate(this);

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking is paused here and resumed in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	


}
