/*
 * Third registration step: picks a password of 8 to 16 characters. The phone number comes from the
 * "phoneNum" preference, with "" as the default. checkChanged enables submit based on the trimmed
 * length. The click checks the raw text again and hands pnum and the password to RegActivity5. No
 * server call is made on this screen.
 */
package com.obvizo.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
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
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 注册，提交密码
 * 
 */
@ContentView(R.layout.reg_page_3)
public class RegActivity3 extends BaseActivity {

	@InjectView(R.id.reg_page_3_pwd_et)
	EditText reg_page_3_pwd_et;
	@InjectView(R.id.reg_page_3_submit_btn)
	Button reg_page_3_submit_btn;
	@InjectView(R.id.reg_page_3_back_btn)
	ImageView reg_page_3_back_btn;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	private String pnum;
	private SharedPreferences settings;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.setFontStyle(this, title_tv, 3);
	}

	@Override
	protected void INIT() {
		GParams.REG_ACTI_ARRYS.add(this);
		reg_page_3_pwd_et.addTextChangedListener(this.textWatcher);
		reg_page_3_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				RegActivity3.this.finish();
			}
		});
		// The number is read from the preferences, not from the "pnum" extra RegActivity2 sends;
		// if the key is missing it is "".
		settings = getSharedPreferences("contacts_flag", MODE_PRIVATE);
		pnum = settings.getString("phoneNum", "");

		reg_page_3_submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// These click checks use the untrimmed text while checkChanged trims. Example: "
				// abcdefgh" (9 characters) passes both, and the leading space stays in the
				// password sent on.
				if (Common.NullOrEmpty(reg_page_3_pwd_et.getText().toString())) {
					Alert("密码不能为空");
					return;
				}
				if ((reg_page_3_pwd_et.getText().toString().length() < 8)
						|| (reg_page_3_pwd_et.getText().toString().length() > 16)) {
					Alert("密码长度不符");
					return;
				}

				// Passes pnum and the raw, untrimmed password on to RegActivity5 as name/value
				// pairs.
				GoTo(RegActivity5.class, false, new String[] { "pnum", pnum },
						new String[] { "pwd", reg_page_3_pwd_et.getText().toString() });
			}
		});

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
	};

	/**
	 * 按钮变化事件
	 */
	public void checkChanged() {
		String pwd = reg_page_3_pwd_et.getText().toString().trim();
		// Example: "abc1234" (7 characters) or a 17-character entry disables submit; "abcd1234"
		// enables it.
		if (Common.NullOrEmpty(pwd) || pwd.length() < 8 || pwd.length() > 16) {
			reg_page_3_submit_btn.setEnabled(false);
		} else {
			reg_page_3_submit_btn.setEnabled(true);
		}
	}

	/**
	 * This screen sends no request, so there is no result to handle.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {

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
