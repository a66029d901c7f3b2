/*
 * Lists the clubs returned for the signed-in user and opens a group chat for the one tapped. Each
 * onResume shows a loading layer and asks ClubService for the user's clubs. The
 * GetMyCarClubMessage reply arrives in onEventMainThread, which parses its clubInfo array into
 * clubList, binds it to the list and sets a click handler that reads back from clubList by
 * position. The loading layer is removed on every branch of that reply.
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

import com.obvizo.adapter.SelectOrgResultAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.ContactsClub;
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

/**
 * 我的车会
 */
@ContentView(R.layout.n_my_club_list_layout)
public class MyCarClubActivity extends BaseActivity {

	@InjectView(R.id.search_car_org_resultlist_back_btn)
	ImageView search_car_org_resultlist_back_btn;
	@InjectView(R.id.search_car_org_result_listview)
	ListView search_car_org_result_listview;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@Inject
	ClubService clubServcie;
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String,Object>>();
	String clubTagCode;
	String carMid;
	Club club;
	String clubType;
	UserInfo userInfo;
	/**
	 * Replaced on each reply; the click handler reads this field, so its positions must match the
	 * adapter built on the same list.
	 */
	ArrayList<ContactsClub> clubList;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
	}
	
	public void initView() {
		search_car_org_resultlist_back_btn
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// 获取我的车会信息
		if (http.Match(clubServcie.This(), "GetMyCarClubMessage")) {
				if (http.Success()) {
					// The payload is turned into a string first, and the clubInfo array is read
					// from it.
					String jsonResult = String.valueOf(http.SuccessData());
					JsonArray result = JsonUtil.GetJsonArrayByLevel(jsonResult, "clubInfo");
					clubList= JsonUtil.GetEntityS(result, ContactsClub.class);
					// A null or empty list is reported as no club joined rather than as a failure.
					if(clubList!=null&&clubList.size()>0){
						SelectOrgResultAdapter soAdapter=new SelectOrgResultAdapter(MyCarClubActivity.this, clubList);
						search_car_org_result_listview.setAdapter(soAdapter);
						search_car_org_result_listview
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
								ContactsClub club=clubList.get(position);
								Intent intent = new Intent();
								// Guid, name and id go in as strings in that order; the chat
								// screen also gets the whole club as JSON, chat type 2 and the
								// group id.
								String[] club_info_arr = new String[] {String.valueOf(club.getClubGuid()),club.getClubNm(),club.getClubId()+""};
						        intent.putExtra("club_info",
						        		club_info_arr);
								intent.setClass(MyCarClubActivity.this,GroupChatActivity.class);
								intent.putExtra("clubInfo", Instance.gson.toJson(club));
								intent.putExtra("chatType", 2);
								intent.putExtra("groupId", club.getHx_groupId());
								startActivity(intent);
							}
						});
						RemoveLoading();//隐藏等待层
						
					}else{
						RemoveLoading();//隐藏等待层
						Toast.makeText(this, "未加入车会", Toast.LENGTH_SHORT).show();
					}
				
				} else {
					// 加载失败 或数据异常
					RemoveLoading();//隐藏等待层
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
		if(data!=null&&data.size()>0){
			data.clear();
		}
		// Loading on every resume, not only on create, refreshes the list after returning from a
		// chat.
		ShowLoading("加载中......");
		userInfo = Constants.getUserInfo(this);
		clubServcie.GetMyCarClubMessage(userInfo.getUserGuid());
		clubServcie.GetMyClub(userInfo.getUserGuid(), this);
		// Analytics resume is paired with the pause call in onPause.
		MobclickAgent.onResume(this);
	}

}
