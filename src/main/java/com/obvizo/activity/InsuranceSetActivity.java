/*
 * Edits or deletes the user's insurance record: the three fields are filled from a JSON
 * "insuranceInfo" extra, and text changes decide whether the update button is enabled. Update
 * builds a new InsuranceInfo from the trimmed fields plus the user's clid. Delete sends only that
 * clid. On success, onEventMainThread returns RESULT_OK to the caller, with the saved record as
 * JSON or an empty string for deletion. Back returns RESULT_CANCELED.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.InsuranceInfo;
import com.obvizo.rda.service.InsuranceService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.insurance_set_page)
public class InsuranceSetActivity extends BaseActivity implements
		OnClickListener, TextWatcher {

	@InjectView(R.id.main_busi_4s_c_back_btn)
	ImageView main_busi_4s_c_back_btn;
	@InjectView(R.id.insurance_company)
	EditText insurance_company;
	@InjectView(R.id.insurance_phone)
	EditText insurance_phone;
	@InjectView(R.id.insurance_code)
	EditText insurance_code;
	@InjectView(R.id.insurance_update_bt)
	Button insurance_update_bt;
	@InjectView(R.id.insurance_delete_bt)
	Button insurance_delete_bt;

	/**
	 * Holds the record last sent for update, so the success handler can hand it back. It stays
	 * null until update is pressed.
	 */
	InsuranceInfo insuranceInfo;

	@Inject
	InsuranceService insuranceService;

	@Override
	protected void INIT() {
		// With no extra, all fields are cleared and both buttons disabled. With one, delete is
		// enabled and update keeps its layout state until the first edit. The text listeners are
		// attached after this, so these setText calls do not run afterTextChanged.
		InsuranceInfo insurance = GetIntentJsonValue(
				"insuranceInfo", InsuranceInfo.class);
		if (insurance == null) {
			insurance_company.setText("");
			insurance_phone.setText("");
			insurance_code.setText("");
			insurance_delete_bt.setEnabled(false);
			insurance_update_bt.setEnabled(false);
		} else {
			// 获取传过来的界面数据
			insurance_company.setText(insurance.getInsCompany());
			insurance_phone.setText(insurance.getInsPhone());
			insurance_code.setText(insurance.getInsCode());
			insurance_delete_bt.setEnabled(true);
		}

		main_busi_4s_c_back_btn.setOnClickListener(this);
		insurance_update_bt.setOnClickListener(this);
		insurance_delete_bt.setOnClickListener(this);

		insurance_company.addTextChangedListener(this);
		insurance_phone.addTextChangedListener(this);
		insurance_code.addTextChangedListener(this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(insuranceService.This(), "updateInsuranceInfo")) {
			if (http.Success()) {

				Intent data = new Intent();
				// 保存保险数据返回到上一界面显示
				data.putExtra("insuranceInfo",
						Instance.gson.toJson(insuranceInfo));
				setResult(RESULT_OK, data);
				Alert("信息修改成功！");
				finish();
			} else {
				// A failed update leaves the screen open with the entered values, so the user can
				// press update again.
				Alert("修改失败，请重试");
			}

		}
		if (http.Match(insuranceService.This(), "deleteInsuranceInfo")) {
			if (http.Success()) {
				Intent data = new Intent();
				// An empty string tells the caller the record was deleted.
				data.putExtra("insuranceInfo", "");
				setResult(RESULT_OK, data);
				Alert("信息删除成功！");
				finish();
			} else {
				Alert("删除失败，请重试");
			}

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.main_busi_4s_c_back_btn:
			setResult(RESULT_CANCELED);
			finish();
			break;
		case R.id.insurance_update_bt:// 保存保险信息
			insuranceInfo = new InsuranceInfo();
			insuranceInfo.setInsCompany(insurance_company.getText().toString()
					.trim());
			insuranceInfo
					.setInsPhone(insurance_phone.getText().toString().trim());
			insuranceInfo
					.setInsCode(insurance_code.getText().toString().trim());
			insuranceInfo.setUserClid(Constants.getUserInfo(this).getUserClid());
			insuranceService.updateInsuranceInfo(insuranceInfo);
			break;
		case R.id.insurance_delete_bt:// 删除保险信息
			insuranceService.deleteInsuranceInfo(Constants.getUserInfo(this)
					.getUserClid().toString());
			break;
		}

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Company and code must be non-empty and the phone at least three characters after
		// trimming. For example, a phone of " 12 " keeps update disabled, while "123" enables it.
		if (insurance_company.getText().toString().trim().length() > 0
				&& insurance_phone.getText().toString().trim().length() > 2
				&& insurance_code.getText().toString().trim().length() > 0) {
			insurance_update_bt.setEnabled(true);

		} else
			insurance_update_bt.setEnabled(false);
	}
}
