/*
 * Final step of password recovery: the user enters a new password for the phone number stored in
 * the "contacts_flag" preferences, and userInfoService.UpdatePwd is called. The submit button is
 * enabled only while the trimmed password is 8 to 16 characters long. A checkbox switches the
 * field between masked and plain text. On success, every activity registered in
 * GParams.FPW_ACTI_ARRYS is finished and LoginNewActivity is opened; on failure, the loading view
 * is removed and an alert is shown.
 */
package com.obvizo.activity;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.params.GParams;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Common;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_findpwd_3)
public class FindPwdActivity3 extends BaseActivity {
@InjectView(R.id.findpwd_back_btn)
ImageView findpwd_back_btn;
@InjectView(R.id.findpwd_pwd_txt)
EditText findpwd_pwd_txt;
@InjectView(R.id.findpwd_showpwd_chk)
CheckBox findpwd_showpwd_chk;
@InjectView(R.id.findpwd_submit_btn)
Button findpwd_submit_btn;
private SharedPreferences settings;
String pnum;
@Inject
UserInfoService userInfoService;
@Override
protected void INIT() {
	findpwd_back_btn.setOnClickListener(my_OnClickListener);
	findpwd_showpwd_chk.setOnClickListener(my_OnClickListener);
	findpwd_submit_btn.setOnClickListener(my_OnClickListener);
	settings = getSharedPreferences("contacts_flag", MODE_PRIVATE);
	// Defaults to an empty string when no phone number was stored.
	pnum=settings.getString("phoneNum", "");
	findpwd_pwd_txt.addTextChangedListener(myTextWatcher);
}
@Override
protected void onEventMainThread(RdaResultPack http) {
	if(http.Match(userInfoService.This(),"UpdatePwd")){
		if (http.Success()) {
			Alert("修改成功！");
			// Closes each activity registered in the shared list so earlier recovery screens do
			// not remain in the back stack.
			for (int i = 0; i < GParams.FPW_ACTI_ARRYS.size(); i++) {
				GParams.FPW_ACTI_ARRYS.get(i).finish();
			}
			GoTo(LoginNewActivity.class, true);
		} else {
			RemoveLoading();
			if (http.HttpFail()) {
				Alert("请求失败，请检查网络");
			} else if (http.ServerError()) {
				// Among server errors only E003 produces a message; others only remove the loading
				// view.
				if (http.Message().toString().trim()
						.equals("E003")) {
					Alert("暂无数据！");
				}
			}
		}
	}
}

private View.OnClickListener my_OnClickListener = new View.OnClickListener() {
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.findpwd_back_btn:
			finish();
			break;
		case R.id.findpwd_showpwd_chk:
			// Checked shows the password in plain text, unchecked masks it; the selection call
			// then puts the cursor at the end of the text.
			if (findpwd_showpwd_chk.isChecked()) {
				findpwd_pwd_txt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				findpwd_pwd_txt.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			findpwd_pwd_txt.setSelection(findpwd_pwd_txt.getText().length());
			break;
		case R.id.findpwd_submit_btn:
			String pwd=findpwd_pwd_txt.getText().toString().trim();
			if(Common.NullOrEmpty(pwd)){
				Alert("密码不能为空");
			}else{
				// Bounds are inclusive: 7 characters is rejected, 8 and 16 are accepted.
				if(pwd.length()<8||pwd.length()>16){
					Alert("密码长度不符");
				}else{
					ShowLoading("提交中......");
					userInfoService.UpdatePwd(pnum,pwd);
				}
				
			}
			break;
		default:
			break;
		}
	}
};

/**
 * Every change re-evaluates CheckPwdChange, so submit tracks the current field content.
 */
private TextWatcher myTextWatcher = new TextWatcher() {
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		CheckPwdChange();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		CheckPwdChange();
	}
	@Override
	public void afterTextChanged(Editable s) {
		CheckPwdChange();
	}
	
};
/**
 * Same inclusive 8 to 16 rule as submit, applied after trimming, so " abcdefgh " counts as 8
 * characters.
 */
public void CheckPwdChange() {
	String pwd=findpwd_pwd_txt.getText().toString().trim();
	if (!Common.NullOrEmpty(pwd)&& pwd.length() >= 8&&pwd.length() <= 16) {
		findpwd_submit_btn.setEnabled(true);
	} else {
		findpwd_submit_btn.setEnabled(false);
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
