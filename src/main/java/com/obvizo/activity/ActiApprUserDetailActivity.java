/*
 * Shows one applicant's join request (join time, seats, persons, remark) and lets the approver
 * pass or reject it. INIT reads the Activity and RUserAct extras, fills the views at once from
 * them, and asks the service for the flow-instance id. That reply arrives later in
 * onEventMainThread, which stores it in strFiGuid. Pass and reject send a SysFlowDetail carrying
 * that id to ActivityApr, and the reply picks an alert and closes the screen. The three data
 * fields are static, so every instance of this screen shares them.
 */
package com.obvizo.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.RUserAct;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 我的活动--活动审批用户，明细信息
 */
@ContentView(R.layout.my_acti_appr_detail)
public class ActiApprUserDetailActivity extends BaseActivity
{
	/** 返回按钮 */
	@InjectView(R.id.my_acti_appr_detail_back_btn)
	ImageView my_acti_appr_detail_back_btn;

	/** 申请时间 */
	@InjectView(R.id.my_acti_appr_detail_time_txt)
	TextView my_acti_appr_detail_time_txt;

	/** 车辆座位数 */
	@InjectView(R.id.my_acti_appr_detail_car_txt)
	TextView my_acti_appr_detail_car_txt;

	/** 申请人数 */
	@InjectView(R.id.my_acti_appr_detail_person_txt)
	TextView my_acti_appr_detail_person_txt;

	/** 申请备注 */
	@InjectView(R.id.my_acti_appr_detail_remark_txt)
	TextView my_acti_appr_detail_remark_txt;

	/** 通过 */
	@InjectView(R.id.my_acti_appr_detail_through_btn)
	Button my_acti_appr_detail_through_btn;

	/** 拒绝 */
	@InjectView(R.id.my_acti_appr_detail_reject_btn)
	Button my_acti_appr_detail_reject_btn;

	@Inject
	ActivityService service;

	/**
	 * Static, so a second instance of this screen overwrites the values of the first.
	 */
	private static Activity activity;

	/**
	 * The initial empty object is replaced in INIT by the one read from the Intent.
	 */
	private static RUserAct rUserAct = new RUserAct();

	/**
	 * Stays null until the GetFiGuid reply succeeds; pass and reject send whatever value it holds
	 * when clicked.
	 */
	private static String strFiGuid;

	@Override
	protected void INIT()
	{
		this.ShowLoading("加载中......");

		activity = GetIntentJsonValue("Activity", Activity.class);
		rUserAct = GetIntentJsonValue("RUserAct", RUserAct.class);
		// 获取审批实例ID
		strFiGuid = null;
		// Asynchronous: the id is stored in onEventMainThread, which also removes the loading
		// indicator shown above.
		service.GetFiGuid(rUserAct.getRuaUserGuid(), rUserAct.getRuaActGuid());

		// Filled straight from the Intent data, without waiting for the service reply.
		this.initRUserAct();

		my_acti_appr_detail_reject_btn.setOnClickListener(ocl_Listener);
		my_acti_appr_detail_through_btn.setOnClickListener(ocl_Listener);
		my_acti_appr_detail_back_btn.setOnClickListener(ocl_Listener);
	}

	public void initRUserAct()
	{
		my_acti_appr_detail_time_txt.setText(AppUtils.getFormatDate(rUserAct.getRuaJoinTime(), "yyyy-MM-dd HH:mm"));
		// Concatenating with an empty string turns the counts into text for setText.
		my_acti_appr_detail_car_txt.setText(rUserAct.getRuaSitCount() + "");
		my_acti_appr_detail_person_txt.setText(rUserAct.getRuaPersonCount() + "");
		my_acti_appr_detail_remark_txt.setText(rUserAct.getRuaRemark());
	}

	/** 点击事件选择器 */
	private View.OnClickListener ocl_Listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.my_acti_appr_detail_through_btn:
					// 提交
					ShowLoading("提交中......");
					SysFlowDetail sfdThrough = new SysFlowDetail();
					// The approval target is the request's activity guid; the applicant's user
					// guid goes to ActivityApr as a separate argument.
					sfdThrough.setDtAprGuid(rUserAct.getRuaActGuid());
					// Status 1 marks a pass; the reject branch below builds the same object with
					// status 2.
					sfdThrough.setDtAprStatus((long) 1);
					sfdThrough.setDtFiGuid(strFiGuid);
					service.ActivityApr(sfdThrough, rUserAct.getRuaUserGuid());
					break;
				case R.id.my_acti_appr_detail_reject_btn:
					// 提交
					ShowLoading("提交中......");
					SysFlowDetail sfdReject = new SysFlowDetail();
					sfdReject.setDtAprGuid(rUserAct.getRuaActGuid());
					sfdReject.setDtAprStatus((long) 2);
					sfdReject.setDtFiGuid(strFiGuid);
					service.ActivityApr(sfdReject, rUserAct.getRuaUserGuid());
					break;
				case R.id.my_acti_appr_detail_back_btn:
					// 返回
					ActiApprUserDetailActivity.this.finish();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http)
	{
		// Every result pack reaches this handler; Match keeps only replies from this service for
		// the named call.
		if (http.Match(service.This(), "GetFiGuid"))
		{
			if (http.Success())
			{
				strFiGuid = (String) http.SuccessData();
			} else if (!http.HttpFail())
			{
				http.ServerError();
			}
			RemoveLoading();
		}

		if (http.Match(service.This(), "ActivityApr"))
		{
			if (http.Success())
			{
				String type = (String) http.SuccessData();
				// The reply is a numeric string: "0" means approved, "1" persons full, "2" cars
				// full, and any other number shows no alert. A non-numeric string makes parseInt
				// throw.
				switch (Integer.parseInt(type))
				{
					case 0:
						Alert("审批成功！");
						break;
					case 1:
						Alert("申请人数已满，审批失败！");
						break;
					case 2:
						Alert("申请车辆数已满，审批失败！");
						break;
					default:
						break;
				}
				// Runs for every successful reply, whatever its code, so a refused approval also
				// closes the screen.
				ActiApprUserDetailActivity.this.finish();
			} else if (!http.HttpFail())
			{
				http.ServerError();
			}
			RemoveLoading();
		}
	}

	@Override
	public void onBackPressed()
	{
		ActiApprUserDetailActivity.this.finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		// Pairs with MobclickAgent.onResume so the analytics library can measure the time spent on
		// this page.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
