/*
 * Lets the user create or edit one sightseeing stop of the activity whose guid is in
 * ActiShowActivity.actiGuid: name, begin and end time, remark and an optional map location. The
 * "view_guid" extra selects edit mode, in which the entry is fetched and shown by setView once
 * GetActivityView replies; otherwise only submit is wired. The time labels open CustomDatePicker,
 * and onActivityResult stores the result in beginDate or endDate. Submit or edit runs Checking,
 * fills the shared actView through getView and calls the service, whose replies are handled in
 * onEventMainThread. A place chosen through the static PoiAutoComplete.item overrides the typed
 * name.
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
import com.obvizo.rda.entity.ActView;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.DateTime;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_page_view)
public class ActiViewActivity extends BaseActivity {
	
	@InjectView(R.id.acti_page_view_name_txt)
	EditText  acti_page_view_name_text;
	
	@InjectView(R.id.acti_page_view_begintime_txt)
	TextView acti_page_view_begintime_txt;
	
	@InjectView(R.id.acti_page_view_endtime_txt)
	TextView acti_page_view_endtime_txt;
	
	@InjectView(R.id.acti_page_view_remark_txt)
	EditText  acti_page_view_remark_txt;
	
	@InjectView(R.id.acti_page_view_btn_submit)
	Button  acti_page_view_submit_btn;
	
	@InjectView(R.id.acti_page_view_btn_edit)
	Button  acti_page_view_edit_btn;
	
	@InjectView(R.id.acti_page_view_btn_back)
	Button  acti_page_view_back_btn;
	
	@Inject ActivityService service;
	
	/**
	 * In edit mode this is replaced by the loaded entity, so any field getView never writes is
	 * sent back unchanged on update.
	 */
	ActView actView=new ActView();
	
	Date beginDate;
	Date endDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 清除其他页面留下的地点选择
		PoiAutoComplete.item = null;
		String view_guid=getIntent().getStringExtra("view_guid");
		// With a guid the submit button is hidden, so only the update path can run for this entry.
		if(view_guid!=null){
			acti_page_view_edit_btn.setVisibility(View.VISIBLE);
			acti_page_view_submit_btn.setVisibility(View.GONE);
			acti_page_view_edit_btn.setOnClickListener(acti_tv_ocl);
			
			ShowLoading("加载中......");
			service.GetActivityView(view_guid);
		}else{
			acti_page_view_submit_btn.setOnClickListener(acti_tv_ocl);
		}
		acti_page_view_back_btn.setOnClickListener(acti_tv_ocl);
		acti_page_view_begintime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_view_endtime_txt.setOnClickListener(acti_tv_ocl);
		
		
		  
	}
	@Override
	protected void INIT() {
		
	}
	
	private View.OnClickListener acti_tv_ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_page_view_begintime_txt:
				Intent intentBegin=new Intent(getApplicationContext(), CustomDatePicker.class);
				if(beginDate!=null){
				intentBegin.putExtra("date", new DateTime(beginDate).toLongDateString());
				}
				// Code 1 is for the begin date and 2 for the end date; onActivityResult uses them
				// to decide which date was picked.
				startActivityForResult(intentBegin, 1);
				break;
			case R.id.acti_page_view_endtime_txt:
				Intent intentEnd=new Intent(getApplicationContext(), CustomDatePicker.class);
				if(endDate!=null){
					intentEnd.putExtra("date",new DateTime(endDate).toLongDateString());
				}
				startActivityForResult(intentEnd, 2);
				break;
			case R.id.acti_page_view_btn_back:
				finish();
				break;
			case R.id.acti_page_view_btn_submit:
				if(Checking()){
					 ShowLoadingDisable("提交中......");
					 getView();
					 service.AddActivityView(actView);
				}
				break;
			case R.id.acti_page_view_btn_edit:
				if(Checking()){
					 ShowLoadingDisable("提交中......");
					 getView();
					 service.UpdateActivityView(actView);
				}
				break;
			default:
				break;
			}
		}
	};
	
	/*
	 * 将表单内容写入景点对象，新增和修改时都执行
	 */
	public void getView(){
		// The typed name is written first so that a selected POI below can replace it.
		actView.setViewName(acti_page_view_name_text.getText().toString());
		actView.setRemark(acti_page_view_remark_txt.getText().toString());
		actView.setActGuid(ActiShowActivity.actiGuid);
		actView.setBeginTime(beginDate);
		actView.setEndTime(endDate);
		// The POI is shared static state; onCreate clears it, so one left by an earlier screen is
		// not applied here.
		PoiItem item=PoiAutoComplete.item;
		if(item!=null){
			actView.setViewName(item.getTitle());
			// The location is stored as the text form of the point's coordinates.
			actView.setViewLocation(item.getLatLonPoint().toString());
		}
	}
	public void setView(){
		// Dates are copied first so the pickers open on the loaded values and Checking compares
		// them.
		beginDate=actView.getBeginTime();
		endDate=actView.getEndTime();
		acti_page_view_name_text.setText(actView.getViewName());
		acti_page_view_begintime_txt.setText(new DateTime(beginDate).toSimpleDateString()+"");
		acti_page_view_endtime_txt.setText(new DateTime(endDate).toSimpleDateString());
		acti_page_view_remark_txt.setText(actView.getRemark().toString());
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Each reply is matched to this service and method name; a failed load that is not an HTTP
		// failure reports the error and closes the screen.
		if (http.Match(service.This(), "GetActivityView")) {
			if (http.Success()) {
				actView=(ActView)http.SuccessData();
				setView();
			} else if (!http.HttpFail()) {
				http.ServerError();
				finish();
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "AddActivityView")) {
			if (http.Success()) {
			    RemoveLoading();
			    Alert("提交成功！");
			    finish();
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "UpdateActivityView")) {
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
		if (data!=null) {
			 switch (requestCode) {
				case 1:
					beginDate = (Date)data.getExtras().get("result");
					acti_page_view_begintime_txt.setText(new DateTime(beginDate).toSimpleDateString());
					break;
				case 2:
					endDate = (Date)data.getExtras().get("result");
					acti_page_view_endtime_txt.setText(new DateTime(endDate).toSimpleDateString());
					break;
				default:
					break;
				}
		}
	}
	
	/**
	 * The first failing check shows its alert and stops; the name field is required even when a
	 * POI would supply the name.
	 */
	public boolean Checking() {
		boolean result = false;
		if (acti_page_view_name_text.getText().toString().trim().length() == 0) {
			Alert("请填写景点名称！");
		} else if (acti_page_view_begintime_txt.getText().toString().trim().length()== 0) {
			Alert("请填写开始时间！");
		}
		else if (acti_page_view_endtime_txt.getText().toString().trim().length()== 0) {
			Alert("请填写结束时间！");
		}
		else if(AppUtils.comparisonDate(beginDate, endDate)){
			Alert("开始时间必须小于结束时间！");
		} 
		else {
			result=true;
		}
		return result;
	}
	
	/**********
	 * 友盟统计
	 **********/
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
