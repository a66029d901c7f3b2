package com.obvizo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obvizo.activity.MyClubOperActivity;
import com.obvizo.adapter.MyApproveAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Loads the clubs returned by GetApproveClub with type "0" and shows them as one page of
 * MyApproveActivity. It registers itself in the host's ehList on creation, and the host calls
 * onLoadMethod(true) to clear the rows and re-request. The reply is parsed from "clubInfo" into
 * Club rows for MyApproveAdapter. Tapping a row opens MyClubOperActivity with that club's ids.
 */
@ContentView(R.layout.my_approve_club_layout)
public class MyApproveClubActivity extends BaseActivity implements
		MyApproveActivity.EventLoader {
	@InjectView(R.id.my_club_approve_list)
	ListView my_club_approve_list;

	@Inject
	ClubService clubService;

	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	List<Club> listClub;
	MyApproveAdapter adapter;
	String userGuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Its position in ehList is the index the host uses for it; the host expects this page at
		// index 1.
		MyApproveActivity.ehList.add(this);
		System.out.println("bbbbbbbbbbbbbbb");
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyApproveClubActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyApproveClubActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onLoadMethod(boolean isRefresh) {
		// A false flag does nothing, so later selections that pass false keep the current list.
		if (isRefresh) {
			if (data != null && data.size() > 0) {
				data.clear();
			}
			UserInfo userInfo = Constants.getUserInfo(this);
			userGuid = userInfo.getUserGuid();
			ShowAnimeLoading();
			// The adapter is detached before the request so the cleared rows are not shown while
			// loading.
			my_club_approve_list.setAdapter(null);
			clubService.GetApproveClub(userGuid, "0");
		}
	}

	@Override
	protected void ReloadAnime() {
		// Retry reuses the userGuid stored by the last onLoadMethod.
		clubService.GetApproveClub(userGuid, "0");
	}

	@Override
	protected void INIT() {
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(clubService.This(), "GetApproveClub")) {
			if (http.Success()) {
				JsonArray jsonArray = JsonUtil.GetJsonArrayByLevel(
						String.valueOf(http.SuccessData()), "clubInfo");
				if (listClub != null && listClub.size() > 0) {
					listClub.clear();
				}
				// listClub is replaced by the new list, while rows are appended to data, which
				// onLoadMethod cleared beforehand.
				listClub = JsonUtil.GetEntityS(jsonArray, Club.class);
				HashMap<String, Object> map = null;
				if (listClub != null) {
					for (Club club : listClub) {
						map = new HashMap<String, Object>();
						map.put("club_count", club.getClubFlag());
						map.put("club_title", club.getClubNm());
						map.put("club_clubId", club.getClubGuid());
						data.add(map);
					}
				}
				adapter = new MyApproveAdapter(this, data);
				my_club_approve_list.setAdapter(adapter);
				my_club_approve_list.setOnItemClickListener(itemClickListener);
				RemoveAnime();
			} else if (http.HttpFail()) {
				ErrorAnime();
			} else if (http.ServerError()) {
				// Server code "E003" only removes the loading animation, leaving the list empty;
				// any other server error shows the error state.
				if ("E003".equals(http.Message())) {
					RemoveAnime();
				} else {
					ErrorAnime();
				}
			}
		}
	}

	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position indexes listClub, which works because the rows in data were built in
			// listClub order.
			Club club = listClub.get(position);

			Intent intent = new Intent();
			intent.setClass(MyApproveClubActivity.this, MyClubOperActivity.class);
			intent.putExtra("type", "0");
			intent.putExtra("clubGuid", club.getClubGuid());
			intent.putExtra("hx_groupId", club.getHx_groupId());
			startActivity(intent);
		}
	};

	@Override
	public void onDestory() {
		// Called by the host's clearActi; finishing here closes this embedded page.
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Forwards the back key to the host, which clears all child pages and finishes itself.
		MyApproveActivity.context.onBackPressed();
	}

}
