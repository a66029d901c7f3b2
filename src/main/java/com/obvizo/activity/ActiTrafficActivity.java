/*
 * Lets the user create or edit one traffic leg of the activity whose guid is in
 * ActiShowActivity.actiGuid: cities, transport type, departure and arrival times and a remark.
 * onCreate picks the mode from the "traffic_guid" extra. With a guid, the edit button is wired and
 * the entity is fetched; without one, only submit is wired. Each time label opens
 * CustomDatePicker, and onActivityResult stores the picked date in deDate or avDate and shows it.
 * Submit or edit runs Checking, copies the form into the shared traffic object with setActTraffic
 * and calls the service, whose replies return through onEventMainThread matched by method name.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.CustomDatePicker;
import com.obvizo.rda.entity.ActTraffic;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.DateTime;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_page_traffic)
public class ActiTrafficActivity extends BaseActivity {
	
	@InjectView(R.id.acti_page_traffic_departcity_txt)
	EditText  acti_page_traffic_departcity_txt;
	
	@InjectView(R.id.acti_page_traffic_arrivecity_txt)
	EditText  acti_page_traffic_arrivecity_txt;
	
	@InjectView(R.id.acti_page_traffic_type_spinner)
	Spinner acti_page_traffic_type_spinner;
	
	/**
	 * Spinner entries; a position in this array is the value saved as the traffic type (see
	 * setActTraffic and loadTraffic).
	 */
	String[] trafficTypeStrings = new String[]{"自驾","地铁","飞机","轮船"};
	
	@InjectView(R.id.acti_page_traffic_departtime_txt)
	TextView acti_page_traffic_departtime_txt;
	
	@InjectView(R.id.acti_page_traffic_arrivetime_txt)
	TextView acti_page_traffic_arrivetime_txt;
	
	@InjectView(R.id.acti_page_traffic_remark_txt)
	EditText  acti_page_traffic_remark_txt;
	
	@InjectView(R.id.acti_page_traffic_btn_submit)
	Button  acti_page_traffic_submit_btn;
	
	@InjectView(R.id.acti_page_traffic_btn_edit)
	Button  acti_page_traffic_edit_btn;
	
	@InjectView(R.id.acti_page_traffic_btn_back)
	Button  acti_page_traffic_back_btn;
	
	@Inject ActivityService service;
	
	/**
	 * Holds the form data sent to the service; in edit mode it is replaced by the loaded entity,
	 * so fields the form never sets keep their loaded values on update.
	 */
	ActTraffic traffic=new ActTraffic();
	
	
	/**
	 * Picked dates, kept apart from the labels, which show only the short form; null until picked
	 * or loaded, and passed back to the picker as its starting date.
	 */
	Date deDate;
	Date avDate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String trafficGuid=getIntent().getStringExtra("traffic_guid");
		// A guid means edit mode: submit is hidden so only the update path can run, and the form
		// is filled later when the GetActivityTraffic reply arrives.
		if(trafficGuid!=null){
			acti_page_traffic_edit_btn.setVisibility(View.VISIBLE);
			acti_page_traffic_submit_btn.setVisibility(View.GONE);
			acti_page_traffic_edit_btn.setOnClickListener(acti_tv_ocl);
			
			ShowLoading("加载中......");
			service.GetActivityTraffic(trafficGuid);
		}else{
			acti_page_traffic_submit_btn.setOnClickListener(acti_tv_ocl);
		}
		acti_page_traffic_back_btn.setOnClickListener(acti_tv_ocl);
		acti_page_traffic_departtime_txt.setOnClickListener(acti_tv_ocl);
		acti_page_traffic_arrivetime_txt.setOnClickListener(acti_tv_ocl);
		
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				this, android.R.layout.simple_spinner_item, trafficTypeStrings);
		arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		acti_page_traffic_type_spinner.setAdapter(arrayAdapter);
		// New entries start on index 2 of trafficTypeStrings; loadTraffic overrides this for a
		// loaded entry.
		acti_page_traffic_type_spinner.setSelection(2, true);
		
		acti_page_traffic_type_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

		      @Override
		      public void onItemSelected(AdapterView<?> parent, View view,
		          int position, long id) {
		        // Restyles the selected view on every selection, so the closed spinner shows the
		        // chosen label in gray at size 13.
		        TextView tv = (TextView) view;
		        tv.setTextColor(getResources().getColor(R.color.bg_gray4));
		        tv.setTextSize(13);
		        tv.setText(trafficTypeStrings[position]);
		      }

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		    });
		  
	}
	@Override
	protected void INIT() {
		
	}
	
	private View.OnClickListener acti_tv_ocl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_page_traffic_departtime_txt:
				Intent intentDepart=new Intent(getApplicationContext(), CustomDatePicker.class);
				if(deDate!=null){
				intentDepart.putExtra("date", new DateTime(deDate).toLongDateString());
				}
				// Request code 1 marks the departure picker and 2 the arrival one;
				// onActivityResult uses the same codes to tell which date came back.
				startActivityForResult(intentDepart, 1);
				break;
			case R.id.acti_page_traffic_arrivetime_txt:
				Intent intent=new Intent(getApplicationContext(), CustomDatePicker.class);
				if(avDate!=null){
					intent.putExtra("date",new DateTime(avDate).toLongDateString());
				}
				startActivityForResult(intent, 2);
				break;

			case R.id.acti_page_traffic_btn_back:
				finish();
				break;
			case R.id.acti_page_traffic_btn_submit:
				if(Checking()){
					 // Loading is shown before the service call and removed in onEventMainThread
					 // when the matching reply arrives.
					 ShowLoadingDisable("提交中......");
					 setActTraffic();
					 service.AddActivityTraffic(traffic);
				}
				break;
			case R.id.acti_page_traffic_btn_edit:
				if(Checking()){
					 ShowLoadingDisable("提交中......");
					 setActTraffic();
					 service.UpdateActivityTraffic(traffic);
				}
				break;
			default:
				break;
			}
		}
	};
	
	public void loadTraffic(){
		acti_page_traffic_departcity_txt.setText(traffic.getDepartCity());
		acti_page_traffic_departtime_txt.setText(new DateTime(traffic.getDepartTime()).toSimpleDateString());
		acti_page_traffic_arrivecity_txt.setText(traffic.getArriveCity());
		acti_page_traffic_arrivetime_txt.setText(new DateTime(traffic.getArriveTime()).toSimpleDateString());
		acti_page_traffic_remark_txt.setText(traffic.getRemark());
		deDate=traffic.getDepartTime();
		avDate=traffic.getArriveTime();
		// -1 means no type was stored, so the default selection stays; otherwise the stored value
		// is used directly as the spinner position, e.g. 1 selects the second entry.
		if(!traffic.getTrafficType().equals(-1L)){
			acti_page_traffic_type_spinner.setSelection(traffic.getTrafficType().intValue(),true);
		}
	}
	public void setActTraffic(){
		
		// With an ArrayAdapter the item id equals the position, so the saved type is the index
		// into trafficTypeStrings, which is what loadTraffic reads back.
		traffic.setTrafficType(acti_page_traffic_type_spinner.getSelectedItemId());
		traffic.setDepartCity(acti_page_traffic_departcity_txt.getText().toString());
		traffic.setArriveCity(acti_page_traffic_arrivecity_txt.getText().toString());
		traffic.setRemark(acti_page_traffic_remark_txt.getText().toString());
		// The parent activity guid comes from a static field of ActiShowActivity, so that screen
		// must have set it before this one submits.
		traffic.setActGuid(ActiShowActivity.actiGuid);
		traffic.setDepartTime(deDate);
		traffic.setArriveTime(avDate);
	}
	
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Every result event passes through here; Match filters by this service and method name,
		// so each block reacts only to its own request.
		if (http.Match(service.This(), "GetActivityTraffic")) {
			if (http.Success()) {
				traffic=(ActTraffic)http.SuccessData();
				loadTraffic();
			} else if (!http.HttpFail()) {
				http.ServerError();
				finish();
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "AddActivityTraffic")) {
			if (http.Success()) {
			    RemoveLoading();
			    Alert("提交成功！");
			    finish();
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
		if (http.Match(service.This(), "UpdateActivityTraffic")) {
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
		// No data means no date came back, so the current date and label stay as they were.
		if (data!=null) {
			 switch (requestCode) {
				case 1:
					deDate = (Date)data.getExtras().get("result");
					acti_page_traffic_departtime_txt.setText(new DateTime(deDate).toSimpleDateString());
					break;
				case 2:
					avDate = (Date)data.getExtras().get("result");
					acti_page_traffic_arrivetime_txt.setText(new DateTime(avDate).toSimpleDateString());
					break;
				default:
					break;
				}
		}
	}
	
	/**
	 * Stops at the first failing check, so only one alert is shown; returns true only when every
	 * check passes.
	 */
	public boolean Checking() {
		boolean result = false;
		if (acti_page_traffic_departcity_txt.getText().toString().trim().length() == 0) {
			Alert("请填写出发城市！");
		} else if (acti_page_traffic_arrivecity_txt.getText().toString().trim().length()== 0) {
			Alert("请填写到达城市！");
		}else if (acti_page_traffic_departtime_txt.getText().toString().trim().length()== 0) {
			Alert("请填写出发时间！");
		}
		else if (acti_page_traffic_arrivetime_txt.getText().toString().trim().length()== 0) {
			Alert("请填写到达时间！");
		}
		else if(AppUtils.comparisonDate(deDate, avDate)){
			Alert("出发时间必须小于到达时间！");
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
