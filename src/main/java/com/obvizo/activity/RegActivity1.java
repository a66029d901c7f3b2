/*
 * First registration step: takes an 11-digit mobile number and needs the agreement box ticked.
 * checkChanged enables the next button only when both hold, and the text watcher and checkbox
 * listener call it again on every change. On tap, a code is made on the device and saved with the
 * number in the private "contacts_flag" preferences. UserInfoService.GetCheckCode is then asked to
 * send it. The reply comes back through onEventMainThread, which opens RegActivity2 on success or
 * shows an alert.
 */
package com.obvizo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
 * 注册1 验证手机号
 * 
 */
@ContentView(R.layout.reg_page_1)
public class RegActivity1 extends BaseActivity {
	@Inject
	UserInfoService userInfoService;
	@InjectView(R.id.reg_page_1_phoneno_edittext)
	EditText reg_page_1_phoneno_edittext;
	@InjectView(R.id.reg_page_1_next_step_btn)
	Button reg_page_1_next_step_btn;
	@InjectView(R.id.reg_page_1_back_btn)
	ImageView reg_page_1_back_btn;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.reg_page_1_info_chk)
	CheckBox reg_page_1_info_chk;

	@InjectView(R.id.reg_page_1_sevcamt_txt)
	TextView reg_page_1_sevcamt_txt;
	@InjectView(R.id.reg_page_1_privpro_txt)
	TextView reg_page_1_privpro_txt;

	String code; // 验证码
	/**
	 * Holds the last trimmed number read; checkChanged and the click handler both overwrite it on
	 * each use.
	 */
	String pnum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.setFontStyle(this, title_tv, 3);
	}

	@Override
	protected void INIT() {
		// Each registration step adds itself to the shared GParams.REG_ACTI_ARRYS list when it
		// starts.
		GParams.REG_ACTI_ARRYS.add(this);
		reg_page_1_phoneno_edittext.addTextChangedListener(this.textWatcher);
		// Starts disabled because the field is empty; the text watcher and the checkbox listener
		// turn it on once checkChanged passes.
		reg_page_1_next_step_btn.setEnabled(false);
		reg_page_1_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegActivity1.this.finish();
			}
		});

		reg_page_1_next_step_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pnum = RegActivity1.this.reg_page_1_phoneno_edittext.getText()
						.toString().trim();
				// 用户手机号基本验证
				if (Common.NullOrEmpty(pnum) || pnum.length() != 11
						|| !Common.validateMobileNumber(pnum)
						|| !reg_page_1_info_chk.isChecked()) {
					// Runs the same test as checkChanged again as a guard, so an unticked
					// agreement box also gets the "number incorrect" alert.
					Alert("手机号码不正确");
					Focus(reg_page_1_phoneno_edittext);
					ShowInput(reg_page_1_phoneno_edittext);
					return;
				}
				// 生成验证码
				ShowLoadingDisable("加载中.....");
				// Calls createCode again until it returns a non-empty string, so an empty code is
				// never saved or sent.
				String code = Common.createCode();
				while (Common.NullOrEmpty(code)) {
					code = Common.createCode();
				}
				// 保存到文件存储中
				SharedPreferences settings = getSharedPreferences(
						"contacts_flag", MODE_PRIVATE);
				// 取得sharedPreferences.edit()
				SharedPreferences.Editor editor = settings.edit();
				// RegActivity2 reads these two keys in its INIT and closes if either is missing,
				// and RegActivity3 reads phoneNum. commit writes synchronously, so the values are
				// stored before the request goes out.
				editor.putString("checkCode", code);
				editor.putString("phoneNum", pnum);
				// 提交保存参数值
				editor.commit();

				TelephonyManager tm = (TelephonyManager) RegActivity1.this
						.getSystemService(RegActivity1.this.TELEPHONY_SERVICE);
				// The device id is sent with the code and the number in the GetCheckCode request.
				String deviceId = tm.getDeviceId();

				// 验证手机号 请求下发验证码
				userInfoService.GetCheckCode(code, pnum, deviceId);
			}
		});

		reg_page_1_sevcamt_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoTo(ServiceAgreement.class, false);
			}
		});

		reg_page_1_privpro_txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoTo(PrivacyProtection.class, false);
			}
		});

		reg_page_1_info_chk
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {

						// Ticking or unticking the agreement box re-evaluates the next button just
						// as typing does.
						checkChanged();
					}
				});

	}

	/**
	 * 按钮是否可点事件
	 */
	// EditText的文字改变监听
	private TextWatcher textWatcher = new TextWatcher() {
		// All three callbacks call checkChanged. beforeTextChanged still sees the old text, so the
		// state after afterTextChanged is the one that counts.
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
	};

	/**
	 * 按钮变化事件
	 */
	public void checkChanged() {
		// Example: "13800138000" with the box ticked passes the length test and then the
		// mobile-number check. "1380013800" (10 digits), or any number with the box unticked,
		// disables the button.
		pnum = reg_page_1_phoneno_edittext.getText().toString().trim();
		if (Common.NullOrEmpty(pnum) || pnum.length() != 11
				|| !Common.validateMobileNumber(pnum)
				|| !reg_page_1_info_chk.isChecked()) {
			reg_page_1_next_step_btn.setEnabled(false);
		} else {
			reg_page_1_next_step_btn.setEnabled(true);
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		// Only results of this service's GetCheckCode call are handled; other results fall through
		// with nothing done.
		if (http.Match(userInfoService.This(), "GetCheckCode")) {
			if (http.Success()) {// 请求成功时已经下发验证码
				RemoveLoading();
				GoTo(RegActivity2.class, false);
			} else if (http.HttpFail()) {
				RemoveLoading();
				Alert("请求失败，请检查网络");
			} else if (http.ServerError()) {
				// Of the server errors, only E005 (already registered) and E111 (too many
				// registrations) get an alert; any other code only removes the loading indicator.
				RemoveLoading();
				if (http.Message().toString().trim().equals("E005")) {
					Alert("已经被注册");
					RemoveLoading();
				} else if (http.Message().toString().trim().equals("E111")) {
					Alert("注册次数超出上限");
					RemoveLoading();
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Umeng session tracking is paired with the activity lifecycle: pause here, resume in
		// onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
