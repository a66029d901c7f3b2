/*
 * Lists travel notes from the recommend service. INIT requests the list with type "2", using the
 * stored longitude and latitude and the stored region with its default, and binds an adapter
 * before any data arrives. The reply replaces mTravelList and pushes it into the adapter; tapping
 * an item opens FunStrategyShowActivity with that note's TraGuid. The same request is sent again
 * from ReloadAnime and when the add screen returns RESULT_OK.
 */
package com.obvizo.activity.strategy;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.activity.strategy.adapter.FunTravelListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.service.UserRecommendService;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 乐享活动 >> 游记提交列表
 */
@ContentView(R.layout.fun_enjoy_list)
public class FunTravelActivity extends BaseActivity implements View.OnClickListener {

	// ============常量、字段==============
	/** 游记 */
	private final String FUN_TYPE_TRAVEL = "2";

	/** 返回 */
	@InjectView(R.id.fun_enjoy_back_btn)
	ImageView fun_enjoy_back_btn;

	/** 发表游记 */
	@InjectView(R.id.send_message_btn)
	TextView send_message_btn;

	/** 游记列表 */
	@InjectView(R.id.fun_enjoy_list_lv)
	GridView fun_enjoy_list_lv;
	
	@Inject
	UserRecommendService userRcmdService;

	/** 游记列表 */
	private List<UserTravel> mTravelList;

	private SharedPreferences settings;
		
	FunTravelListAdapter adapter;
	
	private final static int SEND_MESSAGE = 123;
	
	@Override
	protected void INIT() {
		Map<String,String> log_latMap = initSharedPrefence();
		ShowAnimeLoading();
		userRcmdService.GetMoreFunFoodList(log_latMap.get("longitude"), log_latMap.get("latitude"), FUN_TYPE_TRAVEL,
				getSharedPreferences("longitude_and_latitude", MODE_PRIVATE).getString("region", "辽宁省沈阳"));

		// 发表游记
		send_message_btn.setOnClickListener(this);
		// 返回
		fun_enjoy_back_btn.setOnClickListener(this);

		adapter = new FunTravelListAdapter(this,mTravelList);
		fun_enjoy_list_lv.setAdapter(adapter);
		
		fun_enjoy_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View item, final int position, long id) {
				
				// position indexes mTravelList, which initTravel has already handed to the
				// adapter.
				GoTo(FunStrategyShowActivity.class, false, new String[][] { { "TraGuid", mTravelList.get(position).getTraGuid() } });
			}
		});
	}
	
	private void initTravel(){
		adapter.update(mTravelList);
	}
	/**
	 * 处理游记列表的网络返回信息
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(userRcmdService.This(), "GetMoreFunFoodList")) {
			if (http.Success()) {
				// A successful reply with null data leaves the loading animation running.
				if (null != http.SuccessData()) {
					mTravelList = (List<UserTravel>)http.SuccessData();
					initTravel();
					RemoveAnime();
				}
			} else if (http.ServerError() || http.HttpFail()) {
				ErrorAnime();	
			}
		}
	}

	@Override
	protected void ReloadAnime() {
		Map<String,String> log_latMap = initSharedPrefence();
		userRcmdService.GetMoreFunFoodList(log_latMap.get("longitude"), log_latMap.get("latitude"), FUN_TYPE_TRAVEL,
				getSharedPreferences("longitude_and_latitude", MODE_PRIVATE).getString("region", "辽宁省沈阳"));
	}

	/**
	 * 系统默认经度、纬度
	 */
	public Map<String, String> initSharedPrefence() {
		settings = getSharedPreferences("longitude_and_latitude", MODE_PRIVATE);
		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");
		Map<String, String> result = new HashMap<String, String>();
		result.put("longitude", longitude);
		result.put("latitude", latitude);
		return result;
	}
	
	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.send_message_btn:
			Intent intent = new Intent(this, FunStrategyAddAcitivity.class);
			startActivityForResult(intent, SEND_MESSAGE);
			break;
		case R.id.fun_enjoy_back_btn:
			// 销毁
			finish();
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Re-requests the list after a new note is posted, so the grid shows it.
		if (requestCode == SEND_MESSAGE && resultCode == RESULT_OK) {
			Map<String,String> log_latMap = initSharedPrefence();
			userRcmdService.GetMoreFunFoodList(log_latMap.get("longitude"), log_latMap.get("latitude"), FUN_TYPE_TRAVEL,
					getSharedPreferences("longitude_and_latitude", MODE_PRIVATE).getString("region", "辽宁省沈阳"));
		}
	}
}
