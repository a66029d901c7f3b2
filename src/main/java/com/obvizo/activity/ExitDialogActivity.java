/*
 * Non-dismissable dialog that forces the user out. Its button logs out through the application,
 * stops the core service, clears the database caches and finishes the dialog. It then finishes the
 * main activity through a static handler and opens the login screen. A "closeDialog" string on the
 * EB_EXIT bus closes the dialog without logging out.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvizo.base.ObviZoApplication;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.dbt.DBProcess;
import com.obvizo.eventbus.EBCache;
import com.obvizo.utils.AppUtils;
import com.torbelor.obvizo.R;

public class ExitDialogActivity extends Activity {

	private TextView easemob_tv_title;
	private TextView easemob_alert_message;
	private Button easemob_bt_cancel;
	private String title;
	private String alertMesg;

	/**
	 * A message with what == 0 finishes the static MainActivityNew_2 instance. Any other code is
	 * ignored.
	 */
	public static Handler doExitlistenerHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {

				MainActivityNew.MainActivityNew_2.finish();

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// requestWindowFeature must come before setContentView, or the framework throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		this.setFinishOnTouchOutside(false);

		// 设置布局
		setContentView(R.layout.easemob_dialog);

		// Paired with the unregister call in onDestroy, so the bus stops delivering to this dialog
		// once it is gone.
		EBCache.EB_EXIT.register(this);

		title = getIntent().getStringExtra("title");

		alertMesg = getIntent().getStringExtra("alertMesg");

		easemob_tv_title = (TextView) findViewById(R.id.easemob_tv_title);

		easemob_alert_message = (TextView) findViewById(R.id.easemob_alert_message);

		easemob_bt_cancel = (Button) findViewById(R.id.easemob_bt_cancel);

		easemob_tv_title.setText(title);

		easemob_alert_message.setText(alertMesg);

		easemob_bt_cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ObviZoApplication.getInstance().logout(null);
				doExit();
				// 退出登录 跳转到登录界面
				startActivity(new Intent(ExitDialogActivity.this,
						LoginNewActivity.class));
			}
		});

	}

	private void doExit() {
		// 首先停止服务，然后通知主界面退出
		Intent intent = new Intent();
		intent.setAction("SX.Obvizo.CoreService");
		intent.setPackage(getPackageName());// 服务Intent须显式(Android 5.0起)

		// This only prints the service state before stopping it and does not change the flow.
		System.out.println(AppUtils.isServiceWorked(this, "CoreService",
				"com.obvizo.service") ? "service is running" : "service stoped");

		this.stopService(intent);

		Message msg = new Message();
		msg.what = 0;

		// 清除数据库缓存
		DBProcess.clearAllDBCasche(this);

		// The dialog finishes before the message is posted, so the main activity is finished
		// later, when the handler runs.
		this.finish();

		doExitlistenerHandler.sendMessage(msg);
	}

	protected void onEventMainThread(String close) {

		if ("closeDialog".equals(close)) {
			this.finish();
		}

	}

	@Override
	protected void onDestroy() {
		EBCache.EB_EXIT.unregister(this);
		super.onDestroy();
	}

	/**
	 * Left empty so back cannot dismiss the dialog. Only the button or the bus event closes it.
	 */
	@Override
	public void onBackPressed() {

	}

}
