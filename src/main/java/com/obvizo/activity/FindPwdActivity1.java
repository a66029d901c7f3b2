/*
 * First step of password recovery. The user enters an 11-digit mobile number. A check code is then
 * generated locally, stored with the number in the "contacts_flag" preferences, and sent to
 * UserInfoService.GetCheckCodeByModifyPw along with the device id. The reply arrives later as an
 * RdaResultPack in onEventMainThread: success moves on to FindPwdActivity2, and failures are
 * mapped to alerts. GParams.AForm decides which login screen the two back paths open, and the
 * activity registers itself in GParams.FPW_ACTI_ARRYS.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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

@ContentView(R.layout.activity_findpwd_1)
public class FindPwdActivity1 extends BaseActivity {

	@InjectView(R.id.title_tv)
	TextView title_tv;// 标题

	@InjectView(R.id.findpwd_back_btn)
	ImageView findpwd_back_btn;// 返回

	@InjectView(R.id.findpwd_phone_txt)
	EditText findpwd_phone_txt;

	@InjectView(R.id.findpwd_next_btn)
	Button findpwd_next_btn;

	/**
	 * Shared by the click listener and the text watcher. The watcher rewrites pnum on every text
	 * change.
	 */
	String code;
	String pnum;

	@Inject
	UserInfoService userInfoService;

	private View.OnClickListener my_OnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.findpwd_next_btn:
				pnum = findpwd_phone_txt.getText().toString().trim();
				// These are the same three checks the watcher uses, repeated at click time. A
				// number that is empty, not 11 characters long, or rejected by
				// validateMobileNumber fails.
				if (Common.NullOrEmpty(pnum) || pnum.length() != 11
						|| !Common.validateMobileNumber(pnum)) {
					Alert("手机号码不正确");
					Focus(findpwd_phone_txt);
					ShowInput(findpwd_phone_txt);
					return;
				}
				ShowLoading("加载中.....");
				code = Common.createCode();
				// Retries until createCode returns a non-empty value.
				while (Common.NullOrEmpty(code)) {
					code = Common.createCode();
				}

				// Stored under checkCode and phoneNum in the same "contacts_flag" file that the
				// contacts screen reads for its "exist" key.
				SharedPreferences settings = getSharedPreferences(
						"contacts_flag", 0/* Context.MODE_PRIVATE */);
				SharedPreferences.Editor ed = settings.edit();
				ed.putString("checkCode", code);
				ed.putString("phoneNum", pnum);
				ed.commit();

				TelephonyManager tm = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
				@SuppressWarnings("deprecation")
				String deviceId = tm.getDeviceId();
				userInfoService.GetCheckCodeByModifyPw(code, pnum, deviceId);
				break;
			case R.id.findpwd_back_btn:
				Intent intent = new Intent();
				// AForm 1 opens LoginNewActivity and any other value opens LoginActivity. The flag
				// is then reset to 0.
				if (GParams.AForm == 1) {
					// 转到登录二
					intent.setClass(FindPwdActivity1.this,
							LoginNewActivity.class);
				} else {
					// 转到登录一
					intent.setClass(FindPwdActivity1.this,
							LoginActivity.class);
				}
				startActivity(intent);
				GParams.AForm = 0;
				FindPwdActivity1.this.finish();
				break;
			default:
				break;

			}
		}
	};

	private TextWatcher myTextWatcher = new TextWatcher() {

		// All three callbacks run the same check, so the next button's enabled state follows the
		// text after every edit.
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {// 当文本改变
			checkTextChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {// 当文本改变之前
			checkTextChanged();
		}

		@Override
		public void afterTextChanged(Editable s) {
			checkTextChanged();
		}

		// 检查
		private void checkTextChanged() {

			pnum = findpwd_phone_txt.getText().toString().trim();

			if (Common.NullOrEmpty(pnum) || pnum.length() != 11
					|| !Common.validateMobileNumber(pnum)) {
				findpwd_next_btn.setEnabled(false);
			} else {
				findpwd_next_btn.setEnabled(true);
			}

		}
	};

	@Override
	protected void INIT() {
		// 加入找回密码activity列表
		GParams.FPW_ACTI_ARRYS.add(this);
		// 设置标题字体
		AppUtils.setFontStyle(this, title_tv, 3);
		// 注册下一步点击
		findpwd_next_btn.setOnClickListener(my_OnClickListener);
		// 注册随手机号码变化监听事件
		findpwd_phone_txt.addTextChangedListener(myTextWatcher);
		// 注册返回事件
		findpwd_back_btn.setOnClickListener(my_OnClickListener);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only results of this service's GetCheckCodeByModifyPw call are handled. RemoveLoading
		// runs inside each of the three outcome branches.
		if (http.Match(userInfoService.This(), "GetCheckCodeByModifyPw")) {
			if (http.Success()) {
				// 发送成功
				RemoveLoading();
				GoTo(FindPwdActivity2.class, false);
			} else if (http.HttpFail()) {
				Alert("请求失败，请检查网络");
				RemoveLoading();
			} else if (http.ServerError()) {
				// E005 or E003 means the number is not registered, E111 means the daily limit has
				// been reached, and any other code gets a generic retry message.
				if (http.Message().toString().trim().equals("E005")
						|| http.Message().toString().trim().equals("E003")) {
					Alert("手机号码未注册！");
				} else if (http.Message().toString().trim().equals("E111")) {
					Alert("今日已达验证上限");
				} else {
					Alert("请求失败，请稍后重试");
				}

				RemoveLoading();
			}
		}
	}

	/**
	 * 返回键事件
	 */
	@Override
	public void onBackPressed() {
		// Here AForm 0 opens LoginActivity and any other value opens LoginNewActivity, and the
		// flag is set to 1 afterwards. The back button above maps the values the other way and
		// resets the flag to 0.
		Intent intent = new Intent();
		if (GParams.AForm == 0) {
			// 转到登录一
			intent.setClass(FindPwdActivity1.this, LoginActivity.class);
		} else {
			// 转到登录二
			intent.setClass(FindPwdActivity1.this, LoginNewActivity.class);
		}
		startActivity(intent);
		GParams.AForm = 1;
		super.onBackPressed();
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
