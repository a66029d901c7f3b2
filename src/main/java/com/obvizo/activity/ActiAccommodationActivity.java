/*
 * Lets the user add a new accommodation entry to an activity or edit an existing one. INIT picks
 * the mode from the "accommodation_guid" extra. With the extra, the edit button is shown and wired
 * and the record is fetched through ActivityService; without it, only the submit button is wired.
 * The service's answers arrive in onEventMainThread, matched by method name, which either fills
 * the form or closes the page. Start and end dates come back from picker activities through
 * onActivityResult into beginDate and endDate, and on save Checking gates the form before
 * getActAccommodation copies it into actAccommodation for the add or update call.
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
import com.obvizo.customview.TDialogDatePicker;
import com.obvizo.rda.entity.ActAccommodation;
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
 *  专车动起来：酒店添加、编辑页面
 */
@ContentView(R.layout.acti_page_accommodation)
public class ActiAccommodationActivity extends BaseActivity {
	@InjectView(R.id.acti_page_accommodation_btn_back) Button acti_page_accommodation_back_btn; //【ActiAccommodationActivity】API:返回按钮
	@InjectView(R.id.acti_page_accommodation_btn_edit) Button acti_page_accommodation_edit_btn; //【ActiAccommodationActivity】API:编辑按钮
	@InjectView(R.id.acti_page_accommodation_btn_submit) Button acti_page_accommodation_submit_btn; //【ActiAccommodationActivity】API:提交按钮

	@InjectView(R.id.acti_page_accommodation_begintime_txt) TextView acti_page_accommodation_begintime_txt; //【ActiAccommodationActivity】API:酒店开始时间
	@InjectView(R.id.acti_page_accommodation_endtime_txt) TextView acti_page_accommodation_endtime_txt; //【ActiAccommodationActivity】API:酒店结束时间
	@InjectView(R.id.acti_page_accommodation_name_txt) EditText acti_page_accommodation_name_text; // 【ActiAccommodationActivity】API:酒店名称
	@InjectView(R.id.acti_page_accommodation_remark_txt) EditText acti_page_accommodation_remark_txt; // 【ActiAccommodationActivity】API:酒店补充
	@Inject ActivityService service;
	/**
	 * The record that is sent on save; in edit mode it is replaced by the server's copy, so fields
	 * the form never sets are kept when it is updated.
	 */
	ActAccommodation actAccommodation = new ActAccommodation();
	/**
	 * Dates chosen in the pickers or loaded from the server; these, not the text views, are what
	 * gets submitted and compared in Checking.
	 */
	Date beginDate,endDate;

	@Override
	protected void INIT() {
		String accommodationGuid = getIntent().getStringExtra("accommodation_guid");  //【ActiAccommodationActivity】API:获取当前编辑的酒店GUID
		// Only one of the two save buttons gets a listener, so a page opened for editing can only
		// update and a new page can only add.
		if(accommodationGuid != null) {
			acti_page_accommodation_edit_btn.setVisibility(View.VISIBLE);
			acti_page_accommodation_submit_btn.setVisibility(View.GONE);
			acti_page_accommodation_edit_btn.setOnClickListener(acti_tv_ocl);
			ShowLoading("加载中......");
			// The form stays empty until the GetActivityAccommodation result reaches
			// onEventMainThread.
			service.GetActivityAccommodation(accommodationGuid);
		} else { 
			acti_page_accommodation_submit_btn.setOnClickListener(acti_tv_ocl);
		}
		// PoiAutoComplete.item is static and shared between pages, so it is cleared here;
		// otherwise a place picked on an earlier page would replace this page's name and location
		// on save.
		PoiAutoComplete.item = null;
		acti_page_accommodation_back_btn.setOnClickListener(acti_tv_ocl);
		acti_page_accommodation_begintime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_accommodation_endtime_txt.setOnClickListener(acti_tv_ocl);
		
		
	}

	/**
	 * 从界面控件填充要提交的酒店对象
	 */
	public void getActAccommodation() {
		actAccommodation.setAccommodationName(acti_page_accommodation_name_text.getText().toString());
		actAccommodation.setRemark(acti_page_accommodation_remark_txt.getText().toString());
		// Ties the record to the activity whose guid ActiShowActivity holds in its static field.
		actAccommodation.setActGuid(ActiShowActivity.actiGuid);
		actAccommodation.setBeginTime(beginDate);
		actAccommodation.setEndTime(endDate);
		PoiItem item=PoiAutoComplete.item;
		// A place chosen from the autocomplete wins over the typed name, and its coordinates are
		// stored as the LatLonPoint's string form; with no place chosen, the location field keeps
		// whatever value it already had.
		if(item!=null){
			actAccommodation.setAccommodationName(item.getTitle());
			actAccommodation.setAccommodationLocation(item.getLatLonPoint().toString());
		}
		
	}
	/**
	 * 将获取到的酒店对象显示到界面
	 */
	public void loadActAccommodation() {
		// Copying the dates back into the fields lets the pickers open on them and lets Checking
		// compare them even if the user never touches the pickers.
		beginDate=actAccommodation.getBeginTime();
		endDate=actAccommodation.getEndTime();
		acti_page_accommodation_name_text.setText(actAccommodation.getAccommodationName());
		acti_page_accommodation_begintime_txt.setText(new DateTime(actAccommodation.getBeginTime()).toSimpleDateString());
		acti_page_accommodation_endtime_txt.setText(new DateTime(actAccommodation.getEndTime()).toSimpleDateString());
		acti_page_accommodation_remark_txt.setText(actAccommodation.getRemark());
	}

	// **************************** API回调 ***************************************************
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// 【GetActivityAccommodation】 返回数据
		if (http.Match(service.This(), "GetActivityAccommodation")) {
			if (http.Success()) {
				// The server's object replaces the empty one, so a later update carries its
				// identity and any fields the form does not edit.
				actAccommodation = (ActAccommodation) http.SuccessData();
				loadActAccommodation();
			} else if (http.HttpFail()) { 
						
			}else { 
				// With no record to edit the page cannot go on, so it closes after the server
				// error is reported.
				http.ServerError();
				finish();
			} 
			// The loading overlay is removed whichever branch ran.
			RemoveLoading();
		}
		// 【AddActivityAccommodation】
		if (http.Match(service.This(), "AddActivityAccommodation")) {
			if (http.Success()) {
				RemoveLoading();
				Alert("提交成功！");
				finish();
			} else if (http.HttpFail()) { 
						
			}else { 
				http.ServerError();
			} 
			RemoveLoading();
		}
		// 【UpdateActivityAccommodation】
		if (http.Match(service.This(), "UpdateActivityAccommodation")) {
			if (http.Success()) {
				RemoveLoading();
				Alert("更新成功！");
				finish();
			} else if (http.HttpFail()) { 
						
			}else { 
				http.ServerError();
			}
			RemoveLoading();
		}
	}

	/**
	 * 按钮及时间选择的点击事件监听
	 */
	private View.OnClickListener acti_tv_ocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_page_accommodation_btn_submit: { // acti_page_accommodation_btn_submit -- 【ActiAccommodationActivity】API:提交按钮

				// Checking shows its own alert on failure, so nothing is sent and the page stays
				// open for correction.
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					// The form is read only after validation passes, so actAccommodation is left
					// unchanged when a check fails.
					getActAccommodation();
					service.AddActivityAccommodation(actAccommodation);
				}
			}
				break;
			case R.id.acti_page_accommodation_btn_back: { // acti_page_accommodation_btn_back -- 【ActiAccommodationActivity】API:返回按钮

				finish();
			}
				break;
			case R.id.acti_page_accommodation_btn_edit: { // acti_page_accommodation_btn_edit -- 【ActiAccommodationActivity】API:编辑按钮

				// Same flow as submit, but sends an update of the record loaded in INIT.
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					getActAccommodation();
					service.UpdateActivityAccommodation(actAccommodation);
				}
			}
				break;
			case R.id.acti_page_accommodation_begintime_txt: { // acti_page_accommodation_begintime_txt -- 【ActiAccommodationActivity】API:开始时间选择器

				Intent intent = new Intent(getApplicationContext(),
						CustomDatePicker.class);
				// When a date is already set, the picker receives it in long form as the "date"
				// extra to start from; otherwise it opens without one.
				if (beginDate != null)
					intent.putExtra("date", new DateTime(beginDate).toLongDateString());
				// Request code 1 marks the start-date picker; onActivityResult uses it to decide
				// which field the result fills.
				startActivityForResult(intent, 1);
			}
				break;
			case R.id.acti_page_accommodation_endtime_txt: { // acti_page_accommodation_endtime_txt -- 【ActiAccommodationActivity】API:结束时间选择器

				Intent intent = new Intent(getApplicationContext(),
						TDialogDatePicker.class);
				if (endDate != null)
					intent.putExtra("date", new DateTime(endDate).toLongDateString());
				// Request code 2 marks the end-date picker, which is a different picker class from
				// the start one.
				startActivityForResult(intent, 2);
			}
				break;
			}
		}
	};

	/**
	 * 返回dialog的选择结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a returned intent is read; when data is null both dates and their text views stay
		// as they were.
		if (data != null) {

			switch (requestCode) {
			case 1:
				// The picker returns the chosen value as a Date under the "result" key; the text
				// view shows it in simple form while the full Date is kept for saving.
				beginDate = (Date) data.getExtras().get("result");
				// 设置TextView的值
				acti_page_accommodation_begintime_txt.setText(new DateTime(beginDate).toSimpleDateString());
				break;
			case 2:
				endDate = (Date) data.getExtras().get(
						"result");
				// 设置TextView的值
				acti_page_accommodation_endtime_txt.setText(new DateTime(endDate).toSimpleDateString());
				break;
			}
		}

	}
	
	/**
	 * 提交酒店编辑、添加的判断
	 * @return 是否满足条件
	 */
	public boolean Checking()
	{
		// Checks run in the order name, start text, end text, date order; the first that fails
		// shows its alert and returns false, so only one message appears per attempt.
		if(acti_page_accommodation_name_text.getText().toString().trim().length()==0)
		{
          Alert("请填写酒店名称！");
          return false;
		}
		// These read the text views, which are filled only by loadActAccommodation or a picker
		// result, so an empty view means that date was never set.
		if(acti_page_accommodation_begintime_txt.getText().toString().trim().length()==0)
		{
          Alert("请填写开始时间！");
          return false;
		}
		if(acti_page_accommodation_endtime_txt.getText().toString().trim().length()==0)
		{
          Alert("请填写结束时间！");
          return false;
		}
		// When comparisonDate returns true for the pair, the save is refused with the
		// start-before-end alert.
		if(AppUtils.comparisonDate(beginDate,endDate))
		{
			Alert("开始时间必须小于结束时间！");
			return false;
		}
		return true;
	}
	
	
	/**
	 * 加入UMeng统计页面的累计时间
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 加入UMeng统计页面的累计时间
	 */
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
