/*
 * Shows the same post-registration screen as RegistSuccessActivity, using a different layout that
 * adds a back image. INIT loads the stored user, decodes the pressed and normal bitmaps and, when
 * the launching intent's "loginConditon" extra is "true", sends a login through UserInfoService.
 * The second and third buttons start their target activity and then finish this one, so the user
 * does not come back here. The back image just finishes the screen. Service replies reach
 * onEventMainThread, which saves a successful login and shows club invite results. Invite codes
 * returned to onActivityResult are posted to ClubService as an invite or a join.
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

@ContentView(R.layout.regist_success_layout_n)
public class RegistSuccessActivityN extends BaseActivity implements View.OnTouchListener{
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
	@InjectView(R.id.regist_back_iv)
	ImageView regist_back_iv;
	
	/**
	 * Decoded once in INIT. onTouch shows the pressed version on ACTION_DOWN and the normal one on
	 * ACTION_UP.
	 */
	Bitmap bitmap1Normal;
	Bitmap bitmap1Pressed;
	Bitmap bitmap2Normal;
	Bitmap bitmap2Pressed;
	Bitmap bitmap3Normal;
	Bitmap bitmap3Pressed;
	private UserInfo userInfo;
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
	 * Compared with requestCode in onActivityResult; unboxing makes this a compare by value.
	 */
	private final static Integer FLAG_GET_INVENT_CODE = 1;
	@Override
	protected void INIT() {
		userInfoSqllite = new UserInfoDaoImpl(this);
		// A null stored user would throw on the next line. userName comes from getUserClid, and
		// it, userGuid and passWord are kept in fields for the login and club calls.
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
		
		// Any value other than exactly "true", including a missing extra, skips the automatic
		// login.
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
				intent.setClass(RegistSuccessActivityN.this, IwasPresidentActivity.class);
				startActivity(intent);
				// finish() after startActivity takes this screen off the back stack, so Back from
				// IwasPresidentActivity does not return here.
				finish();
			}
		});

		button3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {			
				Intent intent = new Intent();
				intent.setClass(RegistSuccessActivityN.this, PresidentMatchActivity.class);
				startActivity(intent);
				// Same as button2: the match screen replaces this one instead of stacking on top
				// of it.
				finish();
			}
		});
		
		// onTouch returns false, so these touch listeners only swap images and never block the
		// click listeners set above.
		button1.setOnTouchListener(this);
		button2.setOnTouchListener(this);
		button3.setOnTouchListener(this);
		// This is the only view given mOnClickListener in the code shown, so its switch has just
		// the regist_back_iv case to act on.
		regist_back_iv.setOnClickListener(mOnClickListener);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.regist_back_iv:
				// Ends the screen directly, unlike onBackPressed, which first starts
				// MainActivityNew.
				finish();
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Replies are told apart by service and method name. SetUserLogin saves the user; the two
		// club methods show their result text in an Alert.
		if(http.Match(userInfoService.This(), "SetUserLogin")){
			if (http.Success()) {
				UserInfo httpUser = (UserInfo)http.SuccessData();
				if( httpUser == null ){
					Alert("获取用户信息失败");
				}else{
					// The locally held password replaces whatever the server's user carries, so
					// the record written by InsertOrUpdate keeps the login password.
					httpUser.setUserPwd(passWord);
					userInfoSqllite.InsertOrUpdate(httpUser);
					// Its reply matches no branch here, so all it triggers is the RemoveLoading at
					// the end.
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
		// Runs for every reply, whether or not it matched a branch, so the loading indicator is
		// cleared after any response.
		RemoveLoading();
		
	}
	private void actionUserLogin() {
		String userType = "0";
		// An 11-character trimmed name selects userType "1", and any other length "0". For
		// example, "12345678901" gives "1" and "9876" gives "0".
		if(userName.trim().length() == 11){
			userType = "1";
		}else{
			userType = "0";
		}
		userInfoService.SetUserLogin(this, userName, passWord, userType);
	}
	
	@Override
	public void onBackPressed() {
		// Starts the main screen first, then the default back handling finishes this activity.
		GoTo(MainActivityNew.class, true);
		super.onBackPressed();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Acts only on request code 1 with RESULT_OK; an empty or null inventCode then sends
		// nothing.
		if (requestCode == FLAG_GET_INVENT_CODE && resultCode == RESULT_OK) {
			inventCode = data.getStringExtra("inventCode");
			requestType = data.getStringExtra("requestType");
			
			if (!TextUtils.isEmpty(inventCode)) {
				
				ShowLoading("提交中。。。");
				// "0" calls Invalite; any other requestType, including null, calls
				// JoinClubByInvite. Both pass the user's guid with the code.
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
		// Picks the image view by button id. ACTION_DOWN sets the pressed bitmap and ACTION_UP the
		// normal one; other actions and ids change nothing.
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
		// false lets the button keep handling the touch, which is what lets its OnClickListener
		// fire.
		return false;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Reports the pause to the MobclickAgent analytics, matched with onResume below.
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}
