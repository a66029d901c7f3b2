/*
 * Builds a discovery screen: a rotating banner pager, a two-page pager of club and team group
 * lists from the local database, a second two-page pager of fixed image grids, and three
 * recommendation grids (fun, food, travel) filled from HTTP replies. onActivityCreated reads the
 * saved location from shared preferences, creates the two services, registers on the event bus,
 * loads cached data, builds the views and listeners, and requests banners. Replies and other
 * notifications come back through the onEventMainThread overloads, chosen by payload type. A
 * background thread sends a banner index every three seconds to a main-thread Handler that turns
 * the pager. onDestroyView stops that thread, clears pending messages and unregisters from the
 * bus.
 */
package com.obvizo.baseFragment.item;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.obvizo.activity.AcSalonNewActivity;
import com.obvizo.activity.PlayListActivity;
import com.obvizo.activity.SelectProvinceActivity;
import com.obvizo.activity.search.SearchCarOrgActivity;
import com.obvizo.activity.strategy.FunEnjoyActivity;
import com.obvizo.activity.strategy.FunEnjoyShowActivity;
import com.obvizo.activity.strategy.FunStrategyShowActivity;
import com.obvizo.activity.strategy.FunTravelActivity;
import com.obvizo.activity.strategy.adapter.FunEnjoyAdapter;
import com.obvizo.activity.strategy.adapter.FunTravelListAdapter;
import com.obvizo.activity.weddinginfo.WeddingCarMainListActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.adapter.FindFunClubListViewAdapter;
import com.obvizo.baseFragment.adapter.FindFunTeamListViewAdapter;
import com.obvizo.baseFragment.adapter.FindFunViewPagerAdapter;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.customview.common.CustomViewPager;
import com.obvizo.customview.viewpager.ViewPagerFragment;
import com.obvizo.dbt.DBHelper;
import com.obvizo.dbt.DBProcess;
import com.obvizo.entity.ClubTeamMessages;
import com.obvizo.entity.RegionSelect;
import com.obvizo.entity.chat.ChatMsg;
import com.obvizo.entity.tab.BannerInfoPush;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.ContactsClub;
import com.obvizo.rda.entity.UserRecommend;
import com.obvizo.rda.entity.UserTravel;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.rda.http.UserRecommendHttp;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.rda.service.UserRecommendService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.google.gson.JsonArray;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.torbelor.obvizo.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import net.tsz.afinal.FinalDb;

public class MainFragmentFindFun_New extends Fragment implements
		View.OnClickListener {
	private View view;

	private int screenW;// 屏幕宽度
	/**
	 * One Intent is shared by every navigation in this class; setClass swaps the target, but
	 * extras put by earlier launches (such as "Type" or "region") stay on it for later ones.
	 */
	Intent intent = new Intent();
	private CustomGridView main_fun_list;// 找乐软文列表
	private CustomGridView main_food_list;// 吃货软文列表
	private CustomGridView mian_travel_list;// 车友游记列表
	private TextView more_play, more_travel, more_food;
	private LinearLayout ll_module5, ll_module6, ll_module7, ll_module8,
			layout_my_team_info;
	protected ViewPager mPager;// 页卡内容
	protected PageIndicator mIndicator;// 切换线
	private List<BannerInfoPush> list;
	protected GoogleMusicAdapter mAdapter;
	private String region;
	private TextView tv_left, tv_right, tv_region_play, tv_region_eat,
			tv_location;// 定位及数据切换；按地区找乐;按地区吃货
	private FindFunClubListViewAdapter adapterClub;
	private FindFunTeamListViewAdapter adapterTeam;
	private FunEnjoyAdapter adapterFun, adapterFood;
	private List<UserRecommend> userRcmdFun, userRcmdFood;// 地区游玩、吃货列表
	private FunTravelListAdapter adapterTravel;
	private List<UserTravel> userTravel;// 车友游记
	UserRecommendService userRcmdService;
	UserInfoService userService;
	private FindFunViewPagerAdapter adapter;
	private CustomGridView gridView_culb, gridView_team, gridView3, gridView4;// 车e族gridView；车队gridView；新闻界面gridView
	private CustomViewPager viewPager1, viewPager2;// 找乐新闻界面；
	private List<View> initViewPager = new ArrayList<View>();// 找乐viewpager
	private List<View> initViewPager1 = new ArrayList<View>();// 新闻viewpager
	/**
	 * Horizontal pixel position of the cursor when viewPager1 is on its first page; computed in
	 * InitImageView and added to every later cursor move.
	 */
	private int offset = 0;
	private int currIndex = 0;
	private int bmpW;// 动画图片宽度
	private ImageView cursor;// 动画选中框
	private String longitude, latitude, city;
	/**
	 * Assigned only inside initSharedPrefence; onClick and the RegionSelect handler read it,
	 * relying on initLongitudeAndLatitude having run in onActivityCreated.
	 */
	private SharedPreferences settings;

	private FinalDb db;
	private DBHelper dbh;
	private List<ContactsClub> dbTeamList;// 车队
	private List<ContactsClub> dbClubList;// 车e族

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are later found through getActivity().findViewById, so they resolve only once this
		// layout is attached, which is why lookups happen in onActivityCreated.
		return inflater.inflate(R.layout.main_tab_01_new, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Location must be loaded first because initView passes longitude, latitude and region to
		// the first recommendation request.
		initLongitudeAndLatitude();
		userService = new UserInfoHttp();
		userRcmdService = new UserRecommendHttp();
		// Registration comes before any request is sent, so the replies delivered through the bus
		// reach the onEventMainThread handlers below.
		EBCache.EB_HTTP.register(this);
		// mPager and mIndicator must be found before getDBData, whose posted Runnable attaches the
		// banner adapter to them.
		mPager = (ViewPager) getActivity().findViewById(R.id.pager);
		mIndicator = (CirclePageIndicator) getActivity().findViewById(
				R.id.indicator);

		getDBData();
		initView();
		setListeners();

		// The banner reply replaces the cached banner list shown by getDBData and rewrites the
		// cached table.
		userService.getFindFunBanner();
	}

	private Map<String, String> log_latMap;// 经纬度字典

	public void initLongitudeAndLatitude() {
		log_latMap = initSharedPrefence();
		longitude = log_latMap.get("longitude");
		latitude = log_latMap.get("latitude");
		region = log_latMap.get("region");

	}

	public void getDBData() {
		// Clubs are every stored ContactsClub row; teams come from DBHelper for the current user's
		// guid with flag "1". A null team result becomes an empty list so the adapter and the
		// loops in refreshClub still get a list.
		db = FinalDb.create(getActivity(), "carloongchat.db", false, 38, null);
		dbh = new DBHelper(getActivity());
		dbClubList = db.findAll(ContactsClub.class);
		dbTeamList = dbh.query_FleetInfo(Constants.getUserInfo(getActivity())
				.getUserGuid(), "1");
		if (dbTeamList == null) {
			dbTeamList = new ArrayList<ContactsClub>();
		}

		// Cached banners; the banner adapter is built and rotation started only when at least one
		// cached banner exists, so an empty cache leaves the pager without an adapter until the
		// HTTP reply arrives.
		list = DBProcess.getDBBannerInfoPushProcess(getActivity()).select();
		if (list != null && list.size() != 0) {
			mAdapter = new GoogleMusicAdapter(getFragmentManager());
			// set once the transaction adding the tabs is done (the pager adds its pages through it)
			viewHandler.post(new Runnable() {
				public void run() {
					mPager.setAdapter(mAdapter);
					mIndicator.setViewPager(mPager);
				}
			});

			// Starts a new thread only if none is running (see isContinue), so calling this again
			// from a refresh or a banner reply keeps a single rotation thread.
			startBranner();
		}
	}

	private PullToRefreshScrollView scrollView;

	private void initView() {
		scrollView = (PullToRefreshScrollView) getActivity().findViewById(
				R.id.scrollView);
		tv_region_play = (TextView) getActivity().findViewById(
				R.id.tv_region_play);
		tv_region_eat = (TextView) getActivity().findViewById(
				R.id.tv_region_eat);
		// Sent before the grids and their adapters exist; those adapters are created by
		// InitRcmdData at the end of this method.
		userRcmdService.GetNearFunFoodList(longitude, latitude, region);
		main_fun_list = (CustomGridView) getActivity().findViewById(
				R.id.main_tab_fun_list_cgv);
		main_food_list = (CustomGridView) getActivity().findViewById(
				R.id.main_tab_food_list_cgv);
		mian_travel_list = (CustomGridView) getActivity().findViewById(
				R.id.fun_travel_list_gv);
		tv_location = (TextView) getActivity().findViewById(R.id.tv_location);
		ll_module5 = (LinearLayout) getActivity().findViewById(
				R.id.ll_module5);
		ll_module6 = (LinearLayout) getActivity().findViewById(
				R.id.ll_module6);
		ll_module7 = (LinearLayout) getActivity().findViewById(
				R.id.ll_module7);
		ll_module8 = (LinearLayout) getActivity().findViewById(
				R.id.ll_module8);
		layout_my_team_info = (LinearLayout) getActivity().findViewById(
				R.id.layout_my_team_info);
		tv_left = (TextView) getActivity().findViewById(R.id.tv_left);
		tv_right = (TextView) getActivity().findViewById(R.id.tv_right);
		cursor = (ImageView) getActivity().findViewById(R.id.cursor);
		viewPager1 = (CustomViewPager) getActivity()
				.findViewById(R.id.viewPager1);
		viewPager2 = (CustomViewPager) getActivity()
				.findViewById(R.id.viewPager2);

		LayoutInflater inflater = LayoutInflater.from(getActivity());
		// gridView的数据源（Viewpager1界面数据1）
		view = inflater.inflate(R.layout.item_fun_layout, null);
		// viewPager1 holds two pages, each an inflated item_fun_layout whose grid shows clubs
		// (page 0) or teams (page 1).
		initViewPager.add(view);

		gridView_culb = (CustomGridView) initViewPager.get(0).findViewById(
				R.id.gridView);

		adapterClub = new FindFunClubListViewAdapter(getActivity(), dbClubList);
		gridView_culb.setAdapter(adapterClub);
		// gridView的数据源（Viewpager1界面数据2）
		view = inflater.inflate(R.layout.item_fun_layout, null);
		initViewPager.add(view);

		gridView_team = (CustomGridView) initViewPager.get(1).findViewById(
				R.id.gridView);
		adapterTeam = new FindFunTeamListViewAdapter(getActivity(), dbTeamList);
		gridView_team.setAdapter(adapterTeam);

		adapter = new FindFunViewPagerAdapter(initViewPager);
		viewPager1.setAdapter(adapter);
		viewPager1.setCurrentItem(0);

		// gridView的数据源（Viewpager2界面数据1）
		List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
		// Two identical entries, each with the same drawable; adapter2 is shared by both grids of
		// viewPager2.
		for (int i = 0; i < 2; i++) {
			Map<String, Object> map1 = new HashMap<String, Object>();
			map1.put("icon", R.drawable.list_item3);
			data1.add(map1);
		}
		SimpleAdapter adapter2 = new SimpleAdapter(getActivity(), data1,
				R.layout.item_4s, new String[] { "icon" },
				new int[] { R.id.img_icon });
		view = inflater.inflate(R.layout.item_fun_layout, null);
		initViewPager1.add(view);
		gridView3 = (CustomGridView) initViewPager1.get(0).findViewById(
				R.id.gridView);
		gridView3.setAdapter(adapter2);

		view = inflater.inflate(R.layout.item_fun_layout, null);
		initViewPager1.add(view);
		gridView4 = (CustomGridView) initViewPager1.get(1).findViewById(
				R.id.gridView);
		gridView4.setAdapter(adapter2);

		adapter = new FindFunViewPagerAdapter(initViewPager1);
		viewPager2.setAdapter(adapter);
		viewPager2.setCurrentItem(0);

		// Sets screenW and offset, which the viewPager1 scroll listener added in setListeners
		// needs to place the cursor.
		InitImageView();
		more_play = (TextView) getActivity().findViewById(R.id.fun_play_more_tv);
		more_play.setOnClickListener(this);
		more_travel = (TextView) getActivity().findViewById(
				R.id.fun_travel_more_tv);
		more_travel.setOnClickListener(this);
		more_food = (TextView) getActivity().findViewById(
				R.id.main_food_more_tv);
		more_food.setOnClickListener(this);

		IsShowTeamLayout();
		InitRcmdData();

	}

	private void setListeners() {
		ll_module5.setOnClickListener(this);
		ll_module6.setOnClickListener(this);
		ll_module7.setOnClickListener(this);
		ll_module8.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		tv_left.setOnClickListener(this);
		tv_location.setOnClickListener(this);

		gridView_culb.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {

				// position indexes dbClubList directly; onEventMainThread(ClubTeamMessages)
				// refills this same list object rather than replacing it. The club goes to the
				// chat screen as JSON with chatType 2 and its group id.
				ContactsClub contactsClub = dbClubList.get(position);
				intent.setClass(getActivity(), GroupChatActivity.class);
				intent.putExtra("clubInfo",
						Instance.gson.toJson(contactsClub));
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", contactsClub.getHx_groupId());
				startActivity(intent);
			}
		});
		gridView_team.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				// Same hand-off as the club grid, taking the team at this position from
				// dbTeamList.
				ContactsClub contactsTeam = dbTeamList.get(position);
				intent.setClass(getActivity(), GroupChatActivity.class);
				intent.putExtra("clubInfo",
						Instance.gson.toJson(contactsTeam));
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", contactsTeam.getHx_groupId());
				startActivity(intent);
			}
		});
		viewPager1.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				Matrix matrix = new Matrix();
				// The cursor moves one page width (screenW divided by page count, integer
				// division) per page swiped. With screenW 1080, two pages and offset 200, halfway
				// through the first swipe gives 200 + 540 * 0.5 = 470, and resting on page 1 gives
				// 740.
				float x = offset + screenW / viewPager1.getAdapter().getCount()
						* (position + positionOffset);
				matrix.postTranslate(x, 0);
				cursor.setImageMatrix(matrix);// 设置动画
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		viewPager2.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		scrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Coordinates are re-read from preferences at refresh time, but region comes from
				// the field, which the RegionSelect handler may have changed.
				userRcmdService.GetNearFunFoodList(initSharedPrefence().get(
						"longitude"), initSharedPrefence().get("latitude"),
						region.trim());
				userService.getFindFunBanner();
				// 本地DB
				getDBData();
				adapterClub = new FindFunClubListViewAdapter(getActivity(), dbClubList);
				gridView_culb.setAdapter(adapterClub);
				adapterTeam = new FindFunTeamListViewAdapter(getActivity(), dbTeamList);
				gridView_team.setAdapter(adapterTeam);
				// Completes the pull immediately; the HTTP replies requested above arrive later
				// through the event bus.
				scrollView.onRefreshComplete();

			}

		});
	}

	/**
	 * Index of the banner page to show next; the banner thread writes it and sends it as the
	 * message's what.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	private Thread bannerThread;

	public void startBranner() {

		if (isContinue == true) {
			isContinue = false;
			bannerThread = new Thread(new Runnable() {

				@Override
				public void run() {
					// 每隔3秒切换一次banner
					while (!Thread.currentThread().isInterrupted()) {
						// Sends the current index, then advances and sleeps. With three banners
						// the pages shown are 0, 1, 2, 0, … about three seconds apart, and the
						// first one is shown at once.
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			});
			bannerThread.start();

		}
	}

	public void whatOption() {
		// Wraps past the last banner: with three banners, 2 becomes 3, which is greater than 2, so
		// it resets to 0.
		what.incrementAndGet();
		if (what.get() > list.size() - 1) {
			what.set(0);
		}
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			// Restores the interrupt flag cleared by sleep so the while loop in the banner thread
			// sees it and exits.
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * True while no banner thread is running; startBranner clears it and onDestroyView sets it
	 * again.
	 */
	private boolean isContinue = true;
	/**
	 * Created with no Looper argument while the fragment is constructed on the main thread, so
	 * handleMessage runs there and may move the pager.
	 */
	private final Handler viewHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mPager.setCurrentItem(msg.what);
			super.handleMessage(msg);
		}

	};

	/**
	 * 初始化动画
	 */
	private void InitImageView() {
		// offset centres the cursor bitmap within the first half of the screen: with screenW 1080
		// and bmpW 140, (540 - 140) / 2 = 200.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.n_contact_vbar_bg_o2).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		screenW = dm.widthPixels;
		offset = (screenW / 2 - bmpW) / 2;
		// imgageview设置平移，使下划线平移到初始位置（平移一个offset）
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_module5:
			intent.setClass(getActivity(), PlayListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_module6:
			intent.setClass(getActivity(), SearchCarOrgActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_module7:// 免费婚车
			intent.setClass(getActivity(), WeddingCarMainListActivity.class);
			startActivity(intent);
			break;
		case R.id.ll_module8:// 活动Salon
			intent.setClass(getActivity(), AcSalonNewActivity.class);
			// Falls back to the saved region, or the preference default, when the field is null or
			// empty.
			if (Common.NullOrEmpty(region)) {

				region = settings.getString("region", "辽宁省沈阳");
			}
		   intent.putExtra("region", region.trim());
			startActivity(intent);
			break;
		case R.id.tv_left:
			viewPager1.setCurrentItem(0);
			break;
		case R.id.tv_right:
			viewPager1.setCurrentItem(1);
			break;
		case R.id.fun_play_more_tv:// 找乐
			intent.setClass(getActivity(), FunEnjoyActivity.class);
			// "0" asks FunEnjoyActivity for the fun list; the food case below passes "1".
			intent.putExtra("Type", "0");
			startActivity(intent);
			break;
		case R.id.main_food_more_tv:// 吃货
			intent.setClass(getActivity(), FunEnjoyActivity.class);
			intent.putExtra("Type", "1");
			startActivity(intent);
			break;
		case R.id.fun_travel_more_tv:// 游记
			intent.setClass(getActivity(), FunTravelActivity.class);
			startActivity(intent);
			break;
		case R.id.tv_location:

			intent.setClass(getActivity(), SelectProvinceActivity.class);
			intent.putExtra("selectFunRegion", "selectFunRegion");
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	protected void onEventMainThread(final ClubTeamMessages clubTeamMessages) {
		// 通讯录页取回的车e族/车队(车队的回复可能还没到)
		if (clubTeamMessages.getContactsClubList() != null) {
			// Each list is emptied and refilled in place only when the message carries it, so a
			// null part leaves the current entries alone.
			dbClubList.clear();
			dbClubList.addAll(clubTeamMessages.getContactsClubList());
		}
		if (clubTeamMessages.getTeamList() != null) {
			dbTeamList.clear();
			dbTeamList.addAll(clubTeamMessages.getTeamList());
		}
		// New entries need their unread counts and may change whether the team block is shown.
		refreshClub();

		IsShowTeamLayout();
	}

	public void onEventMainThread(ChatMsg notif) {
		// Any incoming chat message triggers a recount of unread totals for every club and team.
		refreshClub();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Recounts unread messages on each return to this screen, for example after leaving a
		// group chat.
		refreshClub();

	}

	@Override
	public void onDestroyView() {
		if (bannerThread != null) {
			// Interrupting ends the banner loop, either at its next check or by waking its sleep.
			bannerThread.interrupt();
			bannerThread = null;
		}
		// Lets the next onActivityCreated start a fresh banner thread.
		isContinue = true;
		// Drops page-change messages still queued from the stopped thread.
		viewHandler.removeCallbacksAndMessages(null);
		EBCache.EB_HTTP.unregister(this);
		super.onDestroyView();
	}

	public void refreshClub() {
		// For each club and team, the unread total for the current user and that club id is stored
		// as a string in clubTeamPlace, then both adapters redraw. dbh and both adapters must
		// already exist, which onActivityCreated ensures before onResume.
		for (ContactsClub club : dbClubList)
			club.setClubTeamPlace(dbh.countTotalUnReadMsg(
					Constants.getUserInfo(getActivity()).getUserGuid(),
					"" + club.getClubId())
					+ "");
		for (ContactsClub club : dbTeamList)
			club.setClubTeamPlace(dbh.countTotalUnReadMsg(
					Constants.getUserInfo(getActivity()).getUserGuid(),
					"" + club.getClubId())
					+ "");
		adapterClub.notifyDataSetChanged();
		adapterTeam.notifyDataSetChanged();
	}

	/**
	 * @return
	 * @Description: 获取当前定位信息
	 */
	public Map<String, String> initSharedPrefence() {
		// Also assigns the settings field used elsewhere. Missing keys default to "0" for both
		// coordinates and to a fixed region string.
		settings = getActivity().getSharedPreferences("longitude_and_latitude",
				getActivity().MODE_PRIVATE);
		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");
		String region = settings.getString("region", "辽宁省沈阳");
		Map<String, String> result = new HashMap<String, String>();
		result.put("longitude", longitude);
		result.put("latitude", latitude);
		result.put("region", region);
		return result;
	}

	protected void onEventMainThread(RdaResultPack http) {
		// Match selects the reply to the fun/food/travel request. On success the result map is
		// keyed "fun", "food" and "travel", and the fields are reassigned so the click listeners
		// index the same lists the adapters receive.
		if (http.Match(userRcmdService.This(), "GetNearFunFoodList")) {
			if (http.Success()) {
				@SuppressWarnings("unchecked")
				Map<String, List> resultList = (Map<String, List>) http
						.SuccessData();
				userRcmdFun = resultList.get("fun");
				userRcmdFood = resultList.get("food");
				userTravel = resultList.get("travel");
				adapterFun.update(userRcmdFun);
				adapterFood.update(userRcmdFood);
				adapterTravel.update(userTravel);
			} else {
				// On HTTP failure the grids keep their previous content; on a server error all
				// three grids lose their adapters and show nothing.
				if (http.HttpFail()) {

				} else if (http.ServerError()) {
					main_fun_list.setAdapter(null);
					main_food_list.setAdapter(null);
					mian_travel_list.setAdapter(null);
				} else {

				}
			}
		}
		if (http.Match(userService.This(), "getFindFunBanner")) {
			if (http.Success()) {
				// Banners are read from resultInfo, then bannerList. If parsing yields null, the
				// current banners and cached table stay as they are.
				JsonArray jarrBanner = JsonUtil
						.GetJsonArrayByLevel(
								String.valueOf(http.SuccessData()),
								"resultInfo", "bannerList");
				List<BannerInfoPush> parsed = JsonUtil.GetEntityS(jarrBanner, BannerInfoPush.class);
				if (parsed != null) {
					list = parsed;
					// The pager adapter reads the list field, so after replacing it a new adapter
					// must be set for the pager to show the new banners.
					mAdapter = new GoogleMusicAdapter(getFragmentManager());
					mPager.setAdapter(mAdapter);
					mIndicator.setViewPager(mPager);

					startBranner();
					// The cached banner table is replaced by deleting every row and then inserting
					// each new banner, so the next getDBData shows this set.
					DBProcess.getDBBannerInfoPushProcess(getActivity())
							.delete();
					for (BannerInfoPush tab : list) {
						DBProcess.getDBBannerInfoPushProcess(getActivity())
								.insert(tab);
					}
				}
			}

		}
	}

	protected void onEventMainThread(RegionSelect cbm) {
		// The stored region joins brand name and model name. The model name alone is shown and
		// also saved as "cityfun", and recommendations are requested again for the new region.
		tv_location.setText(cbm.getModelname());
		region = cbm.getBrand_name() + cbm.getModelname();
		settings.edit().putString("region", region.trim()).commit();
		settings.edit().putString("cityfun", cbm.getModelname()).commit();
		userRcmdService.GetNearFunFoodList(longitude, latitude, region.trim());
	}

	/**
	 * @Description 官方推荐
	 */
	private void InitRcmdData() {

		// Each grid starts with an empty list and is filled when the GetNearFunFoodList reply
		// arrives. Item clicks read the list field at click time, so they follow the lists
		// assigned by that reply. Fun and food items open FunEnjoyShowActivity with the item as
		// JSON; travel items pass only their TraGuid.
		userRcmdFun = new ArrayList<UserRecommend>();
		adapterFun = new FunEnjoyAdapter(getActivity(), userRcmdFun);
		main_fun_list.setAdapter(adapterFun);
		main_fun_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						intent.setClass(getActivity(),
								FunEnjoyShowActivity.class);
						intent.putExtra("UserRecommend",
								Instance.gson.toJson(userRcmdFun.get(position)));
						startActivity(intent);
					}
				});

		userRcmdFood = new ArrayList<UserRecommend>();
		adapterFood = new FunEnjoyAdapter(getActivity(), userRcmdFood);
		main_food_list.setAdapter(adapterFood);
		main_food_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						intent.setClass(getActivity(),
								FunEnjoyShowActivity.class);
						intent.putExtra("UserRecommend",
								Instance.gson.toJson(userRcmdFood.get(position)));
						startActivity(intent);
					}
				});

		// 车友游记列表
		userTravel = new ArrayList<UserTravel>();
		adapterTravel = new FunTravelListAdapter(getActivity(), userTravel);
		mian_travel_list.setAdapter(adapterTravel);
		mian_travel_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View itemView,
							int position, long id) {
						intent.setClass(getActivity(),
								FunStrategyShowActivity.class);
						intent.putExtra("TraGuid", userTravel.get(position)
								.getTraGuid());
						startActivity(intent);
					}
				});
	}

	/**
	 * @Description 是否显示 我的车队 logo
	 */
	private void IsShowTeamLayout() {
		// The team block is shown when either the team list or the club list has at least one
		// entry, and hidden otherwise.
		if ((dbTeamList != null && (dbTeamList.size() > 0))
				|| (dbClubList != null && (dbClubList.size() > 0)))
			layout_my_team_info.setVisibility(View.VISIBLE);
		else
			layout_my_team_info.setVisibility(View.GONE);

	}

	/**
	 * 要绑定的数据适配器
	 * 
	 */
	class GoogleMusicAdapter extends FragmentStatePagerAdapter {

		/**
		 * One ViewPagerFragment per banner, titled with its picture path; every method reads the
		 * list field when called, so count and pages follow whatever list the field holds at that
		 * moment.
		 */
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			return new ViewPagerFragment(list.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return list.get(position).getPicPath();
		}

		@Override
		public int getCount() {
			return list.size();
		}

	}
}
