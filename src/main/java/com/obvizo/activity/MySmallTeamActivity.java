/*
 * Lists the car clubs the current user belongs to and opens a group chat for a tapped one. Each
 * onResume clears the old rows, shows a loading view and requests the user's teams.
 * onEventMainThread turns the GetMyCarTeam reply into row maps for MySmallTeamAdapter and sets a
 * click handler that reads the same position from clubList. Analytics pause and resume calls
 * bracket each visible period.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.search.adapter.SelectSmallTeamResultAdapter;
import com.obvizo.adapter.MySmallTeamAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.n_my_team_list_layout)
public class MySmallTeamActivity extends BaseActivity {
	@InjectView(R.id.search_car_org_resultlist_back_btn)
	ImageView search_car_org_resultlist_back_btn;
	@InjectView(R.id.search_car_org_result_listview)
	ListView search_car_org_result_listview;
	String carMid;
	String clubType;
	String clubTagCode;

	@InjectView(R.id.title_tv)
	TextView title_tv;
	Club club;
	@Inject
	ClubService clubServcie;
	UserInfo userInfo;
	SelectSmallTeamResultAdapter adapter;
	/**
	 * Row maps for the adapter, one per club and added in clubList order, so a row position
	 * indexes both lists.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	ArrayList<Club> clubList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back button is wired here once, apart from INIT.
		initView();
	}

	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
	}

	public void initView() {
		search_car_org_resultlist_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(clubServcie.This(), "GetMyCarTeam")) {
			if (http.Success()) {
				String jsonResult = String.valueOf(http.SuccessData());
				// Clubs are read from the clubInfo array of the reply; a missing or empty list
				// falls to the "not joined" toast.
				JsonArray result = JsonUtil.GetJsonArrayByLevel(jsonResult, "clubInfo");
				clubList = JsonUtil.GetEntityS(result, Club.class);
				if (clubList != null && clubList.size() > 0) {
					for (Club club : clubList) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("resultMessageId", club.getClubGuid());
						System.out.println("resultMessageId:" + club.getClubGuid());
						map.put("resultImage", club.getClubIcoPic());
						map.put("resultSmallImage", club.getRemark3());
						map.put("resultTitle", club.getClubNm());
						map.put("resultPeopleNum", club.getRemark2());
						// String concatenation turns a null remark into the text "null" rather
						// than leaving the value null.
						map.put("resultRemark", "" + club.getRemark1());
						map.put("resultAddress", club.getClubTeamPlace());
						map.put("resultLables", club.getClubTagCode());
						data.add(map);
					}
					MySmallTeamAdapter adapter = new MySmallTeamAdapter(this, data);
					search_car_org_result_listview.setAdapter(adapter);
					search_car_org_result_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Position maps straight into clubList because rows were added in the
							// same order; the chat receives the club as JSON, chat type 2 and its
							// group id.
							Club club = clubList.get(position);
							Intent intent = new Intent();
							intent.setClass(MySmallTeamActivity.this, GroupChatActivity.class);
							intent.putExtra("clubInfo", Instance.gson.toJson(club));
							intent.putExtra("chatType", 2);
							intent.putExtra("groupId", club.getHx_groupId());
							MySmallTeamActivity.this.startActivity(intent);

						}
					});
					// Every branch of the GetMyCarTeam response removes the loading view shown in
					// onResume.
					RemoveLoading();
				} else {
					RemoveLoading();
					Toast.makeText(this, "未加入车会", Toast.LENGTH_SHORT).show();
				}
			} else {
				RemoveLoading();
				Toast.makeText(this, "未找到相关信息", Toast.LENGTH_SHORT).show();
			}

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
		ShowLoading("加载中......");
		// Cleared so returning to the page does not append the new reply's rows after the old
		// ones.
		if (data != null && data.size() > 0) {
			data.clear();
		}
		userInfo = Constants.getUserInfo(this);
		// Both requests are sent, but only the GetMyCarTeam response (its clubInfo) is handled
		// here and drives the list.
		clubServcie.GetMyCarTeam(userInfo.getUserGuid());
		clubServcie.GetMyClub(userInfo.getUserGuid(), MySmallTeamActivity.this);
		MobclickAgent.onResume(this);
	}
}
