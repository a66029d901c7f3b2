/*
 * Lists the car clubs for the car model passed in the intent and lets the user narrow them by
 * region through a spinner. Two requests run in sequence: onCreate asks for all regions, and the
 * region reply calls GetClubByCarBrand with the model id. The club reply then builds the list
 * adapter and the region spinner. Filtering works on the in-memory clubs list, rebuilding the data
 * rows and notifying the adapter, and tapping a row opens ClubDetailInfoActivity with the club id
 * and region name.
 */
package com.obvizo.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obvizo.adapter.MyClubAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.Region;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.club_search_result_layout)
public class ClubSearchResultActivity extends BaseActivity {
	/**
	 * Brand and model ids and names come from the intent; bname and mname fill the header, and mid
	 * selects the clubs.
	 */
	private String bid, bname;
	private String mid, mname;

	@InjectView(R.id.car_brand_name_tv)
	TextView car_brand_name_tv;
	@InjectView(R.id.car_model_name_tv)
	TextView car_model_name_tv;
	@InjectView(R.id.club_list_view)
	ListView club_list_view;
	@InjectView(R.id.club_search_result_back_btn)
	ImageView club_search_result_back_btn;
	@InjectView(R.id.club_search_result_posi_setting_spinner)
	Spinner club_search_result_posi_setting_spinner;
	
	
	/**
	 * regions and clubs are filled by the two service replies; data holds one HashMap row per
	 * visible club for mca.
	 */
	ArrayList<Region> regions;
	ArrayList<Club> clubs;
	List<HashMap<String, Object>> data;
	MyClubAdapter mca;
	@Inject
	ClubService clubServcie;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent i = getIntent();
		bid = i.getStringExtra("bid");
		bname = i.getStringExtra("bname");
		mid = i.getStringExtra("mid");
		mname = i.getStringExtra("mname");
		car_brand_name_tv.setText(bname);
		car_model_name_tv.setText(mname);
		// The indicator stays up across both requests: the region reply removes it only on
		// failure, and the club reply removes it in either case.
		ShowLoading("加载中......");
		clubServcie.GetAllRegion();

	}

	@Override
	protected void INIT() {
		club_list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				
				// Rows are the HashMaps built by RefreshAll or RefreshByLocation; club_id and
				// club_location are passed on as the "clubid" and "regionname" extras.
				HashMap<String, Object> data = (HashMap<String, Object>) arg0.getItemAtPosition(arg2);
				Intent intent = new Intent();
				intent.putExtra("clubid", data.get("club_id").toString());
				intent.putExtra("regionname", data.get("club_location").toString());
				intent.setClass(ClubSearchResultActivity.this,ClubDetailInfoActivity.class);
				startActivity(intent);
			}
		});
		club_search_result_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ClubSearchResultActivity.this.finish();

			}
		});
		
        club_search_result_posi_setting_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The first entry is the fixed label InitRegion adds ahead of the region names, so
				// choosing it shows every club; any other label is mapped back to a region id.
				String value = parent.getItemAtPosition(position).toString();
				if(!value.equals("全省"))
				{
				  int regionid = GetRegionID(value);
				  RefreshByLocation(regionid);
				}else
				{
					RefreshAll();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
        	
        });

	}

	/**
	 * Creates the empty row list and its adapter; rows are added when the spinner reports a
	 * selection, including the initial selection of its first entry after InitRegion sets the
	 * spinner adapter.
	 */
	private void InitData() {
		data = new ArrayList<HashMap<String, Object>>();
		mca = new MyClubAdapter(this, data);
		club_list_view.setAdapter(mca);
	}
	
	/**
	 * Keeps only clubs whose region id equals locationId; rows built here also carry club_guid.
	 */
	private void RefreshByLocation(long locationId) {
		data.clear();
		for(Club club:clubs)
		{
			
			if(club.getClubRegionId() == locationId)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("club_id", club.getClubId());
				map.put("club_guid", club.getClubGuid());
				map.put("club_name", club.getClubNm());
				map.put("club_ins", club.getRemark1());
				// GetRegionName returns an empty string when no region matches, and + "" turns a
				// null name into the text "null".
				map.put("club_location", GetRegionName(club.getClubRegionId()) + "");
				map.put("club_icon", club.getClubIcoPic());
				
				data.add(map);
			}
		}
		
		mca.notifyDataSetChanged();
	}
	/**
	 * Rebuilds a row for every club without filtering; data is cleared and refilled in place, then
	 * notifyDataSetChanged redraws the list.
	 */
	private void RefreshAll() {
        data.clear();
		for(Club club:clubs)
		{
			
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("club_id", club.getClubId());
			map.put("club_name", club.getClubNm());
			map.put("club_ins", club.getRemark1());
			map.put("club_location", GetRegionName(club.getClubRegionId()) + "");
			map.put("club_icon", club.getClubIcoPic());
			data.add(map);
		}
		mca.notifyDataSetChanged();
	}

	/**
	 * Maps a spinner label back to an id by comparing it with each region's trimmed name; the
	 * first match wins, and 18 is returned when none matches. The id goes through its string form,
	 * so an id outside the int range makes parseInt throw.
	 */
	private int GetRegionID(String name) {
		for(Region region:regions)
		{
			if(region.getRegNm().trim().equals(name))
			{
				return Integer.parseInt("" + region.getRegId());
			}
		}
		return 18;
	}
	
	/**
	 * Linear search by id that skips regions with a null id and returns "" when none matches.
	 */
	private String GetRegionName(long id)
	{
		for(Region region :regions)
		{
			if(region.getRegId() != null && region.getRegId() ==id)
			{
				return region.getRegNm();
			}
		}
		return "";
	}

	/**
	 * The spinner gets a fixed first entry followed by the names of regions whose parent id is 17,
	 * in the order regions holds them; regions with a null parent id are left out.
	 */
	private void InitRegion() {
	    ArrayList<String> regionStr = new ArrayList<String>();
	    regionStr.add("全省");
		for(Region region:regions)
		{
			if(region.getRegParentId()!=null && region.getRegParentId()==17)
			{
				regionStr.add(region.getRegNm());
			}
		}
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,R.drawable.spinner_them2,regionStr);
	    adapter.setDropDownViewResource(R.layout.global_adapter_item_layout_2);
        club_search_result_posi_setting_spinner.setAdapter(adapter);
	}
	   
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// The club reply's data is cast directly to ArrayList<Club>, while the region reply below
		// is parsed from JSON.
		if (http.Match(clubServcie.This(), "GetClubByCarBrand")) {
			if (http.Success()) {
				clubs = (ArrayList<Club>) http.SuccessData();
				InitData();
				InitRegion();
			}
			RemoveLoading();
		} else if (http.Match(clubServcie.This(), "GetAllRegion")) {
			if (http.Success()) {
				// GetAllRegion posts the raw reply: the regions are its resultInfo.RegionList.
				regions = JsonUtil.GetEntityS(JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "resultInfo", "RegionList"), Region.class);
				// Clubs are requested only after regions are stored, since building rows needs
				// GetRegionName; parseInt throws NumberFormatException if mid is null or not
				// numeric.
				clubServcie.GetClubByCarBrand(Integer.parseInt(mid));

			} else {
				RemoveLoading();
			}
		}
	}
	/**
	 * Reports pause and resume to MobclickAgent for analytics session tracking, each right after
	 * the super call.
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
