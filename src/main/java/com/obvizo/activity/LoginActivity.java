/*
 * Logs a user in with an ID and password, and picks up a location fix to store as the user's usual
 * place. INIT starts location updates and schedules run() to stop them after six seconds if no fix
 * came. When a saved user exists, INIT also fills the form, loads the head picture and logs in at
 * once. The service's reply arrives in onEventMainThread. On success the user is stored locally
 * with the typed password, the friend list is requested, the position is uploaded and the main
 * screen opens. Coordinates still at zero fall back to Configs.SHENYANG.
 */
package com.obvizo.activity;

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
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.customview.CircleImageView;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.login)
public class LoginActivity extends BaseActivity implements AMapLocationListener,Runnable{

	/**
	 * Static handle to the live instance, cleared in onDestroy only if no newer instance has
	 * replaced it.
	 */
	public static LoginActivity la;

	
	@InjectView(R.id.login_userid_et)
	AutoCompleteTextView login_userid_et;

	@InjectView(R.id.login_passwd_et)
	EditText login_passwd_et;

	@InjectView(R.id.login_btn)
	Button login_btn;

	@InjectView(R.id.login_user_head_imageview)
	CircleImageView login_user_head_imageview;

	@InjectView(R.id.login_user_nickname_tv)
	TextView login_user_nickname_tv;

	@InjectView(R.id.login_findpwd_btn)
	TextView login_findpwd_btn;

	@InjectView(R.id.go_to_reg_btn)
	Button go_to_reg_btn;

	@InjectView(R.id.login_set_other_user_btn)
	Button login_set_other_user_btn;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@Inject
	UserInfoService userInfoService;
	/**
	 * Local store of user records, created in INIT.
	 */
	UserInfoDaoImpl userInfoSqllite;;

	String userPwd;
	
	private LocationManagerProxy aMapLocManager = null;
	private AMapLocation aMapLocation;
	/**
	 * True until a fix with positive latitude and longitude arrives; after that, location updates
	 * are ignored.
	 */
	private boolean loadingSubmitServer = true;
	/**
	 * Zero means no usable coordinate yet; the handler and updateUserPosition replace a zero with
	 * the fallback city's coordinates.
	 */
	Double geoLat = 0.0;
	Double geoLng = 0.0;
	private String myCity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		la = this;
	
	}

	@Override
	protected void INIT() {

		// Requests updates from the "lbs" provider with a 2000 ms interval and a 10 m minimum
		// distance; this activity receives them as the AMapLocationListener.
		aMapLocManager = LocationManagerProxy.getInstance(this);
		aMapLocManager.requestLocationUpdates(
				"lbs", 2000, 10, this);
		// After 6000 ms, run() stops location if no fix has arrived by then.
		handler.postDelayed(this, 6000);
		// Shows the default head image at once; a saved user's remote picture may replace it
		// later.
		setHeadImg(BitmapFactory.decodeResource(getResources(),
				R.drawable.obvizo_radar_item_default));
		login_passwd_et.addTextChangedListener(textWatcher);
		userInfoSqllite = new UserInfoDaoImpl(this);
		UserInfo user = Constants.getUserInfo(this);
		AppUtils.setFontStyle(this, title_tv, 3);
	
		// With a saved user, the form is filled from the stored record and login starts without a
		// tap; putting the stored password in the field also lets the text watcher enable the
		// login button.
		if (user != null) {
			login_userid_et.setText(Constants.getUserInfo(LoginActivity.this)
					.getUserMobileNum().toString());
			login_passwd_et.setText(Constants.getUserInfo(LoginActivity.this)
					.getUserPwd().toString());
			login_user_nickname_tv.setText(Constants.getUserInfo(this)
					.getUserNickNm());
			setHeadImg(BitmapFactory.decodeResource(getResources(),
					R.drawable.obvizo_radar_item_default));
			// Backslashes in the stored picture path become slashes before the path is appended to
			// Configs.BASE_URL; only a non-null bitmap replaces the default image.
			LoadImage(Configs.BASE_URL
					+ Constants.getUserInfo(this).getUserHeadPic()
							.replace('\\', '/'), new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view,
						Bitmap bm) {
					if (bm != null)
						setHeadImg(bm);
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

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
				intent.setClass(LoginActivity.this, RegActivity1.class);
				GParams.REG_ACTI_ARRYS.add(LoginActivity.this);
				startActivity(intent);
			}
		});
		login_set_other_user_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, LoginNewActivity.class);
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
				GParams.AForm = 0;
				GoTo(FindPwdActivity1.class, true);
			}
		});

	}

	/**
	 * Checks that both fields are non-empty, focusing and alerting on the first empty one, then
	 * sends the login request; the answer comes back in onEventMainThread.
	 */
	private void actionUserLogin() {
		if (Common.NullOrEmpty(login_userid_et.getText().toString())) {
			Focus(login_userid_et);
			Alert("用户名不能为空");
		} else if (Common.NullOrEmpty(login_passwd_et.getText().toString())) {
			Focus(login_passwd_et);
			Alert("密码不能为空");
		} else {
			// Login type is "1" when the trimmed ID is exactly 11 characters long and "0"
			// otherwise, so a 10-character ID sends "0"; the ID is passed untrimmed while the
			// password is trimmed.
			String UserLoginType = "0";
			if (login_userid_et.getText().toString().trim().length() == 11)
				UserLoginType = "1";
			String content = login_passwd_et.getText().toString()
					.trim();
			userPwd = content;
			userInfoService.SetUserLogin(this, login_userid_et.getText()
					.toString(), content, UserLoginType);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the pending run() and stops location so neither outlives the activity.
		handler.removeCallbacks(this);
		stopLocation();
		if (la == this)
			la = null;
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		
		// Only the SetUserLogin reply from this service is acted on; the GetAllFriendList reply is
		// matched and nothing is done with it.
		if (http.Match(userInfoService.This(), "SetUserLogin")) {

			if (http.Success()) {
				UserInfo httpUser = (UserInfo) http
						.SuccessData();
				if (httpUser != null) {

					// The server record's password is replaced by the typed, trimmed password
					// before the record is inserted or updated in the local store.
					httpUser.setUserPwd(login_passwd_et.getText().toString().trim());
					userInfoSqllite.InsertOrUpdate(httpUser);
				
					userInfoService.GetAllFriendList(httpUser
							.getUserGuid());
					// The position upload uses whatever coordinates are known at this moment, or
					// the fallback.
					updateUserPosition(httpUser.getUserGuid());
					RemoveLoading();
					GoTo(MainActivityNew.class, true);
				}else{
					RemoveLoading();
					Alert("获取用户信息失败");
				}
			} else if (http.HttpFail()) {
				RemoveLoading();
			} else if (http.ServerError()) {
				RemoveLoading();
			}
		} else if (http.Match(userInfoService.This(), "GetAllFriendList")) {
		}
	
	}

	/**
	 * Enables the login button only while the password field has text; each callback repeats the
	 * same check on the field's current contents.
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void afterTextChanged(Editable s) {
			if (login_passwd_et.getText().toString().equals("")) {
				login_btn.setEnabled(false);
			} else {
				login_btn.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			if (login_passwd_et.getText().toString().equals("")) {
				login_btn.setEnabled(false);
			} else {
				login_btn.setEnabled(true);
			}
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (login_passwd_et.getText().toString().equals("")) {
				login_btn.setEnabled(false);
			} else {
				login_btn.setEnabled(true);
			}
		}
	};

	/**
	 * Message 888, sent for each accepted fix, replaces a zero latitude or longitude with the
	 * fallback city's coordinates on the thread that owns this handler.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 888:
				if(0 == geoLat || 0 == geoLng){
					geoLat = Configs.SHENYANG.latitude;
					geoLng = Configs.SHENYANG.longitude;
				}
				break;
			default:
				break;
			}
		}

	};
	private void autoLogin() {
		if (!login_userid_et.getText().toString().trim().equals("")
				&& !login_passwd_et.getText().toString().trim().equals("")) {
			ShowLoading("登陆中......");
			actionUserLogin();
		}
	}

	/**
	 * Scales the bitmap to a square whose size follows AppUtils.getResolution: bucket 0 gives 80
	 * px, 1 gives 120 px and 2 gives 165 px; any other value leaves the image view unchanged.
	 */
	private void setHeadImg(Bitmap bm) {
		switch (AppUtils.getResolution(this)) {
		case 0:
			login_user_head_imageview.setImageBitmap(AppUtils.resetBitmapSize(
					bm, 80, 80));
			break;
		case 1:
			login_user_head_imageview.setImageBitmap(AppUtils.resetBitmapSize(
					bm, 120, 120));
			break;

		case 2:

			login_user_head_imageview.setImageBitmap(AppUtils.resetBitmapSize(
					bm, 165, 165));

			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		// Back opens WelcomeActivity in place of the default back behaviour.
		GoTo(WelcomeActivity.class, true);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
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
		if (aMapLocation == null)
			stopLocation();
	}
	/**
	 * The null check and the final null assignment make a second call do nothing beyond setting
	 * the field to null again.
	 */
	private void stopLocation() {
		if (aMapLocManager != null) {
			aMapLocManager.removeUpdates(this);
			aMapLocManager.destory();
		}
		aMapLocManager = null;
	}
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (loadingSubmitServer && location != null) {
			aMapLocation = location;
			geoLat = location.getLatitude();
			geoLng = location.getLongitude();
			myCity = aMapLocation.getCity();
			if (0.0<geoLat &&0.0< geoLng) {
				loadingSubmitServer = false;
				System.out.println("获取经度："+ geoLat + aMapLocation.getCity());
				System.out.println("获取纬度："+ geoLng);
			}
			handler.sendEmptyMessage(888);
		}
	}
	/**
	 * Sends a UserInfo holding only the guid, the location as "lat,lng" (for example "1.5,2.5")
	 * and the city; myCity is null if no fix was stored.
	 */
	private void updateUserPosition(String UserGuid) {

		UserInfo user = new UserInfo();
		user.setUserGuid(UserGuid);
		if (0 == geoLat || 0 == geoLng) {
			geoLat = Configs.SHENYANG.latitude;
			geoLng = Configs.SHENYANG.longitude;
		}
		user.setUserOffenLocation(geoLat + ","
				+ geoLng);
		user.setUserOffenNm(myCity);
		userInfoService.UpdateUserInfo(user);

	}
}
