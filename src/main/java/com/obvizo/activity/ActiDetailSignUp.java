/*
 * Sign-up screen for one activity. INIT reads the Activity and ActCount passed as JSON extras,
 * then initData picks the join type, hides or locks the carpool fields and shows the remaining
 * cars and places. The user can pick a meeting point through ActiPointListActivity, whose reply
 * comes back in onActivityResult as request code 1. On submit, Checking validates the form against
 * the remaining counts; the handler then builds an RUserAct and a flow record and calls
 * ActivityService.ActivityAdd. The reply arrives in onEventMainThread, which turns the state code
 * into a message and reopens ActiDetailActivity.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.ActCount;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.RUserAct;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.DateTime;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动报名
 */
@ContentView(R.layout.acti_detail_signup)
public class ActiDetailSignUp extends BaseActivity {

	@InjectView(R.id.title_tv)
	TextView title_tv;
	// 返回按钮
	@InjectView(R.id.acti_detail_signup_back_btn)
	ImageView acti_detail_signup_back_btn;
	// 提交按钮
	@InjectView(R.id.acti_detail_signup_submit_btn)
	Button acti_detail_signup_submit_btn;
	// 剩余座位开放标志
	String cpType = "0";
	// 集合点
	String point = "";

	/**
	 * Number of cars being registered; initData may fix it at 1 or 0 and disable it.
	 */
	@InjectView(R.id.acti_detail_signup_carcount_txt)
	EditText acti_detail_signup_carcount_txt;
	@InjectView(R.id.acti_detail_signup_flag_btn)
	ImageView acti_detail_signup_flag_btn;
	@InjectView(R.id.acti_detail_signup_sitcount_txt)
	TextView acti_detail_signup_sitcount_txt;
	@InjectView(R.id.acti_detail_signup_personnum_txt)
	EditText acti_detail_signup_personnum_txt;
	@InjectView(R.id.acti_detail_signup_pointlist_btn)
	ImageView acti_detail_signup_pointlist_btn;
	@InjectView(R.id.acti_detail_signup_remark_txt)
	TextView acti_detail_signup_remark_txt;
	@InjectView(R.id.acti_detail_signup_point_txt)
	TextView acti_detail_signup_point_txt;
	// ===========活动基本信息===================
	@InjectView(R.id.acti_detail_signup_carpool_layout)
	LinearLayout acti_detail_signup_carpool_layout;
	@InjectView(R.id.acti_detail_signup_actinm_txt)
	TextView acti_detail_signup_actinm_txt;
	@InjectView(R.id.acti_detail_signup_actitype_txt)
	TextView acti_detail_signup_actitype_txt;
	@InjectView(R.id.acti_detail_signup_actitime_txt)
	TextView acti_detail_signup_actitime_txt;
	@InjectView(R.id.acti_detail_signup_car_txt)
	TextView acti_detail_signup_car_txt;
	@InjectView(R.id.acti_detail_signup_person_txt)
	TextView acti_detail_signup_person_txt;
	// ==================
	Activity activity;
	ActCount actCount;
	@Inject
	ActivityService service;
	/**
	 * Set only in initData: 1 when ActOcType is 0; 0 when carpool type and ActOcType are both 1; 2
	 * when carpool type is 0 and ActOcType is 1. Any other combination leaves the default 0.
	 */
	long joinType; // 报名方式
	/**
	 * Capacity minus count already registered, computed in initData and used as the upper bound in
	 * Checking.
	 */
	long remainingCars;
	long remainingPersons;
	String userGuid;
	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyle(this, acti_detail_signup_submit_btn, 3);
		// Both extras must be read before initData, which dereferences activity and actCount
		// without a null check.
		activity = GetIntentJsonValue("Activity", Activity.class);
		actCount = GetIntentJsonValue("ActCount", ActCount.class);
		userGuid = Constants.getUserInfo(this).getUserGuid();
		// All clickable views share one listener that dispatches on the view id.
		acti_detail_signup_back_btn.setOnClickListener(vp_btn_lstn);
		acti_detail_signup_submit_btn.setOnClickListener(vp_btn_lstn);
		acti_detail_signup_flag_btn.setOnClickListener(vp_btn_lstn);
		acti_detail_signup_sitcount_txt.setOnClickListener(vp_btn_lstn);
		acti_detail_signup_pointlist_btn.setOnClickListener(vp_btn_lstn);
		acti_detail_signup_point_txt.setOnClickListener(vp_btn_lstn);
		initData();
		
	}

	//加载数据
	public void initData() {
		if (activity.getActOcType().equals(0l)) {
			joinType = 1;
			acti_detail_signup_carpool_layout.setVisibility(View.GONE);
			acti_detail_signup_carcount_txt.setText("1");
			acti_detail_signup_carcount_txt.setEnabled(false);
		}
		if (activity.getActCarpoolType().equals(1l)
				&& activity.getActOcType().equals(1l)) {
			joinType = 0;
			acti_detail_signup_carcount_txt.setEnabled(true);
			// When AppUtils.comparisonDate returns true for the current date against the combine
			// start time, the car count is forced to 0, locked and hidden.
			if (AppUtils.comparisonDate(new DateTime().getDate(),
					activity.getActComBineStartTime())) {
				acti_detail_signup_carcount_txt.setText("0");
				acti_detail_signup_carcount_txt.setEnabled(false);
				acti_detail_signup_carpool_layout.setVisibility(View.GONE);
			}
		} else if (activity.getActCarpoolType().equals(0l)
				&& activity.getActOcType().equals(1l)) {
			joinType = 2;
			acti_detail_signup_carpool_layout.setVisibility(View.GONE);
		}
		// 名称
		acti_detail_signup_actinm_txt.setText(activity.getActNm());
		// 活动时间
		acti_detail_signup_actitime_txt.setText("时间："
				+ AppUtils.getFormatDate(activity.getActStartTime(),
						"yyy-MM-dd HH:mm")
				+ " 至 "
				+ AppUtils.getFormatDate(activity.getActStopTime(),
						"yyy-MM-dd HH:mm"));
		// 剩余车辆
		remainingCars = activity.getActCarCount() - actCount.getCarCount();
		acti_detail_signup_car_txt.setText("剩余车辆数:" + remainingCars
				+ "辆");
		// 剩余人数
		remainingPersons = activity.getActPersonCount() - actCount.getPersonCount();
		acti_detail_signup_person_txt.setText("剩余名额:" + remainingPersons
				+ "人");
	}

	// 监听
	private View.OnClickListener vp_btn_lstn = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_detail_signup_back_btn:
				ActiDetailSignUp.this.finish();
				break;
			// Both the point text and the arrow icon open the same picker with request code 1,
			// which onActivityResult handles.
			case R.id.acti_detail_signup_point_txt:// 选择集合点
				Intent intentPoint = new Intent(ActiDetailSignUp.this,
						ActiPointListActivity.class);
				intentPoint.putExtra("actGuid", activity.getActGuid()
						.toString());
				ActiDetailSignUp.this.startActivityForResult(intentPoint, 1);
				break;
			case R.id.acti_detail_signup_pointlist_btn:// 选择集合点(向右的图标)
				Intent intent = new Intent(ActiDetailSignUp.this,
						ActiPointListActivity.class);
				intent.putExtra("actGuid", activity.getActGuid().toString());
				ActiDetailSignUp.this.startActivityForResult(intent, 1);
				break;
			// Toggles cpType between "0" and "1". Opening seats raises a car count of 0 to 1.
			// Closing them clears the seat count, so GetLong later sends 0.
			case R.id.acti_detail_signup_flag_btn:// 同车标志
				if (cpType == "0") {
					cpType = "1";
					acti_detail_signup_sitcount_txt.setEnabled(true);
					acti_detail_signup_flag_btn.setBackgroundResource(R.drawable.obvizo_global_checkbtn_s);
					if(acti_detail_signup_carcount_txt.getText().toString().equals("0"))
						acti_detail_signup_carcount_txt.setText("1");
				} else if (cpType == "1") {
					cpType = "0";
					acti_detail_signup_sitcount_txt.setEnabled(false);
					acti_detail_signup_sitcount_txt.setText("");
					acti_detail_signup_flag_btn.setBackgroundResource(R.drawable.obvizo_global_checkbtn_u);
				}
				break;
			case R.id.acti_detail_signup_sitcount_txt:// 输入座位数
				// The seat field only warns here; its enabled state follows cpType.
				if (cpType == "0")
					Alert("请选择剩余座位开放！");
				break;
			case R.id.acti_detail_signup_submit_btn:// 提交
				// Numeric fields pass through GetLong, so blank or non-numeric text is sent as 0.
				// Status is fixed at 3 and the flow type at 4. The single flow detail points at
				// the activity guid. The loading dialog stays up until onEventMainThread removes
				// it.
				if (Checking()) {
					RUserAct rUserAct = new RUserAct();
					rUserAct.setRuaUserGuid(userGuid);
					rUserAct.setRuaActGuid(activity.getActGuid());
					rUserAct.setRuaCarNum(GetLong(acti_detail_signup_carcount_txt.getText().toString()));
					rUserAct.setRuaStatus(3l);
					rUserAct.setRuaPersonCount(GetLong(acti_detail_signup_personnum_txt.getText().toString()));
					rUserAct.setRuaSitCount(GetLong(acti_detail_signup_sitcount_txt.getText().toString()));
					rUserAct.setRuaRemark(acti_detail_signup_remark_txt.getText().toString());
					rUserAct.setRuaSitOcType(GetLong(cpType));
					rUserAct.setRuaApGuid(point);
					rUserAct.setRuaJoinType(joinType);
					rUserAct.setRuaUserIcon(Constants.getUserInfo(ActiDetailSignUp.this).getUserHeadPic());
					rUserAct.setRuaUserNickNm(Constants.getUserInfo(ActiDetailSignUp.this).getUserNickNm());
					// Flow
					SysFlowInfo sysFlowInfo = new SysFlowInfo();
					sysFlowInfo.setFiDrafterGuid(userGuid);
					sysFlowInfo.setFiTypeId(4l);
					List<SysFlowDetail> sysFlowDetails = new ArrayList<SysFlowDetail>();
					SysFlowDetail sysFlowDetail = new SysFlowDetail();
					sysFlowDetail.setDtAprGuid(activity.getActGuid());
					sysFlowDetails.add(sysFlowDetail);
					ShowLoading("提交中......");
					service.ActivityAdd(sysFlowInfo, sysFlowDetails, rUserAct);
				}
				break;
			}
		}
	};

	// 解析请求返回结果
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only ActivityAdd replies from this service are handled; other events on the bus are
		// ignored.
		if (http.Match(service.This(), "ActivityAdd")) {
			if (http.Success()) {
				String state = (String) http.SuccessData();
				// Codes without a case show no message but still fall through to the navigation
				// below.
				switch (Integer.parseInt(state)) {
				case 8:
					Alert("报名成功！");
					break;
				case 2:
					Alert("报名失败，无法重复报名！");
					break;
				case 0:
					Alert("报名失败，报名人数已满！");
					break;
				case 1:
					Alert("报名失败，报名车辆已满！");
					break;
				case 4:
					Alert("审批中，无法重复报名！");
					break;
				case 7:
					Alert("活动已经关闭，无法报名！");
					break;
				case 9:
					Alert("报名失败，请完善您的座驾信息！");
					break;
				case -1:
					Alert("连接失败，请重新提交！");
					break;
				}
				// Runs on every successful reply, including those whose state code reports a
				// refusal.
				GoToDetailActivity();
			} else if (!http.HttpFail()) {
				if (http.ServerError()) {
					Alert("报名失败！");
				}
			}
			RemoveLoading();
		}
	}

	private void GoToDetailActivity() {
		Intent intent = new Intent(ActiDetailSignUp.this,
				ActiDetailActivity.class);
		// Forwards the joinType string extra this screen received, not the joinType field computed
		// in initData.
		intent.putExtra("act_guid", activity.getActGuid());
		intent.putExtra("joinType", GetIntentStringValue("joinType"));
		startActivity(intent);
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// data is null when the picker closes without a choice; point then keeps its previous
			// value, initially the empty string.
			if (null != data) {
				point = (String) data.getExtras().get("pointGuid");
				String nm = (String) data.getExtras().get("pointNm");
				acti_detail_signup_point_txt.setText(nm);
			}
			break;
		}
	}

	// 检测的各栏数据
	public boolean Checking() {
		// Checks run in order and stop at the first failure: seat count is required only when
		// cpType is "1", the person count must be nonzero, the car count must not exceed
		// remainingCars, and the person count must not exceed remainingPersons. Example: with
		// remainingPersons 3, entering 5 people fails the fourth check.
		Long carCount = GetLong(acti_detail_signup_carcount_txt.getText()
				.toString()); // 车辆数
		Long personLong = GetLong(acti_detail_signup_personnum_txt.getText()
				.toString()); // 人数
		if (cpType.equals("1")
				&& Common.NullOrEmpty(acti_detail_signup_sitcount_txt.getText()))
			Alert("座位数不能为空！");
		else if (personLong == 0)
			Alert("人数不能为空！");
		else if (carCount > remainingCars)
			Alert("报名的座位数不能大于剩余座位数！");
		else if (personLong > remainingPersons)
			Alert("报名人数不能大于剩余报名人数！");
		else
			return true;
		return false;
	}

	/**
	 * Any parse exception yields 0, so "" and "abc" both become 0, just like "0".
	 */
	private static Long GetLong(String value) {
		Long l;
		try {
			l = Long.parseLong(value);
		} catch (Exception e) {
			l = 0l;
		}
		return l;
	}
	/**
	 * The analytics pause and resume calls are paired with the activity lifecycle.
	 */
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
