/*
 * Shows the clubs that match criteria passed in the starting Intent, and opens a club's details
 * when a row is tapped. INIT copies the clubType, clubTagCode, carMid, carBid and clubNm extras
 * into a Club, shows a loading indicator and calls SelectJoinClub. onCreate wires the back button.
 * onEventMainThread parses the clubInfo array of the reply into ContactsClub items, builds a new
 * adapter from them and then removes the loading indicator.
 */
package com.obvizo.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.SelectOrgResultAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.search_car_org_listresult_layout)
public class SearchOrgListResultActivity extends BaseActivity {
	
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	@InjectView(R.id.search_car_org_resultlist_back_btn)
	ImageView search_car_org_resultlist_back_btn;
	@InjectView(R.id.search_car_org_result_listview)
	ListView search_car_org_result_listview;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@Inject
	ClubService clubServcie;
	String clubType;
	String clubTagCode;
	String carMid;
	String carBid;
	Club club;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate( savedInstanceState);
		initView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Umeng analytics is told about each resume here and each pause in onPause, so the two
		// calls stay paired across the lifecycle.
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		Intent intent = getIntent();
		clubType = intent.getStringExtra("clubType");
		clubTagCode = intent.getStringExtra("clubTagCode");
		carMid = intent.getStringExtra("carMid");
		carBid = intent.getStringExtra("carBid");
		ShowLoading("加载中......");
		club = new Club();
		// carBid and carMid are optional: a missing or empty value leaves that Club field unset,
		// while a non-numeric one makes Long.valueOf throw NumberFormatException.
		if(!TextUtils.isEmpty(carBid)){
			club.setClubCbId(Long.valueOf(carBid));
		}
		if(!TextUtils.isEmpty(carMid)){
			club.setCarmodelId(Long.valueOf(carMid));
		}
		// clubType is required: Long.valueOf throws NumberFormatException when the extra is
		// missing or not a number.
		club.setClubType(Long.valueOf(clubType));
		club.setClubTagCode(clubTagCode);
		// clubNm is copied only when the extra is present.
		if(intent.getStringExtra("clubNm")!=null){
			System.out.println("取出===="+intent.getStringExtra("clubNm"));
			club.setClubNm(intent.getStringExtra("clubNm"));
		}
		clubServcie.SelectJoinClub(club);
		
	}
	
 	public void initView() {
 		search_car_org_resultlist_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchOrgListResultActivity.this.finish();
			}
		});
	}
	
	
	
	/**
	 * Keeps the last parsed result. The item listener reads it at tap time, so arg2 indexes the
	 * same list the adapter was built from.
	 */
	ArrayList<ContactsClub> clubList;
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if(http.Match(clubServcie.This(), "SelectJoinClub")){
			if(http.Success()){
				// SuccessData is turned into text, and the clubInfo array inside it is mapped to
				// ContactsClub objects.
				String jsonResult =String.valueOf(http.SuccessData());

				JsonArray result =JsonUtil.GetJsonArrayByLevel(jsonResult, "clubInfo");
				clubList =  JsonUtil.GetEntityS(result, ContactsClub.class);
				// Each successful reply sets a new adapter and listener, replacing the earlier
				// ones.
				SelectOrgResultAdapter adapter=new SelectOrgResultAdapter(SearchOrgListResultActivity.this, clubList);
				search_car_org_result_listview.setAdapter(adapter);
				search_car_org_result_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
						Intent intent = new Intent();
						// The tapped club's id goes to the detail screen as text under the key
						// clubid.
						intent.putExtra("clubid", String.valueOf(clubList.get(arg2).getClubId()));
						intent.setClass(SearchOrgListResultActivity.this,ClubDetailInfoActivity.class);
						startActivity(intent);
					}
				});
			}
			// Loading is removed for any SelectJoinClub reply, successful or not. Other replies
			// leave it showing.
			RemoveLoading();
		}
	}
	
}
