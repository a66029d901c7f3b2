/*
 * Runs the login screen: it fills in a stored user, sends the login with an encrypted password,
 * and on success saves the user and reports a rough position before opening the main screen. INIT
 * starts AMap location updates and posts this activity as a Runnable that stops them after 6
 * seconds if no fix came. onLocationChanged(AMapLocation) writes geoLat, geoLng and myCity, and
 * updateUserPosition reads them after a successful login. The login result comes back
 * asynchronously through onEventMainThread and is matched by service and method name.
 */
package com.obvizo.v2.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.obvizo.activity.FindPwdActivity1;
import com.obvizo.activity.LoginNewActivity;
import com.obvizo.activity.RegActivity1;
import com.obvizo.activity.WelcomeActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.customview.CircleImageView;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.AESUtil;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbelor.obvizo.R;

import java.util.ArrayList;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.login)
public class NLoginActivity extends BaseActivity implements AMapLocationListener, Runnable{
	/**
	 * Static handle to the live instance. It is set in onCreate and cleared in onDestroy only if
	 * it still points here, so an older instance being destroyed does not wipe a newer one.
	 */
	public static NLoginActivity la=null;
	@InjectView(R.id.login_userid_et)
	AutoCompleteTextView login_userid_et;
	@InjectView(R.id.login_passwd_et)
	EditText login_passwd_et;
	@InjectView(R.id.go_to_reg_btn)
	Button go_to_reg_btn;
	@InjectView(R.id.login_btn)
	Button login_btn;
	@InjectView(R.id.login_user_head_imageview)
	CircleImageView login_user_head_imageview;
	@InjectView(R.id.login_user_nickname_tv)
	TextView login_user_nickname_tv;
	@InjectView(R.id.login_set_other_user_btn)
	Button login_set_other_user_btn;
	@InjectView(R.id.login_findpwd_btn)
	TextView login_findpwd_btn;
	
	@Inject
	UserInfoService userInfoService;
	@Inject
	ClubService clubService;
	UserInfoDaoImpl userInfoSqllite;
	/**
	 * Plain trimmed password from the latest attempt, copied onto the returned user before it is
	 * written to local storage.
	 */
	String userPwd;
	
	private LocationManagerProxy aMapLocManager=null;
	private AMapLocation aMapLocation;
	/**
	 * Stays true until a fix with both coordinates above zero arrives; after that, further AMap
	 * updates are ignored.
	 */
	private boolean loadingSubmitServer = true;
	/**
	 * A value of 0 means no usable fix yet; both the handler and updateUserPosition test for 0.0
	 * to decide on the Configs.SHENYANG fallback.
	 */
	Double geoLat=0D;//纬度
	Double geoLng=0D;//经度
	private String myCity;
	
	
	/**
	 * Gives the login button its enabled or disabled background depending on whether the password
	 * field is empty; all three callbacks make the same check.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			if (login_passwd_et.getText().toString().equals("")) {
				login_btn
						.setBackgroundResource(R.drawable.obvizo_button_bg_class2_un);
			} else {
				login_btn
						.setBackgroundResource(R.drawable.obvizo_button_bg_class2);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (login_passwd_et.getText().toString().equals("")) {
				login_btn
						.setBackgroundResource(R.drawable.obvizo_button_bg_class2_un);
			} else {
				login_btn
						.setBackgroundResource(R.drawable.obvizo_button_bg_class2);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (login_passwd_et.getText().toString().equals("")) {
				login_btn
						.setBackgroundResource(R.drawable.obvizo_button_bg_class2_un);
			} else {
				login_btn
						.setBackgroundResource(R.drawable.obvizo_button_bg_class2);
			}
		}
	};
	
	/**
	 * Message 888 is sent after each accepted location update; if either coordinate is still 0.0,
	 * both are replaced, so a fix of (41.8, 0.0) becomes the Configs.SHENYANG pair.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 888:
				if(!geoLat.equals(0.0) && !geoLng.equals(0.0)){
				}else{
					geoLat=Configs.SHENYANG.latitude;
					geoLng=Configs.SHENYANG.longitude;
				}
				break;
			}
		};
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		la=this;
	}

	@Override
	protected void INIT() {
		// Asks AMap's "lbs" provider for updates with a 2000 ms minimum interval and a distance
		// threshold of 10, delivered to onLocationChanged(AMapLocation).
		aMapLocManager=LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationUpdates("lbs", 2000, 10 , this);
		// Runs run() after 6000 ms as a location timeout; onDestroy removes it so it cannot fire
		// on a dead activity.
		handler.postDelayed(NLoginActivity.this, 6000);
		
		setHeadImg(BitmapFactory.decodeResource(getResources(), R.drawable.obvizo_radar_item_default));
		login_passwd_et.addTextChangedListener(textWatcher);
		userInfoSqllite = new UserInfoDaoImpl(this);
		UserInfo user = Constants.getUserInfo(this);
		// With a stored user, the fields are filled and login starts at once, without a tap.
		if (user != null) {
			login_userid_et.setText(Constants.getUserInfo(this)
					.getUserMobileNum().toString());
			login_passwd_et.setText(Constants.getUserInfo(this)
					.getUserPwd().toString());
			login_user_nickname_tv.setText(Constants.getUserInfo(this)
					.getUserNickNm());
			setHeadImg(BitmapFactory.decodeResource(getResources(),
					R.drawable.obvizo_radar_item_default));
			// The stored head path has its backslashes turned into forward slashes and is appended
			// to Configs.BASE_URL; the default image stays if loading fails or yields null.
			LoadImage(Configs.BASE_URL+Constants.getUserInfo(this).getUserHeadPic().replace('\\', '/'), new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String arg0, View arg1) {
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {
				}

				@Override
				public void onLoadingComplete(String arg0, View arg1,
						Bitmap loadedImage) {
					if(loadedImage!=null){
						setHeadImg(loadedImage);
					}
				}

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {
				}					
			});
			Focus(login_passwd_et);
			ShowLoading("登陆中......");
			actionUserLogin();
		}

		go_to_reg_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NLoginActivity.this, RegActivity1.class);
				// Adds this activity to GParams.REG_ACTI_ARRYS before opening RegActivity1.
				GParams.REG_ACTI_ARRYS.add(NLoginActivity.this);
				startActivity(intent);
			}
		});

		login_set_other_user_btn
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(NLoginActivity.this,
								LoginNewActivity.class);
						intent.putExtra("flag", true);
						startActivity(intent);
					}
				});

		login_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShowLoading("登陆中......");
				actionUserLogin();
			}
		});

		login_findpwd_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoTo(FindPwdActivity1.class, true);
			}
		});
	}
	
	/**
	 * Checks that both fields are filled, then sends the login; phoneTag is "1" only when the
	 * trimmed id has exactly 11 characters, so "13800000000" gives "1" and "alice" gives "0". The
	 * id is sent as typed, and only the length check trims it.
	 */
	private void actionUserLogin() {	
		if (Common.NullOrEmpty(login_userid_et.getText().toString())) {
			Focus(login_userid_et);
			Alert("用户名不能为空");
		} else if (Common.NullOrEmpty(login_passwd_et.getText().toString())) {
			Focus(login_passwd_et);
			Alert("密码不能为空");
		} else {
			String phoneTag;
			if (login_userid_et.getText().toString().trim().length() == 11) {
				phoneTag = "1";
			} else {
				phoneTag = "0";
			}
			String content = login_passwd_et.getText().toString().trim();
			byte[] in = AESUtil.encrypt(content, "AES_KEY_PLACEHOLDER");
			String str = AESUtil.parseByte2HexStr(in);
			// Kept so the success branch of onEventMainThread can store the password with the
			// user.
			userPwd = content;
			userInfoService.SetUserLogin(this,	login_userid_et.getText().toString(), str, phoneTag);
		}
	}


	@Override
	protected void onDestroy() {

		super.onDestroy();
		// Cancels the pending timeout, then releases AMap.
		handler.removeCallbacks(this);
		stopLocation();
		if (la == this)
			la = null;
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	
		if(http.Match(userInfoService.This(), "SetUserLogin")){
			if(http.Success()){
				UserInfo httpUser = (UserInfo) http.SuccessData();
				if (httpUser == null) {
					RemoveLoading();
					Alert("获取用户信息失败");
				} else {
					// Order: the user is saved locally with the password, the friend and club
					// fetches start, the position is reported, and only then does the screen move
					// on.
					httpUser.setUserPwd(userPwd);
					userInfoSqllite.InsertOrUpdate(httpUser);
					userInfoService.GetAllFriendList(httpUser.getUserGuid());
					clubService.GetMyClub(httpUser.getUserGuid(), this);
	            	updateUserPosition(httpUser.getUserGuid());
					RemoveLoading();
					GoTo(MainActivityNew.class, true);
				}
				
			}else if(http.HttpFail()){
				// On HTTP or server failure the loading view is removed and no message is shown.
				RemoveLoading();
			}else if(http.ServerError()){
				RemoveLoading();
			}
		}else if(http.Match(userInfoService.This(), "GetAllFriendList")){			
			ArrayList friendList = (ArrayList) http.SuccessData();
		}
	}

	/**
	 * Same as the button path, but only when both fields are non-blank after trimming.
	 */
	private void autoLogin() {
		if (!login_userid_et.getText().toString().trim().equals("")
				&& !login_passwd_et.getText().toString().trim().equals("")) {
			ShowLoading("登陆中......");
			actionUserLogin();
		}
	}
	
	/**
	 * Scales to 80, 120 or 165 pixels square for resolution classes 0, 1 and 2; any other class
	 * leaves the current image unchanged.
	 */
	private void setHeadImg(Bitmap bm) {
		// size of the head image depends on the screen resolution class
		switch (AppUtils.getResolution(NLoginActivity.this)) {
		case 0: 
			login_user_head_imageview.setImageBitmap(AppUtils
					.resetBitmapSize(bm, 80, 80));
			break;
		case 1:
			login_user_head_imageview.setImageBitmap(AppUtils
					.resetBitmapSize(bm, 120, 120));
			break;
		case 2:
			login_user_head_imageview.setImageBitmap(AppUtils
					.resetBitmapSize(bm, 165, 165));
			break;
		}
	}
	
	
	@Override
	public void onBackPressed() {
		// Back goes to WelcomeActivity instead of the default back behavior.
		GoTo(WelcomeActivity.class, true);
	}

	/**
	 * The plain Android location callbacks are empty; only the AMapLocation overload acts.
	 */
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
		// aMapLocation is set only by the AMap callback, so null here means no fix arrived within
		// 6 seconds.
		if(aMapLocation==null){
			stopLocation();
		}
	}
	
	private void stopLocation(){
		// 停止定位
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		// Set to null so a second call, for example from onDestroy after the timeout, does
		// nothing.
		aMapLocManager = null;
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {			
		// Each non-null update stores coordinates and city, but listening stops only when both are
		// positive. A fix at (41.8, 123.4) ends it, while (-33.9, 151.2) is stored and listening
		// continues.
		if (loadingSubmitServer && amapLocation != null) {
			aMapLocation = amapLocation;// 判断超时机制
			geoLat = aMapLocation.getLatitude();
			geoLng = aMapLocation.getLongitude();
			myCity =aMapLocation.getCity();
			if(0.0<geoLat && 0.0<geoLng){
				loadingSubmitServer = false;
				System.out.println("获取经度：:"+geoLat+aMapLocation.getCity());
				System.out.println("获取纬度：:"+geoLng);
			}		
			handler.sendEmptyMessage(888);
		}
	}
	
	/**
	 * Sends a UserInfo carrying only the guid, a "lat,lng" string such as "41.8,123.4", and the
	 * city. The coordinates fall back to Configs.SHENYANG when either is 0.0, and myCity is null
	 * if no fix arrived.
	 */
	private void updateUserPosition(String userGuid){
    	UserInfo user = new UserInfo();
    	user.setUserGuid(userGuid);
    	if (geoLat.equals(0.0) || geoLng.equals(0.0)) {
    		geoLat = Configs.SHENYANG.latitude;
    		geoLng = Configs.SHENYANG.longitude;
    	}
    	user.setUserOffenLocation(geoLat+","+geoLng);
    	user.setUserOffenNm(myCity);
    	userInfoService.UpdateUserInfo(user);
    }

}
