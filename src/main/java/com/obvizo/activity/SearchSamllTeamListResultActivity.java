/*
 * Loads and lists clubs that match filters passed in the intent. INIT reads clubType, clubTagCode,
 * carMid and an optional clubNm into a Club, shows a loading message and asks
 * ClubService.SelectJoinClub for matches. When the reply arrives, onEventMainThread takes the
 * "clubInfo" JSON array, turns each Club into a row map appended to data, and then binds the
 * adapter. Tapping a row opens ClubDetailInfoActivity with that club's guid. onCreate adds
 * initView, whose only job is to make the back button finish the screen.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.search.adapter.SelectSmallTeamResultAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Club;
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
public class SearchSamllTeamListResultActivity extends BaseActivity {

	@InjectView(R.id.search_car_org_resultlist_back_btn)
	ImageView search_car_org_resultlist_back_btn;
	@InjectView(R.id.search_car_org_result_listview)
	ListView search_car_org_result_listview;

	@InjectView(R.id.title_tv)
	TextView title_tv;
	
	SelectSmallTeamResultAdapter adapter;
	
	@Inject ClubService clubServcie;

	/**
	 * One list serves the whole screen: the adapter is built over it in INIT, rows are appended in
	 * onEventMainThread, and the item click reads it by position.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	
	String clubType,clubTagCode;
	Club club ;
	String carMid;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called after super.onCreate, so the injected back button is in place before its listener
		// is set.
		initView();
	}
	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		Intent intent = getIntent();
		clubType = intent.getStringExtra("clubType");
		clubTagCode = intent.getStringExtra("clubTagCode");
		carMid = intent.getStringExtra("carMid");
		
		ShowLoading("加载中......");
		
		club = new Club();
		// carMid is optional and is set only when non-empty. It must be numeric text, for example
		// "12" becomes 12L; other text makes Long.valueOf throw.
		if(!TextUtils.isEmpty(carMid)){
			club.setClubCbId(Long.valueOf(carMid));
		}
		 // clubType has no empty check, so it is required and must be numeric. A missing extra
		 // makes Long.valueOf(null) throw NumberFormatException.
		 club.setClubType(Long.valueOf(clubType));
		club.setClubTagCode(clubTagCode);
		// The name filter is added only when the extra is present; otherwise clubNm stays unset on
		// the Club.
		if(intent.getStringExtra("clubNm") !=null){
			System.out.println("取出===="+intent.getStringExtra("clubNm"));
			club.setClubNm(intent.getStringExtra("clubNm"));
		}
		
		
		clubServcie.SelectJoinClub(club);
		// The adapter wraps data, which stays empty until the SelectJoinClub reply is handled.
		adapter = new SelectSmallTeamResultAdapter(this, data);
	}

	public void initView() {
		search_car_org_resultlist_back_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					SearchSamllTeamListResultActivity.this.finish();
					}
				});
	}
	
	
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(clubServcie.This(), "SelectJoinClub")) {// 查询所有小团队
			if (http.Success()) {
				
				  // SuccessData is turned into text, the "clubInfo" array is pulled out of it, and
				  // that array is mapped to Club objects.
				  String jsonResult = String.valueOf(http.SuccessData());
				  JsonArray result = JsonUtil.GetJsonArrayByLevel(jsonResult, "clubInfo");
				  ArrayList<Club> clubList =  JsonUtil.GetEntityS(result, Club.class);
				  
				  // With a null or empty list, loading is cleared and the method returns before
				  // the adapter is set, so the list view shows nothing.
				  if(clubList==null||clubList.size()<=0){
					  RemoveLoading();
						return;
					}
				 
				  // Each club becomes one row map. The remark fields carry the people count,
				  // remark text and small image. Concatenating with "" turns a null remark1 into
				  // the text "null".
				  for(Club club : clubList){
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("resultMessageId", club.getClubGuid());
						System.out.println("resultMessageId:"+club.getClubGuid());
						map.put("resultImage", club.getClubIcoPic());
						map.put("resultSmallImage", club.getRemark3());
						map.put("resultTitle",club.getClubNm());
						map.put("resultPeopleNum",
								club.getRemark2());
						map.put("resultRemark",
								""
										+ club.getRemark1());
						map.put("resultAddress",
								club.getClubTeamPlace());
						map.put("resultLables",
								club.getClubTagCode());
						
						data.add(map);
					}
				  
				
				  // The adapter and item listener are attached only after a non-empty result. Rows
				  // are appended, so a second reply would add its rows after the existing ones.
				  search_car_org_result_listview.setAdapter(adapter);
					search_car_org_result_listview
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {

									// position indexes data directly, which holds because the
									// adapter shows data in list order.
									HashMap<String, Object> map = data.get(position);

									Intent intent = new Intent();
									// resultMessageId holds the club guid; String.valueOf turns a
									// null guid into "null".
									intent.putExtra("clubid",
											String.valueOf(map.get("resultMessageId")));
									
									System.out.println("clubId:"+map.get("resultMessageId"));
									intent.setClass(
											SearchSamllTeamListResultActivity.this,
											ClubDetailInfoActivity.class);
									startActivity(intent);
								}
							});
				
								
				
		}
		// This sits inside the SelectJoinClub branch, so it runs after a success or a failure of
		// that call, while replies for other methods leave the loading shown.
		RemoveLoading();
		}
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are both forwarded to MobclickAgent, so the analytics agent can time
		// this screen.
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
