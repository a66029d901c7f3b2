/*
 * Adds or edits one gathering point of an activity. When the launching intent carries
 * "point_guid", the screen runs in edit mode: it asks the service for that point, and the result
 * event fills the form through setActPoint. Otherwise it starts empty in submit mode. On save,
 * Checking validates the form and getActPoint copies the form into actPoint before the service
 * call, with the result handled in onEventMainThread. The time comes from CustomDatePicker under
 * request code 1 and is held in date. It also reads static state held elsewhere:
 * PoiAutoComplete.item and ActiShowActivity.actiGuid.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.CustomDatePicker;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.rda.entity.ActPoint;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.DateTime;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动详情——集结点添加
 * 
 */
@ContentView(R.layout.acti_page_point)
public class ActiPointActivity extends BaseActivity {

	@Inject
	ActivityService service;

	@InjectView(R.id.acti_page_point_name_txt)
	EditText acti_page_point_name_text;
	@InjectView(R.id.acti_page_point_aptime_txt)
	TextView acti_page_point_aptime_txt;
	@InjectView(R.id.acti_page_point_remark_txt)
	EditText acti_page_point_remark_txt;
	@InjectView(R.id.acti_page_point_btn_submit)
	Button acti_page_point_submit_btn;
	@InjectView(R.id.acti_page_point_btn_edit)
	Button acti_page_point_edit_btn;
	@InjectView(R.id.acti_page_point_btn_back)
	Button acti_page_point_back_btn;

	/**
	 * In edit mode this object is replaced by the loaded point, so an update sends that point with
	 * only the form-backed fields overwritten and every other loaded field left as it was.
	 */
	ActPoint actPoint = new ActPoint();

	@Override
	protected void INIT() {
		// 清除其他页面留下的地点选择
		PoiAutoComplete.item = null;
		// A non-null guid chooses edit mode: only the edit button is wired and the submit button
		// is hidden, so a save goes to UpdateActivityPoint rather than AddActivityPoint.
		String point_guid = getIntent().getStringExtra("point_guid");
		if (point_guid != null) {
			acti_page_point_edit_btn.setVisibility(View.VISIBLE);
			acti_page_point_submit_btn.setVisibility(View.GONE);
			acti_page_point_edit_btn.setOnClickListener(acti_tv_ocl);
			ShowLoading("加载中......");
			service.GetActivityPoint(point_guid);
		} else {
			acti_page_point_submit_btn.setOnClickListener(acti_tv_ocl);
		}
		acti_page_point_back_btn.setOnClickListener(acti_tv_ocl);
		acti_page_point_aptime_txt.setOnClickListener(acti_tv_ocl);
	}

	private View.OnClickListener acti_tv_ocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.acti_page_point_btn_submit:
				// getActPoint must run before the service call, otherwise the request would carry
				// the fields from the last load or save instead of what is now typed.
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					getActPoint();
					service.AddActivityPoint(actPoint);
				}
				break;
			case R.id.acti_page_point_btn_edit:
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					getActPoint();
					service.UpdateActivityPoint(actPoint);
				}
				break;
			case R.id.acti_page_point_btn_back:
				finish();
				break;
			case R.id.acti_page_point_aptime_txt:
				Intent intent = new Intent(getApplicationContext(),
						CustomDatePicker.class);
				// The picker is given the current time only once one has been picked or loaded, so
				// it can open on that value.
				if (date != null) {
					intent.putExtra("date", new DateTime(date).toLongDateString());
				}
				// Request code 1 is the only code onActivityResult handles.
				startActivityForResult(intent, 1);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * The typed name is written first and then replaced by the place title when a place was
	 * chosen. The location is set only in that case, so an edit with no new place choice keeps the
	 * loaded location.
	 */
	public void getActPoint() {
		actPoint.setApNm(acti_page_point_name_text.getText()
				.toString());
		actPoint.setApActGuid(ActiShowActivity.actiGuid);
		actPoint.setRemark1(acti_page_point_remark_txt
				.getText().toString());
		actPoint.setApTime(date);
		PoiItem item = PoiAutoComplete.item;
		if (item != null) {
			actPoint.setApNm(item.getTitle());
			actPoint.setApLocation(item.getLatLonPoint()
					.toString());
		}
	}
	/**
	 * Copying apTime into date lets a save that skips the picker still send the loaded time.
	 */
	public void setActPoint() {
		date = actPoint.getApTime();
		acti_page_point_name_text.setText(actPoint.getApNm());
		acti_page_point_aptime_txt
				.setText(new DateTime(actPoint.getApTime())
						.toSimpleDateString());
		acti_page_point_remark_txt.setText(actPoint.getRemark1());
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Each result is routed by service and method name. A failed load that is not an HTTP
		// failure closes the screen, because there is nothing to edit.
		if (http.Match(service.This(), "GetActivityPoint")) {
			if (http.Success()) {
				actPoint = (ActPoint) http.SuccessData();
				setActPoint();
			} else if (!http.HttpFail()) {
				http.ServerError();
				finish();
			}
		}
		if (http.Match(service.This(), "AddActivityPoint")) {
			if (http.Success()) {
				Alert("提交成功！");
				finish();
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
		}
		if (http.Match(service.This(), "UpdateActivityPoint")) {
			if (http.Success()) {
				RemoveLoading();
				Alert("提交成功！");
				finish();
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
		// Runs for every event, matched or not, so the loading overlay is always cleared.
		RemoveLoading();
	}

	Date date;

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is null when the picker closes without a result, so the earlier time and label stay
		// as they were.
		if (data != null) {
			switch (requestCode) {
			case 1:
				date = (Date) data.getExtras().get("result");
				acti_page_point_aptime_txt.setText(new DateTime(date)
						.toSimpleDateString());
				break;

			default:
				break;
			}
		}
	}

	/**
	 * @Title: Checking
	 * @Description: 验证
	 * @Returns boolean
	 */
	public boolean Checking() {
		// The time is checked through its label, which is filled only by the picker or by
		// setActPoint. Only the first failing field is reported, for example a blank name alerts
		// and skips the time check.
		boolean ok = false;
		if (acti_page_point_name_text.getText().toString().trim().length() == 0)
			Alert("请填写集结点名称!");
		else if (acti_page_point_aptime_txt.getText().toString().trim()
				.length() == 0)
			Alert("请填写集结时间！");
		else
			ok = true;
		return ok;
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume calls are paired with the activity lifecycle.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
