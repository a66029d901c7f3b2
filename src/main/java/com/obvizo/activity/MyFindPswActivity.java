/*
 * Lets the user submit a new password. A submit click validates both fields with CheckInfo, shows
 * a blocking loading overlay and calls UserInfoService.UpdatePwd with the mobile number from the
 * stored user info. The result arrives later in onEventMainThread, which matches it to that
 * service call, clears the overlay and, on success, writes the new password into the locally
 * stored user info. The Umeng analytics agent is paused and resumed along with the activity.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 找回密码提交
 * 
 */
@ContentView(R.layout.my_find_pwd)
public class MyFindPswActivity extends BaseActivity {

	@InjectView(R.id.my_find_pwd1_txt)
	EditText my_find_pwd1_txt;
	@InjectView(R.id.my_find_pwd2_txt)
	EditText my_find_pwd2_txt;
	@InjectView(R.id.my_find_pwd_submit_btn)
	Button my_find_pwd_submit_btn;

	@Inject
	UserInfoService userInfoService;

	@Override
	protected void INIT() {

		my_find_pwd_submit_btn.setOnClickListener(myOnClickListener);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only UpdatePwd responses are handled. Each of the three outcomes removes the overlay
		// shown before the request; only success alerts the user and stores the new password.
		if (http.Match(userInfoService.This(), "UpdatePwd")) {
			// 修改密码请求
			if (http.Success()) {
				RemoveLoading();
				Alert("提交成功！");
				// 本地保存新密码
				UserInfo userInfo = Constants.getUserInfo(this);
				// The password is read from the field again when the response arrives, not kept
				// from the request.
				userInfo.setUserPwd(my_find_pwd1_txt.getText().toString().trim());
				Constants.updateUserInfoOrInsert(this, userInfo);
			} else if (http.HttpFail()) {
				RemoveLoading();
			} else if (http.ServerError()) {
				RemoveLoading();
			}
		}

	}

	/**
	 * The checks run in order and only the first failure is alerted; e.g. "abc12345" and
	 * "abc12346" pass the empty and 8-16 length checks but fail the equality check, so false is
	 * returned.
	 */
	private boolean CheckInfo() {

		boolean checkState = false;
		String pwd1 = my_find_pwd1_txt.getText().toString().trim();
		String pwd2 = my_find_pwd2_txt.getText().toString().trim();

		if (Common.NullOrEmpty(pwd1)) {
			Alert("请填写新密码!");
		} else if (Common.NullOrEmpty(pwd2)) {
			Alert("请填写确认新密码!");
		} else if (pwd1.length() < 8 || pwd1.length() > 16) {
			Alert("请填写长度8-16位的新密码，由数字及字母组成!");
		} else if (!pwd1.equals(pwd2)) {
			Alert("两次输入的密码不一致，请重新填写!");
		} else {
			checkState = true;
		}

		return checkState;
	}

	private View.OnClickListener myOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_find_pwd_submit_btn:
				// 提交
				if (CheckInfo()) {
					// The overlay stays until onEventMainThread removes it on success, HTTP
					// failure or server error.
					ShowLoadingDisable("提交中......");

					String mobile = Constants.getUserInfo(MyFindPswActivity.this).getUserMobileNum();
					String pwd = my_find_pwd1_txt.getText().toString().trim();
					userInfoService.UpdatePwd(mobile, pwd);
				}
				break;
			}
		}
	};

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
