/*
 * Collects a wedding-car request (title, remarks, date, route, head car, team cars and region) and
 * submits it through MarryCarService. The date, route, head-car and team pickers are launched for
 * a result, and onActivityResult handles each one by its request code. The region arrives instead
 * as a CarBM event on the car-info bus, which INIT registers and onDestroy unregisters. Confirm
 * runs submitCheck, which stores the first failing message in AlertMsg. On success it builds a
 * MarryCar from the stored fields and view texts, shows a loading indicator, and closes the screen
 * when the service reports success.
 */
package com.obvizo.activity.weddinginfo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.TDialogDatePicker;
import com.obvizo.entity.CarBM;
import com.obvizo.entity.MarryCar;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/** 新增求婚车 */
@ContentView(R.layout.wedding_car_seek_send_layout)
public class WeddingCarSendMsgActivity extends BaseActivity {
	
	@InjectView(R.id.wedding_car_confirm_send_btn)//发布按钮
	Button wedding_car_confirm_send_btn;
	@InjectView(R.id.wedding_car_send_back_btn)//返回上一步
	ImageView wedding_car_send_back_btn;
	@InjectView(R.id.wedding_car_send_colse_btn)//取消
	Button wedding_car_send_colse_btn;
	@InjectView(R.id.wedding_car_seek_route_layout)//选择路线
	LinearLayout wedding_car_seek_route_layout;
	
	@InjectView(R.id.wedding_car_head_set_pop_dialog)//头车设置（选择品牌颜色）
	LinearLayout wedding_car_head_set_pop_dialog;
	
	@InjectView(R.id.wedding_car_team_set_pop_dialog)//添加车队(选择品牌颜色)
	LinearLayout wedding_car_team_set_pop_dialog;
	
	
	@InjectView(R.id.wedding_car_seek_region)//地区信息
	TextView wedding_car_seek_region;
	
	@InjectView(R.id.wedding_car_seek_time)//日期
	TextView wedding_car_seek_time;
	
	@InjectView(R.id.wedding_car_seek_head_info_layout)//头车信息
	LinearLayout wedding_car_seek_head_info_layout;
	@InjectView(R.id.wedding_car_seek_head_brand)//头车品牌
	TextView wedding_car_seek_head_brand;//headCarBrand
	@InjectView(R.id.wedding_car_seek_head_color)//头车颜色
	TextView wedding_car_seek_head_color;//headCarColor
	@InjectView(R.id.wedding_car_seek_head_count)//头车数量
	TextView wedding_car_seek_head_count;//headCarCount
	
	
	@InjectView(R.id.wedding_car_seek_pass_road_layout)//经过路线布局
	LinearLayout wedding_car_seek_pass_road_layout;
	@InjectView(R.id.wedding_car_begin_point_layout)//起点布局
	LinearLayout wedding_car_begin_point_layout;
	@InjectView(R.id.wedding_car_end_point_layout)//终点布局
	LinearLayout wedding_car_end_point_layout;
	@InjectView(R.id.wedding_car_start_point_msg)//起点信息
	TextView wedding_car_start_point_msg;
	@InjectView(R.id.wedding_car_pass_point_address_msg)//经过地信息
	TextView wedding_car_pass_point_address_msg;
	@InjectView(R.id.wedding_car_end_point_msg)//终点信息
	TextView wedding_car_end_point_msg;
	
	@InjectView(R.id.wedding_car_seek_team_layout)//车队信息
	LinearLayout wedding_car_seek_team_layout;
	@InjectView(R.id.wedding_car_seek_team_brand)//车队品牌
	TextView wedding_car_seek_team_brand;//carBrand
	@InjectView(R.id.wedding_car_seek_team_color)//车队颜色
	TextView wedding_car_seek_team_color;//carColor
	@InjectView(R.id.wedding_car_seek_team_count)//车队数量
	TextView wedding_car_seek_team_count;//carCount
	
	@InjectView(R.id.wedding_car_seek_create_et_info)//备注信息
	EditText wedding_car_seek_create_et_info;
	
	@InjectView(R.id.wedding_car_seek_create_tx_name)//标题
	EditText wedding_car_seek_create_tx_name;
	
	/****************************/
	private CarBM regionm;
	/**
	 * Team values from the team picker; carCount may come back empty and is then sent as 0.
	 */
	String carBrand,carColor,carCount;//selectTeamSet
	String headCarBrand,headCarColor,headCarCount;//selectHeadSet
	/**
	 * Brand ids returned by the pickers; submit parses both with Long.valueOf, and submitCheck
	 * requires both to be non-empty.
	 */
	String headCarBrandMid,carBrandMid;
	/**
	 * Route values from request code 2; only pointJson is sent with the request and must be
	 * non-empty to submit, while the other three fill the route rows.
	 */
	String pointJson,pointText,startPoint ,endPoint;
	/********************属性***********************/
	public static final String headType = "1";//头车
	public static final String teamType = "2";//车队
	/**
	 * Request codes for the two car pickers, distinct from the literal codes 1 and 2 used for the
	 * date and route pickers.
	 */
	public static final int HEAD_POP_DIALOG = 3;
	public static final int TEAM_POP_DIALOG = 4;
	/**
	 * Holds the message from the last failed submitCheck, shown by Alert when confirm is pressed.
	 */
	private  String AlertMsg;
	/**
	 * Assigned before the date is validated, so it keeps a rejected pick too; submission parses
	 * the shown text instead.
	 */
	private Date seekDate;
/***************service*******************/
	@Inject
	MarryCarService marryCarService;
	/**
	 * Read once in INIT from stored user info and sent as the request's user guid.
	 */
	String userGuid;
/**********************系统实现接口************************/
	@Override
	protected void INIT() {
		// Must be registered before the region picker posts its CarBM event.
		EBCache.EB_CAR_INFO.register(this);
		wedding_car_send_back_btn.setOnClickListener(listener);
		wedding_car_send_colse_btn.setOnClickListener(listener);
		wedding_car_confirm_send_btn.setOnClickListener(listener);
		wedding_car_seek_time.setOnClickListener(listener);
		wedding_car_seek_route_layout.setOnClickListener(listener);
		wedding_car_team_set_pop_dialog.setOnClickListener(listener);
		wedding_car_head_set_pop_dialog.setOnClickListener(listener);
		wedding_car_seek_region.setOnClickListener(listener);
		userGuid = Constants.getUserInfo(WeddingCarSendMsgActivity.this).getUserGuid();
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only results matching this service's SendSeekMarryCar call are handled; other packs pass
		// through untouched.
		if (http.Match(marryCarService.This(), "SendSeekMarryCar")) {
			if (http.Success()) {
				finish();
			}
			// Loading is removed whether or not the call succeeded, so a failure leaves the form
			// open with its entries for a retry.
			RemoveLoading();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Request code 1 is the date picker. The chosen date is compared with the current
			// instant, so any earlier moment, even earlier today, is rejected and the previous
			// text is kept. Backing out of the picker returns no data and keeps the text too.
			if (data == null) {
				break;
			}
			// The date picker returns its choice as a Date in the "result" extra.
			seekDate = (Date) data.getExtras().get("result");
			Date date = new Date();
			if(date.after(seekDate)){
				Alert("求婚车日期必须大于当前日期！");
			}else{
				// A date a day ahead passes the check and is shown as yyyy-MM-dd, the same pattern
				// submit parses back.
				wedding_car_seek_time.setText(AppUtils
					.getFormatDate(seekDate,"yyyy-MM-dd"));
			}
			break;
		case 2:
			// Cancelling the route dialog returns no data, which keeps any earlier route.
			if(data != null){
				pointJson = data.getStringExtra("pointJson");
				pointText = data.getStringExtra("pointText");
				startPoint = data.getStringExtra("startPoint");
				endPoint = data.getStringExtra("endPoint");
				Log.e("pointJson:=================>>>>>>", pointJson);
				Log.e("pointText=================>>>>>>", pointText);
				Log.e("startPoint=================>>>>>>", startPoint);
				Log.e("endPoint=================>>>>>>", endPoint);
				wedding_car_start_point_msg.setText(startPoint);
				wedding_car_pass_point_address_msg.setText(pointText);
				wedding_car_end_point_msg.setText(endPoint);
				// The start, via and end rows appear only once a route has been picked.
				wedding_car_begin_point_layout.setVisibility(View.VISIBLE);
				wedding_car_seek_pass_road_layout.setVisibility(View.VISIBLE);
				wedding_car_end_point_layout.setVisibility(View.VISIBLE);
				System.out.println("pointJson:===========>>>>>>>"+pointJson);
			}
			break;
		case HEAD_POP_DIALOG:
			//head
			// Backing out of the picker sends showData false: the earlier choice stays.
			if (!data.getBooleanExtra("showData", true)) {
				break;
			}
			// The brand id is kept for submission, while the brand name, colour and count are only
			// displayed; the head colour is also sent.
			headCarBrand= data.getStringExtra("carBrand");
			headCarColor= data.getStringExtra("carColor");
			headCarCount= data.getStringExtra("carCount");
			headCarBrandMid = data.getStringExtra("carBrandMid");
			
			//update
			wedding_car_seek_head_info_layout.setVisibility(View.VISIBLE);
			wedding_car_seek_head_brand.setText(headCarBrand);
			wedding_car_seek_head_color.setText(headCarColor);
			wedding_car_seek_head_count.setText(headCarCount);
			break;

		case TEAM_POP_DIALOG:
			//team
			if (!data.getBooleanExtra("showData", true)) {
				break;
			}
			carBrand= data.getStringExtra("carBrand");
			carColor= data.getStringExtra("carColor");
			carCount= data.getStringExtra("carCount");
			carBrandMid = data.getStringExtra("carBrandMid");
			//update
			wedding_car_seek_team_layout.setVisibility(View.VISIBLE);
			wedding_car_seek_team_brand.setText(carBrand);
			wedding_car_seek_team_color.setText(carColor);
			wedding_car_seek_team_count.setText(carCount);
			break;
		default:
			break;
		}
	}
	/***************************点击事件***********************/
	/** 1.0 头车设置（dialog） 车队设置（dialog） 选择加载路线 修改时间  取消 */
	private View.OnClickListener listener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// A fresh intent is built on every click; only the date, head and team branches use
			// it.
			Intent intentBegin = new Intent();
			switch (v.getId()) {
			case R.id.wedding_car_club_create_back_btn:
				finish();
				break;
			case R.id.wedding_car_send_back_btn:
				finish();
				break;
			case R.id.wedding_car_seek_time:
				// The picker opens in date mode, and its answer returns under request code 1.
				intentBegin.setClass(getBaseContext(),TDialogDatePicker.class);
				intentBegin.putExtra("type",TDialogDatePicker.TYPE_DATE);
				startActivityForResult(intentBegin, 1);
				break;
			case R.id.wedding_car_seek_route_layout:
				// 设置路线
				Intent routeIntent = new Intent(getBaseContext(),WeddingCarRouteDialog.class);
				// The route dialog's answer returns under request code 2 with the point extras
				// read in onActivityResult.
				routeIntent.putExtra("type", 2);
				startActivityForResult(routeIntent, 2);
				break;
			case R.id.wedding_car_head_set_pop_dialog:
				//头车设置
				intentBegin.setClass(WeddingCarSendMsgActivity.this,WeddingSelectCarActivity.class);
				intentBegin.putExtra("dialogType", headType);
				startActivityForResult(intentBegin, HEAD_POP_DIALOG);
				break;
				
			case R.id.wedding_car_team_set_pop_dialog:

				//车队设置
				intentBegin.setClass(WeddingCarSendMsgActivity.this,WeddingSelectCarActivity.class);
				intentBegin.putExtra("dialogType", teamType);
				startActivityForResult(intentBegin, TEAM_POP_DIALOG);
				break;
				
				
			case R.id.wedding_car_seek_region:
				Intent intent = new Intent();
				// Plain startActivity: the region choice comes back as a CarBM event, not as an
				// activity result.
				intent.setClass(WeddingCarSendMsgActivity.this,SelectProvinceActivity.class);
				startActivity(intent);
				break;
			case R.id.wedding_car_send_colse_btn:
				finish();
				break;
			/**
			 * 提交
			 */
			case R.id.wedding_car_confirm_send_btn:
				// Passing submitCheck means the title, remarks, date text, route JSON, both brand
				// ids and the region text are all non-empty.
				if(submitCheck()){
				MarryCar marryCar = new MarryCar();
				marryCar.setHeaderCarBrand(Long.valueOf(headCarBrandMid));
				marryCar.setHeaderCarColour(headCarColor);
				marryCar.setTeamCarBrand(Long.valueOf(carBrandMid));
				marryCar.setTeamCarColour(carColor);
				// An empty count is replaced with "0", because Long.valueOf throws on an empty
				// string; "" becomes 0 and "3" stays 3.
				if("".equals(carCount)){
					carCount  ="0";
				}
				marryCar.setTeamCarNum(Long.valueOf(carCount));
				marryCar.setRuserGuid(userGuid);
				marryCar.setRmcProvince(wedding_car_seek_region.getText().toString());
				// City comes from the stored region event, and the province from the text that
				// event set.
				marryCar.setRmcCity(regionm.getModelname());
				// Reparses the yyyy-MM-dd text written by the date picker handler; on a parse
				// error the start time stays unset and the submit still goes ahead.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				try {
					marryCar.setStartTime(sdf.parse(wedding_car_seek_time.getText().toString()));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				marryCar.setRmcTitle(wedding_car_seek_create_tx_name.getText().toString());
				marryCar.setRmcRemark(wedding_car_seek_create_et_info.getText().toString());
				// The loading indicator is removed by the RdaResultPack handler once the service
				// replies.
				ShowLoading("提交中。。。");
				marryCarService.SendSeekMarryCar(marryCar,pointJson);
				}else{
					Alert(AlertMsg);
				}
				break;

			default:
				break;
			}
		}

	};

	/*****************************************************/
	private void check(Intent data){
		boolean showData = data.getBooleanExtra("showData", false);
		if(showData){
		}else{
		}
	}
	/*****************************************************/
	 /** 2.1 提交信息表单验证 */
	private boolean submitCheck(){
		// Checks run in form order and stop at the first empty value, so only one message shows at
		// a time; with the title and date both empty, only the title message appears.
		if (Common.NullOrEmpty(wedding_car_seek_create_tx_name.getText().toString())) {
			AlertMsg = "请输入标题！";
			return false;
		}else if(Common.NullOrEmpty(wedding_car_seek_create_et_info.getText().toString())){
			AlertMsg = "请输入备注信息！";
			return false;
		}else if (Common.NullOrEmpty(wedding_car_seek_time.getText().toString())) {
			AlertMsg = "请选择时间！";
			return false;
		}else if(Common.NullOrEmpty(pointJson)){
			AlertMsg = "请选择婚车路线！";
			return false;
		}
		else if(Common.NullOrEmpty(headCarBrandMid)){
			AlertMsg = "认真填写婚车头车信息！";
			return false;
		}else if(Common.NullOrEmpty(carBrandMid)){
			AlertMsg = "请认真填写婚车车队信息！";
			return false;
		}else if(Common.NullOrEmpty(wedding_car_seek_region.getText().toString())){
			AlertMsg = "请选择所在地区！";
			return false;
		}
		return true;
	}

	public void onEventMainThread(CarBM cbm) {
		// Only CarBM events named "SelectRegionActivity" are taken; other events on the same bus
		// leave the region unchanged.
		if (cbm != null && cbm.getName().equals("SelectRegionActivity")) {

			regionm = cbm;
			wedding_car_seek_region.setText(cbm.getBrand_name());
		}
	}
	 
	@Override
	protected void onDestroy() {
		// Unregisters before the base teardown so no region event reaches a destroyed activity.
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}
}
