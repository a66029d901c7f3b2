/*
 * Shows the appraisals for one travel route and lets the user go on to add one. INIT puts up a
 * loading indicator, reads the current user's id and the "TraGuid" extra, and asks the service for
 * the list. The reply comes back as an event in onEventMainThread, which binds the list to an
 * adapter and hides the add entry when the state value is "1". A single click listener handles
 * both back and add.
 */
package com.obvizo.activity.strategy;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.obvizo.activity.strategy.adapter.FunEnjoyAppraiseAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.fun_travel_appraise_list)
public class FunTravelAppraiseActivity extends BaseActivity {

	/**
	 * Stays null until a successful GetTravelAppraise reply fills it.
	 */
	private List<Appraise> mAppraiseList;
	
	@InjectView(R.id.fun_strategy_back_iv)
	ImageView fun_strategy_back_iv;
	@InjectView(R.id.fun_travel_appraise_lv)
	ListView fun_travel_appraise_lv;
	@InjectView(R.id.fun_enjoy_add_layout)
	LinearLayout fun_enjoy_add_layout;
	@InjectView(R.id.fun_enjoy_add_appraise_layout)
	LinearLayout  fun_enjoy_add_appraise_layout;
	
	@Inject
	UserRecommendService userRcmdService;
	
	private String mUserGuid;
	private String mTraGuid; //旅游路线id
	private String mAppraiseState; //评论状态  1是添加过评论
	
	@Override
	protected void INIT() {
				
		// The indicator stays up until onEventMainThread removes it after the GetTravelAppraise
		// reply, whatever the outcome.
		ShowLoading("加载中...");
		mUserGuid = Constants.getUserInfo(this).getUserGuid();
		mTraGuid = GetIntentStringValue("TraGuid");
		
		//获取评论列表
		userRcmdService.GetTravelAppraise(mTraGuid,mUserGuid);
		
		// Both views share mOnClickListener, which switches on the view id.
		fun_strategy_back_iv.setOnClickListener(mOnClickListener);
		fun_enjoy_add_appraise_layout.setOnClickListener(mOnClickListener);
	}
	
	private void InitAppraise(){
		FunEnjoyAppraiseAdapter mAdapter = new FunEnjoyAppraiseAdapter(FunTravelAppraiseActivity.this, mAppraiseList);
		fun_travel_appraise_lv.setAdapter(mAdapter);
		// Only the exact value "1" hides the add entry; any other value leaves the layout as
		// inflated.
		if(mAppraiseState.equals("1")){   
			fun_enjoy_add_layout.setVisibility(android.view.View.GONE);
		}
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Replies from other services or methods are ignored here and do not remove the loading
		// indicator.
		if(http.Match(userRcmdService.This(), "GetTravelAppraise")) {
			if(http.Success()){
				@SuppressWarnings("unchecked")
				Map<String,Object> result = (Map<String,Object>)http.SuccessData();
				// The keys "AppriaseList" and "AppriaseState" must match the map the service
				// produces; a key that is not present yields null.
				mAppraiseList = (List<Appraise>)result.get("AppriaseList");
				mAppraiseState = (String)result.get("AppriaseState");
				InitAppraise();
			} else if(http.ServerError() || http.HttpFail()) {
				// Other failure kinds show no alert, but the indicator is still removed below.
				Alert("请求失败，请重试......");
			}
			RemoveLoading();
		}
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.fun_strategy_back_iv:  //返回按钮
					FunTravelAppraiseActivity.this.finish();
					break;
				case R.id.fun_enjoy_add_appraise_layout:  //添加
					// The add screen gets the same route id that loaded this list, but under the
					// key "RecGuid" instead of "TraGuid".
					GoTo(FunAppraiseActivity.class, true, new String[][] {{ "RecGuid",  mTraGuid }});
					break;	
				default:
					break;
			}
		}
	};
}
