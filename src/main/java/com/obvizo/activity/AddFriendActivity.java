/*
 * Lets the user look up a person to add as a friend, and lists existing relation records. INIT
 * wires the search box, search icon, back and contacts buttons, then starts a relation request
 * whose result arrives in onEventMainThread. initData turns the returned TempRelation list into
 * row maps for a NewFriendListAdapter. Searching sends no request from here: ActionSearch rejects
 * empty input and the user's own ID or mobile number, then opens PersonInfoActivity with the raw
 * text.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.obvizo.adapter.NewFriendListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.TempRelation;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.FriendInfoService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.chat_add_friend_layout)
public class AddFriendActivity extends BaseActivity {
	@InjectView(R.id.chat_add_friend_back_btn)
	ImageView chat_add_friend_back_btn;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.chat_add_friend_f_contants_btn)
	Button chat_add_friend_f_contants_btn;
	@InjectView(R.id.my_new_friend_list)
	private ListView listView;
	@InjectView(R.id.chat_add_friend_search_et)
	EditText chat_add_friend_search_et;
	@Inject
	UserInfoService userInfoService;
	@Inject
	private FriendInfoService friendInfoService;

	@InjectView(R.id.chat_add_friend_search_btn)
	ImageView chat_add_friend_search_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		chat_add_friend_search_et.setSingleLine(true);
		chat_add_friend_search_et.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
		// With single-line input and the search IME action, the keyboard's search key runs
		// ActionSearch. Returning true consumes only that action; any other action returns false,
		// so the default editor handling still runs.
		chat_add_friend_search_et.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					ActionSearch();
					return true;
				}
				return false;
			}
		});
		
		chat_add_friend_search_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionSearch();
			}
		});
		
		chat_add_friend_back_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		chat_add_friend_f_contants_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					// The flag is stored as the string "true" or "false" in a private preferences
					// file, and a missing key reads as "false". Only an exact "true" opens
					// ContactsFriendActivity; every other value leads to SynchAddressTipActivity.
					String PREFS_NAME ="contacts_auto_backups_flag";
					SharedPreferences autoSettings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE); 
					String flag=autoSettings.getString("auto_open_contacts_backup","false");
					if(flag.equals("true")){
						Intent intent = new Intent();
						intent.setClass(AddFriendActivity.this, ContactsFriendActivity.class);
						startActivity(intent);
					}else{
						Intent intent = new Intent();
						intent.setClass(AddFriendActivity.this, SynchAddressTipActivity.class);
						startActivity(intent);
					}
			}
		});
		// The loading animation started here is removed on success or on E003. Any other
		// failure switches it to the error state.
		ShowAnimeLoading();
		// 加载好友数据
		friendInfoService.GetRelationPerson(Constants.getUserInfo(this)
				.getUserGuid());
	}

	private void ActionSearch() {
	if (Common.NullOrEmpty(chat_add_friend_search_et.getText().toString())) {
			Alert("查询信息不能为空");
		} else {
		// The input is matched as typed, first against the user's numeric ID turned into a string,
		// then against the stored mobile number. For an ID of 10023, typing 10023 raises the alert
		// instead of opening a profile.
		if (chat_add_friend_search_et.getText().toString().equals(String.valueOf(Constants.getUserInfo(this).getUserClid()))) {
				Alert("不能添加自己");
			}else if (chat_add_friend_search_et.getText().toString().equals(Constants.getUserInfo(this).getUserMobileNum())) {
			Alert("不能添加自己");
		} else {
				// The remUserID extra carries the typed text unchanged, whether it is an ID or a
				// mobile number.
				GoTo(PersonInfoActivity.class, false,
						new String[][] { { "remUserID", chat_add_friend_search_et.getText().toString() } });
			}
		}
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(userInfoService.This(), "GetUserInfoByIDOrMobile")) {
			if (http.Success()) {
				UserInfo uInfo = (UserInfo) http.SuccessData();
				// A found user is passed on as JSON through the shared Gson instance, together
				// with relType "2". The loading indicator is removed after every outcome of this
				// request.
				GoTo(PersonInfoActivity.class, false, new String[] { "userInfo", Instance.gson.toJson(uInfo) },
						new String[] { "relType", "2" });
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
		if (http.Match(friendInfoService.This(), "GetRelationPerson")) {
			if (http.Success()) {
				RemoveAnime();
				ArrayList<TempRelation> tempRelations = (ArrayList<TempRelation>) http.SuccessData();
				initData(tempRelations);
			} else if (http.ServerError()) {
				// An E003 server error is shown as an empty list rather than as an error, so the
				// screen still gets an adapter, with no rows.
				if ("E003".equals(http.Message())) {
					RemoveAnime();
					initData(new ArrayList<TempRelation>());
				} else {
					ErrorAnime();
				}
			} else {
				ErrorAnime();
			}
		}
	}

	private void initData(ArrayList<TempRelation> tempRelations) {
		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;// direction/status -> status: [2][0] -> 2, [1][0] -> 3, otherwise 0
		for (TempRelation relation : tempRelations) {
			String status = "0";
			if ((relation.getDirection() + "").equals("2") && relation.getStatus().toString().equals("0")) {
				status = "2";
			} else if ((relation.getDirection() + "").equals("1") && relation.getStatus().toString().equals("0")) {
				status = "3";
			} else {
				status = "0";
			}
			map = new HashMap<String, Object>();
			// Backslashes in the stored picture path become forward slashes before the base URL is
			// put in front, so a path img\a.png yields BASE_URL followed by img/a.png.
			map.put("header", Configs.BASE_URL+relation.getUserHeadPic().replace('\\', '/') );
			map.put("nickname", relation.getUserNickNm());
			// The last_msg slot holds the user's ID as text, not a message. guid is also turned
			// into a string, while figuid is stored as returned.
			map.put("last_msg", relation.getUserClid() + "");
			map.put("guid", relation.getUserGuid()+"");
			map.put("figuid", relation.getFiGuid());
			map.put("status", status);
			data.add(map);
		}
		// Each call builds a new adapter that replaces the previous one, so the list shows only
		// the latest result.
		NewFriendListAdapter nfla = new NewFriendListAdapter(AddFriendActivity.this, data);
		listView.setAdapter(nfla);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics session tracking is paused here and resumed in onResume.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}
