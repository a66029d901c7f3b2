/*
 * Looks up traffic violations for the user's car and shows each fine with totals for money and
 * points. INIT fills the province and city spinners, then requests the user's car. The car reply
 * stores rUserCar and starts the first query. Any later province or city choice runs the query
 * again. Each violation reply sums the fines and points, refills the shared list and redraws the
 * totals. If the car lacks a 4-character body number or a plate, a car-info dialog is shown
 * instead of a query.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.obvizo.adapter.TrafficViolationAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.CarInfoUpdateDialog;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.ViolationCarInfo;
import com.obvizo.rda.entity.ViolationInfo;
import com.obvizo.rda.service.MyCarInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_peccancy_query_layout)
public class PeccancyQryActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * 返回键
	 */
	@InjectView(R.id.n_pq_back_btn)
	ImageView n_pq_back_btn;

	/**
	 * 车牌号
	 */
	@InjectView(R.id.n_pq_plate_number_tv)
	TextView n_pq_plate_number_tv;

	/**
	 * 状态
	 */
	@InjectView(R.id.n_pq_status_btn)
	ToggleButton n_pq_status_btn;

	/**
	 * 状态栏
	 */
	@InjectView(R.id.n_pq_status_layout)
	LinearLayout n_pq_status_layout;

	/**
	 * 省
	 */
	@InjectView(R.id.n_pq_province_sp)
	Spinner n_pq_province_sp;

	/**
	 * 市
	 */
	@InjectView(R.id.n_pq_city_sp)
	Spinner n_pq_city_sp;
	@InjectView(R.id.n_pq_traffic_listview)
	ListView n_pq_traffic_listview; // 违章信息列表
	@InjectView(R.id.n_pq_traffic_total_money)
	TextView n_pq_traffic_total_money; // 违章罚款总额
	@InjectView(R.id.n_pq_traffic_points)
	TextView n_pq_traffic_points; // 违章扣分总额
	TrafficViolationAdapter trafficViolationAdapter;
	@InjectView(R.id.title_tv)
	TextView title_tv;

	/**
	 * Both totals are reset at the start of each violation reply, so repeated queries never add
	 * onto old sums.
	 */
	private BigDecimal allMonery = new BigDecimal("0"); //罚款
	private BigDecimal allPoints = new BigDecimal("0");  //扣分

	private CarInfoUpdateDialog mCarInfoDialog;

	@Inject
	MyCarInfoService myCarInfoService;

	/**
	 * Refilled in place on each reply and passed to a fresh adapter by fillData.
	 */
	List<ViolationInfo> httpListData = new ArrayList<ViolationInfo>();

	String userGuid; // 用户编码

	/**
	 * 车辆信息
	 */
	RUserCar rUserCar;

	@Override
	protected void INIT() {
		// The stored user info must be present, otherwise getUserGuid throws.
		userGuid = Constants.getUserInfo(this).getUserGuid();
		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyle(this, n_pq_plate_number_tv, 3);
		n_pq_status_btn.setOnClickListener(this);
		n_pq_back_btn.setOnClickListener(this);
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.drawable.spinner_them4,GParams.PROVINCE);
		n_pq_province_sp.setAdapter(adapter);
		// Index 5 is chosen with animation before the selection listener is attached.
		n_pq_province_sp.setSelection(5, true);
		n_pq_province_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				Spinner sp = (Spinner) arg0;  
				String pro = (String) sp.getItemAtPosition(arg2);    
				// Loading the province's cities resets the city choice to the first entry;
				// queryViolations does nothing until rUserCar is set by the car reply.
				loadCity(pro);
				queryViolations();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		n_pq_city_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				queryViolations();
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		// Fills the city spinner before the car reply arrives, so queryViolations can read a
		// selected city.
		loadCity("辽宁省"); // 默认辽宁

		/**
		 * 获取车辆信息
		 */
		ShowLoading("信息加载中......");
		// Its reply is handled in the GetMyCarBrand branch of onEventMainThread, which removes the
		// indicator on failure and otherwise starts the first query.
		myCarInfoService.GetMyCarBrand(userGuid, this);

		mCarInfoDialog = new CarInfoUpdateDialog(this);
	}

	private void queryViolations() {
		// Before the car reply arrives, spinner changes send nothing and show no indicator.
		if (rUserCar != null) {
			ShowLoading("信息加载中......");
			// A query needs the body number to be exactly 4 characters and a non-empty plate
			// number.
			if (rUserCar.getRucCarVl() != null && rUserCar.getRucCarVl().length() == 4 
					&& rUserCar.getRucCarLpNum() != null
					&& !"".equals(rUserCar.getRucCarLpNum())) {
				ViolationCarInfo vcbi = new ViolationCarInfo(); // 将车辆信息封装对象中
				vcbi.setBodyNum(rUserCar.getRucCarVl()); // 车身4位
				// The city spinner must have a selection; an empty city list would make toString
				// throw.
				vcbi.setCity(n_pq_city_sp.getSelectedItem().toString()); // 市
				// substring(1) drops the first character, so a 7-character plate is sent as its
				// last 6.
				vcbi.setLicensePlateNum(rUserCar.getRucCarLpNum().toString().substring(1)); // 车牌号去掉首字
				vcbi.setProvince(n_pq_province_sp.getSelectedItem().toString());// 省
				myCarInfoService.GetTrafficViolation(vcbi);
			} else {
				// No request is sent here, so the indicator is removed at once.
				mCarInfoDialog.show();
				RemoveLoading();
			}
		}
	}

	private void loadCity(String key) {
		// The key must be a province present in the city map; its list backs the city spinner.
		ArrayAdapter<String> city_adapter = new ArrayAdapter<String>(this,R.drawable.spinner_them4,GParams.GetCitybyProvince().get(key));
		n_pq_city_sp.setAdapter(city_adapter);
		n_pq_city_sp.setSelection(0, true); // 默认选中第一条
	}
	

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// 违章查询
		if (http.Match(myCarInfoService.This(), "GetTrafficViolation")) {
			if (http.Success()) {
				String httpData = String.valueOf(http.SuccessData());
				// A null array means the reply had no violationInfo entry.
				JsonArray jsonArr = JsonUtil.GetJsonArrayByLevel(httpData,"violationInfo");
				if (jsonArr != null) { // 有违章信息
					allMonery = new BigDecimal("0");
					allPoints = new BigDecimal("0");
					List<ViolationInfo> entityS = JsonUtil.GetEntityS(jsonArr,ViolationInfo.class);
					for (ViolationInfo entity : entityS) {
						// The fine goes through longValue, so any fraction is dropped, while the
						// points use the exact string; fines of 200 and 100 with 3 and 6 points
						// show as 300元 and 9分.
						allMonery = allMonery.add(new BigDecimal(entity.getAmerce().longValue()));
						allPoints = allPoints.add(new BigDecimal(entity.getDeductMarks().toString()));
					}
					httpListData.clear();
					httpListData.addAll(entityS);
					fillData();
				}else{ //车辆信息正常 无违章信息
					// With no violation array the list and both totals are emptied; before the first
					// fill there is no adapter and nothing to clear.
					if(trafficViolationAdapter !=null){
						httpListData.removeAll(httpListData);
						// 合计也清零
						allMonery = new BigDecimal("0");
						allPoints = new BigDecimal("0");
						fillData();
					}
				}
			} else {
				if (http.HttpFail()) {
				} else if (http.ServerError()) {
				}
			}
			// Removed on every violation reply; a failed reply leaves the earlier list and totals
			// on screen.
			RemoveLoading();
		}
	
		//获取车辆信息
		if (http.Match(myCarInfoService.This(), "GetMyCarBrand")) {
			if (http.Success()) {
				// The reply data is cast to RUserCar, and the plate is shown before the first
				// query.
				rUserCar = (RUserCar) http.SuccessData();
				n_pq_plate_number_tv.setText(rUserCar.getRucCarLpNum());
				queryViolations();
			} else {
				// On failure rUserCar stays null, so later spinner changes send nothing.
				RemoveLoading();
				if (http.HttpFail()) {
				} else if (http.ServerError()) {
				}
			}
		}
	}

	private void fillData() {
		// A new adapter is built over the refilled list each time, and both totals are redrawn
		// with their units.
		trafficViolationAdapter = new TrafficViolationAdapter( PeccancyQryActivity.this, httpListData);
		n_pq_traffic_listview.setAdapter(trafficViolationAdapter);
		n_pq_traffic_total_money.setText(allMonery.toString() + "元"); 
		n_pq_traffic_points.setText(allPoints.toString() + "分"); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.n_pq_back_btn:
			finish();
			break;
		case R.id.n_pq_status_btn:
			if (n_pq_status_layout.getVisibility() == View.VISIBLE) {
				n_pq_status_layout.setVisibility(View.GONE);
			} else {
				n_pq_status_layout.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * Counts LN_CITY_CARNO entries until one equals carNoPrefix and uses that count as an index
	 * into LN_CITY_NAME, reading the two arrays as parallel; a match at index 0 returns an empty
	 * string.
	 */
	private String findCityByCarNo(String carNoPrefix) {
		int i = 0;
		for (String string : GParams.LN_CITY_CARNO) {
			if (carNoPrefix.equals(string)) {
				break;
			}
			i++;
		}
		String result = "";
		if (i > 0) {
			result = GParams.LN_CITY_NAME[i];
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page end, named "PeccancyQryActivity", pairs with the page start in onResume.
		MobclickAgent.onPageEnd("PeccancyQryActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PeccancyQryActivity");
		MobclickAgent.onResume(this);
	}
}
