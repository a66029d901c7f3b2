/*
 * Creates or edits one catering entry of an activity. With a catering_guid extra, onCreate shows
 * the edit button, hides submit and loads the entry from the service. Without one, the screen
 * starts empty in add mode. Begin and end dates come from CustomDatePicker through
 * startActivityForResult with request codes 1 and 2. On submit or edit, Checking validates the
 * form, getActCatering copies the form and any picked place into actCatering, and the service
 * reply shows an alert and closes the screen. INIT is empty; all setup runs in onCreate.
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
import com.obvizo.rda.entity.ActCatering;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.DateTime;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动-餐厅管理
 */
@ContentView(R.layout.acti_page_catering)
public class ActiCateringActivity extends BaseActivity {
	@Inject
	ActivityService service;

	/** 餐厅名称 */
	@InjectView(R.id.acti_page_catering_name_txt)
	EditText acti_page_catering_name_text;
	/** 选择开始时间 */
	@InjectView(R.id.acti_page_catering_begintime_txt)
	TextView acti_page_catering_begintime_txt;

	/** 选择结束时间 */
	@InjectView(R.id.acti_page_catering_endtime_txt)
	TextView acti_page_catering_endtime_txt;

	/** 餐厅备注 */
	@InjectView(R.id.acti_page_catering_remark_txt)
	EditText acti_page_catering_remark_txt;

	@InjectView(R.id.acti_page_catering_btn_back)
	Button acti_page_catering_back_btn;
	@InjectView(R.id.acti_page_catering_btn_edit)
	Button acti_page_catering_edit_btn;
	@InjectView(R.id.acti_page_catering_btn_submit)
	Button acti_page_catering_submit_btn;

	/**
	 * In edit mode it is replaced by the loaded entity, so the update keeps the fields this form
	 * does not touch.
	 */
	ActCatering actCatering = new ActCatering();

	/**
	 * Null until picked or loaded; Checking compares them.
	 */
	Date beginDate;
	Date endDate;

	// 有餐厅ID时为编辑模式，否则为新增
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 清除其他页面留下的地点选择
		PoiAutoComplete.item = null;
		String cateringGuid = getIntent().getStringExtra("catering_guid");
		if (cateringGuid != null) {
			acti_page_catering_edit_btn.setVisibility(View.VISIBLE);
			acti_page_catering_submit_btn.setVisibility(View.GONE);
			acti_page_catering_edit_btn.setOnClickListener(acti_tv_ocl);
			this.ShowLoading("加载中......");
			service.GetActivityCatering(cateringGuid);
		} else {
			acti_page_catering_submit_btn.setOnClickListener(acti_tv_ocl);
		}

		acti_page_catering_back_btn.setOnClickListener(acti_tv_ocl);

		acti_page_catering_begintime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_catering_endtime_txt.setOnClickListener(acti_tv_ocl);
	}

	public void loadActCatering() {
		// Seeded from the loaded entry, so saving without picking again keeps the stored times.
		beginDate=actCatering.getBeginTime();
		endDate=actCatering.getEndTime();
		// 时间转换
		acti_page_catering_name_text.setText(actCatering.getCateringName());
		acti_page_catering_begintime_txt.setText(new DateTime(actCatering
				.getBeginTime()).toSimpleDateString());
		acti_page_catering_endtime_txt.setText(new DateTime(actCatering
				.getEndTime()).toSimpleDateString());
		acti_page_catering_remark_txt.setText(actCatering.getRemark());
	}

	public void getActCatering() {
		actCatering.setCateringName(acti_page_catering_name_text.getText()
				.toString());
		actCatering.setRemark(acti_page_catering_remark_txt.getText()
				.toString());
		// The activity guid comes from the static field of ActiShowActivity, not from this Intent.
		actCatering.setActGuid(ActiShowActivity.actiGuid);
		actCatering.setBeginTime(beginDate);
		actCatering.setEndTime(endDate);
		PoiItem item = PoiAutoComplete.item;
		// A picked place wins over the typed name, and its coordinates are stored as the text of
		// LatLonPoint.toString().
		if (item != null) {
			actCatering.setCateringName(item.getTitle());
			actCatering.setCateringLocation(item.getLatLonPoint().toString());
		}
	}

	// 点击事件
	private View.OnClickListener acti_tv_ocl = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.acti_page_catering_begintime_txt:
				// 开始时间
				Intent intentBegin = new Intent(getApplicationContext(),
						CustomDatePicker.class);
				// The current choice is passed so the picker opens on it; with no choice yet, no
				// date extra is sent.
				if (beginDate != null) {
					intentBegin.putExtra("date",
							new DateTime(beginDate).toLongDateString());
				}
				// Request code 1 selects the begin branch of onActivityResult, and 2 the end
				// branch.
				startActivityForResult(intentBegin, 1);
				break;
			case R.id.acti_page_catering_endtime_txt:
				// 结束时间
				Intent intentEnd = new Intent(getApplicationContext(),
						CustomDatePicker.class);
				if (endDate != null) {
					intentEnd.putExtra("date",
							new DateTime(endDate).toLongDateString());
				}
				startActivityForResult(intentEnd, 2);
				break;

			case R.id.acti_page_catering_btn_back:
				// 返回
				finish();
				break;
			case R.id.acti_page_catering_btn_edit:
				// Nothing is sent unless Checking passes; it shows its own alert on failure.
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					getActCatering();
					service.UpdateActivityCatering(actCatering);
				}
				break;
			case R.id.acti_page_catering_btn_submit:
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					getActCatering();
					service.AddActivityCatering(actCatering);
				}
				break;
			default:
				break;

			}
		}
	};

	@Override
	protected void INIT() {
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// 获取餐厅详情
		if (http.Match(service.This(), "GetActivityCatering")) {
			if (http.Success()) {
				actCatering = (ActCatering) http.SuccessData();
				loadActCatering();
			} else if (!http.HttpFail()) {
				http.ServerError();
				finish();
			}
			RemoveLoading();
		}

		if (http.Match(service.This(), "AddActivityCatering")) {
			if (http.Success()) {
				RemoveLoading();
				Alert("提交成功！");
				finish();
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}

		if (http.Match(service.This(), "UpdateActivityCatering")) {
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

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a returned Intent changes a date; resultCode is not checked, and a null Intent
		// keeps the previous date.
		if (data != null) {
			switch (requestCode) {
			case 1:
				beginDate = (Date) data.getExtras().get("result");
				acti_page_catering_begintime_txt
						.setText(new DateTime(beginDate).toSimpleDateString());
				break;
			case 2:
				endDate = (Date) data.getExtras().get("result");
				acti_page_catering_endtime_txt
						.setText(new DateTime(endDate).toSimpleDateString());
				break;
			}

		}
	}

	/**
	 * 检查输入
	 */
	public boolean Checking() {
		// The checks run in order and stop at the first failure. With a name typed but no begin
		// time, it alerts about the begin time and returns false. The end time is then left
		// unchecked.
		boolean valid = false;
		if (acti_page_catering_name_text.getText().toString().trim().length() == 0) {
			Alert("请填写餐厅名称！");
		} else if (acti_page_catering_begintime_txt.getText().toString().trim()
				.length() == 0) {
			Alert("请填写开始时间！");
		} else if (acti_page_catering_endtime_txt.getText().toString().trim()
				.length() == 0) {
			Alert("请填写结束时间！");
		} else if (AppUtils.comparisonDate(beginDate,endDate)) {
			Alert("开始时间必须小于结束时间！");
		} else {
			valid = true;
		}
		return valid;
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
