/*
 * Lists clubs near a location and opens a team detail screen when a row is tapped. INIT reads the
 * geoLat and geoLng extras, shows a loading indicator and calls GetMoreNearClub with longitude
 * first. onEventMainThread parses the clubInfo array of the reply into Club objects and turns each
 * one into a map of display values appended to data. It then sets a new adapter and the tap
 * listener, and removes the loading indicator.
 */
package com.obvizo.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.search.adapter.ClubOrgSearchAdapter;
import com.obvizo.activity.search.adapter.SearchOrgTeamNearbyAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.search_car_team_list_layout)
public class SearchOrgTeamNearbyActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Row maps for the adapter. Each reply appends to this list and nothing clears it, so a second
	 * reply would add its rows after the first.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	@InjectView(R.id.search_car_org_team_back_btn)
	ImageView search_car_org_team_back_btn;
	@InjectView(R.id.search_car_org_team_listview)
	ListView   search_car_org_team_listview;
	@Inject
	ClubService clubService;
	
	private SearchOrgTeamNearbyAdapter adapter;
	private ClubOrgSearchAdapter  adapterT;
	
	@Override
	protected void INIT() {
		ShowLoading("加载中。。。");
		String latitude=GetIntentStringValue("geoLat");
		String longitude=GetIntentStringValue("geoLng");
		System.out.println("=========longitude========"+longitude);
		System.out.println("=========latitude========"+latitude);
		search_car_org_team_back_btn.setOnClickListener(this);
		// Arguments are passed as longitude first, then latitude.
		clubService.GetMoreNearClub(longitude, latitude);
	}
	
	
	private ArrayList<Club> teamList;
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if(http.Match(clubService.This(), "GetMoreNearClub")){
			if(http.Success()){
				String jsonResult =String.valueOf(http.SuccessData());
				// response with all sections empty: nothing to show
				String nullData="{\"hotClub\":\"\",\"recommendClub\":\"\",\"recommendTeam\":\"\"}";
				// This is an exact text match, so a reply that differs in spacing or key order
				// falls through to parsing.
				if(nullData.equals(jsonResult)){
					// Returns before any adapter is set, but still removes the loading indicator.
					RemoveLoading();
					return ;
				}
				System.out.println("加载返回的数据："+jsonResult);
				JsonArray hotClub =JsonUtil.GetJsonArrayByLevel(jsonResult, "clubInfo");
				teamList =JsonUtil.GetEntityS(hotClub, Club.class);
				// A null parse result skips the loop, yet an adapter is still built on whatever
				// data already holds.
				if(teamList!=null){
					for(Club club:teamList){
						HashMap<String, Object> map=new HashMap<String, Object>();
						map.put("club_id", club.getClubGuid());
						map.put("club_image", club.getClubIcoPic());
						map.put("club_name", club.getClubNm());
						map.put("club_peopleNum", club.getRemark2());
						// Appending an empty string turns a null remark, detail or tag into the
						// text null. club_peopleNum is stored as it is and may stay null.
						map.put("club_remark", club.getRemark1()+"");
						map.put("club_detail",club.getClubDetail()+"");
						map.put("club_lables", club.getClubTagCode()+"");
						data.add(map);
					}
				}
				adapter=new SearchOrgTeamNearbyAdapter(SearchOrgTeamNearbyActivity.this, data);
				search_car_org_team_listview.setAdapter(adapter);
				search_car_org_team_listview.setOnItemClickListener(listener);
			}
			RemoveLoading();
		}
	}
	 	private AdapterView.OnItemClickListener listener =new AdapterView.OnItemClickListener() {
	 		@Override
	 		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	 			// The club id is read back from the row's search_club_org_id text view, not from
	 			// teamList, so it is whatever text the adapter put there.
	 			TextView guid = (TextView) view.findViewById(R.id.search_club_org_id);
	 			Intent intent = new Intent();
				intent.setClass(SearchOrgTeamNearbyActivity.this,TeamDetailInfoActivity.class);
				intent.putExtra("clubid", guid.getText().toString());
				System.out.println("跳转前传入的id："+guid.getText().toString());
				startActivity(intent);
	 		}
	 	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_car_org_team_back_btn:
			// The back button only closes this screen.
			finish();
			break;
		default:
			break;
		}
	}
	
	
	
	
}
