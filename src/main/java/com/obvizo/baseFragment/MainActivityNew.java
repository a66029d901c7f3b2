/*
 * Hosts the app's main screen: five fragment pages in a ViewPager with a bottom bar whose
 * highlight follows both taps and swipes. onCreate requests a single location result, registers on
 * several event buses, requests related-person data, starts CoreService if it is not running, sets
 * the push alias, and attaches an Easemob connection listener and a new-message receiver. The
 * first location fix is posted as a RegionSelect event, saved to preferences and sent as a profile
 * update. Event handlers and onResume keep the chat-unread and approval badges current. Disconnect
 * codes lead to logout dialogs that finish this instance and open the login screen.
 */
package com.obvizo.baseFragment;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.obvizo.activity.ExitDialogActivity;
import com.obvizo.activity.LoginNewActivity;
import com.obvizo.activity.NFriendActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.item.MainFragment4S_New;
import com.obvizo.baseFragment.item.MainFragmentFindFun_New;
import com.obvizo.customview.EaseMobDialog;
import com.obvizo.customview.NetStateChangeDialog;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.CreBM;
import com.obvizo.entity.RegionSelect;
import com.obvizo.entity.SetiingNotif;
import com.obvizo.entity.chat.ChatMsg;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.service.CoreService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.easemob.util.EMLog;
import com.easemob.util.NetUtils;
import com.torbelor.obvizo.R;
import com.lanbelix.message.CL_Update;
import com.lanbelix.message.LanbeLixCommand;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 *
 *  have 5 Tab
 *
 */
public class MainActivityNew extends FragmentActivity implements
		 View.OnClickListener,AMapLocationListener,Runnable  {
	/**
	 * Bottom-bar tab containers; each is a click target that onClick maps to a pager index by view
	 * id.
	 */
	private LinearLayout id_tab_bottom_4s_l;
	private LinearLayout id_tab_bottom_findfun_l;
	private LinearLayout id_tab_bottom_chat_l;
	private LinearLayout id_tab_bottom_setting_l;
	private LinearLayout id_tab_bottom_contacts_l;
	/**
	 * Icon and label pairs: resetTabLinearlayoutBg puts all of them in the normal state, then the
	 * chosen tab gets the #10C4B2 label colour and its t_icon_h_ image.
	 */
	private TextView id_tab_bottom_4s_tv;
	private ImageView id_tab_bottom_4s_iv;
	private TextView id_tab_bottom_findfun_tv;
	private ImageView id_tab_bottom_findfun_iv;
	private TextView id_tab_bottom_chat_tv;
	/**
	 * Static, so it can be reached without a reference to the activity; each onCreate overwrites
	 * it with the newest instance's view.
	 */
	public static ImageView id_tab_bottom_chat_iv;
	private TextView id_tab_bottom_setting_tv;
	private ImageView id_tab_bottom_setting_iv;
	private TextView id_tab_bottom_contacts_tv;
	private ImageView id_tab_bottom_contacts_iv;
	
	private ViewPager mViewPager;
	private FragmentStatePagerAdapter mAdapter;
	/**
	 * The list order sets the pager positions: 0 4S, 1 find-fun, 2 chat, 3 contacts, 4 settings.
	 * The contacts fragment sits before settings even though the fields are declared the other way
	 * round, and onClick and onPageSelected both depend on this order.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();

	// tab fragments
	private MainFragment4S_New tab01;
	private MainFragmentFindFun_New tab02;
	private EasemobMainFragmentChat tab03;
	private MainFragmentSetting tab04;
	private EasemobMainFragmentContacts tabContacts;

	private FragmentManager fm;

	/**
	 * tv_talkNum shows the chat unread count; tv_approveNum is only shown or hidden by
	 * showTab5Notif and never given text here.
	 */
	private TextView tv_talkNum;
	private TextView tv_approveNum;
	
	private DBHelper dbh;
	/**
	 * Controls both the EB_HTTP register in onCreate and the unregister in onDestroy, so the two
	 * stay paired.
	 */
	private boolean isEventBus_HTTP = true;
	private UserInfoHttp uip;
	
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";
	public static final String MESSAGE_RECEIVED_ACTION = "com.torbelor.obvizo.MESSAGE_RECEIVED_ACTION";
	
	private NotificationManager notificationManager;
	
	
	String UID;
	
	/**
	 * Time of the last back press that showed the toast. It starts at 0, so the first press always
	 * shows the toast.
	 */
	private long mExitTime;
	
    /**
     * Set to null by stopLocation, so a later call from run() or onDestroy does nothing.
     */
    private LocationManagerProxy aMapLocManager = null;
    /**
     * Stays null until the first fix arrives; run() reads it to decide whether to stop locating.
     */
    private AMapLocation aMapLocation;
    
    Handler handler; 
	
	private MyConnectionListener connectionListener;
	
	/**
	 * Static reference to the most recently created instance; the back handler and the logout
	 * dialogs finish the activity through it.
	 */
	public static FragmentActivity MainActivityNew_2;
	protected static final String TAG = "MainActivityNew";

	/**
	 * Set only after the conflict dialog is shown; written out in onSaveInstanceState so a
	 * recreated instance goes straight to login.
	 */
	public boolean isConflict = false;

	private boolean isCurrentAccountRemoved = false;
	
	/**
	 * One-shot guard: only the first non-null fix is processed. onLocationChanged clears it
	 * whether or not the coordinates were stored.
	 */
	boolean valid = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_tab_main);
		
		// Set before anything else so the dialogs and the back handler can finish this instance by
		// the time they run.
		MainActivityNew_2=MainActivityNew.this;
		
		aMapLocManager = LocationManagerProxy.getInstance(this);
		// Results arrive in onLocationChanged(AMapLocation), and the valid flag limits handling to
		// the first fix whatever the SDK delivers.
		aMapLocManager.requestLocationUpdates(
				"lbs", -1, 10, this);
		mViewPager = (ViewPager) findViewById(R.id.id_viewpager);
		
		// initView fills mFragments, so it must run before the adapter is attached; getCount and
		// getItem read that list.
		initView();
		
		// Returns the prebuilt instances from mFragments instead of creating a new fragment for
		// each position.
		mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager())
		{
			@Override
			public int getCount() {
				return mFragments.size();
			}
			@Override
			public Fragment getItem(int arg0) {
				return mFragments.get(arg0);
			}
		};

		// With 5 pages, a limit of 5 on each side keeps every page attached, because no page is
		// more than 4 away from the current one. This keeps tab02 and tab03 created for the
		// refresh calls.
		mViewPager.setOffscreenPageLimit(5);
	    mViewPager.setAdapter(mAdapter);
		// Keeps the bottom bar in step on swipes. setCurrentItem in onClick also fires this when
		// the page changes, so the same highlight is applied a second time.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			private int currentIndex;

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				resetTabLinearlayoutBg(); // 先reset
				// The case numbers follow the mFragments order, so contacts is 3 and settings is
				// 4.
				switch (position) {
				case 0:
					id_tab_bottom_4s_iv
							.setImageResource(R.drawable.t_icon_h_01);
					id_tab_bottom_4s_tv.setTextColor(Color.parseColor("#10C4B2"));
					break;
				case 1:
					id_tab_bottom_findfun_iv
							.setImageResource(R.drawable.t_icon_h_02);
					id_tab_bottom_findfun_tv.setTextColor(Color.parseColor("#10C4B2"));
					break;
				case 2:
					id_tab_bottom_chat_iv
							.setImageResource(R.drawable.t_icon_h_03);
					id_tab_bottom_chat_tv.setTextColor(Color.parseColor("#10C4B2"));
					break;
				case 3:
					id_tab_bottom_contacts_iv
							.setImageResource(R.drawable.t_icon_h_04);
					id_tab_bottom_contacts_tv.setTextColor(Color.parseColor("#10C4B2"));
					break;
				case 4:
					id_tab_bottom_setting_iv
							.setImageResource(R.drawable.t_icon_h_05);
					id_tab_bottom_setting_tv.setTextColor(Color.parseColor("#10C4B2"));
					break;
				default:
					break;
				}
				currentIndex = position;
			}
		});

		// Used by the friend-list handler, showTab5Notif (called from onResume) and the message
		// receiver.
		dbh=new DBHelper(this);
		// The onEventMainThread overloads are chosen by parameter type across these buses. Every
		// registration here is undone in onDestroy.
		if (isEventBus_HTTP) {
			EBCache.EB_HTTP.register(this);
		}
		 EBCache.EB_CHAT_INTENT.register(this);
		 EBCache.EB_PUSH.register(this);
		 EBCache.EB_SETTING_NOTI.register(this);
		 
		 uip=new UserInfoHttp();
		 // The same uip instance later runs GetAllFriendList and UpdateUserInfo, and the
		 // RdaResultPack handler uses uip.This() to match its results.
		 uip.GetCLRelPerson(Constants.getUserInfo(this).getUserGuid(),this);
		 
		// Starts CoreService only when AppUtils does not find it running under that name and
		// package.
		if(!AppUtils.isServiceWorked(MainActivityNew.this,"CoreService","com.obvizo.service"))
		{
			Intent service=new Intent(MainActivityNew.this,CoreService.class);
			startService(service);
		}
		
		fm=getSupportFragmentManager();
		
		handler = new Handler(); 
		// run() fires after 12000 ms and stops location if no fix has arrived; onDestroy removes
		// the pending callback.
		handler.postDelayed(this, 12000);

		// 设置Tag & Alias
		JPushInterface.setAliasAndTags(getApplicationContext(),Constants.getUserInfo(this).getUserClid().toString(),new HashSet<String>(Arrays.asList(new String[]{"carlong user"})));
		
		/**
		 * 环信
		 */
		initHxMain(savedInstanceState);
		// Added even when initHxMain returned early to open login; onDestroy removes it if it is
		// non-null.
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		
		
	}

	/**
	 * 初始化组件
	 */
	public void initView() {

		id_tab_bottom_4s_iv = (ImageView) findViewById(R.id.id_tab_bottom_4s_iv);
		// Tab 0 starts highlighted by hand because the pager does not call onPageSelected for its
		// initial page.
		id_tab_bottom_4s_iv.setImageResource(R.drawable.t_icon_h_01);
		id_tab_bottom_findfun_iv = (ImageView) findViewById(R.id.id_tab_bottom_findfun_iv);
		id_tab_bottom_chat_iv = (ImageView) findViewById(R.id.id_tab_bottom_chat_iv);
		id_tab_bottom_setting_iv = (ImageView) findViewById(R.id.id_tab_bottom_setting_iv);
		id_tab_bottom_contacts_iv = (ImageView) findViewById(R.id.id_tab_bottom_contacts_iv);

		id_tab_bottom_4s_tv = (TextView) findViewById(R.id.id_tab_bottom_4s_tv);
		id_tab_bottom_4s_tv.setTextColor(Color.parseColor("#10C4B2"));
		id_tab_bottom_findfun_tv = (TextView) findViewById(R.id.id_tab_bottom_findfun_tv);
		id_tab_bottom_chat_tv = (TextView) findViewById(R.id.id_tab_bottom_chat_tv);
		id_tab_bottom_setting_tv = (TextView) findViewById(R.id.id_tab_bottom_setting_tv);
		id_tab_bottom_contacts_tv = (TextView) findViewById(R.id.id_tab_bottom_contacts_tv);

		tv_talkNum = (TextView) findViewById(R.id.tv_talkNum);
		tv_approveNum = (TextView) findViewById(R.id.tv_approveNum);

		// New fragment instances are created on every onCreate, and the pager reads them from
		// mFragments.
		tab01 = new MainFragment4S_New();
		tab02 = new MainFragmentFindFun_New();
		tab03 = new EasemobMainFragmentChat();
		tab04 = new MainFragmentSetting();
		tabContacts = new EasemobMainFragmentContacts();
		
		
		mFragments.add(tab01);
		mFragments.add(tab02);
		mFragments.add(tab03);
		mFragments.add(tabContacts);
		mFragments.add(tab04);

		// Tab LinearLayout
		id_tab_bottom_4s_l = (LinearLayout) findViewById(R.id.id_tab_bottom_4s_l);
		id_tab_bottom_findfun_l = (LinearLayout) findViewById(R.id.id_tab_bottom_findfun_l);
		id_tab_bottom_chat_l = (LinearLayout) findViewById(R.id.id_tab_bottom_chat_l);
		id_tab_bottom_setting_l = (LinearLayout) findViewById(R.id.id_tab_bottom_setting_l);
		id_tab_bottom_contacts_l = (LinearLayout) findViewById(R.id.id_tab_bottom_contacts_l);

		// onclick listener
		id_tab_bottom_4s_l.setOnClickListener(this);
		// All five containers share this activity as listener; onClick tells them apart by view
		// id.
		id_tab_bottom_findfun_l.setOnClickListener(this);
		id_tab_bottom_chat_l.setOnClickListener(this);
		id_tab_bottom_setting_l.setOnClickListener(this);
		id_tab_bottom_contacts_l.setOnClickListener(this);

	}

	/**
	 * 重置所有文本的选中状态
	 */
	public void resetTabLinearlayoutBg() {
		// 0xffffffff is opaque white for unselected labels; the selected label uses #10C4B2.
		id_tab_bottom_4s_tv.setTextColor(0xffffffff);
		id_tab_bottom_findfun_tv.setTextColor(0xffffffff);
		id_tab_bottom_chat_tv.setTextColor(0xffffffff);
		id_tab_bottom_contacts_tv.setTextColor(0xffffffff);
		id_tab_bottom_setting_tv.setTextColor(0xffffffff);
		id_tab_bottom_4s_iv.setImageResource(R.drawable.t_icon_n_01);
		id_tab_bottom_findfun_iv.setImageResource(R.drawable.t_icon_n_02);
		id_tab_bottom_chat_iv.setImageResource(R.drawable.t_icon_n_03);
		id_tab_bottom_contacts_iv.setImageResource(R.drawable.t_icon_n_04);
		id_tab_bottom_setting_iv.setImageResource(R.drawable.t_icon_n_05);
	}

	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// These flags are read back by initHxMain when Android recreates the activity from this
		// bundle.
		outState.putBoolean("isConflict", isConflict);
		outState.putBoolean("account_removed", isCurrentAccountRemoved);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * 按钮点击事件
	 */

	@Override
	public void onClick(View v)
	{
		// Each case clears all tabs, highlights its own, then moves the pager to the matching
		// index.
		switch (v.getId())
		{
		case R.id.id_tab_bottom_4s_l:
			resetTabLinearlayoutBg();
			id_tab_bottom_4s_tv.setTextColor(Color.parseColor("#10C4B2"));
			id_tab_bottom_4s_iv.setImageResource(R.drawable.t_icon_h_01);
			mViewPager.setCurrentItem(0);
			break;
		case R.id.id_tab_bottom_findfun_l:
			resetTabLinearlayoutBg();
			id_tab_bottom_findfun_tv.setTextColor(Color.parseColor("#10C4B2"));
			id_tab_bottom_findfun_iv.setImageResource(R.drawable.t_icon_h_02);
			mViewPager.setCurrentItem(1);
			break;
		case R.id.id_tab_bottom_chat_l: 
			// The chat list is refreshed before its page is shown.
			tab03.refresh();
			resetTabLinearlayoutBg();
			id_tab_bottom_chat_tv.setTextColor(Color.parseColor("#10C4B2"));
			id_tab_bottom_chat_iv.setImageResource(R.drawable.t_icon_h_03);
			mViewPager.setCurrentItem(2);
			break;
		case R.id.id_tab_bottom_contacts_l:
			resetTabLinearlayoutBg();
			id_tab_bottom_contacts_tv.setTextColor(Color.parseColor("#10C4B2"));
			id_tab_bottom_contacts_iv.setImageResource(R.drawable.t_icon_h_04);
			mViewPager.setCurrentItem(3);
			break;
		case R.id.id_tab_bottom_setting_l:
			resetTabLinearlayoutBg();
			id_tab_bottom_setting_tv.setTextColor(Color.parseColor("#10C4B2"));
			id_tab_bottom_setting_iv.setImageResource(R.drawable.t_icon_h_05);
			mViewPager.setCurrentItem(4);
			break;
			
		}

	}
	

	@Override
	protected void onDestroy()
	{
		// initHxMain returns before registering the receiver when it sends the user to login.
		if (msgReceiver != null)
			unregisterReceiver(msgReceiver);
		if (handler != null)
			handler.removeCallbacks(this);
		// Works even when location already stopped, because stopLocation checks the field for
		// null.
		stopLocation();
		if (connectionListener != null)
			EMChatManager.getInstance().removeConnectionListener(connectionListener);
		if (isEventBus_HTTP)
			EBCache.EB_HTTP.unregister(this);
		EBCache.EB_CHAT_INTENT.unregister(this);
		EBCache.EB_PUSH.unregister(this);
		EBCache.EB_SETTING_NOTI.unregister(this);
		super.onDestroy();
	}

	/**
	 * 未认证信息
	 * 
	 * @param _push
	 */
	@SuppressWarnings("unused")
	protected void onEventMainThread(CL_Update _push)
	{
		// Forwards a CL_Update event to NFriendActivity, serialized to JSON under the "upinfo"
		// extra.
		Intent intent = new Intent();
		intent.setClass(this, NFriendActivity.class);
		intent.putExtra("upinfo", Instance.gson.toJson(_push));
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 顶号消息提醒
	 * 
	 * @param _push
	 */
	@SuppressWarnings("unused")
	protected void onEventMainThread(LanbeLixCommand _push)
	{
		// Only command 23 shows an alert; command 4 and every other command do nothing.
		if (_push.getCommandID() == 23)
		{
			Common.Alert(this, "账号在其它设备登陆");
		} else if (_push.getCommandID() == 4)
		{

		}
	}

	/**
	 * ApprovalFriend or 获取好友列表
	 * 
	 * @param http
	 */
	@SuppressWarnings("unchecked")
	public void onEventMainThread(RdaResultPack http)
	{

		// An ApprovalFriend result is acted on without an origin check and starts a full
		// friend-list reload for the current user. A GetAllFriendList result is handled only if
		// there is no server error and no HTTP failure and it matches this uip instance.
		if (http.Method("ApprovalFriend"))
		{
			uip.GetAllFriendList(Constants.getUserInfo(this).getUserGuid());
		} else if (!http.ServerError() && !http.HttpFail()
				&& http.Match(uip.This(), "GetAllFriendList"))
		{
			if (http.Success())
			{
				List<UserInfo> list=(ArrayList<UserInfo>)http.SuccessData();
				CreBM cre = new CreBM();
				cre.setName("ChatMainActivity");
				cre.setData(list);
		        System.out.println("#>>>"+list.size());
		        System.out.println(">>>>>>>>>Updata Friend s");
		      	// The friend list is written for the current user's guid with the "0" flag
		      	// argument.
		      	dbh.update_all_friend_data(list, Constants.getUserInfo(this).getUserGuid(), "0");
		      	System.out.println(">>>>>>>>>Updata Friend e");
			}
			else if (!http.ServerError())
			{
				http.HttpFail();
			}
			// Runs for every matched GetAllFriendList result, success or not, so the progress
			// dialog does not stay up.
			Common.removeProgressDialog();
		}
	}

	/**
	 * back 监听
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// The back key is consumed on both down and up, but only ACTION_DOWN is counted. Example:
		// a press at t=10000 shows the toast; one at 11500 (gap 1500) finishes and exits; one at
		// 12500 instead (gap 2500) shows the toast again and resets mExitTime.
		boolean isOK=false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN)
			{

				if ((System.currentTimeMillis() - mExitTime) > 2000)
				{
					Toast.makeText(this, "再按一次退出车龙九州", Toast.LENGTH_SHORT).show();
					mExitTime = System.currentTimeMillis();
				} else
				{
					MainActivityNew_2.finish();
					System.exit(0);
				}

			}
			isOK = true;

		}
		else {
			// Every other key keeps the default handling.
			isOK = super.dispatchKeyEvent(event);
		}
		return isOK;
	}
	
	@Override
	protected void onResume() {
			// Both badges are recomputed from the chat SDK and the database each time the activity
			// comes to the front.
			updateUnreadLabel();
			   showTab5Notif();
		super.onResume();
	}
	
	/**
	 * 设置页面好友申请提醒
	 */
	
	protected void onEventMainThread(SetiingNotif  settingNotif)
	{
		// A SetiingNotif event only triggers a recount of the approval badge.
		showTab5Notif();
	}
	
	/**
	 *Tab3 聊天信息提醒 
	 */
	public void onEventMainThread(ChatMsg  notif)
	{
		// A ChatMsg event recounts the unread badge and redraws the chat list.
		updateUnreadLabel();
		tab03.refresh();
	}
	
	/**
	 * 刷新未读消息数
	 */
	
	//环信
	public void updateUnreadLabel() {
		  // Total unread count across all conversations in the Easemob SDK. At 0 the badge is made
		  // INVISIBLE, which keeps its layout space; the approval badge uses GONE instead.
		  int count=getUnreadMsgCountTotal();
		  if(count>0)
		  {
			 tv_talkNum.setText(String.valueOf(count));
			 tv_talkNum.setVisibility(View.VISIBLE);
		  }
		  else{
			  tv_talkNum.setVisibility(View.INVISIBLE);
		  }
	}
	
	/**
	 * 获取未读消息数
	 * 
	 * @return
	 */
	public int getUnreadMsgCountTotal() {
		 return EMChatManager.getInstance().getUnreadMsgsCount();
	}
	
	/**
	 * Tab5 好友申请提醒
	 */
	public void showTab5Notif()
	{
		// Pending approvals for the current user. At 0 the badge is hidden and the notification
		// with id 2 is cancelled; any positive count only shows the badge.
		int approveNum = dbh.QueryApproveMsg(
				Constants.getUserInfo(this).getUserGuid(), "");
		if (approveNum == 0)
		{
			notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationManager.cancel(2);
			tv_approveNum.setVisibility(View.GONE);
		} else
		{
			tv_approveNum.setVisibility(View.VISIBLE);
		}
	}
	
	
	
	
	// 环信消息接受广播
	private NewMessageBroadcastReceiver msgReceiver ;

	/**
	 * 获取当前位置
	 */
	@Override
	public void onLocationChanged(Location arg0) {

	}

	/**
	 * These plain LocationListener callbacks are left empty; all handling is in the AMapLocation
	 * overload.
	 */
	@Override
	public void onProviderDisabled(String arg0) {

	}

	@Override
	public void onProviderEnabled(String arg0) {

	}

	@Override
	public void onStatusChanged(String arg0, int arg1, Bundle arg2) {

	}

    @Override
    public void onLocationChanged(AMapLocation location) {
		if (location != null && valid) {		
			RegionSelect rs=new RegionSelect();
			String city=location.getCity();
			// Removes a trailing "市" from the city name, so "X市" becomes "X". This applies only to
			// the posted RegionSelect; the preferences below store the full name.
			if(city!=null&&city.length()>0&&city.endsWith("市"))
				city=city.substring(0, city.length()-1);
			rs.setModelname(city);
			rs.setBrand_name(location.getProvince());
			EBCache.EB_HTTP.post(rs);
				// Setting this field stops run() from cancelling location when the 12 s timer
				// fires.
				aMapLocation = location;
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				// Stores the fix only when both coordinates are positive. Example: lat 22.5, lng
				// 114.0 is stored; lat -33.9 skips both the preferences and the profile update,
				// and valid still becomes false, so no later fix is tried.
				if (0 < geoLat && 0 < geoLng) {
					// 存经纬度到短存
					SharedPreferences settings = this
							.getSharedPreferences(
									"longitude_and_latitude", MODE_PRIVATE);
					// All five values go to the "longitude_and_latitude" file in one commit, which
					// writes synchronously.
					SharedPreferences.Editor editor = settings
							.edit();
					editor.putString("longitude",
							String.valueOf(geoLng));
					editor.putString("latitude",
							String.valueOf(geoLat));
					editor.putString("province", location.getProvince());
					editor.putString("city", location.getCity());
					editor.putString("adCode", location.getAdCode());
					editor.commit();
					// the 4S store and wedding-car searches read the province from here
					NetStateChangeDialog.RegionMap.put("province", location.getProvince());

					// Sends the current user's record with the full city name and "lat,lng", e.g.
					// "22.5,114.0".
					UserInfo userTemp = Constants.getUserInfo(this);
					userTemp.setUserOffenNm(location.getCity());
					userTemp.setUserOffenLocation(String.valueOf(geoLat) + "," + String.valueOf(geoLng));
					uip.UpdateUserInfo(userTemp);
				}
				valid = false;
		}
	}

    @Override
	public void run() {
		// Runs once, 12 s after onCreate. If a fix has already arrived, updates keep running until
		// onDestroy stops them.
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
		}
	}

	private void stopLocation() {
		// Removes this listener before releasing the proxy; clearing the field makes repeated
		// calls harmless.
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}


	/**
	 * *****************************************环信*********************************************
	 * 
	 */
	private EaseMobDialog logoutDalog;
	private EaseMobDialog accountRemovedDialog;
	private boolean isConflictDialogShow;
	private boolean isAccountRemovedDialogShow;

	private void initHxMain(Bundle savedInstanceState) {
		// A restored "account_removed" flag logs out, finishes and opens login. A restored
		// conflict flag does the same without logging out here, because showConflictDialog logged
		// out before the state was saved.
		if (savedInstanceState != null
				&& savedInstanceState.getBoolean("account_removed",
						false)) {
			ObviZoApplication.getInstance().logout(null);
			this.MainActivityNew_2.finish();
			startActivity(new Intent(this, LoginNewActivity.class));
			return;
		} else if (savedInstanceState != null
				&& savedInstanceState.getBoolean("isConflict", false)) {
			this.MainActivityNew_2.finish();
			startActivity(new Intent(this, LoginNewActivity.class));
			return;
		}
		
		// The show flags stop an intent from reopening a dialog that is already up.
		if (getIntent().getBooleanExtra("conflict", false)
				&& !isConflictDialogShow) {
			showConflictDialog(); // 自己写的弹窗
		} else if (getIntent().getBooleanExtra("account_removed", false)
				&& !isAccountRemovedDialogShow) {
			showAccountRemovedDialog();
		}

		// A priority of 3 places this receiver in the ordered broadcast so it can call
		// abortBroadcast and keep the message from lower-priority receivers.
		msgReceiver = new NewMessageBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				EMChatManager.getInstance().getNewMessageBroadcastAction());
		intentFilter.setPriority(3);
		registerReceiver(msgReceiver, intentFilter);

		// Reached only when no early return happened, after the receiver is registered.
		EMChat.getInstance().setAppInited();
		
	}
	
	
		// 环信====
		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// Without setIntent, getIntent would still return the launch intent and the new extras
			// would be missed.
			setIntent(intent);
			if (getIntent().getBooleanExtra("conflict", false)
					&& !isConflictDialogShow) {
				showConflictDialog();
			} else if (getIntent().getBooleanExtra("account_removed", false)
					&& !isAccountRemovedDialogShow) {
				showAccountRemovedDialog();
			}

		}

		private void showConflictDialog() {
			// The flag is set first so a second trigger, from an intent or a disconnect, does not
			// open another dialog. Logout happens even if the dialog later fails.
			isConflictDialogShow = true;
			ObviZoApplication.getInstance().logout(null);
			/**
			 * 用户登陆冲突消息提醒框
			 */
			String st = getResources().getString(R.string.Logoff_notification);
			String alertMesg = getResources().getString(R.string.connect_conflict);
			// Nothing is shown while finishing; any exception from building or showing the dialog
			// is only logged.
			if (!isFinishing()) {
				try {
					// The dialog is reused while it exists. Its button clears the field, finishes
					// the main instance and opens login.
					if (logoutDalog == null) {
						logoutDalog = new EaseMobDialog(st,alertMesg,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
											
										logoutDalog.dismiss();
										logoutDalog = null;	
										MainActivityNew_2.finish();
										startActivity(new Intent(MainActivityNew.this,LoginNewActivity.class));
									}
								});
						}
		
					logoutDalog.show(getFragmentManager(), "");
					// Only reached when show() did not throw, so the saved state reflects a dialog
					// that was actually shown.
					isConflict = true;
				} catch (Exception e) {
					EMLog.e(TAG, "---------color conflictBuilder error" + e.getMessage());
					}
			}
	
		}

		/**
		 * 帐号被移除的dialog
		 */
		private void showAccountRemovedDialog() {
			// Same order as the conflict dialog: flag first, then logout, then show;
			// isCurrentAccountRemoved is set only after a successful show.
			isAccountRemovedDialogShow = true;
			ObviZoApplication.getInstance().logout(null);
			
			String st5 = getResources().getString(R.string.Remove_the_notification);
			String alertMesg = getResources().getString(R.string.em_user_remove);
			if (!isFinishing()) {
				try {
					if (accountRemovedDialog == null) {
						accountRemovedDialog = new EaseMobDialog(st5,alertMesg,new View.OnClickListener() {
									@Override
									public void onClick(View v) {
											accountRemovedDialog.dismiss();
											accountRemovedDialog = null;
											MainActivityNew_2.finish();
											startActivity(new Intent(MainActivityNew.this,LoginNewActivity.class));
									}
								});
							 }		
						accountRemovedDialog.show(getFragmentManager(), "");
						isCurrentAccountRemoved = true;
				} catch (Exception e) {
						EMLog.e(TAG, "---------color userRemovedBuilder error" + e.getMessage());
					}

			}

		}
		
		
		private void showHxDialog(String title, String alertMesg ) {
			// Opens ExitDialogActivity in a new task, with a fixed title under KEY_TITLE and the
			// message under "alertMesg".
			this.startActivity(new Intent(this, ExitDialogActivity.class)
			.putExtra(KEY_TITLE,"友情提醒")
			.putExtra("alertMesg", alertMesg)
			.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}

		/**
		 * 页面切换时的缩放渐隐效果
		 */
		public class DepthPageTransformer {
			/**
			 * Lowest scale of an incoming page. Example at position 0.5: alpha 0.5, translationX
			 * -0.5×width cancels the slide, scale 0.75 + 0.25×0.5 = 0.875.
			 */
			private static final float MIN_SCALE = 0.75F;

			@SuppressLint("NewApi")
			public void transformPage(View view, float position) {
				int pageWidth = view.getWidth();
				if (position < -1) {
					view.setAlpha(0);
				} else if (position <= 0) {
					view.setAlpha(1);
					view.setTranslationX(0);
					view.setScaleX(1);
					view.setScaleY(1);
				} else if (position <= 1) {
					view.setAlpha(1 - position);
					view.setTranslationX(pageWidth * -position);
					float scaleFactor = MIN_SCALE + (1 - MIN_SCALE) * (1 - Math.abs(position));
					view.setScaleX(scaleFactor);
					view.setScaleY(scaleFactor);
				} else {
					view.setAlpha(0);
				}
			}
		}
		
		/**
		 * 连接监听listener
		 * 
		 */
		private class MyConnectionListener implements EMConnectionListener {

			@Override
			public void onConnected() {
				// Connection callbacks may arrive off the UI thread, so the "closeDialog" post on
				// EB_EXIT is moved to the main thread.
				MainActivityNew.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// 关闭提示框
						
						EBCache.EB_EXIT.post("closeDialog");
					}
				});
			}

			@Override
			public void onDisconnected(final int error) {
				// Read before posting so the final values can be used inside the Runnable.
				final String st1 = getResources().getString(R.string.Less_than_chat_server_connection);
				final String st2 = getResources().getString(R.string.the_current_network);
				MainActivityNew.this.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						// show exception dialog
						// -1023: 帐号被移除, -1014: 帐号在其他设备登录
						if (error == -1023) {
							showAccountRemovedDialog();
						} else if (error == -1014) {
							showConflictDialog();
						} else {
							// Any other error opens the hint dialog, choosing the message by
							// whether a network is available.
							if (NetUtils.hasNetwork(MainActivityNew.this)) {
								showHxDialog("友情提醒", st1);
								}
							else{
								showHxDialog("友情提醒", st2);
								}
							
							 

						}
					}
				});
			}
		}
		
		public class NewMessageBroadcastReceiver extends BroadcastReceiver {
			@Override
			public void onReceive(Context context, Intent intent) {
				// The sender id and message id come from the broadcast extras; the full message is
				// looked up in the SDK by that id.
				String from = intent.getStringExtra("from");
				// 消息id
				String msgId = intent.getStringExtra("msgid");
				EMMessage message = EMChatManager.getInstance().getMessage(msgId);
				
				try {
					// The sender is looked up by its "userClid" attribute in CoreService's
					// database; an unknown sender is built from the message and stored with the
					// "1" flag. Any exception is printed and processing continues.
					UserInfo friendsInfo=CoreService.getDBH().getFriendsInfo(String.valueOf(message.getStringAttribute("userClid")));
					if(friendsInfo==null)
					{
						UserInfo friendUserInfo = Constants.saveChatUserExtInfo(message);
						dbh.insert_service_friend(friendUserInfo, Constants.getUserInfo(MainActivityNew.this).getUserGuid(), "1");
					}
					
				} catch (Exception e) {
					System.out.println("==============================");
					e.printStackTrace();
				}
				
				
				// While a chat screen of this conversation is open (a group may be open in either
				// screen), this returns early without aborting, so the broadcast goes on to the chat
				// screen and the badge is not recalculated here.
				// 群聊类型消息按群号，单聊消息按发送者
				String chatWith = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : from;
				if (GroupChatActivity.activityInstance != null
						&& chatWith.equals(GroupChatActivity.activityInstance.getToChatUsername())) {
					return;
				}
				if (ChatActivity.activityInstance != null
						&& chatWith.equals(ChatActivity.activityInstance.getToChatUsername())) {
					return;
				}

				// 终止广播继续传递
				abortBroadcast();

				// 刷新bottom bar消息数目
				updateUnreadLabel();
				// The null checks guard against a broadcast arriving before initView has run; then
				// both the chat list and tab02's club list are refreshed.
				if (tab03 != null) {
					tab03.refresh();
				}
				if (tab02 != null) {
					tab02.refreshClub();
				}
			}
		}

}
