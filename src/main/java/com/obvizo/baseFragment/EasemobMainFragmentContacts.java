/*
 * Shows a four-page contacts screen: friends, clubs and teams as groups, followed merchants, and
 * recommended users, switched by tabs or swiping under a sliding cursor. onActivityCreated builds
 * services, views, the pager and popups in a fixed order, then sends the first requests. Every
 * reply comes back as an RdaResultPack event on the main thread, where onEventMainThread matches
 * it by service and method name, refills the backing list that an adapter already holds and calls
 * notifyDataSetChanged. Friends and clubs are first filled from local storage, so the lists have
 * rows before any reply. Pull-to-refresh and filter clicks re-send the same requests, and the same
 * handler takes their replies.
 */
package com.obvizo.baseFragment;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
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
import com.obvizo.activity.repairplant.RepairListActivity;
import com.obvizo.activity.repairplant.adapter.RepairFollowSimpleAdapter;
import com.obvizo.adapter.Club_TeamExpandAdapter;
import com.obvizo.adapter.MySmallTeamAdapter;
import com.obvizo.adapter.SelectOrgResultAdapter;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.SlideView;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.ClubTeamMessages;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.eventbus.ClubUpdateNotice;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.RepairHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.RepairService;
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
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalDb;

/**
 * The fragment is its own listener for row slides, tab and button clicks, and club child clicks,
 * so every adapter and view below routes those events back here.
 */
public class EasemobMainFragmentContacts extends Fragment implements SlideView.OnSlideListener,View.OnClickListener,ExpandableListView.OnChildClickListener{
	private TextView tab_friend_tv,tab_club_tv,tab_team_tv,tab_top_tv,contact_function_tv;
    private ImageView cursor;
    /**
     * Left margin in pixels that centres the cursor image inside one quarter of the screen width.
     * It is set in initImageView and is the base of the cursor translation in onPageScrolled.
     */
    private int offset = 0;
    private int bmpW;
    private ViewPager my_acti_viewpager;
    private LinearLayout contact_function_ll;
    private TextView title_textview_contacts_iv;
    private ImageView title_add_icon_iv;
    private PullToRefreshListView friendPpushListview,pushListview;
    private ListView chat_n_friends_list,recommend_friend_listview;
	private FriendListAdapter adapter;
	private RecommendListAdapter recommendadapter;
    private FinalDb db;
    private List<View> viewlist;
    /**
     * The one friend or recommendation row currently slid open. onSlide shrinks it when another
     * row opens, so at most one row stays open.
     */
    private SlideView mLastSlideViewWithStatusOn;
    private List<UserInfo> friend_list_data=new ArrayList<UserInfo>(); 
    private List<UserInfo> recommend_friend_list_data=new ArrayList<UserInfo>();
    private PopupWindow pop,popSexSelect;
    private ExpandableListView club_team_expand_list;
    private Club_TeamExpandAdapter mAdapter= null;
    /**
     * Groups for the expandable list. Group 0 is the cached club list, dbClubList, added in
     * initData. Each successful team reply appends its team list as another group.
     */
    private List<List<ContactsClub>> club_teamlist = new ArrayList<List<ContactsClub>>();
	private SharedPreferences settings;
	UserInfoService userInfoService;
	ClubService clubServcie;
	RepairService repairService;
	private Map<String,String> log_latMap;
	UserInfo userInfo;
	/**
	 * Rows built from team replies as key/value maps for MySmallTeamAdapter.
	 */
	ArrayList<HashMap<String, Object>> dataTeam = new ArrayList<HashMap<String, Object>>();
	List<ContactsClub> clubList,clubList_team;
	/**
	 * The same list object is group 0 of club_teamlist and the data of Clubadapter. Clearing and
	 * refilling it in place updates both adapters without setting them again.
	 */
	List<ContactsClub> dbClubList;
	private RepairFollowSimpleAdapter repairfollowAdapter;
	private List<DuserinfoInfo> listDInfo = new ArrayList<DuserinfoInfo>();
	private Intent intent = new Intent();
	private PullToRefreshListView MerchantpushListview;
	private ListView swipeListView;
	SelectOrgResultAdapter Clubadapter;
	private ListView search_car_org_result_listview,search_car_team_result_listview;
	private ClubTeamMessages ClubTeamMessages;
	private int screenW;
	private String longitude,latitude;
	LocalActivityManager manager = null;
	public static DBHelper dbh;
	private String[] titleArray;
	/**
	 * One-based page of the recommendation request. Scrolling to the last row moves it up. A
	 * pull-to-refresh or a new sex filter sets it back to 1, and the reply then replaces the list
	 * instead of adding to it.
	 */
	private int RecommendPageNum = 1;
	/**
	 * Sex filter sent with each recommendation request. It starts empty and becomes "1" or "0"
	 * from the filter popup.
	 */
	private String sexFlag = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contacts_main, container,false);
		// Created with single-activity mode and given the saved state. Only getView at the end of
		// the class uses it, to host an activity's window as a view.
		manager = new LocalActivityManager(getActivity(), true);
	    manager.dispatchCreate(savedInstanceState);

		return view;
	}
 
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		userInfo = Constants.getUserInfo(getActivity());
		// Opens the local database that caches ContactsClub rows, at schema version 38. It must be
		// open before initData, which reads the cached clubs from it.
		db = FinalDb.create(getActivity(), "carloongchat.db", false, 38, null); 
		// The order matters. initData makes the services and lists, and initView looks up the
		// cursor and pager. initImageView and initViewPaper then use those views, and
		// initPopWindow must set popSexSelect before the filter page can be clicked.
		initData();
		initView();
		initImageView();
		initViewPaper();
		initPopWindow();
		// These requests return at once. Their results arrive later through onEventMainThread,
		// each matched by the method name passed here.
		clubServcie.GetMyCarClubMessage(userInfo.getUserGuid());
		clubServcie.GetMyCarTeam(userInfo.getUserGuid());
		userInfoService.GetAllFriendList(Constants.getUserInfo(getActivity()).getUserGuid());
		repairService.selectFsList(getActivity(),"","0", "15");
		// log_latMap has to be set before the first recommendation request below. The last-row
		// listener and the filter buttons read the same map later.
		log_latMap = initSharedPrefence();
		userInfoService.getRecommendFriendNewV2(userInfo.getUserGuid(), log_latMap.get("longitude"),log_latMap.get("latitude"),sexFlag,String.valueOf(RecommendPageNum));
	}
	
	public void initData(){
		// Titles are indexed by pager page: friends, groups, merchants, recommended.
		// onPageSelected reads them by position.
		titleArray = new String[]{"车友","群组","商户","推荐"};
		dbh = new DBHelper(getActivity());
		// Friends stored on the device fill the list before the network reply, which later
		// replaces them.
		friend_list_data.addAll(dbh.query_friend(Constants.getUserInfo(getActivity()).getUserGuid(), "0"));
		userInfoService = new UserInfoHttp();
		clubServcie = new ClubHttp();
		repairService = new RepairHttp();
		// The fragment subscribes to three buses here, and onDestroyView unsubscribes from the
		// same three. HTTP replies arrive on EB_HTTP.
		EBCache.EB_CHAT_RECENT.register(this);
		EBCache.EB_CHAT_NOTI.register(this);
		EBCache.EB_HTTP.register(this);
		dbClubList = db.findAll(ContactsClub.class);
		club_teamlist.add(dbClubList);
		Clubadapter = new SelectOrgResultAdapter(getActivity(), dbClubList);
		ClubTeamMessages = new ClubTeamMessages();
	}
	
	public void initViewPaper() {
		LayoutInflater mInflater = getActivity().getLayoutInflater();  
		View view1 = mInflater.inflate(R.layout.contacts_recommend_friend_layout, null);
		View view2 = mInflater.inflate(R.layout.contacts_club_team, null);
		View view3 = mInflater.inflate(R.layout.contacts_recommend_friend_layout, null);
		// Pages one, three and four inflate the same layout separately, so each gets its own
		// pull-to-refresh list with the same id.
		View view4 = mInflater.inflate(R.layout.contacts_recommend_friend_layout, null);

		//View1 init
		friendPpushListview = (PullToRefreshListView) view1.findViewById(R.id.recommend_friend_listview);
		// PullToRefreshListView wraps a plain ListView. The adapter goes on that inner list, while
		// refresh callbacks and onRefreshComplete stay on the wrapper.
		chat_n_friends_list = friendPpushListview.getRefreshableView();
		friendPpushListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The task does no background work. Its onPostExecute sends the friend request on
				// the main thread, and the GetAllFriendList reply handler ends the refresh
				// spinner.
				new GetFriendTask().execute();
			}
		});
		adapter = new FriendListAdapter(getActivity(), friend_list_data);
        chat_n_friends_list.setAdapter(adapter);
        
		//View2 init
		club_team_expand_list = (ExpandableListView)view2.findViewById(R.id.club_team_expand_list);
		mAdapter = new Club_TeamExpandAdapter(getActivity(),club_teamlist);
		club_team_expand_list.setAdapter(mAdapter);
		club_team_expand_list.setOnChildClickListener(this);
		club_team_expand_list.setGroupIndicator(null);
		// Lets child views inside rows take focus after the list does, so the rows' own controls
		// still get touches.
		club_team_expand_list.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		club_team_expand_list.setCacheColorHint(0); 
		club_team_expand_list.setDividerHeight(0);
		ColorDrawable drawable_tranparent_ = new ColorDrawable(0);
		club_team_expand_list.setSelector(drawable_tranparent_);
		
		//View4 init
		pushListview = (PullToRefreshListView) view4.findViewById(R.id.recommend_friend_listview);
		recommend_friend_listview = pushListview.getRefreshableView();
		pushListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetDataTask().execute();
			}
		});
		pushListview.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
			
			@Override
			public void onLastItemVisible() {
				// The page moves up before the request, so the reply for page 2 and later is
				// appended after the rows already shown. For example, a first page of 10 rows
				// becomes 20 after the next page arrives.
				RecommendPageNum++;
				userInfoService.getRecommendFriendNewV2(userInfo.getUserGuid(), log_latMap.get("longitude"),log_latMap.get("latitude"),sexFlag,String.valueOf(RecommendPageNum));
			}
		});
		recommendadapter = new RecommendListAdapter(getActivity(), recommend_friend_list_data);
		recommend_friend_listview.setAdapter(recommendadapter);

		//View3 init
		MerchantpushListview = (PullToRefreshListView) view3.findViewById(R.id.recommend_friend_listview);
		swipeListView = MerchantpushListview.getRefreshableView();
		repairfollowAdapter = new RepairFollowSimpleAdapter(getActivity(),listDInfo);
		swipeListView.setAdapter(repairfollowAdapter);
		MerchantpushListview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				new GetMemDataTask().execute();
			}
		});
		
		viewlist = new ArrayList<View>();
        viewlist.add(view1);  
        viewlist.add(view2);  
        viewlist.add(view3);
        viewlist.add(view4);
        // Page order is friends, clubs and teams, merchants, recommended. It matches the indexes
        // used by the tab clicks and both button switches in onClick.
        my_acti_viewpager.setAdapter(new MyPagerAdapter(viewlist));
        my_acti_viewpager.setCurrentItem(0); 
        my_acti_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int positon) {
				// With four titles and four pages the modulo leaves the index unchanged, so each
				// page gets its own title.
				title_textview_contacts_iv.setText(titleArray[positon%titleArray.length]);
				switch(positon){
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
					 contact_function_ll.setVisibility(View.VISIBLE);
					// Only on the recommended page does the function button open the sex filter
					// popup instead of another activity.
					contact_function_tv.setText("条件过滤");
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				Matrix matrix = new Matrix();
				// Moves the cursor with the swipe. With screenW 1080 and bmpW 100, offset is
				// (270-100)/2 = 85. Halfway from page 1 to page 2 it sits at 85 + 270*1.5 = 490
				// pixels. screenW/4 is integer division before the float multiply.
				matrix.postTranslate(offset + screenW/4*(position+positionOffset), 0);
				cursor.setImageMatrix(matrix);
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
        });
        adapter = new FriendListAdapter(getActivity(), friend_list_data);
        chat_n_friends_list.setAdapter(adapter);
	}
	
	/**
	 * 俱乐部更新后重新获取俱乐部列表
	 * @param cun
	 */
	protected void onEventMainThread(ClubUpdateNotice cun){
		if (cun != null) {
			// The club reply is handled by the GetMyCarClubMessage branch below, which rewrites
			// the cache and both club adapters.
			clubServcie.GetMyCarClubMessage(userInfo.getUserGuid());
		}
	}
	
	/**
	 * 处理网络请求
	 * @param http
	 */
	protected void onEventMainThread(RdaResultPack http) {
		/**
		 * 删除好友后调用
		 */
		if (http.Match(userInfoService.This(), "DeleteFriend")) {
		    if (http.Success()) {	
		    	// The delete itself returns no list. On success the friend list is requested
		    	// again, and the progress dialog from the delete popup is removed whether or not
		    	// the delete worked.
		    	userInfoService.GetAllFriendListForUpdate(Constants.getUserInfo(getActivity()).getUserGuid(),getActivity());							
		    }
		    Common.removeProgressDialog();
		}
		
		if (http.Match(userInfoService.This(), "GetAllFriendList")){
		    if (http.Success())
		    {			
		    	// The spinner is stopped on both success and failure, so a pull-to-refresh never
		    	// stays stuck.
		    	friendPpushListview.onRefreshComplete();
		    	// The list is cleared and refilled in place because the adapter keeps a reference
		    	// to this same object.
		    	friend_list_data.clear();
		    	friend_list_data.addAll((List<UserInfo>)http.SuccessData());
		    	adapter.notifyDataSetChanged();
		    }
		    else {
				friendPpushListview.onRefreshComplete();
				http.ServerError();
			}
		}
		
		if (http.Match(clubServcie.This(), "GetMyCarClubMessage")) {
			if (http.Success())
			{
				String s=String.valueOf(http.SuccessData());
				// The reply is turned into a string and the array under "clubInfo" is parsed into
				// ContactsClub objects. clubList may come back null when the array is absent.
				JsonArray result=JsonUtil.GetJsonArrayByLevel(s, "clubInfo");
				clubList=JsonUtil.GetEntityS(result, ContactsClub.class);
				// The cached club table and the lists on screen (here and, through the post, on
				// find-fun) are always cleared, and refilled only when the reply has clubs. An
				// empty reply leaves them all empty.
				db.deleteAll(ContactsClub.class);
				dbClubList.clear();
				if (null != clubList && clubList.size() > 0) {
					dbClubList.addAll(clubList);
					for (ContactsClub contactsClub : clubList) {
						db.save(contactsClub);
					}
				}
				mAdapter.notifyDataSetChanged();
				Clubadapter.notifyDataSetChanged(); 
				
				// The same ClubTeamMessages object carries both the club and team lists. Other
				// subscribers get it through EB_HTTP after each club or team reply.
				ClubTeamMessages.setContactsClubList(clubList);
				EBCache.EB_HTTP.post(ClubTeamMessages);
			}
		}
		
		if (http.Match(clubServcie.This(), "GetMyCarTeam")) {
			if (http.Success())
			{
				String s=String.valueOf(http.SuccessData());
				// Team replies use the same "clubInfo" key and entity type as clubs.
				JsonArray result=JsonUtil.GetJsonArrayByLevel(s, "clubInfo");
				clubList_team=JsonUtil.GetEntityS(result, ContactsClub.class);
				ClubTeamMessages.setTeamList(clubList_team);
				EBCache.EB_HTTP.post(ClubTeamMessages);
				club_teamlist.add(clubList_team);
				// Every group, the new team group included, is expanded after the append, so teams
				// appear without a tap.
				for(int i = 0; i < mAdapter.getGroupCount(); i++){
					club_team_expand_list.expandGroup(i);
				}
				
				if (null != clubList_team && clubList_team.size() > 0) {
					for (ContactsClub contactsClubForTeam : clubList_team) {
						// Each team is flattened into a map with result* keys for
						// MySmallTeamAdapter.
						HashMap<String, Object> gotClubInfo = new HashMap<String, Object>();
						gotClubInfo.put("resultMessageId", contactsClubForTeam.getClubGuid());
						gotClubInfo.put("resultImage", contactsClubForTeam.getClubIcoPic());
						gotClubInfo.put("resultSmallImage", contactsClubForTeam.getRemark3());
						gotClubInfo.put("resultTitle", contactsClubForTeam.getClubNm());
						gotClubInfo.put("resultPeopleNum", contactsClubForTeam.getRemark2());
						gotClubInfo.put("resultRemark", contactsClubForTeam.getRemark1()+"");
						gotClubInfo.put("resultAddress", contactsClubForTeam.getClubTeamPlace());
						gotClubInfo.put("resultLables", contactsClubForTeam.getClubTagCode());
						dataTeam.add(gotClubInfo);
					}
					MySmallTeamAdapter tempCarAdapter = new MySmallTeamAdapter(getActivity(),dataTeam);
					// Never assigned: no layout here has this list (teams show in club_team_expand_list).
					if (search_car_team_result_listview != null) {
						search_car_team_result_listview.setAdapter(tempCarAdapter);
						search_car_team_result_listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
							@Override
							public void onItemClick(AdapterView<?> parent,View view, int position, long id) {
								ContactsClub contactsClub = clubList_team.get(position-1);
								Intent intent = new Intent();
								String[] club_info_arr = {String.valueOf(contactsClub.getClubId()),
														  contactsClub.getClubNm(),
														  String.valueOf(contactsClub.getClubId())};
								intent.putExtra("clubInfo", Instance.gson.toJson(contactsClub));
								intent.putExtra("chatType", 2);
								intent.putExtra("groupId", contactsClub.getHx_groupId());
								intent.setClass(getActivity(), GroupChatActivity.class);
								startActivity(intent);
							}
						});
					}
				}
			}
		}
		
		if(http.Match(userInfoService.This(), "getRecommendFriendNewV2"))
		{
			if (http.Success()) {
					// Page 1 means a fresh load or a new filter, so earlier rows are dropped
					// first. Later pages only append.
					if (RecommendPageNum == 1) {
						recommend_friend_list_data.clear();
					}
					
					pushListview.onRefreshComplete();
					recommend_friend_list_data.addAll((List<UserInfo>)http.SuccessData());
					// Drops recommendations that are a current friend (same userGuid; UserInfo has
					// no equals of its own).
					for (UserInfo friend : friend_list_data) {
						// Walking backwards keeps indexes valid while removing. If rows 3 and 4
						// both match, removing 4 first leaves row 3 where the loop expects it.
						for (int i = recommend_friend_list_data.size() - 1; i >= 0; i--) {
							// String.valueOf turns a null friend guid into "null", so the equals
							// call cannot throw on the friend side.
							if (String.valueOf(friend.getUserGuid()).equals(recommend_friend_list_data.get(i).getUserGuid()))
								recommend_friend_list_data.remove(i);
						}
					}
					recommendadapter.notifyDataSetChanged();
			}
			else {
				pushListview.onRefreshComplete();
				http.ServerError();
			}
		}
		
		if (http.Match(repairService.This(), "selectFsList")) {
				if (http.Success())
				{
					
					MerchantpushListview.onRefreshComplete();
					listDInfo.clear();
					// Merchants come from the array nested under "resultInfo" then "FsList". The
					// list is fully replaced on each success.
					JsonArray FSList = JsonUtil.GetJsonArrayByLevel(http.SuccessData().toString(), "resultInfo", "FsList");
					listDInfo.addAll(JsonUtil.GetEntityS(FSList, DuserinfoInfo.class));
					repairfollowAdapter.notifyDataSetChanged();
					
				}
				else {
					// A failed merchant request only stops the spinner, and the rows already shown
					// stay.
					MerchantpushListview.onRefreshComplete();
				}
		}
	}
	
	public void initView() {
		// Views are looked up in the host activity's layout, not in the fragment's own view. That
		// is why initView runs from onActivityCreated, when the activity content exists.
		contact_function_ll = (LinearLayout) this.getActivity().findViewById(R.id.contact_function_ll);
		contact_function_ll.setOnClickListener(this);
		contact_function_tv = (TextView) this.getActivity().findViewById(R.id.contact_function_tv);
		tab_friend_tv = (TextView)this.getActivity().findViewById(R.id.tab_friend_tv);
		tab_friend_tv.setOnClickListener(this);
		tab_club_tv = (TextView)this.getActivity().findViewById(R.id.tab_club_tv);
		tab_club_tv.setOnClickListener(this);
		tab_team_tv = (TextView) this.getActivity().findViewById(R.id.tab_team_tv);
		tab_team_tv.setOnClickListener(this);
		tab_top_tv = (TextView)this.getActivity().findViewById(R.id.tab_top_tv);
		tab_top_tv.setOnClickListener(this);
		cursor = (ImageView)this.getActivity().findViewById(R.id.cursor_linew);
		my_acti_viewpager =  (ViewPager)this.getActivity().findViewById(R.id.my_acti_viewpager);
		title_textview_contacts_iv  = (TextView)this.getActivity().findViewById(R.id.title_textview_contacts_iv);
		NAppUtils.setFontStyle(getActivity(), title_textview_contacts_iv, 3);
		title_add_icon_iv = (ImageView)this.getActivity().findViewById(R.id.title_add_icon_iv);
		title_add_icon_iv.setOnClickListener(this);
		// Builds the title menu popup. The button listeners below use pop, which is only assigned
		// afterwards. They can only run on a click, by which time pop is set.
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.npop_menu, null);
		Button btn1 = (Button) view.findViewById(R.id.pop_btn1);
		Button btn2 = (Button) view.findViewById(R.id.pop_btn2);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), NewFriendActivity.class);
				startActivity(intent);
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
			}
		});
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop.isShowing()) {
					pop.dismiss();
				} else {
					pop.showAsDropDown(v);
				}
				Intent intent=new Intent(getActivity(),RegistSuccessActivityN.class);
			    startActivity(intent);
			}
		});
		pop = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
		pop.setFocusable(true); 
		// A background drawable is set so that touches outside close the popup, together with
		// setOutsideTouchable.
		pop.setBackgroundDrawable(new BitmapDrawable()); 
		pop.setOutsideTouchable(true);
	}
	
	private void initImageView() {        
        // The bitmap is decoded only to read its width for centring the cursor.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.n_contact_vbar_bg_o2).getWidth();//取得图片的宽度        
        DisplayMetrics dm = new DisplayMetrics();        
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);        
        screenW = dm.widthPixels;// 获取分辨率宽度    
        // The cursor is centred in the first quarter. For example, a 1080-pixel screen and a
        // 100-pixel bar give (270-100)/2 = 85.
        offset = (screenW/4 - bmpW)/2;    
        Matrix matrix = new Matrix();        
        matrix.postTranslate(offset, 0);        
        cursor.setImageMatrix(matrix);// 设置动画初始位置       
    }       
   
  @Override    
   public void onResume() {  
      // The friend list is refreshed every time the fragment becomes visible again.
      userInfoService.GetAllFriendListForUpdate(Constants.getUserInfo(getActivity()).getUserGuid(),getActivity());		
      super.onResume();    
   }
    
  @Override
  public void onDestroyView() {
      EBCache.EB_CHAT_RECENT.unregister(this);
      EBCache.EB_CHAT_NOTI.unregister(this);
      EBCache.EB_HTTP.unregister(this);
      super.onDestroyView();
  }

  @Override
  public void onSlide(View view, int status) {
      // Sliding a different row closes the one that was open. Sliding the same row again leaves it
      // alone.
      if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
          mLastSlideViewWithStatusOn.shrink();
      }

      // Only an opening slide is recorded. A closing slide keeps the old reference, and shrinking
      // that row again later has no visible change.
      if (status == SlideView.SLIDE_STATUS_ON) {
          mLastSlideViewWithStatusOn = (SlideView) view;
      }
  }
  
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// The function button acts on whichever page is current.
		case R.id.contact_function_ll:
			Intent intent = new Intent();
			switch(my_acti_viewpager.getCurrentItem()){
			case 0:
				intent.setClass(getActivity(), AddFriendActivity.class);
				startActivity(intent);
				break;
			case 1:
				intent.setClass(getActivity(), NewFriendActivity.class);
				startActivity(intent);
				break;
			case 2:
				intent.setClass(getActivity(), RepairListActivity.class);
				startActivity(intent);
				break;
			case 3:
				if (popSexSelect.isShowing()) {
					popSexSelect.dismiss();
				} else {
					popSexSelect.showAsDropDown(v);
				}
				break;
				
			}
			break;
		// The add icon has no case for the recommended page, so there it does nothing.
		case R.id.title_add_icon_iv:
			Intent intentN = new Intent();
			switch(my_acti_viewpager.getCurrentItem()){
			case 0:
				intentN.setClass(getActivity(), AddFriendActivity.class);
				startActivity(intentN);
				break;
			case 1:
				intentN.setClass(getActivity(), NewFriendActivity.class);
				startActivity(intentN);
				break;
			case 2:
				intentN.setClass(getActivity(), RepairListActivity.class);
				startActivity(intentN);
				break;
			}
			break;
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
	 * Age in whole years: the year difference, lowered by one if this year's birthday has not come
	 * yet. For example, a year difference of 30 with the same month and birth day 20 against
	 * today's day 10 gives 29.
	 */
	public static int getAgeByBirthday(Date birthDay) {
        Calendar cal = Calendar.getInstance();

        if (cal.before(birthDay)) {
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }

        int yearNow = cal.get(Calendar.YEAR);
        int monthNow = cal.get(Calendar.MONTH)+1;
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH);

        cal.setTime(birthDay);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH)+1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);

        // Months are only compared with each other, so the +1 above does not change the result.
        int age = yearNow - yearBirth;

        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                if (dayOfMonthNow < dayOfMonthBirth) {
                    age--;
                }
            } else {
                age--;
            }
        }
        return age;
    }
    
  //好友列表adapter
	public class FriendListAdapter extends BaseAdapter {
		private Context context;
		private List<UserInfo> list = null;
		public class ViewHolder{
			TextView friend_introduce;
			ImageView header;
			LinearLayout friend_label;
            TextView nickname;
            TextView sex;
            Button invite_Image;
            public SlideView slideView;
            TextView car_type_tv;
		}

		public FriendListAdapter(Context mContext, List<UserInfo> list) {
			this.context = mContext;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		/**
		 * getItem returns the position, not the UserInfo. Callers read list directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ViewHolder viewHolder;
			// Rows are always returned as SlideView, so a recycled convertView can be cast back
			// and its holder read from the tag.
			SlideView slideView = (SlideView) convertView;
			final UserInfo mContent = list.get(position);
			if (slideView == null) {
				viewHolder = new ViewHolder();
				View ItemView = LayoutInflater.from(context).inflate(R.layout.fragment_contacts_list_item,null);
	            slideView = new SlideView(getActivity());
	            slideView.setContentView(ItemView);
	            slideView.setOnSlideListener(EasemobMainFragmentContacts.this);
	            slideView.setTag(viewHolder);
				viewHolder.friend_introduce = (TextView) ItemView.findViewById(R.id.friend_introduce);
				viewHolder.header = (ImageView) ItemView.findViewById(R.id.head_iv);
				viewHolder.friend_label = (LinearLayout) ItemView.findViewById(R.id.friend_label);
				viewHolder.nickname = (TextView) ItemView.findViewById(R.id.nickname);
				viewHolder.sex = (TextView) ItemView.findViewById(R.id.sex);
				viewHolder.car_type_tv = (TextView)ItemView.findViewById(R.id.car_type_tv);
				viewHolder.slideView = slideView;
				// New rows start closed, so a recycled slide state does not show on a fresh row.
				viewHolder.slideView.shrink();
			} else {
				viewHolder = (ViewHolder) slideView.getTag();
			}

			// "0" picks the woman background and any other value the man background. The badge
			// text is the age, not the sex.
			if (mContent.getUserSex().equals("0")) {
				viewHolder.sex.setBackgroundResource(R.drawable.sex_woman_bg);
			} else {
				viewHolder.sex.setBackgroundResource(R.drawable.sex_man_bg);
			}
			viewHolder.sex.setText(String.valueOf(getAgeByBirthday(mContent.getUserBirth())));
			viewHolder.car_type_tv.setText(mContent.getRemark1());
			
			// Listeners are set on every bind, so a recycled row always acts on the user now in
			// it. A tap opens a one-to-one chat addressed by CHAT_EASEMOB_ID followed by the
			// user's clid.
			slideView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					UserInfo curUser = new UserInfo();
					curUser = mContent;
					Intent intent = new Intent();
					intent.putExtra("remoteUserInfo", Instance.gson.toJson(curUser));
					intent.putExtra("userId", ObviZoApplication.CHAT_EASEMOB_ID+mContent.getUserClid());
					intent.setClass(getActivity(), ChatActivity.class);
					startActivity(intent);
				}
			});
			slideView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					String friend_name = mContent.getUserNickNm();
					String friend_guid = mContent.getUserGuid();
					InitPopupWindow(friend_name, view,Constants.getUserInfo(getActivity()).getUserGuid(), friend_guid);
					// Returning true consumes the long press, so the delete popup opens without
					// the tap also starting a chat.
					return true;
				}
			});
			viewHolder.header.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,ActiApprUserInfoActivity.class);
					intent.putExtra("remUserID", mContent.getUserClid().toString());
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(intent);
				}
			});
			// Backslashes in the stored picture path are turned into forward slashes before it is
			// added to the small-image base URL.
			Instance.imageLoader.displayImage(Configs.BASE_SMALL_URL+ list.get(position).getUserHeadPic().replace('\\', '/'),
										 viewHolder.header,Instance.option_square_user_img_b);
			viewHolder.nickname.setText(mContent.getUserNickNm());
			viewHolder.friend_introduce.setText(mContent.getUserRemark());
			return slideView;
		}
	}
	
	//viewpaper adapter
	public class MyPagerAdapter extends PagerAdapter{
        public List<View> mListViews;  
          
        public MyPagerAdapter(List<View> mListViews) {  
            this.mListViews = mListViews;  
        }
  
        @Override  
        public void destroyItem(View arg0, int arg1, Object arg2) {  
            ((ViewPager) arg0).removeView(mListViews.get(arg1));  
        }  
  
        @Override  
        public void finishUpdate(View arg0) {}  
  
        @Override  
        public int getCount() {              
            return mListViews.size();  
        }  
  
        @Override  
        public Object instantiateItem(View arg0, int arg1){     
            ((ViewPager) arg0).addView(mListViews.get(arg1), 0);  
            return mListViews.get(arg1);  
        }  
  
        @Override  
        public boolean isViewFromObject(View arg0, Object arg1) {             
            return arg0 == (arg1);  
        }  
  
        @Override  
        public void restoreState(Parcelable arg0, ClassLoader arg1) {}  
  
        @Override  
        public Parcelable saveState() {             
            // No pager state is saved, so restoreState has nothing to read.
            return null;  
        }  
  
        @Override  
        public void startUpdate(View arg0) {}  
    }

	/**
	 * Builds the sex filter popup shown from the recommended page. Its buttons reuse one layout
	 * with new labels.
	 */
	public void initPopWindow(){
		View view_ = LayoutInflater.from(getActivity()).inflate(
				R.layout.nsearch_pop_menu, null);
		Button btn1_ = (Button) view_.findViewById(R.id.pop_btn1);
		Button btn2_ = (Button) view_.findViewById(R.id.pop_btn2);
		btn1_.setText("男");
		btn2_.setText("女");
		btn1_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each button closes the popup if it is showing before sending the filtered
				// request.
				if (popSexSelect.isShowing()) {
					popSexSelect.dismiss();
				} else {
					popSexSelect.showAsDropDown(v);
				}
				// "1" is sent for 男 and "0" for 女, matching the "0" = woman check in
				// FriendListAdapter. A new filter restarts at page 1, so the reply replaces the
				// list.
				RecommendPageNum = 1;
				sexFlag = "1";
				userInfoService.getRecommendFriendNewV2(userInfo.getUserGuid(), log_latMap.get("longitude"),log_latMap.get("latitude"),sexFlag,String.valueOf(RecommendPageNum));
			}
		});
		btn2_.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popSexSelect.isShowing()) {
					popSexSelect.dismiss();
				} else {
					popSexSelect.showAsDropDown(v);
				}
				RecommendPageNum = 1;
				sexFlag = "0";
				userInfoService.getRecommendFriendNewV2(userInfo.getUserGuid(), log_latMap.get("longitude"),log_latMap.get("latitude"),sexFlag,String.valueOf(RecommendPageNum));
			}
		});
		popSexSelect = new PopupWindow(view_, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT, false);
		popSexSelect.setFocusable(true); 
		popSexSelect.setBackgroundDrawable(new BitmapDrawable()); 
		popSexSelect.setOutsideTouchable(true);
	}
	public Map<String,String> initSharedPrefence(){
		// Stored coordinates are read as strings. When none are saved, both default to "0", and
		// requests still go out with those values.
		settings = getActivity().getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE);
		String longitude = settings.getString("longitude","0");
		String latitude = settings.getString("latitude","0");
		Map<String, String> result = new HashMap<String, String>();
		result.put("longitude", longitude);
		result.put("latitude", latitude);
		return result; 
	}
	
	//推荐好友列表adapter
	public class RecommendListAdapter extends BaseAdapter {
		private Context context;
		private List<UserInfo> list = null;
		public class ViewHolder{
			TextView friend_introduce;
			ImageView header;
			LinearLayout friend_label;
            TextView nickname;
            Button invite_Image;
            public SlideView slideView;
            TextView add_tv,distance_tv;
		}

		public RecommendListAdapter(Context mContext, List<UserInfo> list) {
			this.context = mContext;
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}
		
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			SlideView slideView = (SlideView) convertView;
			final UserInfo mContent = list.get(position);
			if (slideView == null) {
				viewHolder = new ViewHolder();
				View ItemView = LayoutInflater.from(context).inflate(R.layout.recommend_contacts_list_item,null);
	            slideView = new SlideView(getActivity());
	            slideView.setContentView(ItemView);
	            slideView.setOnSlideListener(EasemobMainFragmentContacts.this);
	            slideView.setTag(viewHolder);
				viewHolder.friend_introduce = (TextView) ItemView.findViewById(R.id.friend_introduce);
				viewHolder.header = (ImageView) ItemView.findViewById(R.id.head_iv);
				viewHolder.friend_label = (LinearLayout) ItemView.findViewById(R.id.friend_label);
				viewHolder.nickname = (TextView) ItemView.findViewById(R.id.nickname);
				viewHolder.add_tv = (TextView) ItemView.findViewById(R.id.add_tv);
				viewHolder.distance_tv = (TextView)ItemView.findViewById(R.id.distance_tv);
				viewHolder.slideView = slideView;
				viewHolder.slideView.shrink();
			} else {
				viewHolder = (ViewHolder) slideView.getTag();
			}
			// The add label and the row itself both open the profile screen with the user's guid.
			viewHolder.add_tv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PersonInfoActivity.class);
					intent.putExtra("remUserID",mContent.getUserGuid());
					startActivity(intent);
				}
			});
			slideView.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(getActivity(), PersonInfoActivity.class);
					intent.putExtra("remUserID",mContent.getUserGuid());
					startActivity(intent);
				}
			});
			// Recommendation pictures use the full-size base URL, while friend rows use the small
			// one.
			Instance.imageLoader.displayImage(Configs.BASE_URL + list.get(position).getUserHeadPic().replace('\\', '/'),
										 viewHolder.header,Instance.option_square_user_img_b);
			viewHolder.nickname.setText(mContent.getUserNickNm());
			viewHolder.friend_introduce.setText(mContent.getUserRemark());
			// remark1 holds the distance. Exactly "0.0" shows "<100m", and any other value is
			// shown with "km", such as "2.5" becoming "2.5km".
			if (mContent.getRemark1().equals("0.0")) {
				viewHolder.distance_tv.setText("<100m");
			} else {
				viewHolder.distance_tv.setText(mContent.getRemark1()+"km");
			}
			
			return slideView;
		}
	}
	
	/**
	 * Confirm popup for deleting a friend, opened by a long press on a friend row. The guids are
	 * final so the button listener can use them.
	 */
	@SuppressWarnings("deprecation")
	private void InitPopupWindow(String userName,View viewParent,final String guidUser,final String guidFriend) {
         
		    View view = LayoutInflater.from(getActivity()).inflate(R.layout.chat_main_friend_delete, null);
            final PopupWindow pop=new PopupWindow(view,ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,false);
            pop.setBackgroundDrawable(new BitmapDrawable());
            pop.setOutsideTouchable(true);
            pop.setFocusable(true);
            pop.showAtLocation(viewParent, Gravity.CENTER, 0, 0);
            pop.showAsDropDown(view); 
            
            TextView mName=(TextView)view.findViewById(R.id.chat_delete_friend_name);
            mName.setText(userName);
            AppUtils.setFontStyle(getActivity(), mName, 3);
            Button mBtn=(Button)view.findViewById(R.id.chat_delete_friend_btn);
            AppUtils.setFontStyleB(getActivity(), mBtn, 3);
            mBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The progress dialog shown here is removed by the DeleteFriend branch of the
					// reply handler once the reply arrives.
					Common.showProgressDialog(getActivity(),"正在删除...",true,SXProgressDialog.STYLE_DEFAULT);
					userInfoService.DeleteFriend(guidUser,guidFriend);
					pop.dismiss();
				}
			});
	}

	/**
	 * Refresh task for the recommended page. doInBackground does nothing, so onPostExecute runs
	 * the request on the main thread right away.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			// Resetting to page 1 makes the reply replace the list instead of adding to it.
			RecommendPageNum = 1;
			userInfoService.getRecommendFriendNewV2(userInfo.getUserGuid(), log_latMap.get("longitude"),log_latMap.get("latitude"),sexFlag,String.valueOf(RecommendPageNum));
			super.onPostExecute(result);
		}
	}
	private class GetFriendTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			userInfoService.GetAllFriendList(Constants.getUserInfo(getActivity()).getUserGuid());
			super.onPostExecute(result);
		}
	}
	/**
	 * Refresh task for the merchant page. It sends the same first-page request as
	 * onActivityCreated.
	 */
	private class GetMemDataTask extends AsyncTask<Void, Void, String> {
		@Override
		protected String doInBackground(Void... params) {
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			repairService.selectFsList(getActivity(),"","0", "15");
			super.onPostExecute(result);
		}
	}
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		// The child comes straight from the group lists, club or team, and opens the group chat
		// for its chat group id. chatType 2 is passed for the group chat screen.
		ContactsClub contactsClub = mAdapter.getChild(groupPosition, childPosition);
		Intent intent = new Intent();
		String[] club_info_arr = {String.valueOf(contactsClub.getClubGuid()),
								  contactsClub.getClubNm(),
								  String.valueOf(contactsClub.getClubId())};
		intent.putExtra("club_info", club_info_arr);
		intent.putExtra("clubInfo", Instance.gson.toJson(contactsClub));
		intent.putExtra("chatType", 2);
		intent.putExtra("groupId", contactsClub.getHx_groupId());
		intent.setClass(getActivity(), GroupChatActivity.class);
		startActivity(intent);
		// Returning true marks the click as handled.
		return true;
	}
	
	private View getView(String id, Intent intent) {           
        // Starts the activity under id inside the LocalActivityManager and returns its window's
        // root view so it can be placed in a layout.
        return manager.startActivity(id, intent).getDecorView();  
    }
}
