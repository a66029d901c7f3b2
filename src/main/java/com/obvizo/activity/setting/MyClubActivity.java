/*
 * Lists the user's clubs in a ListView built from locally filled maps and opens the club detail
 * screen on a tap. The create button starts an identification lookup, and its result, delivered to
 * onEventMainThread, decides whether the create-club dialog appears. The isIdy flag is the state
 * shared between that handler and ShowCreateDialog, so the lookup must finish before the dialog
 * reads it.
 */
package com.obvizo.activity.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.search.CreateClubActivity;
import com.obvizo.adapter.MyClubAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.service.IdentifyService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_club_page)
public class MyClubActivity extends BaseActivity {

	@InjectView(R.id.my_club_list_view)
	ListView my_club_list_view;
	
	@InjectView(R.id.my_club_back_btn)
	ImageView my_club_back_btn;
	
	@InjectView(R.id.my_club_create_club_btn)
	Button my_club_create_club_btn;
	@Inject
	IdentifyService identifyService;
	MyClubAdapter clubAdapter;
	
	boolean isIdy=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void INIT() {

		// Each row is a map keyed by club_id, club_name, club_ins and club_location; the loop runs
		// once, so the list holds a single entry with id "10000".
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 1; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("club_id", "1000" + i);
			map.put("club_name", "SUPER 车会");
			map.put("club_ins", "SUPER 车会,SUPER MEN 的车会");
			map.put("club_location", "辽宁 沈阳");		
			data.add(map);
		}
		
		clubAdapter = new MyClubAdapter(this, data);
		my_club_list_view.setAdapter(clubAdapter);
		
		// Every row opens the same ClubDetailInfoActivity; nothing from the tapped map is put into
		// the Intent.
		my_club_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				HashMap<String, Object> map=(HashMap<String, Object>)parent.getItemAtPosition(position);
				Intent intent=new Intent();
				intent.setClass(MyClubActivity.this, ClubDetailInfoActivity.class);
				startActivity(intent);
			}
			
		});
		
		my_club_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		my_club_create_club_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The loading indicator stays up until onEventMainThread receives the
				// GetUserIdentfyInfo result and calls RemoveLoading.
				ShowLoading("加载中......");
				identifyService.GetUserIdentfyInfo(Constants
						.getUserInfo(MyClubActivity.this).getUserGuid());
			}
		});
	}
	/**
	 * 创建车会对话框
	 * 
	 */
	private void ShowCreateDialog(){
		
		// The last argument passes the current isIdy, so the dialog reflects the latest
		// identification result; the confirm button opens CreateClubActivity, and both buttons
		// dismiss the dialog through Common.
		Common.showSXClubValidateDialog(this, "", "创建",
				"取消", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(MyClubActivity.this,
								CreateClubActivity.class);
						startActivity(intent);
						Common.removeSXClubValidateDialog();
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Common.removeSXClubValidateDialog();
					}
				},true,isIdy);
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only results for this service and method name are handled; any other event passes
		// through untouched.
		if(http.Match(identifyService.This(), "GetUserIdentfyInfo")){
			if (http.Success()){
				Identification identi=(Identification)http.SuccessData();
				// An idfBv of 1 sets isIdy, 2 or 0 clears it, and any other value leaves isIdy as
				// it was before the dialog is shown.
				if(identi.getIdfBv()==(long)1){
					isIdy=true;
				}else if(identi.getIdfBv()==(long)2){
					isIdy=false;
				}else if(identi.getIdfBv()==(long)0){
					isIdy=false;
				}
				ShowCreateDialog();
			}else if(http.ServerError() && http.Message().equals("E003")){
				ShowCreateDialog();
			}else if(http.HttpFail()){
				isIdy=false;
			}
		// Runs for every matched result, including a failed request that shows no dialog.
		RemoveLoading();
		}
	}
	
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
