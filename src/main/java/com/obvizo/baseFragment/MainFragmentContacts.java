/*
 * Runs the contacts screen as a four-page ViewPager: a friend list, an expandable list of clubs
 * and teams, an embedded merchant activity, and recommended users. onActivityCreated opens the
 * local FinalDb and loads cached friends and clubs before building views. It then sends HTTP
 * requests whose results arrive as RdaResultPack events on EBCache.EB_HTTP, and onEventMainThread
 * routes them by service and method name. Club results replace both the cached table and the
 * shared club list in place, while team results are added as further list groups. Tab clicks, the
 * title text, the action button and a sliding cursor image all follow the current pager page.
 */
package com.obvizo.baseFragment;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvizo.customview.SXProgressDialog;
import com.obvizo.activity.ActiApprUserInfoActivity;
import com.obvizo.activity.AddFriendActivity;
import com.obvizo.activity.NewFriendActivity;
import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.activity.RegistSuccessActivityN;
import com.obvizo.activity.repairplant.RepairFollowContactsActivity;
import com.obvizo.activity.repairplant.RepairListActivity;
import com.obvizo.adapter.Club_TeamExpandAdapter;
import com.obvizo.adapter.MySmallTeamAdapter;
import com.obvizo.adapter.SelectOrgResultAdapter;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.ListViewCompatUser;
import com.obvizo.customview.SlideView;
import com.obvizo.customview.SlideView.OnSlideListener;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.ClubTeamMessages;
import com.obvizo.eventbus.ClubUpdateNotice;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.utils.NAppUtils;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.fortysevendeg.swipelistview.SwipeListView;
import com.google.gson.JsonArray;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * Acts as its own listener for three things: row slide events from SlideView, clicks on the header
 * and tab views, and child clicks in the club/team expandable list.
 */
public class MainFragmentContacts extends Fragment implements OnSlideListener, OnClickListener,
		OnChildClickListener {

	private ExpandableListView club_team_expand_list;
	private Club_TeamExpandAdapter mAdapter = null;

	/**
	 * Holds the groups of the expandable list: entry 0 is the dbClubList object loaded in
	 * initData, and each successful GetMyCarTeam response appends its team list as another group.
	 */
	private List<List<ContactsClub>> club_teamlist = new ArrayList<List<ContactsClub>>();
	/**
	 * Collects one map per team across every GetMyCarTeam response; it is never cleared here, so
	 * rows from earlier responses stay in it.
	 */
	ArrayList<HashMap<String, Object>> dataTeam = new ArrayList<HashMap<String, Object>>();

	List<ContactsClub> clubList;
	List<ContactsClub> clubList_team;
	private ListViewCompatUser chat_n_friends_list;

	private LinearLayout contact_function_ll;
	private TextView contact_function_tv;
	UserInfo userInfo;
	SelectOrgResultAdapter Clubadapter;
	private Intent intent = new Intent();

	private TextView title_textview_contacts_iv;
	private ImageView title_add_icon_iv;
	private int screenW;

	private ImageView cursor;

	/** 动画图片偏移量 */
	private int offset = 0;

	private TextView tab_friend_tv, tab_top_tv, tab_club_tv, tab_team_tv;

	private ViewPager my_acti_viewpager;

	private PopupWindow pop;

	private int bmpW;
	private SharedPreferences settings;

	// 定位
	private String longitude;
	private String latitude;

	/**
	 * Page titles, indexed in the same order as viewlist pages and the tab indices used in
	 * onClick.
	 */
	private String[] titleArray = new String[] {"车友", "群组", "商户", "推荐" };

	private ListView recommend_friend_listview;

	private RecommendListAdapter recommendadapter;

	private ListView search_car_org_result_listview;
	private ListView search_car_team_result_listview;

	private List<UserInfo> friend_list_data;

	private List<UserInfo> recommend_friend_list_data;

	/**
	 * Remembers the last row that reported SLIDE_STATUS_ON so onSlide can close it when another
	 * row starts sliding.
	 */
	private SlideView mLastSlideViewWithStatusOn;

	UserInfoService userInfoService;
	ClubService clubServcie;

	private FriendListAdapter adapter;

	LocalActivityManager manager = null;
	/**
	 * This list object is shared with club_teamlist group 0 and Clubadapter, so it must be changed
	 * in place, not reassigned, for those views to see updates.
	 */
	List<ContactsClub> dbClubList;
	private FinalDb db;
	private ClubTeamMessages ClubTeamMessages;
	private SwipeListView swipeListView;
	private List<View> viewlist;
    /**
     * Static, so the helper built by the latest initData stays reachable from any code that reads
     * it through the class.
     */
    public static DBHelper dbh;
	/**
	 * Starts the activity inside the LocalActivityManager under the given id and returns its
	 * window's decor view, so a full activity can be used as a pager page.
	 */
	private View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts_main, container, false);
		// The manager must exist and receive dispatchCreate before initViewPaper calls getView;
		// onDestroyView later calls dispatchDestroy on it.
		manager = new LocalActivityManager(getActivity(), true);
		manager.dispatchCreate(savedInstanceState);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userInfo = Constants.getUserInfo(getActivity());

		// The database must be opened before initData, because initData reads the cached
		// ContactsClub rows from it.
		db = FinalDb.create(getActivity(), "carloongchat.db", false, 38, null);
		initData();
		// initView must run before initImageView and initViewPaper, because they use the cursor,
		// pager and title views it looks up.
		initView();
		initImageView();
		// 初始化viewpager
		initViewPaper();

		// These requests are answered asynchronously; each result comes back through
		// onEventMainThread(RdaResultPack), which needs the EB_HTTP registration made in initData.
		clubServcie.GetMyCarClubMessage(userInfo.getUserGuid());
		clubServcie.GetMyCarTeam(userInfo.getUserGuid());

		userInfoService.GetAllFriendList(Constants.getUserInfo(getActivity()).getUserGuid());
		// Location comes from shared preferences, and each value is "0" when it was never stored.
		Map<String, String> log_latMap = initSharedPrefence();
		userInfoService.getRecommendFriend(userInfo.getUserGuid(),
				log_latMap.get("longitude"), log_latMap.get("latitude"));

	}

	public void initViewPaper() {
		LayoutInflater mInflater = getActivity().getLayoutInflater();

		// Pages are inflated once here and kept in viewlist; MyPagerAdapter only attaches and
		// detaches these same instances.
		View view1 = mInflater.inflate(R.layout.friend_list_custom, null);
		View view2 = mInflater.inflate(R.layout.contacts_club_team, null);
		View view4 = mInflater.inflate(R.layout.contacts_recommend_friend_layout, null);

		chat_n_friends_list = (ListViewCompatUser) view1.findViewById(R.id.chat_n_friends_list);

		club_team_expand_list = (ExpandableListView) view2.findViewById(R.id.club_team_expand_list);
		mAdapter = new Club_TeamExpandAdapter(getActivity(), club_teamlist);
		club_team_expand_list.setAdapter(mAdapter);
		club_team_expand_list.setOnChildClickListener(this);
		club_team_expand_list.setGroupIndicator(null);
		club_team_expand_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
		// A zero cache color hint plus the transparent selector below keep the list from painting
		// its default scroll and press backgrounds.
		club_team_expand_list.setCacheColorHint(0);
		club_team_expand_list.setDividerHeight(0);
		ColorDrawable drawable_tranparent_ = new ColorDrawable(Color.TRANSPARENT);
		club_team_expand_list.setSelector(drawable_tranparent_);

		recommend_friend_listview = (ListView) view4.findViewById(R.id.recommend_friend_listview);

		Intent intent = new Intent(getActivity(), RepairFollowContactsActivity.class);

		viewlist = new ArrayList<View>();
		viewlist.add(view1);
		viewlist.add(view2);
		// Page 2 is the decor view of RepairFollowContactsActivity, started inside the
		// LocalActivityManager under the id "A".
		viewlist.add(getView("A", intent));
		viewlist.add(view4);

		my_acti_viewpager.setAdapter(new MyPagerAdapter(viewlist));
		my_acti_viewpager.setCurrentItem(0);
		my_acti_viewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(final int positon) {
				// Keeps the title in step with the page; the modulo keeps the index inside the
				// four titles.
				title_textview_contacts_iv.setText(titleArray[positon % titleArray.length]);

				// Pages 0–2 show the action strip with a matching label; page 3 hides it, and
				// onClick does nothing for page 3.
				switch (positon) {
				case 0:
					contact_function_ll.setVisibility(View.VISIBLE);
					contact_function_tv.setText("添加车友");
					break;
				case 1:
					contact_function_ll.setVisibility(View.VISIBLE);
					contact_function_tv.setText("添加群组");
					break;
				case 2:
					contact_function_ll.setVisibility(View.VISIBLE);
					contact_function_tv.setText("关注商户");
					break;
				case 3:
					contact_function_ll.setVisibility(View.GONE);
					break;

				}

			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
				Matrix matrix = new Matrix();// 动画效果
				// Moves the cursor one quarter of the screen width per page, plus the partial
				// scroll offset. For example, with screenW 1080, offset 105, arg0 1 and arg1 0.5,
				// dx = 105 + 270 * 1.5 = 510.
				float dx = offset + (screenW / 4 * (arg0 + arg1));
				matrix.postTranslate(dx, 0);
				cursor.setImageMatrix(matrix);
			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});

		// Shows the friends read from the local database in initData until the GetAllFriendList
		// response replaces the adapter.
		adapter = new FriendListAdapter(getActivity(), friend_list_data);
		chat_n_friends_list.setAdapter(adapter);

	}

	// 车友圈EventBus 提醒
	protected void onEventMainThread(ClubUpdateNotice cun) {
		// A club update notice re-requests the club list, and the fresh result then goes through
		// the GetMyCarClubMessage branch below.
		if (cun != null) {
			clubServcie.GetMyCarClubMessage(userInfo.getUserGuid());
		}

	}

	/**
	 * Every branch checks the sending service and the method name, so one handler serves all
	 * requests; branches that match no request do nothing.
	 */
	protected void onEventMainThread(RdaResultPack http) {

		// After a delete, the progress dialog shown by the popup's button is removed whether or
		// not the call succeeded; only a successful delete starts a friend list refresh.
		if (http.Match(userInfoService.This(), "DeleteFriend")) {
			if (http.Success()) {
		    userInfoService.GetAllFriendListForUpdate(Constants.getUserInfo(getActivity()).getUserGuid(),getActivity());
			}
			Common.removeProgressDialog();
		}

		if (http.Match(userInfoService.This(), "GetAllFriendList")) {
			if (http.Success()) {
				
				// The cleared list object is the one the previous adapter held; the response list
				// then replaces it, and a new adapter is built around it.
				friend_list_data.clear();
				friend_list_data = (List<UserInfo>) http.SuccessData();

				adapter = new FriendListAdapter(getActivity(), friend_list_data);
				chat_n_friends_list.setAdapter(adapter);
			} else if (http.ServerError()) {
				chat_n_friends_list.setAdapter(null);
			}
		}

		if (http.Match(clubServcie.This(), "GetMyCarClubMessage")) {//我的群
			if (http.Success()) {
				String jsonResult = String.valueOf(http.SuccessData());
				// The response is read as a JSON array found under the "clubInfo" key and mapped
				// to ContactsClub entities.
				JsonArray result = JsonUtil.GetJsonArrayByLevel(jsonResult, "clubInfo");
				clubList = JsonUtil.GetEntityS(result, ContactsClub.class);

				// The local ContactsClub table and the shown list are cleared on every successful
				// response, so both hold only the latest server list, empty when it is empty.
				db.deleteAll(ContactsClub.class);
				dbClubList.clear();
				if (clubList != null && clubList.size() > 0) {
					for (ContactsClub contactsClub : clubList) {
						db.save(contactsClub);
					}
					dbClubList.addAll(clubList);
				}
				mAdapter.notifyDataSetChanged();
				// Both adapters wrap dbClubList, so one refresh of each reflects the refilled
				// list.
				Clubadapter.notifyDataSetChanged();

				// The same ClubTeamMessages object carries both the club and team lists, so each
				// post includes whatever the other request last stored.
				ClubTeamMessages.setContactsClubList(clubList);
				EBCache.EB_HTTP.post(ClubTeamMessages);
			}
		}
		if (http.Match(clubServcie.This(), "GetMyCarTeam")) {//我的车队
			if (http.Success()) {

				String jsonResult = String.valueOf(http.SuccessData());
				JsonArray result = JsonUtil.GetJsonArrayByLevel(jsonResult, "clubInfo");
				clubList_team = JsonUtil.GetEntityS(result, ContactsClub.class);
              
				ClubTeamMessages.setTeamList(clubList_team);
				EBCache.EB_HTTP.post(ClubTeamMessages);//请求返回就 发送event
				// Each response adds a new group, and every group is then expanded so that its
				// children are visible without a tap.
				club_teamlist.add(clubList_team);

				for (int i = 0; i < mAdapter.getGroupCount(); i++) {
					club_team_expand_list.expandGroup(i);
				}

				// Each team becomes a map whose keys follow the names used for search results, as
				// MySmallTeamAdapter receives it.
				if (clubList_team != null && clubList_team.size() > 0) {
					for (ContactsClub club : clubList_team) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("resultMessageId", club.getClubGuid());
						map.put("resultImage", club.getClubIcoPic());
						map.put("resultSmallImage", club.getRemark3());
						map.put("resultTitle", club.getClubNm());
						map.put("resultPeopleNum", club.getRemark2());
						map.put("resultRemark", String.valueOf(club.getRemark1()));
						map.put("resultAddress", club.getClubTeamPlace());
						map.put("resultLables", club.getClubTagCode());
						dataTeam.add(map);
					}

					MySmallTeamAdapter adapter = new MySmallTeamAdapter(getActivity(), dataTeam);
					// Never assigned: no layout here has this list (teams show in club_team_expand_list).
					if (search_car_team_result_listview != null) {
						search_car_team_result_listview.setAdapter(adapter);
						search_car_team_result_listview.setOnItemClickListener(new OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
								// Header rows shift list positions, so the header count is
								// subtracted to get an index into clubList_team.
								ContactsClub club = clubList_team.get(arg2 - search_car_team_result_listview.getHeaderViewsCount());

								Intent intent = new Intent();
								String[] club_info_arr = new String[] { String.valueOf(club.getClubGuid()),
										club.getClubNm(), String.valueOf(club.getClubId()) };
								intent.putExtra("club_info", club_info_arr);
								startActivity(intent);
							}
						});
					}
				}

			}
		}
		
		// Recommendations drop entries equal to any current friend, with equality as defined by
		// UserInfo.equals, so existing friends are not suggested again.
		if (http.Match(userInfoService.This(), "getRecommendFriend")) {
			if (http.Success()) {
				recommend_friend_list_data = (List<UserInfo>) http.SuccessData();
				recommend_friend_list_data.removeAll(friend_list_data);
				recommendadapter = new RecommendListAdapter(getActivity(), recommend_friend_list_data);
				recommend_friend_listview.setAdapter(recommendadapter);
			} else if (http.ServerError()) {
				recommend_friend_listview.setAdapter(null);
			}
		}
	}

	/**
	 * Builds the data sources used by later steps: cached friends, both HTTP services, event bus
	 * registrations, and the cached club list shared by the expandable list and Clubadapter.
	 */
	public void initData() {

		friend_list_data = new ArrayList<UserInfo>();
		dbh = new DBHelper(getActivity());
		// The first ArrayList is replaced right away by the list the DBHelper query returns, for
		// the current user with the argument "0".
		friend_list_data = dbh.query_friend(Constants.getUserInfo(getActivity()).getUserGuid(), "0");
		userInfoService = new UserInfoHttp();
		clubServcie = new ClubHttp();
		EBCache.EB_CHAT_RECENT.register(this);
		EBCache.EB_CHAT_NOTI.register(this);
		EBCache.EB_HTTP.register(this);

		dbClubList = db.findAll(ContactsClub.class);

		// The cached club list becomes group 0 of the expandable list, before any server response
		// arrives.
		club_teamlist.add(dbClubList);

		Clubadapter = new SelectOrgResultAdapter(getActivity(), dbClubList);

		ClubTeamMessages = new ClubTeamMessages();

	}

	/**
	 * Looks up the tabs, cursor, pager and title through the hosting activity, and builds a
	 * two-button popup menu that is configured but not shown here.
	 */
	public void initView() {

		// ------------联系人内部滑动模块
		contact_function_ll = (LinearLayout) getActivity().findViewById(R.id.contact_function_ll);
		contact_function_ll.setOnClickListener(this);

		contact_function_tv = (TextView) getActivity().findViewById(R.id.contact_function_tv);

		tab_friend_tv = (TextView) getActivity().findViewById(R.id.tab_friend_tv);
		tab_friend_tv.setOnClickListener(this);
		tab_club_tv = (TextView) getActivity().findViewById(R.id.tab_club_tv);
		tab_club_tv.setOnClickListener(this);
		tab_team_tv = (TextView) getActivity().findViewById(R.id.tab_team_tv);
		tab_team_tv.setOnClickListener(this);
		tab_top_tv = (TextView) getActivity().findViewById(R.id.tab_top_tv);
		tab_top_tv.setOnClickListener(this);
		cursor = (ImageView) getActivity().findViewById(R.id.cursor_linew);
		my_acti_viewpager = (ViewPager) getActivity().findViewById(R.id.my_acti_viewpager);

		title_textview_contacts_iv = (TextView) getActivity().findViewById(R.id.title_textview_contacts_iv);
		NAppUtils.setFontStyle(getActivity(), title_textview_contacts_iv, 3);
		title_add_icon_iv = (ImageView) getActivity().findViewById(R.id.title_add_icon_iv);

		title_add_icon_iv.setOnClickListener(this);

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.npop_menu, null);
		Button btn1 = (Button) view.findViewById(R.id.pop_btn1);
		Button btn2 = (Button) view.findViewById(R.id.pop_btn2);

		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewFriendActivity.class);
				startActivity(intent);
				// The click opens NewFriendActivity first, and after that dismisses the popup if
				// it is showing or drops it down under the button if not.
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}
		});

		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
				Intent intent = new Intent(getActivity(), RegistSuccessActivityN.class);
				startActivity(intent);
			}
		});
		// A non-null background drawable, together with focusable and outside-touchable, lets a
		// touch outside the popup dismiss it.
		pop = new PopupWindow(view, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

	}

	/**
	 * Places the cursor image in the middle of the first quarter-width tab slot; onPageScrolled
	 * then adds whole quarters to this offset.
	 */
	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.n_contact_vbar_bg_o2).getWidth();// 获取图片宽度

		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		screenW = dm.widthPixels;// 获取分辨率宽度
		// For example, with screenW 1080 and bmpW 60, the offset is (270 - 60) / 2 = 105 pixels.
		offset = (screenW / 4 - bmpW) / 2;// 计算偏移量
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);// 设置动画初始位置
	}

	@Override
	public void onResume() {
		// Asks for a friend list refresh each time the fragment resumes, including the first
		// resume after onActivityCreated.
		userInfoService.GetAllFriendListForUpdate(Constants.getUserInfo(getActivity()).getUserGuid(),getActivity());
		super.onResume();
	}

	@Override
	public void onDestroyView() {
		// Unregisters from the same three buses that initData registered on, so events stop
		// reaching the destroyed views.
		EBCache.EB_CHAT_RECENT.unregister(this);
		EBCache.EB_CHAT_NOTI.unregister(this);
		EBCache.EB_HTTP.unregister(this);
		manager.dispatchDestroy(getActivity().isFinishing());
		super.onDestroyView();
	}

	/**
	 * Keeps at most one row slid open: when a different row slides, the previously opened one is
	 * shrunk.
	 */
	@Override
	public void onSlide(View view, int status) {
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		}

		// Only the ON status is recorded, so a row that slides closed can stay recorded and is
		// shrunk again later.
		if (status == SlideView.SLIDE_STATUS_ON) {
			mLastSlideViewWithStatusOn = (SlideView) view;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The action strip and the title's add icon open the same screen for the current page;
		// page 3 and any other index return without starting anything.
		case R.id.contact_function_ll:
			Intent intent = new Intent();
			switch (my_acti_viewpager.getCurrentItem()) {
			case 0:
				intent.setClass(getActivity(), AddFriendActivity.class);
				break;
			case 1:
				intent.setClass(getActivity(), NewFriendActivity.class);
				break;
			case 2:
				intent.setClass(getActivity(), RepairListActivity.class);
				break;
			default:
				return;
			}
			startActivity(intent);

			break;

		case R.id.title_add_icon_iv:
			Intent intent1 = new Intent();
			switch (my_acti_viewpager.getCurrentItem()) {
			case 0:
				intent1.setClass(getActivity(), AddFriendActivity.class);
				break;
			case 1:
				intent1.setClass(getActivity(), NewFriendActivity.class);
				break;
			case 2:
				intent1.setClass(getActivity(), RepairListActivity.class);
				break;
			default:
				return;
			}
			startActivity(intent1);

			break;

		// Tabs map to pager pages 0–3 in the same order as titleArray.
		case R.id.tab_friend_tv:
			my_acti_viewpager.setCurrentItem(0);
			break;

		case R.id.tab_club_tv:
			my_acti_viewpager.setCurrentItem(1);
			break;

		case R.id.tab_team_tv:
			my_acti_viewpager.setCurrentItem(2);
			break;

		case R.id.tab_top_tv:
			my_acti_viewpager.setCurrentItem(3);
			break;
		}
	}

	/**
	 * Reads the stored location as strings, using "0" for any missing value; it also sets the
	 * settings field as a side effect.
	 */
	public Map<String, String> initSharedPrefence() {
		settings = getActivity().getSharedPreferences("longitude_and_latitude",
				getActivity().MODE_PRIVATE);
		// 维度 经度
		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");

		Map<String, String> result = new HashMap<String, String>();
		result.put("longitude", longitude);
		result.put("latitude", latitude);
		return result;
	}

	/**
	 * Shows a centered popup with the friend's name and a delete button; the button shows a
	 * progress dialog and sends DeleteFriend, and the response is handled in onEventMainThread.
	 */
	private void InitPopupWindow(String userName, View viewParent, final String guidUser,
			final String guidFriend) {

		View view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_main_friend_delete, null);

		final PopupWindow pop = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				false);

		pop.setBackgroundDrawable(new BitmapDrawable());

		pop.setOutsideTouchable(true);
		pop.setFocusable(true);
		pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
		pop.showAsDropDown(view);

		TextView mName = (TextView) view.findViewById(R.id.chat_delete_friend_name);
		mName.setText(userName);
		AppUtils.setFontStyle(getActivity(), mName, 3);
		Button mBtn = (Button) view.findViewById(R.id.chat_delete_friend_btn);
		AppUtils.setFontStyleB(getActivity(), mBtn, 3);
		mBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Common.showProgressDialog(getActivity(), "正在删除...", true, SXProgressDialog.STYLE_DEFAULT);

				userInfoService.DeleteFriend(guidUser, guidFriend);
				pop.dismiss();

			}
		});
	}

	/**
	 * Opens group chat for the tapped club or team, passing [club guid, name, id] as the
	 * "club_info" string array; returning true marks the click as handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1, int groupPosition, int childPosition,
			long arg4) {
		ContactsClub club = mAdapter.getChild(groupPosition, childPosition);

		Intent intent = new Intent();
		String[] club_info_arr = new String[] { String.valueOf(club.getClubGuid()), club.getClubNm(),
				String.valueOf(club.getClubId()) };
		intent.putExtra("club_info", club_info_arr);
		intent.setClass(getActivity(), GroupChatActivity.class);
		startActivity(intent);
		return true;
	}

	/**
	 * Binds friend rows, each wrapped in a SlideView that is recycled through a ViewHolder stored
	 * as its tag.
	 */
	public class FriendListAdapter extends BaseAdapter {

		private Context context;
		private List<UserInfo> list = null;

		public class ViewHolder {
			ImageView header;
			public SlideView slideView;
			LinearLayout friend_label;
			TextView nickname;
			TextView friend_introduce;
			Button invite_Image;
			TextView sex;

			TextView car_type_tv;
		}

		public FriendListAdapter(Context mContext, List<UserInfo> list) {
			this.context = mContext;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup arg2) {
			// The recycled view is cast straight to SlideView, because every row this adapter
			// creates is a SlideView.
			SlideView slideView = (SlideView) convertView;
			final UserInfo mContent = list.get(position);

			ViewHolder viewHolder;
			if (slideView == null) {
				viewHolder = new ViewHolder();
				View ItemView = LayoutInflater.from(context).inflate(
						R.layout.fragment_contacts_list_item, null);
				slideView = new SlideView(getActivity());

				slideView.setContentView(ItemView);
				slideView.setOnSlideListener(MainFragmentContacts.this);
				slideView.setTag(viewHolder);

				viewHolder.friend_introduce = (TextView) ItemView.findViewById(R.id.friend_introduce); // 车友介绍
				viewHolder.header = (ImageView) ItemView.findViewById(R.id.head_iv); // 车友头像
				viewHolder.friend_label = (LinearLayout) ItemView.findViewById(R.id.friend_label); // 车友标签
				viewHolder.nickname = (TextView) ItemView.findViewById(R.id.nickname);
				viewHolder.sex = (TextView) ItemView.findViewById(R.id.sex);
				viewHolder.car_type_tv = (TextView) ItemView.findViewById(R.id.car_type_tv);

				viewHolder.slideView = slideView;
				// New rows start closed, so a recycled slide state is not carried over.
				viewHolder.slideView.shrink();
			} else {

				viewHolder = (ViewHolder) slideView.getTag();
			}

			// A sex value of "0" selects the woman badge and any other value the man badge; the
			// badge text shows the age worked out from the birth date.
			if (mContent.getUserSex().equals("0")) {
				viewHolder.sex.setBackgroundResource(R.drawable.sex_woman_bg);
			} else
				viewHolder.sex.setBackgroundResource(R.drawable.sex_man_bg);
			viewHolder.sex.setText(String.valueOf(getAgeByBirthday(mContent.getUserBirth())));

			viewHolder.car_type_tv.setText(mContent.getRemark1());

			// Listeners are set again on every bind so that they capture this position's user, not
			// the user the recycled view showed before.
			slideView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					UserInfo curUser = new UserInfo();
					curUser = mContent;
					Intent intent = new Intent();
					// The user is serialized to JSON with Gson and passed as the "userInfo" extra
					// to the chat screen.
					intent.putExtra("userInfo", Instance.gson.toJson(curUser));
					intent.setClass(getActivity(), ChatActivity.class);
					startActivity(intent);

				}
			});

			slideView.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View view) {
					String friend_name = mContent.getUserNickNm();
					String friend_guid = mContent.getUserGuid();
					// A long press opens the delete popup for this friend, with the signed-in
					// user's guid as the owner.
					InitPopupWindow(friend_name, view, Constants.getUserInfo(getActivity()).getUserGuid(),
							friend_guid);
					return true;
				}
			});

			viewHolder.header.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, ActiApprUserInfoActivity.class);
					intent.putExtra("remUserID", mContent.getUserClid().toString());
					// The activity is started from the adapter's context and not from the
					// fragment, so the new-task flag is added.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});

			// Backslashes in the stored path are turned into forward slashes before the path is
			// appended to the small-image base URL.
			Instance.imageLoader.displayImage(Configs.BASE_SMALL_URL
					+ list.get(position).getUserHeadPic().replace('\\', '/'), viewHolder.header,
					Instance.option_square_user_img_b);

			viewHolder.nickname.setText(mContent.getUserNickNm());
			viewHolder.friend_introduce.setText(mContent.getUserRemark());
			return slideView;
		}
	}

	/**
	 * Counts full years between the birth date and now, and takes one off when this year's
	 * birthday has not yet come.
	 */
	public static int getAgeByBirthday(Date birthday) {
		Calendar cal = Calendar.getInstance();

		if (cal.before(birthday)) { // 出生日期晚于当前时间，无法计算
			throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
		}

		int yearNow = cal.get(Calendar.YEAR); // 当前年份
		int monthNow = cal.get(Calendar.MONTH) + 1; // 当前月份
		int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); // 当前日期
		cal.setTime(birthday);
		int yearBirth = cal.get(Calendar.YEAR);
		int monthBirth = cal.get(Calendar.MONTH) + 1;
		int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

		int age = yearNow - yearBirth; // 计算整岁数
		// Example: a year difference of 30, the same month as the birth month, and today's day 10
		// before birth day 20 gives 29; an earlier month also gives 29.
		if (monthNow <= monthBirth) {
			if (monthNow == monthBirth) {
				if (dayOfMonthNow < dayOfMonthBirth)
					age--;// 当前日期在生日之前，年龄减一
			} else {
				age--;// 当前月份在生日之前，年龄减一
			}
		}

		return age;
	}

	/**
	 * Binds recommended users into SlideView rows in the same way as FriendListAdapter, but uses
	 * the full-size image base URL.
	 */
	public class RecommendListAdapter extends BaseAdapter {

		private Context context;
		private List<UserInfo> list = null;

		public class ViewHolder {
			ImageView header;
			public SlideView slideView;
			LinearLayout friend_label;
			TextView nickname;
			TextView friend_introduce;
			Button invite_Image;
			TextView add_tv;
		}

		public RecommendListAdapter(Context mContext, List<UserInfo> list) {
			this.context = mContext;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int arg0) {
			return arg0;
		}

		public long getItemId(int arg0) {
			return arg0;
		}

		public View getView(final int position, View convertView, ViewGroup arg2) {
			SlideView slideView = (SlideView) convertView;
			final UserInfo mContent = list.get(position);

			ViewHolder viewHolder;
			if (slideView == null) {
				viewHolder = new ViewHolder();
				View ItemView = LayoutInflater.from(context).inflate(
						R.layout.recommend_contacts_list_item, null);
				slideView = new SlideView(getActivity());

				slideView.setContentView(ItemView);
				slideView.setOnSlideListener(MainFragmentContacts.this);
				slideView.setTag(viewHolder);

				viewHolder.friend_introduce = (TextView) ItemView.findViewById(R.id.friend_introduce); // 车友介绍
				viewHolder.header = (ImageView) ItemView.findViewById(R.id.head_iv); // 车友头像
				viewHolder.friend_label = (LinearLayout) ItemView.findViewById(R.id.friend_label); // 车友标签
				viewHolder.nickname = (TextView) ItemView.findViewById(R.id.nickname);
				viewHolder.add_tv = (TextView) ItemView.findViewById(R.id.add_tv);

				viewHolder.slideView = slideView;
				viewHolder.slideView.shrink();
			} else {

				viewHolder = (ViewHolder) slideView.getTag();
			}

			// The add label and the whole row both open the person info screen with the user's
			// guid.
			viewHolder.add_tv.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PersonInfoActivity.class);
					intent.putExtra("remUserID", mContent.getUserGuid());
					startActivity(intent);
				}
			});

			slideView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PersonInfoActivity.class);
					intent.putExtra("remUserID", mContent.getUserGuid());
					startActivity(intent);
				}
			});

			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ list.get(position).getUserHeadPic().replace('\\', '/'), viewHolder.header,
					Instance.option_square_user_img_b);

			viewHolder.nickname.setText(mContent.getUserNickNm());
			viewHolder.friend_introduce.setText(mContent.getUserRemark());
			return slideView;
		}
	}

	/**
	 * Serves a fixed list of views that were built in advance; each view is its own page key.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		/**
		 * Removes the page's view from the pager when the page leaves the pager's kept range.
		 */
		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		/**
		 * Attaches the stored view and returns it as the key, which isViewFromObject then matches
		 * by identity.
		 */
		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {

			return arg0 == (arg1);
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		/**
		 * Returns no state, so nothing about the pages is saved or restored here.
		 */
		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

}
