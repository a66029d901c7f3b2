/*
 * Second registration step: checks the code sent by SMS. INIT loads the code and number saved by
 * RegActivity1 and starts a CheckTimer thread. The timer keeps the resend button disabled and
 * posts the seconds left to checkHandler. The next button compares the typed code with the stored
 * one, then asks the server through validateCodeTime, and a success opens RegActivity3. Resend
 * makes and saves a new code, asks GetCheckCode to send it and restarts the countdown. The flag
 * field keeps the next button off while validation is pending.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.params.GParams;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 注册，验证验证码
 * 
 */
@ContentView(R.layout.reg_page_2)
public class RegActivity2 extends BaseActivity {
	@Inject
	UserInfoService userInfoService;
	@InjectView(R.id.reg_page_2_next_step_btn)
	Button reg_page_2_next_step_btn;
	@InjectView(R.id.reg_page_2_checknum_textview)
	EditText reg_page_2_checknum_edittext;
	@InjectView(R.id.reg_page_2_pno_textview)
	TextView reg_page_2_pno_textview;

	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.reg_page_2_back_btn)
	ImageView reg_page_2_back_btn;

	@InjectView(R.id.reg_page_2_resend_btn)
	Button reg_page_2_resend_btn;
	/**
	 * Both come from the "contacts_flag" preferences; actionGetCheckCode replaces code whenever a
	 * new one is requested.
	 */
	private String pnum, code;
	private SharedPreferences settings;
	/**
	 * True from the next-button tap until the validateCodeTime result arrives; checkChanged keeps
	 * the button disabled while it is set.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.setFontStyle(this, title_tv, 3);
	}

	@Override
	protected void INIT() {

		GParams.REG_ACTI_ARRYS.add(this);
		reg_page_2_checknum_edittext.addTextChangedListener(this.textWatcher);
		settings = getSharedPreferences("contacts_flag", MODE_PRIVATE);
		code = settings.getString("checkCode", null);
		pnum = settings.getString("phoneNum", null);

		// finish() does not return from INIT, so the rest of the setup still runs after it.
		if (Common.NullOrEmpty(code) || Common.NullOrEmpty(pnum)) {
			finish();
		}
		reg_page_2_next_step_btn.setEnabled(false);
		// The number is shown with the "+86-" prefix in front.
		reg_page_2_pno_textview.setText("+86-" + pnum);
		reg_page_2_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegActivity2.this.finish();
			}
		});

		reg_page_2_next_step_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String codeUser = RegActivity2.this.reg_page_2_checknum_edittext
						.getText().toString().trim();

				// The typed value must equal the stored code exactly; only then is the server
				// asked whether the code is still valid.
				if (Common.NullOrEmpty(codeUser) || !code.equals(codeUser)) {
					Alert("验证码输入错误！");
					Focus(reg_page_2_checknum_edittext);
					ShowInput(reg_page_2_checknum_edittext);
					return;
				}
				// Disabling the button and setting flag before the request stops a second tap from
				// sending a duplicate validation.
				reg_page_2_next_step_btn.setEnabled(false);
				flag = true ;
				userInfoService.validateCodeTime(codeUser,pnum);
			}
		});
		// 重新发送事件
		reg_page_2_resend_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled first so the button can't be tapped again while the restarted 60-second
				// countdown runs and the new code is requested.
				reg_page_2_resend_btn.setEnabled(false);
				checkTimer.Restart();

				actionGetCheckCode();
			}
		});
		// The first countdown runs from CheckTimer's initial 30 seconds; only Restart uses 60.
		reg_page_2_resend_btn.setEnabled(false);
		checkTimer = new CheckTimer();
		Thread th = new Thread(checkTimer);
		th.start();

	}

	CheckTimer checkTimer;

	/**
	 * Created as a field while the activity is built, so handleMessage runs on the main thread and
	 * may touch the button. what 0 shows the remaining time, e.g. "29(S)". Any other what (1 when
	 * the countdown ends, 2 when it is stopped) enables the button and sets its text to "重新获取".
	 */
	Handler checkHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0)
				reg_page_2_resend_btn.setText(msg.obj.toString());
			else {
				reg_page_2_resend_btn.setEnabled(true);
				reg_page_2_resend_btn.setText("重新获取");
			}
		}
	};

	/**
	 * Counts down once per second on a background thread. generation lets a restart cancel older
	 * runs: each run captures the generation at its start and stops posting once it no longer
	 * matches.
	 */
	class CheckTimer implements Runnable {
		public boolean stop = false;
		private int time = 30;
		private volatile int generation = 0;

		/**
		 * Bumps generation before starting the new thread. Example: the first run holds gen 0, and
		 * Restart makes it 1. The old thread wakes from its sleep, sees 0 ≠ 1, breaks, and returns
		 * without a final message, so only the new run drives the button.
		 */
		public synchronized void Restart() {
			this.generation++;
			this.stop = false;
			this.time = 60;
			Thread th = new Thread(this);
			th.start();
		}

		/**
		 * Decrements under the lock and returns false once the run is stale, stopped, or at zero.
		 * From 30 the loop runs 30 times, posting "29(S)" down to "0(S)".
		 */
		private synchronized boolean tick(int gen) {
			if (gen != this.generation || this.stop || this.time == 0)
				return false;
			this.time -= 1;
			return true;
		}

		@Override
		public void run() {
			final int gen = this.generation;
			// A new Message is built for each send because a Message already handed to the queue
			// can't be reused.
			Message mes = new Message();
			mes.what = 0;
			while (tick(gen)) {
				try {
					Thread.sleep(1000L);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Checked again after the sleep, because a restart during the sleep must stop this
				// run before it posts old time.
				if (gen != this.generation)
					break;
				mes = new Message();
				mes.obj = this.time + "(S)";
				RegActivity2.this.checkHandler.sendMessage(mes);
			}
			if (gen != this.generation)
				return;
			// stop is set only by end; either final message re-enables the resend button in
			// checkHandler.
			if (!this.stop) {
				mes = new Message();
				mes.what = 1;
				RegActivity2.this.checkHandler.sendMessage(mes);
			} else {
				mes = new Message();
				mes.what = 2;
				RegActivity2.this.checkHandler.sendMessage(mes);
			}
		}

		/**
		 * Sends what 2 at once, so the button is enabled without waiting; the running thread then
		 * ends at its next tick and sends another 2.
		 */
		public void end() {
			this.stop = true;
			RegActivity2.this.checkHandler.sendEmptyMessage(2);
		}
	}

	/**
	 * Only checkCode is rewritten and phoneNum is kept. The next-button comparison uses the new
	 * this.code from here on.
	 */
	public void actionGetCheckCode() {
		// 生成验证码
		this.code = Common.createCode();
		while (Common.NullOrEmpty(this.code)) {
			this.code = Common.createCode();
		}
		// 取得sharedPreferences.edit()
		SharedPreferences.Editor editor = this.settings.edit();
		editor.putString("checkCode", this.code);
		// 提交保存参数值
		editor.commit();
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(this.TELEPHONY_SERVICE);
		String deviceId = tm.getDeviceId();
		// 验证手机号 请求下发验证码
		this.userInfoService.GetCheckCode(this.code, this.pnum, deviceId);
	}

	/**
	 * 按钮是否可点事件
	 */
	// EditText的文字改变监听
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			checkChanged();
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			checkChanged();
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkChanged();
		}

		/**
		 * 按钮变化事件
		 */
		public void checkChanged() {
			String check_num = RegActivity2.this.reg_page_2_checknum_edittext
					.getText().toString().trim();
			// Example: "12" keeps the button off and "1234" turns it on, unless a validation
			// request is still pending (flag true).
			if (Common.NullOrEmpty(check_num) || check_num.length() != 4 || flag == true) {
				RegActivity2.this.reg_page_2_next_step_btn.setEnabled(false);
			} else {
				RegActivity2.this.reg_page_2_next_step_btn.setEnabled(true);
			}
		}

	};

	@Override
	public void onEventMainThread(RdaResultPack http) {
		// On HttpFail the timer is ended so the user can press resend again right away.
		if (http.Match(userInfoService.This(), "GetCheckCode")) {
			if (http.Success()) {// 请求成功时已经下发验证码
				// 提示验证码已经发送
				Alert("验证码已经发送");
			} else if (http.HttpFail()) {// 请求失败时
				checkTimer.end();
				Alert("请求失败，请检查网络");
			} else if (http.ServerError()) {
				if (http.Message().equals("E005")) {
					Alert("已经被注册");
				} else if (http.Message().toString().trim().equals("E111")) {
					Alert("注册次数超出上限");
					RemoveLoading();
				}
			}
		}
		// Any validateCodeTime result re-enables the button and clears flag before the outcome is
		// checked. Only success moves on, passing pnum as an extra. Only E0111 (expired code) gets
		// an alert.
		if (http.Match(userInfoService.This(), "validateCodeTime")) {
			reg_page_2_next_step_btn.setEnabled(true);
			flag = false ;
			if (http.Success()) {// 验证码校验成功
				Intent i = new Intent();
				i.setClass(this, RegActivity3.class);
				i.putExtra("pnum", pnum);
				startActivity(i);
			} else if (http.Message().toString().trim().equals("E0111")) {
				Alert("验证码失效，请重新申请");
				RemoveLoading();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
