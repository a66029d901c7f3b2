/*
 * Shows the recent-chat list from the app's local DBHelper database. onActivityCreated registers
 * with three EBCache buses, creates the DBHelper, binds the views and attaches the row click
 * listener. setAdapterToList reads the current user's ordering parameters and last-chat rows,
 * turns them into display maps with AppUtils.getRecentChatListV2 and installs a fresh
 * ChatRecentAdapter; it runs on resume and on CreBM or ChatMsg events. A click reads the row's map
 * and picks the target screen and extras from its isFriends and scene values.
 */
package com.obvizo.baseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.ChatRecentAdapter;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.CreBM;
import com.obvizo.entity.chat.ChatMsg;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.v2.utils.NAppUtils;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.List;

/**
 * 新的聊天记录
 */
public class MainFragmentChat extends Fragment{
	
	private ListView chat_record_list;
	private List<HashMap<String, Object>> dataList;
	/**
	 * Static, so it is shared by every instance and replaced each time onActivityCreated runs.
	 */
	public static DBHelper dbh;
	private TextView title_textview_iv;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		return inflater.inflate(R.layout.main_tab_03, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		EBCache.EB_CHAT_RECENT.register(this);
		EBCache.EB_CHAT_NOTI.register(this);
		EBCache.EB_HTTP.register(this);
		// Created before onResume calls setAdapterToList, which needs it for both queries.
		dbh = new DBHelper(getActivity());
		initView();
		chat_record_list.setOnItemClickListener(onItemClickListener);
	}
	
	public void initView(){
		chat_record_list = (ListView)getActivity().findViewById(R.id.chat_record_list);
		title_textview_iv = (TextView)getActivity().findViewById(R.id.title_textview_iv);
		NAppUtils.setFontStyle(getActivity(), title_textview_iv, 3);
	}
	
	/**
	 * Each row is a HashMap keyed by strings such as isFriends, scene, user_clid, nickname,
	 * header, rcnm and rcheader.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			
			HashMap<String, Object> data = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			System.out.println(">>>>>>" + data.get("header"));
			System.out.println(">>>>>>" + data.get("nickname"));
			System.out.println(">>>>>>" + data.get("guid"));
			// Concatenating with "" turns the value into text, so a missing key gives "null" and
			// parseInt throws.
			int type = Integer.parseInt("" + data.get("isFriends"));
			Intent intent = new Intent();
			UserInfo curUser = null;
			// Type 0 always sends a serialized UserInfo to ChatActivity; types 1 and 2 first check
			// scene, and only type 2's default branch opens GroupChatActivity.
			switch (type) {
			case 0:
				curUser = new UserInfo();
				curUser.setUserClid(Long.parseLong(data.get("user_clid").toString()));
				curUser.setUserNickNm(data.get("nickname").toString());
				curUser.setUserHeadPic(data.get("header").toString());
				intent.putExtra("userInfo", Instance.gson.toJson(curUser));
				intent.setClass(MainFragmentChat.this.getActivity(), ChatActivity.class);
				break;
			case 1:
				intent.setClass(MainFragmentChat.this.getActivity(), ChatActivity.class);
				// Scene "99" and "100" pass the raw fields plus the scene code instead of a
				// UserInfo; scene must be present, or equals is called on null.
				if (data.get("scene").equals("99")) {
					intent.putExtra("user_clid", data.get("user_clid")
							.toString());
					intent.putExtra("rcnm", data.get("rcnm").toString());
					intent.putExtra("rcheader", data.get("rcheader").toString());
					intent.putExtra("scene", "99");
				}else if (data.get("scene").equals("100")) {
					intent.putExtra("user_clid", data.get("user_clid").toString());
					intent.putExtra("rcnm", data.get("rcnm").toString());
					intent.putExtra("rcheader", data.get("rcheader").toString());
					intent.putExtra("scene", "100");
				} else {
					curUser = new UserInfo();
					curUser.setUserClid(Long.parseLong(data.get("user_clid").toString()));
					curUser.setUserNickNm(data.get("nickname").toString());
					curUser.setUserHeadPic(data.get("header").toString());
					intent.putExtra("userInfo", Instance.gson.toJson(curUser));
				}
				break;
			case 2:
				intent.setClass(MainFragmentChat.this.getActivity(), ChatActivity.class);
				if (data.get("scene").equals("99")) {
					intent.putExtra("user_clid", data.get("user_clid")
							.toString());
					intent.putExtra("rcnm", data.get("rcnm").toString());
					intent.putExtra("rcheader", data.get("rcheader").toString());
					intent.putExtra("scene", "99");
				}else if (data.get("scene").equals("100")) {
					intent.putExtra("user_clid", data.get("user_clid").toString());
					intent.putExtra("rcnm", data.get("rcnm").toString());
					intent.putExtra("rcheader", data.get("rcheader").toString());
					intent.putExtra("scene", "100");
				} else {
					// Array order is fixed: club guid, then rcnm, then user_clid; the "" + form
					// stores "null" for a missing key.
					String[] club_info_arr = new String[3];
					
					// The club guid is looked up from the stored fleet record for this row's
					// user_guid and user_clid.
					club_info_arr[0] = dbh.query_OneFleetInfo(data.get("user_guid").toString(), data.get("user_clid").toString()).getClubGuid();
					club_info_arr[1] = ""+data.get("rcnm");
					club_info_arr[2] = ""+data.get("user_clid");
					
					intent.putExtra("club_info", club_info_arr);
					intent.setClass(MainFragmentChat.this.getActivity(), GroupChatActivity.class);
				}
				break;
			}
	
			startActivity(intent);
		}
	};
	
	/**
	 * 设置适配器
	 */
	private void setAdapterToList(){
		
		// Both queries use the logged-in user's guid; the parameters from order are passed on to
		// getLastChatData.
		String[] param = dbh.order(Constants.getUserInfo(getActivity()).getUserGuid());
		
		List<HashMap<String, Object>> data = dbh.getLastChatData(Constants.getUserInfo(getActivity()).getUserGuid(),param);
		
		List<HashMap<String, Object>> res = AppUtils.getRecentChatListV2(data,getActivity());
		
		// A new adapter replaces the old one on every call instead of updating the existing list.
		ChatRecentAdapter cra = new ChatRecentAdapter(getActivity(), res);
		
		chat_record_list.setAdapter(cra);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		setAdapterToList();
	}
	
	@Override
	public void onDestroyView() {
		// Undoes the three registrations made in onActivityCreated.
		EBCache.EB_CHAT_RECENT.unregister(this);
		EBCache.EB_CHAT_NOTI.unregister(this);
		EBCache.EB_HTTP.unregister(this);
		super.onDestroyView();
	}
	
	protected void onEventMainThread(CreBM cre) {
		setAdapterToList();
	}
	
	public void onEventMainThread(ChatMsg notif){
		setAdapterToList();
	}
	
}
