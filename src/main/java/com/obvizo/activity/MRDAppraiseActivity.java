/*
 * Shows the evaluations for the user whose id arrives in the "userinfoId" intent extra. INIT sends
 * the selectDUserRedAndComment request and binds the adapter to an empty list. When a matching
 * successful result comes back, the list under resultInfo.serviceAppraiseList is parsed into
 * EvaluationEntity objects and appended to that same list.
 */
package com.obvizo.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.activity.repairplant.adapter.RepairPlantsInfo_Evaluation_ListViewAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.EvaluationEntity;
import com.obvizo.rda.service.MyGiftService;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 修理厂下面的评价
 */
@ContentView(R.layout.mrd__appraise_activity_xml)
public class MRDAppraiseActivity extends BaseActivity{
	@InjectView(R.id.back_iv) ImageView back_iv;
	@InjectView(R.id.mrd_listview) ListView mrd_listview;
	private String userID;
	@Inject MyGiftService myGiftService;

	private LayoutInflater inflater = null;
	private RepairPlantsInfo_Evaluation_ListViewAdapter adapter;
	private List<EvaluationEntity> listEvaluation = new ArrayList<EvaluationEntity>();
	
	/**
	 * 时间格式
	 */
	private SimpleDateFormat sdf;
	
	@Override
	protected void INIT() {
		inflater = LayoutInflater.from(this);
		//-----------------------进入该页面需要带一个userID字段
		userID = GetIntentStringValue("userinfoId");
		// Result of this request is delivered later to onEventMainThread, not returned here.
		myGiftService.selectDUserRedAndComment(userID);
		
		adapter = new RepairPlantsInfo_Evaluation_ListViewAdapter(
				getApplicationContext(), listEvaluation);
		mrd_listview.setAdapter(adapter);
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		}) ;
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(myGiftService.This(), "selectDUserRedAndComment")) {
			if (http.Success()) {
				// 给listView集合添加数据源
				JsonArray dEvaluationManageInfo = JsonUtil.GetJsonArrayByLevel(
						http.SuccessData().toString(), "resultInfo",
						 "serviceAppraiseList");
				// Adapter holds this same list instance, so appending and notifying shows the new
				// rows; a second response would add its items after the first, and an unsuccessful
				// one leaves the list unchanged.
				listEvaluation.addAll(JsonUtil.GetEntityS(
						dEvaluationManageInfo, EvaluationEntity.class));
				adapter.notifyDataSetChanged();
			}
		}

	}

}
