/*
 * Login screen that checks the entered id and password, sends a login request through
 * UserInfoService and, on success, signs the user into the chat SDK with derived credentials. It
 * then loads chat groups, conversations and contacts before load() caches the user locally, fires
 * follow-up requests and opens MainActivityNew. Alongside this, INIT starts location updates with
 * a 6-second timeout, and the callback, handler and updateUserPosition share geoLat, geoLng and
 * myCity. userPwd is set just before the request so the returned UserInfo can carry the typed
 * password.
 */
package com.obvizo.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.DEmployeeInfoService;
import com.obvizo.rda.service.MyCarInfoService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.User;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EMLog;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.login_new)
public class LoginNewActivity extends BaseActivity implements AMapLocationListener, Runnable
{

	/**
	 * Read from the "flag" intent extra; when true the back button is shown and the activity
	 * finishes itself after a successful login.
	 */
	private boolean i_flag = false;// 判断界面返回



	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;
	/**
	 * Stays true until a fix with both coordinates above zero arrives; after that, further fixes
	 * are ignored.
	 */
	private boolean loadingSubmitServer = true;
	
	/**
	 * A value of 0.0 means no usable fix; both the handler and updateUserPosition swap zero for
	 * the default coordinates from Configs.
	 */
	Double geoLat=0.0;
	Double geoLng=0.0;
	@Inject UserInfoService				userInfoService;
	@Inject MyCarInfoService myCarInfoService;
	@Inject ClubService myClubService;
	@Inject DEmployeeInfoService myEmployeeService;
	@InjectView(R.id.title_tv) 			TextView title_tv;
	@InjectView(R.id.login_passwd_et)	EditText login_passwd_et;// 密码
	@InjectView(R.id.login_userid_et)	AutoCompleteTextView login_userid_et; // id
	@InjectView(R.id.login_new_login_btn)	Button login_new_login_btn;									// 立即登陆
	@InjectView(R.id.go_to_reg_btn)		Button go_to_reg_btn;// 注册
	@InjectView(R.id.login_new_back_btn)	ImageView login_new_back_btn;// 返回
	@InjectView(R.id.login_submit_btn)		Button login_submit_btn;
	private UserInfo httpUser;
	@InjectView(R.id.login_findpwd_txt) TextView login_findpwd_txt;		// 忘记密码

	UserInfoDaoImpl userInfoSqllite;

	

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

	}

	@Override
	protected void INIT()
	{
		// Updates are requested every 2000 ms or 10 m, and the run() posted below fires once after
		// 6000 ms to stop location if nothing was recorded by then.
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);
		handler.postDelayed(this, 6000);// 设置超过6秒还没定位到就停止定位
		AppUtils.setFontStyle(this,title_tv,3); // 设置字体样式
		
		userInfoSqllite=new UserInfoDaoImpl(this);
		// Decides both the back button's visibility here and whether load() finishes this activity
		// before moving on.
		i_flag = getIntent().getBooleanExtra("flag", false);
		if (!i_flag)
		{
			login_new_back_btn.setVisibility(View.GONE);
		} else
		{
			login_new_back_btn.setVisibility(View.VISIBLE);
		}

		// Both fields share one watcher, so editing either re-checks whether the login button is
		// enabled.
		login_userid_et.addTextChangedListener(textWatcher);
		login_passwd_et.addTextChangedListener(textWatcher);

		// 返回
		login_new_back_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
			}
		});
		// 登录
		login_new_login_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				actionUserLogin();

			}
		});
		go_to_reg_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				 Intent intent=new Intent();
				  intent.setClass(LoginNewActivity.this,RegActivity1.class);
				  // This activity is added to the shared GParams list before the registration
				  // screen starts.
				  GParams.REG_ACTI_ARRYS.add(LoginNewActivity.this);
				  LoginNewActivity.this.startActivity(intent);

			}
		});
		login_submit_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				ShowLoading("登陆中......");
				actionUserLogin();

			}
		});
		
		//忘记密码
		login_findpwd_txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// GParams.AForm is set to 1 before the password recovery screen opens.
				GParams.AForm = 1;
				 GoTo(FindPwdActivity1.class,true);
				
			}
		});

	}

	/**
	 * Checks the id first, then the password; on either empty field it focuses that field,
	 * dismisses loading and alerts. Otherwise userType is "1" when the trimmed id has exactly 11
	 * characters ("12345678901" gives "1", "alice" gives "0"). The password is trimmed but the id
	 * is sent untrimmed; the answer arrives later in onEventMainThread.
	 */
	private void actionUserLogin()
	{
		if (Common.NullOrEmpty(this.login_userid_et.getText().toString()))
		{
			Focus(login_userid_et);
			RemoveLoading();
			Alert("用户名不能为空");
		} else if (Common.NullOrEmpty(this.login_passwd_et.getText().toString()))
		{
			Focus(login_passwd_et);
			RemoveLoading();
			Alert("密码不能为空");
		} else
		{
			ShowLoading("登陆中......");
			String userType="0";
			if(login_userid_et.getText().toString().trim().length()==11){
				userType="1";
			}
			// Kept in a field because the server's UserInfo is given this password before it is
			// cached.
			userPwd=login_passwd_et.getText().toString().trim();
			userInfoService.SetUserLogin(this, login_userid_et.getText()
					.toString(), userPwd,userType);
		}
	}


	@Override
	protected void onDestroy()
	{
		// Pending timeout run() is removed first so it cannot fire after the location manager is
		// torn down.
		handler.removeCallbacks(this);
		stopLocation();
		super.onDestroy();
	}


	
	 private String userPwd;
	/**
	 * Responses are routed by matching the service and method name; only "SetUserLogin" is acted
	 * on here.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http)
	{
		if (http.Match(userInfoService.This(), "SetUserLogin"))
		{
			if (http.Success())
			{
				httpUser = (UserInfo) http.SuccessData();
				if(httpUser==null){
					RemoveLoading();
					Alert("获取用户信息失败");
				}else{
					httpUser.setUserPwd(userPwd);
					// Chat username is the application prefix concatenated with the user's clid;
					// the chat password is one shared constant for every user.
					final String currentUsername = ObviZoApplication.CHAT_EASEMOB_ID+httpUser.getUserClid();
					final String currentPassword = ObviZoApplication.CHAT_EASEMOB_PWD;
					// UI work inside these callbacks goes through runOnUiThread.
					EMChatManager.getInstance().login(currentUsername,currentPassword,new EMCallBack() {//回调
					    @Override
					    public void onSuccess() {
					    	ObviZoApplication.getInstance().setUserName(currentUsername);
							ObviZoApplication.getInstance().setPassword(currentPassword);

					        // 登陆成功，保存用户名密码
					    	
					    	 try {
					              // ** 第一次登录或者之前logout后再登录，加载所有本地群和回话
					              EMGroupManager.getInstance().loadAllGroups();
					              // Any exception while loading groups, conversations or contacts
					              // logs out of chat, shows a failure alert, and the return keeps
					              // load() from running.
					              EMChatManager.getInstance().loadAllConversations();
					              processContactsAndGroups(LoginNewActivity.this);
					          } catch (Exception e) {
					              e.printStackTrace();
					              // 取好友或者群聊失败，不让进入主页面
					              ObviZoApplication.getInstance().logout(null);
					              runOnUiThread(new Runnable() {
					            	  public void run() {
					            		  RemoveLoading();
					            		  Alert("登录失败");
					            	  }
					              });
					              return;
					          }

					    	 // A failed nickname update is only logged and does not stop the
					    	 // login.
					    	 boolean updatenick = EMChatManager.getInstance().updateCurrentUserNick(
					    			 ObviZoApplication.currentUserNick.trim());
					    	 if (!updatenick) {
					    		 Log.e("LoginActivity", "update current user nick fail");
					    	 }

					    	
					    	 // 环信回调不在主线程
					    	 runOnUiThread(new Runnable() {
					    		 public void run() {
					    			 // Moving on to load() happens only after chat login and
					    			 // contact loading have both succeeded.
					    			 load(httpUser);
					    		 }
					    	 });
					    }
					    @Override
					    public void onProgress(int progress, String status) {

					    }
					    @Override
					    public void onError(final int code, final String message) {
					    	 runOnUiThread(new Runnable() {
					    		 public void run() {
					    			 RemoveLoading();
					    			 Alert("登录失败:"+code+"  :  "+message);
					    		 }
					    	 });
					    }
					});
				

				}
				
			} else if (http.HttpFail())
			{
				// A transport failure only dismisses the loading indicator, with no message.
				RemoveLoading();

			} else if (http.ServerError())
			{
				// Only the server message "E002" produces the wrong-credentials alert; any other
				// server error just dismisses loading.
				if (http.Message().toString().trim().equals("E002"))
				{
					Alert("用户名或密码错误！");
					RemoveLoading();
				}
				RemoveLoading();
			}
		} else if (http.Match(userInfoService.This(), "GetAllFriendList"))
		{
		}
	}
	
	/**
	 * 加载个人
	 * @param httpUser
	 */
	private void load(UserInfo httpUser){
		 
		  // User is cached first, then the friend list, car, club, employee (types "1" and "2")
		  // and position requests are fired without waiting for their results, and navigation
		  // happens immediately.
		  userInfoSqllite.InsertOrUpdate(httpUser);
		  
		  userInfoService.GetAllFriendList(httpUser.getUserGuid()); // 获取好友列表
			// 我的爱车
		  myCarInfoService.GetMyCarBrand(httpUser.getUserGuid(), this);
		  // 获取自己所获得的俱乐部
		  myClubService.GetMyClub(httpUser.getUserGuid(), this);
		  // 获取我的业务员
		  myEmployeeService.SelectDEmployeeInfoList(this, httpUser.getUserGuid(), "1");
		  // 获取保险
		  myEmployeeService.SelectDEmployeeInfoList(this, httpUser.getUserGuid(), "2");
		//更新用户地址信息
		  updateUserPosition (httpUser.getUserGuid());
			
			// When opened with the flag, this screen finishes before the main screen is started.
			if (i_flag)
			{
				finish();
			}
			RemoveLoading();
			GoTo(MainActivityNew.class, true);
	}

	/**
	 * 登录信息不为空时自动登录
	 */
	private void autoLogin()
	{
		// Both trimmed fields must be non-empty before loading is shown and actionUserLogin runs.
		if (!this.login_userid_et.getText().toString().trim().equals("")
				&& !this.login_passwd_et.getText().toString().trim().equals(""))
		{
			ShowLoading("登陆中......");
			actionUserLogin();
		}
	}

	@Override
	public void onBackPressed()
	{
		finish();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}

	/**
	 * Enables the login button only when both fields are non-empty; all three callbacks apply that
	 * same test.
	 */
	private TextWatcher textWatcher = new TextWatcher()
	{

		@Override
		public void afterTextChanged(Editable s)
		{

			if (login_passwd_et.getText().toString().equals("")
					|| login_userid_et.getText().toString().equals(""))
			{
				login_new_login_btn.setEnabled(false);
			} else
			{
				login_new_login_btn.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{

			if (!login_passwd_et.getText().toString().equals("")
					&& !login_userid_et.getText().toString().equals(""))
			{
				login_new_login_btn.setEnabled(true);
			} else
			{
				login_new_login_btn.setEnabled(false);
			}

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count)
		{
			if (!login_passwd_et.getText().toString().equals("")
					&& !login_userid_et.getText().toString().equals(""))
			{
				login_new_login_btn.setEnabled(true);
			} else
			{
				login_new_login_btn.setEnabled(false);
			}

		}

	};

	@Override
	public void onLocationChanged(Location location) {
	
	}


	@Override
	public void onProviderDisabled(String provider) {
		
	}


	@Override
	public void onProviderEnabled(String provider) {
		
	}


	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}

	@Override
	public void run() {
		// Runs once, 6 s after INIT; if no fix was recorded, location is stopped and message 888
		// lets the handler apply the default coordinates.
		if (aMapLocation == null) {
			stopLocation();// 销毁掉定位
			handler.sendEmptyMessage(888);
		}
	}
	
	 /**
     * 停止定位
     */
    private void stopLocation() {
        // The null check plus resetting to null means a second call, such as from onDestroy after
        // the timeout, does nothing.
        if (aMapLocManager != null) {
            aMapLocManager.removeUpdates(this);
            aMapLocManager.destory();
        }
        aMapLocManager = null;
    }

	
	
	@Override
	public void onLocationChanged(AMapLocation location) {
		
		// Any non-null fix is recorded while loadingSubmitServer holds, which also defuses the
		// timeout in run(). Only a fix with both values positive is saved to the
		// "longitude_and_latitude" preferences and ends acceptance: lat 41.8, lng 123.4 is saved;
		// lat 0 is kept in memory but updates continue. Each accepted fix sends 888.
		if (loadingSubmitServer && location != null) {
			aMapLocation = location;// 判断超时机制
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			myCity = aMapLocation.getCity();
			if (0 < geoLat && 0 < geoLng) {
				loadingSubmitServer = false;
				System.out.println("获取经度："+geoLat+aMapLocation.getCity());
				System.out.println("获取纬度："+geoLng);
				 SharedPreferences settings = getSharedPreferences("longitude_and_latitude", MODE_PRIVATE); 
				 SharedPreferences.Editor editor = settings.edit();            
			    
				 editor.putString("longitude", String.valueOf(geoLng));  
				 editor.putString("latitude", String.valueOf(geoLat));  
				 
				
				editor.commit();
			}
			handler.sendEmptyMessage(888);

		}

		
	}
	
	private String myCity;

	/**
	 * On 888, if either coordinate is exactly 0, both are replaced by the default coordinates; a
	 * negative non-zero value is left as is.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 888:
				// 定位无效时使用默认坐标
				if (0 == geoLat || 0 == geoLng) {
					geoLat = Configs.SHENYANG.latitude;
					geoLng = Configs.SHENYANG.longitude;
				}
				break;

			default:
				break;
			}
		};
	};
	
	/**
	 * 更新用户地址信息
	 */
	private void updateUserPosition (String userGuid){
		// Same fallback is repeated because login can finish before any location message; the
		// result is sent as "lat,lng", e.g. "41.8,123.4", with myCity, which stays null if no fix
		// arrived.
		if (0 == geoLat || 0 == geoLng) {
			geoLat = Configs.SHENYANG.latitude;
			geoLng = Configs.SHENYANG.longitude;
		}
		UserInfo userInfo=new UserInfo();
		userInfo.setUserGuid(userGuid);
		userInfo.setUserOffenLocation(geoLat+","+geoLng);//更新 经纬度
		userInfo.setUserOffenNm(myCity);//更新当前城市
		userInfoService.UpdateUserInfo(userInfo);
		
	}
	/**
	 * Builds a map keyed by contact username, then adds two fixed entries keyed "item_new_friends"
	 * and "item_groups"; a real contact with either name is overwritten. The map goes to the
	 * application and to UserDao, then the blacklist and groups are fetched from the server.
	 * Exceptions reach the caller, which aborts the login.
	 */
	private void processContactsAndGroups(Context mContext) throws EaseMobException {
        List<String> usernames = EMContactManager.getInstance().getContactUserNames();
        System.out.println("----------------"+usernames.toString());
        EMLog.d("roster", "contacts size: " + usernames.size());
        Map<String, User> userlist = new HashMap<String, User>();
        for (String username : usernames) {
              User user = new User();
             user.setUsername(username);
            userlist.put(username, user);
        }
        // 添加user"申请与通知"
        User newFriends = new User();
        newFriends.setUsername("item_new_friends");
        String strChat = "消息验证";
        newFriends.setNick(strChat);

        userlist.put("item_new_friends", newFriends);
        // 添加"群聊"
        User groupUser = new User();
        String strGroup = "群聊";
        groupUser.setUsername("item_groups");
        groupUser.setNick(strGroup);
        groupUser.setHeader("");
        userlist.put("item_groups", groupUser);

       
        // 存入内存
        ObviZoApplication.getInstance().setContactList(userlist);
        // 存入db
        UserDao dao = new UserDao(mContext);
        List<User> users = new ArrayList<User>(userlist.values());
        dao.saveContactList(users);

        // 获取黑名单列表
        List<String> blackList = EMContactManager.getInstance().getBlackListUsernamesFromServer();
        EMContactManager.getInstance().saveBlackList(blackList);
        
        // 获取群聊列表(群聊里只有groupid和groupname等简单信息，不包含members),sdk会把群组存入到内存和db中
        EMGroupManager.getInstance().getGroupsFromServer();
    }
}
