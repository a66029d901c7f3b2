/*
 * Form screen for adding or editing one shopping entry under an activity. onCreate picks the mode
 * from the "shoping_guid" extra: with it, the edit button is shown and the saved entry is fetched;
 * without it, the submit button is used. The two time fields open a date picker, and
 * onActivityResult stores the chosen dates in beginDate and endDate. Submit or edit runs Checking,
 * copies the form into shoping through setActShoping, then calls the service. Every service reply
 * comes back through onEventMainThread, matched by method name. The static PoiAutoComplete.item is
 * shared with other pages, so it is cleared on entry.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.CustomDatePicker;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.rda.entity.ActShoping;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.DateTime;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_page_shoping)
public class ActiShopingActivity extends BaseActivity {

	@InjectView(R.id.acti_page_shoping_name_txt)
	EditText acti_page_shoping_name_text;
	@InjectView(R.id.acti_page_shoping_begintime_txt)
	TextView acti_page_shoping_begintime_txt;
	@InjectView(R.id.acti_page_shoping_endtime_txt)
	TextView acti_page_shoping_endtime_txt;
	@InjectView(R.id.acti_page_shoping_remark_txt)
	EditText acti_page_shoping_remark_txt;
	@InjectView(R.id.acti_page_shoping_btn_back)
	Button acti_page_shoping_back_btn;
	@InjectView(R.id.acti_page_shoping_btn_submit)
	Button acti_page_shoping_submit_btn;
	@InjectView(R.id.acti_page_shoping_btn_edit)
	Button acti_page_shoping_edit_btn;

	@Inject
	ActivityService service;

	/**
	 * Set only by the picker results or by LoadShoping, so both are null until a date is chosen or
	 * loaded; Checking compares them and setActShoping copies them.
	 */
	Date beginDate;
	Date endDate;

	/**
	 * In edit mode this is replaced by the loaded entity, so fields the form never writes keep
	 * their server values when the update is sent.
	 */
	ActShoping shoping = new ActShoping();

	@Override
	protected void INIT() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 清除其他页面留下的地点选择
		PoiAutoComplete.item = null;
		String shoping_guid = getIntent().getStringExtra("shoping_guid");
		// Edit mode leaves the submit button hidden and unwired, and new mode never wires the edit
		// button, so only one save path can fire.
		if (shoping_guid != null) {
			acti_page_shoping_edit_btn.setVisibility(View.VISIBLE);
			acti_page_shoping_submit_btn.setVisibility(View.GONE);
			acti_page_shoping_edit_btn.setOnClickListener(acti_tv_ocl);
			ShowLoading("加载中......");
			// The call returns at once; the entity arrives later in onEventMainThread under
			// "GetActivityShoping", which also removes the loading indicator.
			service.GetActivityShoping(shoping_guid);
		} else {
			acti_page_shoping_submit_btn.setOnClickListener(acti_tv_ocl);
		}
		acti_page_shoping_back_btn.setOnClickListener(acti_tv_ocl);
		acti_page_shoping_begintime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_shoping_endtime_txt.setOnClickListener(acti_tv_ocl);
	}

	private View.OnClickListener acti_tv_ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_page_shoping_begintime_txt:
				Intent intentBegin = new Intent(getApplicationContext(), CustomDatePicker.class);
				if (beginDate != null)
					intentBegin.putExtra("date", new DateTime(beginDate).toLongDateString());
				// Request code 0x01 tells onActivityResult to store the begin time, and 0x02 the
				// end time; an existing date is passed so the picker opens on it.
				startActivityForResult(intentBegin, 0x01);
				break;
			case R.id.acti_page_shoping_endtime_txt:
				Intent intentEnd = new Intent(getApplicationContext(), CustomDatePicker.class);
				if (endDate != null)
					intentEnd.putExtra("date", new DateTime(endDate).toLongDateString());
				startActivityForResult(intentEnd, 0x02);
				break;
			case R.id.acti_page_shoping_btn_back:
				finish();
				break;
			case R.id.acti_page_shoping_btn_edit:
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					setActShoping();
					service.UpdateActivityShoping(shoping);
				}
				break;
			case R.id.acti_page_shoping_btn_submit:
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					setActShoping();
					service.AddActivityShoping(shoping);
				}
				break;
			default:
				break;
			}
		}
	};

	/***
	 * 实体赋值
	 */
	public void setActShoping() {
		shoping.setShopingName(acti_page_shoping_name_text.getText().toString());
		shoping.setRemark(acti_page_shoping_remark_txt.getText().toString());
		// The activity guid comes from a static field of ActiShowActivity, so that screen must
		// have set it before this one saves.
		shoping.setActGuid(ActiShowActivity.actiGuid);
		shoping.setBeginTime(beginDate);
		shoping.setEndTime(endDate);

		// A place picked through the autocomplete overrides the typed name, and its coordinates
		// are stored as the LatLonPoint string.
		PoiItem item = PoiAutoComplete.item;
		if (item != null) {
			shoping.setShopingName(item.getTitle());
			shoping.setShopingLocation(item.getLatLonPoint().toString());
		}
	}

	@Override
	protected void onEventMainThread(final RdaResultPack http) {
		if (http.Match(service.This(), "GetActivityShoping")) {
			if (http.Success()) {
				shoping = (ActShoping) http.SuccessData();
				// 加载数据
				LoadShoping();
			} else if (!http.HttpFail()) {
				// Only failures where HttpFail is false are reported here. A failed load also
				// closes the screen, since there is nothing to edit.
				http.ServerError();
				finish();
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "AddActivityShoping")) {
			if (http.Success()) {
				RemoveLoading();
				Alert("提交成功！");
				finish();
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "UpdateActivityShoping")) {
			if (http.Success()) {
				RemoveLoading();
				Alert("更新成功！");
				finish();
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
	}

	private void LoadShoping() {
		// 保留已加载的时间，以便编辑时不被清空
		beginDate = shoping.getBeginTime();
		endDate = shoping.getEndTime();
		acti_page_shoping_name_text.setText(shoping.getShopingName());
		acti_page_shoping_begintime_txt.setText(new DateTime(shoping.getBeginTime()).toSimpleDateString());
		acti_page_shoping_endtime_txt.setText(new DateTime(shoping.getEndTime()).toSimpleDateString());
		acti_page_shoping_remark_txt.setText(shoping.getRemark());
	}

	/***
	 * 页面间传值接收
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked. A picker that returns no intent leaves the previous date and
		// text unchanged.
		if (data != null) {
			switch (requestCode) {
			case 0x01:
				// The "result" extra is cast straight to Date.
				beginDate = (Date) data.getExtras().get("result");
				acti_page_shoping_begintime_txt.setText(new DateTime(beginDate).toSimpleDateString());
				break;
			case 0x02:
				endDate = (Date) data.getExtras().get("result");
				acti_page_shoping_endtime_txt.setText(new DateTime(endDate).toSimpleDateString());
				break;
			}
		}
	}

	/***
	 * 提交检查
	 */
	public boolean Checking() {
		boolean bln = false;
		// Checks run in order, and only the first failure is alerted. The time text views are
		// filled only by a picker result or by a load, so empty text means no date has been set.
		if (acti_page_shoping_name_text.getText().toString().trim().length() == 0) {
			Alert("请填写商店名称！");
		}else if (acti_page_shoping_begintime_txt.getText().toString().trim().length() == 0) {
			Alert("请填写开始时间！");
		} else if (acti_page_shoping_endtime_txt.getText().toString().trim().length() == 0) {
			Alert("请填写结束时间！");
		} else if(AppUtils.comparisonDate(beginDate, endDate)) {
			Alert("开始时间必须小于结束时间！");
		}
		else {
			bln = true;
		}
		return bln;
	}

	@Override
	protected void onPause() {// 统计分析页面
		super.onPause();
		// Paired with MobclickAgent.onResume so the analytics library can time this page.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {// 统计分析页面
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
