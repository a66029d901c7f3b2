/*
 * Shows the screen after registration, with three buttons: one goes back to MainActivityNew, and
 * the other two open IwasPresidentActivity and PresidentMatchActivity. INIT reads the stored user
 * from Constants, decodes six button bitmaps and wires the listeners. If the launching intent asks
 * for it, INIT also sends a login request. Replies from the services come back as RdaResultPack
 * objects in onEventMainThread, which routes each one by service and method name. A successful
 * login is saved through the SQLite DAO, an invite code returned to onActivityResult is sent to
 * ClubService, and onTouch swaps the picture beside each button between its pressed and normal
 * look.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.Constants;
import com.obvizo.v2.activity.IwasPresidentActivity;
import com.obvizo.v2.activity.PresidentMatchActivity;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.regist_success_layout)
public class RegistSuccessActivity extends BaseActivity implements View.OnTouchListener{
	@InjectView(R.id.n_regs_btn1)
	Button button1;
	@InjectView(R.id.n_regs_btn2)
	Button button2;
	@InjectView(R.id.n_regs_btn3)
	Button button3;
	
	@InjectView(R.id.n_regs_img_iv1)
	ImageView n_regs_img_iv1;
	@InjectView(R.id.n_regs_img_iv2)
	ImageView n_regs_img_iv2;
	@InjectView(R.id.n_regs_img_iv3)
	ImageView n_regs_img_iv3; 
	
	/**
	 * Normal/pressed pairs are decoded once in INIT and put by onTouch onto the three image views,
	 * not onto the buttons themselves.
	 */
	Bitmap bitmap1Normal;
	Bitmap bitmap1Pressed;
	Bitmap bitmap2Normal;
	Bitmap bitmap2Pressed;
	Bitmap bitmap3Normal;
	Bitmap bitmap3Pressed;
	private UserInfo userInfo;
	/**
	 * Created in INIT and used only in the login-success branch to store the user the server
	 * returned.
	 */
	UserInfoDaoImpl userInfoSqllite;
	private String inventCode;
	private String requestType;
	private String userName;
	private String userGuid;
	private String loginConditon;
	private String passWord;
	private String changePwd;
	@Inject
	ClubService clubService;
	@Inject
	UserInfoService userInfoService;
	/**
	 * A boxed Integer; comparing it with the int requestCode unboxes it, so == compares values,
	 * not references.
	 */
	private final static Integer FLAG_GET_INVENT_CODE = 1;
	@Override
	protected void INIT() {
		userInfoSqllite = new UserInfoDaoImpl(this);
		// getUserInfo must return a non-null user, or the next line throws. The values copied here
		// are reused later by actionUserLogin, onEventMainThread and onActivityResult.
		userInfo = Constants.getUserInfo(this);
		userName = String.valueOf(userInfo.getUserClid());
		userGuid = userInfo.getUserGuid();
		passWord = userInfo.getUserPwd();
		
		
		bitmap1Normal = BitmapFactory.decodeResource(getResources(),
				R.drawable.reg_success_1_n);
		bitmap1Pressed = BitmapFactory.decodeResource(getResources(),
				R.drawable.reg_success_1_p);
		bitmap2Normal = BitmapFactory.decodeResource(getResources(),
				R.drawable.reg_success_2_n);
		bitmap2Pressed = BitmapFactory.decodeResource(getResources(),
				R.drawable.reg_success_2_p);
		bitmap3Normal = BitmapFactory.decodeResource(getResources(),
				R.drawable.reg_success_3_n);
		bitmap3Pressed = BitmapFactory.decodeResource(getResources(),
				R.drawable.reg_success_3_p);
		
		// Login runs only when the extra is exactly "true". A null or any other text skips it,
		// because "true".equals(null) is false.
		loginConditon = GetIntentStringValue("loginConditon");
		if("true".equals(loginConditon)){
			actionUserLogin();
		}

		button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GoTo(MainActivityNew.class, true);
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegistSuccessActivity.this, IwasPresidentActivity.class);
				startActivity(intent);
				
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(RegistSuccessActivity.this, PresidentMatchActivity.class);
				startActivity(intent);
				
			}
		});
		
		// Each button has a click listener and also this touch listener. onTouch returns false, so
		// the click still fires after the touch is seen.
		button1.setOnTouchListener(this);
		button2.setOnTouchListener(this);
		button3.setOnTouchListener(this);
	}
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Routing is by service instance plus method name. Only SetUserLogin, JoinClubByInvite and
		// Invalite are handled here; any other pack reaches only the RemoveLoading at the end.
		if(http.Match(userInfoService.This(), "SetUserLogin")){
			if (http.Success()) {
				UserInfo httpUser = (UserInfo)http.SuccessData();
				if( httpUser == null ){
					Alert("获取用户信息失败");
				}else{
					// The password from the server's user is replaced with the one held locally,
					// so the saved record keeps the password used for this login.
					httpUser.setUserPwd(passWord);
					userInfoSqllite.InsertOrUpdate(httpUser);
					// The friend-list reply comes back as another pack. It matches none of the
					// branches here, so it only triggers the final RemoveLoading.
					userInfoService.GetAllFriendList(httpUser.getUserGuid());
					Alert("登录成功");
				}
				
			}else if(http.HttpFail()){
				RemoveLoading();
			}else if (http.ServerError()) {
				RemoveLoading();
			}
		} else if (http.Match(clubService.This(), "JoinClubByInvite")) {
			if (http.Success()) {
				Alert(http.SuccessData().toString());
				
			} else if (http.HttpFail()) {
			} else if (http.ServerError()) {
			}
		} else if (http.Match(clubService.This(), "Invalite")) {
			if (http.Success()) {
				Alert(http.SuccessData().toString());
				
			} else if (http.HttpFail()) {
			} else if (http.ServerError()) {
			}
		}
		// Runs for every pack, matched or not. On the login fail and error branches, RemoveLoading
		// has already run once, so it runs twice there.
		RemoveLoading();
		
	}
	/**
	 * userType is "1" when the trimmed name has exactly 11 characters, otherwise "0". For example,
	 * "12345678901" gives "1" and "12345" gives "0". The trim affects only the check; the
	 * untrimmed userName is what gets sent.
	 */
	private void actionUserLogin() {
		String userType = "0";
		if(userName.trim().length() == 11){
			userType = "1";
		}else{
			userType = "0";
		}
		userInfoService.SetUserLogin(this, userName, passWord, userType);
	}
	
	@Override
	public void onBackPressed() {
		// Starts the main screen first, then lets the default back handling finish this activity.
		GoTo(MainActivityNew.class, true);
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK result carrying request code 1 does anything; a cancelled result or any
		// other request code is ignored.
		if (requestCode == FLAG_GET_INVENT_CODE && resultCode == RESULT_OK) {
			inventCode = data.getStringExtra("inventCode");
			requestType = data.getStringExtra("requestType");
			
			if (!TextUtils.isEmpty(inventCode)) {
				
				ShowLoading("提交中。。。");
				// A requestType of "0" goes to Invalite; anything else, including null, goes to
				// JoinClubByInvite.
				if("0".equals(requestType)){
					clubService.Invalite(inventCode,userGuid);
				} else {
					clubService.JoinClubByInvite(inventCode, userGuid);
				}
			}
	}

	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.n_regs_btn1:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				n_regs_img_iv1.setImageBitmap(bitmap1Pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				n_regs_img_iv1.setImageBitmap(bitmap1Normal);
			}

			break;
		case R.id.n_regs_btn2:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				n_regs_img_iv2.setImageBitmap(bitmap2Pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				n_regs_img_iv2.setImageBitmap(bitmap2Normal);
			}
			break;
		case R.id.n_regs_btn3:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				n_regs_img_iv3.setImageBitmap(bitmap3Pressed);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				n_regs_img_iv3.setImageBitmap(bitmap3Normal);
			}
			break;

		default:
			break;
		}
		// Returning false leaves the event unconsumed, so the button goes on handling it and its
		// click listener still runs.
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with the MobclickAgent.onResume call below, so the analytics agent sees each
		// visible period of this screen.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
