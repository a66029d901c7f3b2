/*
 * Confirmation screen shown once a president application is in. The back icon only closes it. The
 * OK button finishes the application form and match screens through their static instance fields,
 * when set, then opens MainActivityNew and closes itself. INIT connects both injected views to the
 * one onClick, and bus results that arrive here are ignored.
 */
package com.obvizo.v2.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainActivityNew;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 会长申请已提交：说明审核流程。"完成"关闭申请流程的页面并进入主页。
 */
@ContentView(R.layout.president_apply_instruction)
public class PresidentApplyInstructionActivity extends BaseActivity implements View.OnClickListener {

	@InjectView(R.id.president_apply_instruction_back_iv) ImageView back_iv;
	@InjectView(R.id.president_apply_instruction_ok_btn) Button ok_btn;

	@Override
	protected void INIT() {
		back_iv.setOnClickListener(this);
		ok_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.president_apply_instruction_back_iv:
			finish();
			break;
		case R.id.president_apply_instruction_ok_btn:
			// 关闭申请表和匹配页
			if (SubmitPresidentApplicationActivity.SubmitPresidentApplicationActivity != null) {
				SubmitPresidentApplicationActivity.SubmitPresidentApplicationActivity.finish();
			}
			// Each static field is checked on its own, so either earlier screen may already be
			// gone without stopping the jump to the main page.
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
