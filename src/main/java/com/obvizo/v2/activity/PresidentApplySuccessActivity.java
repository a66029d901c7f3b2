/*
 * Shows the invite code passed in the "inviteCode" extra once a club is created. The back icon
 * only closes this screen. OK finishes the match screen through its static instance field, when
 * set, then opens MainActivityNew and closes itself. Bus results that arrive here are ignored.
 */
package com.obvizo.v2.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainActivityNew;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 车会创建成功：显示邀请码 "inviteCode"。"完成"关闭匹配页并进入主页。
 */
@ContentView(R.layout.president_apply_success)
public class PresidentApplySuccessActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.president_apply_success_back_iv) ImageView back_iv;
	@InjectView(R.id.president_apply_success_code_tv) TextView code_tv;
	@InjectView(R.id.president_apply_success_ok_btn) Button ok_btn;

	@Override
	protected void INIT() {
		String inviteCode = GetIntentStringValue("inviteCode");
		// A missing extra shows as empty text rather than failing.
		code_tv.setText(inviteCode == null ? "" : inviteCode);
		back_iv.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.president_apply_success_back_iv:
			finish();
			break;
		case R.id.president_apply_success_ok_btn:
			// Unlike the application confirmation screen, this path leaves the application form
			// alone and closes only the match screen.
			if (PresidentMatchActivity.PresidentMatchActivity != null) {
				PresidentMatchActivity.PresidentMatchActivity.finish();
			}
			startActivity(new Intent(this, MainActivityNew.class));
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}
}
