/*
 * Shows two swipeable pages: friends grouped in an expandable list, and the recent chats. On each
 * resume it loads the friends from the local database, fills the expandable list and rebuilds the
 * recent-chat list by merging the last chat records from DBHelper with those friends. Event bus
 * posts refresh the recent list when a CreBM or ChatNoti arrives. Server replies for fetching or
 * deleting friends update the friend list. Deleting a friend from the long-press popup triggers a
 * fresh friend fetch, whose reply posts a CreBM that redraws the recent chats. onCreate must run
 * initView and create the database helper before onResume, which uses both.
 */
package com.obvizo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvizo.activity.setting.MyClubActivity;
import com.obvizo.adapter.ChatRecentAdapter;
import com.obvizo.adapter.IdeasExpandableListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.ChatNoti;
import com.obvizo.entity.CreBM;
import com.obvizo.entity.ObjInfo;
import com.obvizo.entity.UserBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;

@ContentView(R.layout.chat_main_page)
public class ChatMainActivity extends BaseActivity {

	/**
	 * Left empty; setup happens in onCreate and initViewPager instead.
	 */
	@Override
	protected void INIT() {

	}

	private List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	/**
	 * Shared static helper, assigned on every onCreate; onResume and each refresh method read it,
	 * so they depend on onCreate having run first.
	 */
	public static DBHelper dbh;
	private ViewPager chat_main_viewpager;
	// UID
	private String UID;

	private ListView chat_main_chat_list_view;
	private ExpandableListView chat_main_friend_elistview;
	private EditText chat_main_search_edittext;
	private RelativeLayout chat_main_new_friend_btn;
	private RelativeLayout chat_main_my_club_btn;

	private TextView chat_main_viewpager_selecter_1;
	private TextView chat_main_viewpager_selecter_2;

	private TextView chat_main_viewpager_selecter_u1;
	private TextView chat_main_viewpager_selecter_u2;

	private ArrayList<View> viewlist;
	private String[] chat_arry;
	/**
	 * Friends loaded in onResume with the argument "0"; the ChatNoti handler reuses this cached
	 * list instead of querying the database again.
	 */
	private List<UserInfo> friend_list_data;
	/**
	 * Friend list adapter; the child click listener reads itemList from whichever adapter is
	 * current, so each replacement keeps clicks in step with the rows on screen.
	 */
	private IdeasExpandableListAdapter iela;
	private SimpleAdapter adapter;
	private static HashMap<String, Object> map;

	@Inject
	UserInfoService userInfoService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Starts with a null-data adapter so the field is set before the first onResume or server
		// reply replaces it.
		iela = new IdeasExpandableListAdapter(this, null);

		System.out.println("<<Main Reg>>");

		// The database helper must exist before initView and onResume, which both query it.
		this.dbh = new DBHelper(ChatMainActivity.this);
		// Registering lets the CreBM and ChatNoti onEventMainThread handlers receive posts;
		// onDestroy unregisters both so a finished activity stops getting events.
		EBCache.EB_CHAT_RECENT.register(this);
		EBCache.EB_CHAT_NOTI.register(this);

		initView();
	}

	private void initViewPager() {
		chat_main_viewpager = (ViewPager) findViewById(R.id.chat_main_viewpager);

		chat_main_viewpager_selecter_1 = (TextView) findViewById(R.id.chat_main_viewpager_selecter_1);
		chat_main_viewpager_selecter_2 = (TextView) findViewById(R.id.chat_main_viewpager_selecter_2);

		chat_main_viewpager_selecter_u1 = (TextView) findViewById(R.id.chat_main_viewpager_selecter_u1);
		chat_main_viewpager_selecter_u2 = (TextView) findViewById(R.id.chat_main_viewpager_selecter_u2);

		viewlist = new ArrayList<View>();
		LayoutInflater inflater = getLayoutInflater();
		// Page 0 holds the friend list, search box and buttons; page 1 holds the recent chat list.
		// The order added to viewlist is the page index that the tab listeners and onPageSelected
		// rely on.
		View view1 = inflater.inflate(R.layout.chat_main_page_child_1, null);
		View view2 = inflater.inflate(R.layout.chat_main_page_child_2, null);

		viewlist.add(view1);
		viewlist.add(view2);

		chat_main_viewpager.setAdapter(new MyViewPagerAdapter(viewlist));
		// ViewPager传送
		chat_main_viewpager.setCurrentItem(0);
		// ViewPager滑动蓝条
		chat_main_viewpager_selecter_1
				.setBackgroundResource(R.color.bg_gray2);
		chat_main_viewpager_selecter_2
				.setBackgroundResource(R.color.bg_gray3);
		chat_main_viewpager_selecter_1.setOnClickListener(vglstn);
		chat_main_viewpager_selecter_2.setOnClickListener(vglstn);

		// Sets the same look onPageSelected gives page 0, since the page listener is attached only
		// after setCurrentItem(0).
		chat_main_viewpager_selecter_u2.setVisibility(View.INVISIBLE);

		chat_main_viewpager
				.setOnPageChangeListener(new MyOnPageChangeListener());

		// Views are looked up inside view1 rather than the activity because the pager has not
		// attached the page yet.
		chat_main_friend_elistview = (ExpandableListView) view1
				.findViewById(R.id.chat_main_friend_elistview);
		chat_main_search_edittext = (EditText) view1
				.findViewById(R.id.chat_main_search_edittext);
		chat_main_new_friend_btn = (RelativeLayout) view1
				.findViewById(R.id.chat_main_new_friend_btn);
		chat_main_my_club_btn = (RelativeLayout) view1
				.findViewById(R.id.chat_main_my_club_btn);

		chat_main_new_friend_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChatMainActivity.this, NewFriendActivity.class);
				startActivity(intent);
			}
		});
		chat_main_friend_elistview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition, long id) {
						// The "guid" entry, indexed by group then child in the adapter's itemList,
						// is passed as "remUserID"; returning false leaves the click otherwise
						// unhandled.
						GoTo(PersonInfoActivity.class, false, new String[][] { { "remUserID",
								iela.itemList.get(groupPosition).get(childPosition).get("guid").toString() } });
						System.out.println(iela.itemList.get(groupPosition).get(childPosition).get("guid").toString());
						return false;
					}
				});

		chat_main_friend_elistview
				.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						// The nickname TextView carries the friend's guid as a tag under
						// R.id.nickname; the popup receives the current user's guid and that
						// friend guid for the delete request. Returning true consumes the long
						// press.
						TextView viewName = (TextView) view.findViewById(R.id.nickname);
						InitPopupWindow(
								viewName.getText().toString(),
								view,
								Constants.getUserInfo(ChatMainActivity.this).getUserGuid(),
								viewName.getTag(R.id.nickname).toString());
						return true;
					}
				});
		chat_main_my_club_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ChatMainActivity.this, MyClubActivity.class);
				startActivity(intent);
			}
		});

		chat_main_chat_list_view = (ListView) view2
				.findViewById(R.id.chat_main_chat_list_view);
		chat_main_chat_list_view.setOnItemClickListener(oci);
	}

	/**
	 * Each recent-chat row is a map that must hold "user_clid", "nickname" and "head"; "user_clid"
	 * must parse as a long or Long.parseLong throws NumberFormatException.
	 */
	private AdapterView.OnItemClickListener oci = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> data = (HashMap<String, Object>) parent
					.getItemAtPosition(position);
			UserInfo curUser = new UserInfo();
			curUser.setUserClid(Long.parseLong(data.get("user_clid").toString()));
			curUser.setUserNickNm(data.get("nickname").toString());
			curUser.setUserHeadPic(data.get("head").toString());

			Intent intent = new Intent(ChatMainActivity.this,
					ChatActivity.class);
			// The chat peer id is CHAT_EASEMOB_ID followed by the clid digits, e.g. clid 42 gives
			// that prefix plus "42"; the peer's info goes along as gson JSON.
			intent.putExtra("userId", ObviZoApplication.CHAT_EASEMOB_ID
					+ data.get("user_clid").toString());
			intent.putExtra("remoteUserInfo", Instance.gson.toJson(curUser));
			startActivity(intent);

		}
	};

	private void initView() {
		initViewPager();
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) {
			// 回滚和分页都会调用此函数
			switch (position) {
			case 0:
				chat_main_viewpager_selecter_1
						.setBackgroundResource(R.color.bg_gray2); // 消除所有蓝色
				chat_main_viewpager_selecter_2
						.setBackgroundResource(R.color.bg_gray3);

				chat_main_viewpager_selecter_u1.setVisibility(View.VISIBLE);
				chat_main_viewpager_selecter_u2.setVisibility(View.INVISIBLE);

				break;
			case 1:
				chat_main_viewpager_selecter_1
						.setBackgroundResource(R.color.bg_gray3); // 消除所有蓝色
				chat_main_viewpager_selecter_2
						.setBackgroundResource(R.color.bg_gray2);

				chat_main_viewpager_selecter_u2.setVisibility(View.VISIBLE);
				chat_main_viewpager_selecter_u1.setVisibility(View.INVISIBLE);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}

	// 加入链接监听
	private View.OnClickListener vglstn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Only switches pages; the pager then calls onPageSelected, which restyles the tabs.
			switch (v.getId()) {
			case R.id.chat_main_viewpager_selecter_1:
				chat_main_viewpager.setCurrentItem(0);
				break;
			case R.id.chat_main_viewpager_selecter_2:
				chat_main_viewpager.setCurrentItem(1);
				break;
			}
		}
	};

	/**
	 * Serves a fixed list of prebuilt views: instantiateItem adds the existing view and returns it
	 * as the page key, so isViewFromObject can compare by identity.
	 */
	public class MyViewPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyViewPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;// 构造方法，参数是我们的页卡，这样比较方便。
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(mListViews.get(position));// 删除页卡
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
			// Index 0 inserts the page at the front of the container's children.
			container.addView(mListViews.get(position), 0);// 添加页卡
			return mListViews.get(position);
		}

		@Override
		public int getCount() {
			return mListViews.size();// 返回页卡的数量
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}
	}

	/**
	 * Rebuilds the recent list: dbh.order gives parameters for the current user, getLastChatData
	 * fetches the last chat records for them, and AppUtils.getRecentChatList merges these with the
	 * posted users. A new adapter replaces the old one on every post.
	 */
	protected void onEventMainThread(CreBM cre) {
		System.out.println("#>>>>" + cre.getData().size() + "<<<<#");
		System.out.println(dbh == null ? "NULL" : "NOT NULL");
		String params[] = dbh.order(Constants.getUserInfo(
				ChatMainActivity.this).getUserGuid());
		List<HashMap<String, Object>> data = dbh.getLastChatData(Constants
				.getUserInfo(ChatMainActivity.this).getUserGuid(), params);
		System.out.println("#1");
		List<HashMap<String, Object>> res = AppUtils.getRecentChatList(data,
				cre.getData());
		System.out.println("#2");
		System.out.println("res>>>" + res.size());
		System.out.println("#3");
		ChatRecentAdapter cra = new ChatRecentAdapter(ChatMainActivity.this,
				res);
		System.out.println("#4");
		chat_main_chat_list_view.setAdapter(cra);

	}

	/**
	 * Same pipeline as the CreBM handler, but merges with the given friends, which onResume and
	 * the ChatNoti handler supply.
	 */
	private void refurbish_chat_log_list(List<UserInfo> friends) {
		System.out.println(dbh == null ? "NULL" : "NOT NULL");
		String params[] = dbh.order(Constants.getUserInfo(
				ChatMainActivity.this).getUserGuid());
		System.out.println(params.length + "><><><><");
		List<HashMap<String, Object>> data = dbh.getLastChatData(Constants
				.getUserInfo(ChatMainActivity.this).getUserGuid(), params);
		System.out.println("#1");
		List<HashMap<String, Object>> res = AppUtils.getRecentChatList(data,
				friends);
		System.out.println("#2");
		System.out.println("res>>>" + res.size());
		System.out.println("#3");
		ChatRecentAdapter cra = new ChatRecentAdapter(ChatMainActivity.this,
				res);
		System.out.println("#4");
		chat_main_chat_list_view.setAdapter(cra);
	}

	/**
	 * Same pipeline, but the merge uses AppUtils.getRecentChatListV2 with the activity as context
	 * instead of a friend list.
	 */
	private void refurbish_chat_log_list2(List<ObjInfo> objs) {
		System.out.println(dbh == null ? "NULL" : "NOT NULL");
		String params[] = dbh.order(Constants.getUserInfo(
				ChatMainActivity.this).getUserGuid());
		System.out.println(params.length + "><><><><");
		List<HashMap<String, Object>> data = dbh.getLastChatData(Constants
				.getUserInfo(ChatMainActivity.this).getUserGuid(), params);
		System.out.println("#1");
		List<HashMap<String, Object>> res = AppUtils.getRecentChatListV2(data,
				ChatMainActivity.this);
		System.out.println("#2");
		System.out.println("res>>>" + res.size());
		System.out.println("#3");
		ChatRecentAdapter cra = new ChatRecentAdapter(ChatMainActivity.this,
				res);
		System.out.println("#4");
		chat_main_chat_list_view.setAdapter(cra);
	}

	/**
	 * A new-message post rebuilds the recent list from the friends cached at the last onResume.
	 */
	protected void onEventMainThread(ChatNoti cn) {
		System.out.println("消息已经到达...");
		refurbish_chat_log_list(friend_list_data);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Match filters replies by service and method name; replies for any other call fall
		// through both branches and are ignored.
		if (http.Match(userInfoService.This(), "GetAllFriendList")) {
			if (http.Success()) {
				System.out.println(">>>>>>>>>GET ALL FRIEND EMT");
				@SuppressWarnings("unchecked")
				List<UserInfo> list = (ArrayList<UserInfo>) http.SuccessData();
				CreBM cre = new CreBM();
				cre.setName("ChatMainActivity");
				cre.setData(list);
				// This post reaches this activity's own CreBM handler, which redraws the recent
				// chats with the fresh friend list.
				EBCache.EB_CHAT_RECENT.post(cre);
				// Only when GParams.CG is 1 is the same list also posted as a UserBM on
				// EB_CHAT_INTENT.
				if (GParams.CG == 1) {
					UserBM ubm = new UserBM();
					ubm.setName("ChatMainActivity");
					ubm.setData(list);
					EBCache.EB_CHAT_INTENT.post(ubm);
				}
				System.out.println("#" + list.size());
				// Replacing iela makes child clicks index into the new list.
				iela = new IdeasExpandableListAdapter(this, list);
				chat_main_friend_elistview.setAdapter(iela);
				int groupCount = chat_main_friend_elistview.getCount();
				for (int i = 0; i < groupCount; i++) {
					chat_main_friend_elistview.expandGroup(i);
				}
			}
			// Runs whether the fetch succeeded or not, closing the loading dialog the delete
			// button opened.
			RemoveLoading();
		} else if (http.Match(userInfoService.This(), "DeleteFriend")) {
			if (http.Success()) {
				// After a successful delete the loading dialog stays up until this fetch replies;
				// a failed delete closes it at once.
				userInfoService.GetAllFriendList(Constants.getUserInfo(
						ChatMainActivity.this).getUserGuid());
			} else {
				RemoveLoading();
			}
		}
	}

	/**
	 * 隐藏软件盘
	 */
	private void hideKB() {
		// Uses the search box's window token, so it needs initView to have run.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(chat_main_search_edittext.getWindowToken(),
				0); // 隐藏键盘
	}

	@Override
	protected void onResume() {

		// Reloads friends from the database each time the activity returns to the front, so the
		// list matches stored data.
		friend_list_data = dbh.query_friend(Constants
				.getUserInfo(ChatMainActivity.this).getUserGuid(), "0");
		iela = new IdeasExpandableListAdapter(this, friend_list_data);
		chat_main_friend_elistview.setAdapter(iela);
		int groupCount = chat_main_friend_elistview.getCount();
		// A null indicator hides the expand arrow; each group reported by getCount is then
		// expanded.
		chat_main_friend_elistview.setGroupIndicator(null);
		for (int i = 0; i < groupCount; i++) {
			chat_main_friend_elistview.expandGroup(i);
		}

		refurbish_chat_log_list(friend_list_data);
		hideKB();
		// 友盟统计
		MobclickAgent.onResume(this);
		super.onResume();

	}

	@Override
	protected void onRestart() {
		System.out.println("<<onRestart>>");
		super.onRestart();
	}

	/**
	 * Builds a full-width, focusable popup over the long-pressed row that shows the friend's name
	 * with font style 3 and a delete button.
	 */
	private void InitPopupWindow(String userName, View viewParent, final String guidUser, final String guidFriend) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.chat_main_friend_delete, null);
		final PopupWindow pop = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, false);
		// 在弹出窗口之外点击后,弹出窗口消失
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);
		// 可点击
		pop.setFocusable(true);

		pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(view);
		
		TextView mName = (TextView) view.findViewById(R.id.chat_delete_friend_name);
		AppUtils.setFontStyle(this, mName, 3);
		mName.setText(userName);
		
		Button mBtn = (Button) view.findViewById(R.id.chat_delete_friend_btn);
		mBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Shows a loading message, asks the service to delete guidFriend for guidUser and
				// closes the popup; the reply arrives in the RdaResultPack handler.
				ShowLoading("正在删除...");
				userInfoService.DeleteFriend(guidUser,guidFriend);
				pop.dismiss();
			}
		});

	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Matches the two registrations in onCreate.
		EBCache.EB_CHAT_RECENT.unregister(this);
		EBCache.EB_CHAT_NOTI.unregister(this);
		super.onDestroy();
	}
}
