/*
 * Lets the user add an amusement entry to an activity or edit an existing one, following the same
 * flow as the accommodation page. Unlike there, setup runs in onCreate and INIT is left empty. The
 * "amusement_guid" extra picks the mode: with it the edit button is wired and the record is
 * fetched through ActivityService, and without it only submit is wired. Results come back to
 * onEventMainThread by method name. Dates come from CustomDatePicker through onActivityResult, and
 * Checking gates each save before getActAmusement copies the form into actAmusement.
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
import com.obvizo.rda.entity.ActAmusement;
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
 *  专车动起来：欢乐页面
 */
@ContentView(R.layout.acti_page_amusement)
public class ActiAmusementActivity extends BaseActivity {
	@InjectView(R.id.acti_page_amusement_btn_back) Button acti_page_amusement_back_btn; //【ActiAmusementActivity】API:返回按钮
	@InjectView(R.id.acti_page_amusement_btn_edit) Button acti_page_amusement_edit_btn; //【ActiAmusementActivity】API:编辑按钮
	@InjectView(R.id.acti_page_amusement_btn_submit) Button acti_page_amusement_submit_btn; //【ActiAmusementActivity】API:提交按钮

	@InjectView(R.id.acti_page_amusement_begintime_txt) TextView acti_page_amusement_begintime_txt; //【ActiAmusementActivity】API:开始时间
	@InjectView(R.id.acti_page_amusement_endtime_txt) TextView acti_page_amusement_endtime_txt; //【ActiAmusementActivity】API:结束时间
	@InjectView(R.id.acti_page_amusement_name_txt) EditText acti_page_amusement_name_text; // 【ActiAmusementActivity】API:名称
	@InjectView(R.id.acti_page_amusement_remark_txt) EditText acti_page_amusement_remark_txt; // 【ActiAmusementActivity】API:补充
	@Inject ActivityService service;
	/**
	 * Sent on save; in edit mode it is replaced by the server's copy, so fields the form never
	 * sets are kept on update.
	 */
	ActAmusement actAmusement = new ActAmusement();
	/**
	 * The dates that are actually submitted and compared; the text views only display them.
	 */
	Date beginDate,endDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The mode is chosen here in onCreate rather than in INIT, which this class leaves empty.
		String amusementGuid = getIntent().getStringExtra("amusement_guid");  //【ActiAmusementActivity】API:获取当前编辑的娱乐项目GUID
		// Only one save button gets a listener, so an edit page can only update and a new page can
		// only add.
		if(amusementGuid != null) {
			acti_page_amusement_edit_btn.setVisibility(View.VISIBLE);
			acti_page_amusement_submit_btn.setVisibility(View.GONE);
			acti_page_amusement_edit_btn.setOnClickListener(acti_tv_ocl);
			ShowLoading("加载中......");
			// The form stays empty until the GetActivityAmusement result arrives in
			// onEventMainThread.
			service.GetActivityAmusement(amusementGuid);
		} else { 
			acti_page_amusement_submit_btn.setOnClickListener(acti_tv_ocl);
		}
		// 清除其他页面留下的地点选择
		PoiAutoComplete.item = null;
		acti_page_amusement_back_btn.setOnClickListener(acti_tv_ocl);
		acti_page_amusement_begintime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_amusement_endtime_txt.setOnClickListener(acti_tv_ocl);
	}
	
	/**
	 * 从界面控件填充要提交的娱乐对象
	 */
	public void getActAmusement() {
		actAmusement.setAmusementName(acti_page_amusement_name_text.getText().toString());
		actAmusement.setRemark(acti_page_amusement_remark_txt.getText().toString());
		// Links the entry to the activity whose guid ActiShowActivity holds in its static field.
		actAmusement.setActGuid(ActiShowActivity.actiGuid);
		actAmusement.setBeginTime(beginDate);
		actAmusement.setEndTime(endDate);
		PoiItem item=PoiAutoComplete.item;
		// A place picked in the autocomplete overrides the typed name and sets the location to its
		// LatLonPoint's string form; without one the location is left as it was.
		if(item!=null){
			actAmusement.setAmusementName(item.getTitle());
			actAmusement.setAmusementLocation(item.getLatLonPoint().toString());
		}
		
	}
	/**
	 * 将获取到的娱乐对象显示到界面
	 */
	public void loadActAmusement() {
		// Keeping the loaded dates lets Checking compare them and the pickers open on them even if
		// the user never changes them.
		beginDate=actAmusement.getBeginTime();
		endDate=actAmusement.getEndTime();
		acti_page_amusement_name_text.setText(actAmusement.getAmusementName());
		acti_page_amusement_begintime_txt.setText(new DateTime(actAmusement.getBeginTime()).toSimpleDateString());
		acti_page_amusement_endtime_txt.setText(new DateTime(actAmusement.getEndTime()).toSimpleDateString());
		acti_page_amusement_remark_txt.setText(actAmusement.getRemark());
	}

	/**
	 * Left empty; this page does its setup in onCreate instead.
	 */
	@Override
	protected void INIT() {

	}

	// **************************** API回调 ***************************************************
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// 【GetActivityAmusement】 返回数据
		if (http.Match(service.This(), "GetActivityAmusement")) {
			if (http.Success()) {
				// The server object replaces the blank one, so a later update keeps its identity
				// and any fields the form does not edit.
				actAmusement = (ActAmusement) http.SuccessData();
				loadActAmusement();
			} else if (!http.HttpFail()) {
				// On a server error no record was loaded to edit, so the page closes.
				http.ServerError();
				finish();
			}
			// Runs after every outcome, so the overlay does not stay up once the load has
			// answered.
			RemoveLoading();
		}
		// 【AddActivityAmusement】
		if (http.Match(service.This(), "AddActivityAmusement")) {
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
		// 【UpdateActivityAmusement】
		if (http.Match(service.This(), "UpdateActivityAmusement")) {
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
			case R.id.acti_page_amusement_btn_submit: { // acti_page_amusement_btn_submit -- 【ActiAmusementActivity】API:提交按钮

				// On failure Checking has already shown an alert; the form is read and sent only
				// after it passes.
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					getActAmusement();
					service.AddActivityAmusement(actAmusement);
				}
			}
				break;
			case R.id.acti_page_amusement_btn_back: { // acti_page_amusement_btn_back -- 【ActiAmusementActivity】API:返回按钮

				finish();
			}
				break;
			case R.id.acti_page_amusement_btn_edit: { // acti_page_amusement_btn_edit -- 【ActiAmusementActivity】API:编辑按钮

				// Same flow as submit, but sends an update of the record loaded in onCreate.
				if (Checking()) {
					ShowLoadingDisable("提交中......");
					getActAmusement();
					service.UpdateActivityAmusement(actAmusement);
				}
			}
				break;
			case R.id.acti_page_amusement_begintime_txt: { // acti_page_amusement_begintime_txt -- 【ActiAmusementActivity】API:开始时间选择器

				Intent intent = new Intent(getApplicationContext(),
						CustomDatePicker.class);
				// An existing start date is passed to the picker in long form so it opens on that
				// date.
				if (beginDate != null)
					intent.putExtra("date", new DateTime(beginDate).toLongDateString());
				// Request code 1 tells onActivityResult to fill the start date.
				startActivityForResult(intent, 1);
			}
				break;
			case R.id.acti_page_amusement_endtime_txt: { // acti_page_amusement_endtime_txt -- 【ActiAmusementActivity】API:结束时间选择器

				Intent intent = new Intent(getApplicationContext(),
						CustomDatePicker.class);
				if (endDate != null)
					intent.putExtra("date", new DateTime(endDate).toLongDateString());
				// Request code 2 routes the result to the end date; both pickers use the same
				// class, so only the code tells them apart.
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

		// With no returned data both dates and their text views stay as they were.
		if (data != null) {

			switch (requestCode) {
			case 1:
				// The Date is kept for saving, while the view shows its simple form.
				beginDate = (Date) data.getExtras().get("result");
				// 设置TextView的值
				acti_page_amusement_begintime_txt.setText(new DateTime(beginDate).toSimpleDateString());
				break;
			case 2:
				endDate = (Date) data.getExtras().get(
						"result");
				// 设置TextView的值
				acti_page_amusement_endtime_txt.setText(new DateTime(endDate).toSimpleDateString());
				break;
			}
		}

	}
	
	/**
	 * 提交娱乐项目编辑、添加的判断
	 * @return 是否满足条件
	 */
	public boolean Checking()
	{
		// The first failing check alerts and returns false, in the order name, start text, end
		// text, date order.
		if(acti_page_amusement_name_text.getText().toString().trim().length()==0)
		{
          Alert("请填写名称！");
          return false;
		}
		// Text views are filled only by loading or by a picker, so empty text means that date was
		// never set.
		if(acti_page_amusement_begintime_txt.getText().toString().trim().length()==0)
		{
          Alert("请填写开始时间！");
          return false;
		}
		if(acti_page_amusement_endtime_txt.getText().toString().trim().length()==0)
		{
          Alert("请填写结束时间！");
          return false;
		}
		// When comparisonDate returns true for the pair, the save is blocked with the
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
