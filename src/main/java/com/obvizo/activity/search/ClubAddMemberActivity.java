/*
 * Lets the user choose friends to invite into a club. INIT reads the club guid, the creator guid
 * and the current member guids from the intent, and closes the screen if any of them is missing.
 * It then loads friends from the shared local database helper, or asks the server when none are
 * stored. fillData turns every friend who is not yet a member into an unchosen row. Select-all and
 * row taps keep the toggle label in step with the adapter, and submit sends the chosen guids to
 * clubAddMember, whose successful result closes the screen.
 */
package com.obvizo.activity.search;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.activity.search.adapter.ClubAddMemberFriendListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainFragmentContacts;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.MyFriendForInvite;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.club_add_member_page)
public class ClubAddMemberActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	@InjectView(R.id.club_add_member_my_friend_list)
	private ListView club_add_member_my_friend_list;
	
	@InjectView(R.id.club_member_1_back_btn)
	private ImageView club_member_1_back_btn;
	@InjectView(R.id.club_add_member_submit)
	private Button club_add_member_submit;
	@InjectView(R.id.club_add_member_select_all)
	TextView club_add_member_select_all;
	//更新界面中的成员列表
	private List<String> memberList;
	//当前车会的guid
	private String clubGuid;
	//当前车会的创建者
	private String creatorGuid;
	//登陆的用户guid
	private String userGuid;
	
	
	@Inject
	private UserInfoService userInfoService;
	@Inject
	private ClubService clubService;
	
	/**
	 * Stays null until fillData runs, so onClick checks for null before select-all and submit use
	 * it.
	 */
	private ClubAddMemberFriendListAdapter adapter;
	
	//好友列表
	private List<UserInfo> friend_list_data;
	@Override
	protected void INIT() {
		Intent intent= getIntent();
		clubGuid = intent.getStringExtra("clubGuid");
		creatorGuid = intent.getStringExtra("creatorGuid");
		memberList = intent.getStringArrayListExtra("memberList");
		userGuid =  Constants.getUserInfo(this).getUserGuid();
		// The checks run in order, so only the first missing extra is reported, and listeners are
		// never attached on these paths.
		if(clubGuid==null){
			finish();
			Alert("clubGuid == null");
		}else if(creatorGuid==null){
			finish();
			Alert("creatorGuid == null");
		}else if(memberList==null){
			finish();
			Alert("memberList == null");
		}else{
			// The helper is a static field on the contacts fragment; it is created here when
			// absent so that query_friend always has an instance.
			if (MainFragmentContacts.dbh == null) {
				MainFragmentContacts.dbh = new DBHelper(this);
			}
			friend_list_data = MainFragmentContacts.dbh.query_friend(Constants.getUserInfo(this).getUserGuid(), "0");
			// With no friends stored locally they are fetched from the server instead; the list
			// is then filled when the "GetAllFriendList" result arrives in onEventMainThread.
			if (friend_list_data == null || friend_list_data.isEmpty()) {
				userInfoService.GetAllFriendList(userGuid);
				ShowAnimeLoading();
			} else {
				fillData();
			}
			
			club_member_1_back_btn.setOnClickListener(this);
			club_add_member_submit.setOnClickListener(this);
			club_add_member_select_all.setOnClickListener(this);
			club_add_member_my_friend_list.setOnItemClickListener(this);
			
		}
		
	}

	/**
	 * Builds a new row list on every call, so a server result that replaces friend_list_data also
	 * rebuilds the adapter. Example: friends A, B and C with memberList [B] give rows A and C,
	 * both unchosen; null entries are skipped.
	 */
	private void fillData() {
		List<MyFriendForInvite> friendList = new ArrayList<MyFriendForInvite>();
		
		for(UserInfo user: friend_list_data){
			if(user != null)
			{
				MyFriendForInvite friend = new MyFriendForInvite();
				if (memberList.contains(user.getUserGuid())) {/*已在群内*/
					continue;
				} 
				else {
					friend.setUser(user);
					friend.setChoosed(false);
					friendList.add(friend);
				}
			}
		}
		adapter = new ClubAddMemberFriendListAdapter(ClubAddMemberActivity.this, friendList);
		club_add_member_my_friend_list.setAdapter(adapter);
		
	}
	
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// The loading animation is removed on any result; when the request fails, no adapter is
		// set and the list stays empty.
		if(http.Match(userInfoService.This(), "GetAllFriendList")){
			RemoveAnime();
			if(http.Success()){
				friend_list_data = (List<UserInfo>) http.SuccessData();
				fillData();
			}
		}
		if(http.Match(clubService.This(),"clubAddMember")){
			// A failed invite leaves the screen open, so the user can submit again.
			if(http.Success()){
				Alert("邀请成功");
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_member_1_back_btn: {// 退出
			finish();
		}
			break;
		case R.id.club_add_member_select_all:{
			if(adapter == null) break;
			// The label is read back from isAllSelected after the call, so it shows whatever state
			// the adapter ends in.
			adapter.selectAll();
			
			if(adapter.isAllSelected()){
				club_add_member_select_all.setText("取消");
			}else{
				club_add_member_select_all.setText("全选");
			}
		}break;
		case R.id.club_add_member_submit:{
			// When no list has loaded yet, an empty list leads to the prompt below.
			List<String> list = adapter == null ? new ArrayList<String>() : adapter.getChooseFriendGuidList();
			if(list.size()==0){
				Alert("请选择想要邀请的好友");
			}else{
				String flag;
				// The flag is "1" when the logged-in user created the club. For example, userGuid
				// "u1" with creatorGuid "u1" sends "1", and any other creator sends "0".
				if(userGuid.equals(creatorGuid)){
					flag = "1";
				}else{
					flag = "0";
				}
				// The reply comes back through onEventMainThread as "clubAddMember".
				clubService.clubAddMember(userGuid, clubGuid, list, flag);
			}
		}break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		switch (arg0.getId()) {
		case R.id.club_add_member_my_friend_list:{
			// Toggles the row at this position, then refreshes the label the same way select-all
			// does.
			adapter.choose(position);
			if(adapter.isAllSelected()){
				club_add_member_select_all.setText("取消");
			}else{
				club_add_member_select_all.setText("全选");
			}
		}break;
		}
		
	}
	
}
