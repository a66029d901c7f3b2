/*
 * Collects the last registration step (nickname, sex, birth date, car brand and car model),
 * submits it through UserInfoService, and then creates and logs into a chat account for the new
 * user. Field values come from intent extras, click handlers and the results of picker activities;
 * a shared TextWatcher keeps the submit button disabled until all four text fields are filled. The
 * service result comes back through the event bus in onEventMainThread, which starts
 * registEasemobUser. That method then saves the user locally, auto-logs in, syncs contacts and
 * finishes every page of the registration flow.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.TDialogDatePicker;
import com.obvizo.eventbus.EBCache;
import com.obvizo.params.GParams;
import com.obvizo.rda.entity.CarBrand;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 注册页面：填写昵称、性别、生日、车品牌和车型号
 */
@ContentView(R.layout.reg_page_5)
public class RegActivity5 extends BaseActivity {
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.reg_page_5_boy_ll)
	LinearLayout reg_page_5_boy_ll;
	@InjectView(R.id.reg_page_5_girl_ll)
	LinearLayout reg_page_5_girl_ll;

	@InjectView(R.id.reg_page_5_back_btn)
	ImageView reg_page_5_back_btn;
	@InjectView(R.id.reg_page_5_girl_btn)
	Button reg_page_5_girl_btn;
	@InjectView(R.id.reg_page_5_boy_btn)
	Button reg_page_5_boy_btn;
	@InjectView(R.id.reg_page_5_nick_et)
	EditText reg_page_5_nick_et;
	@InjectView(R.id.reg_page_5_birth_et)
	TextView reg_page_5_birth_et;
	@InjectView(R.id.reg_page_5_submit_btn)
	Button reg_page_5_submit_btn;

	@InjectView(R.id.reg_page_5_cb_tv)
	TextView reg_page_5_cb_tv;
	@InjectView(R.id.reg_page_5_model_tv)
	TextView reg_page_5_model_tv;

	/**
	 * Phone number and password come from the "pnum" and "pwd" intent extras read in INIT, and are
	 * copied into the submitted UserInfo.
	 */
	UserInfoDaoImpl userInfoDaoImpl;
	String pnum;
	String pwd;

	@Inject
	UserInfoService userInfoService;
	/**
	 * 1 means male and 0 means female; the default of 1 matches the male button background set in
	 * INIT.
	 */
	private int sex = 1;
	private String hiddenListViewHeader = "10";
	/**
	 * Parsed from defaltTime in onCreate and replaced by the date picker result, so a birth date
	 * is sent even if the picker is never opened.
	 */
	Date birthDate;

	private String defaltTime = "1980-01-01";
	/**
	 * Both brand and model use the CarBrand type; a model is a CarBrand entry whose parent is the
	 * chosen brand's id.
	 */
	private CarBrand carBrand;
	private CarBrand carModel;
	/**
	 * The birth date picker uses the literal request code 1 instead of a named constant.
	 */
	private final int REQUEST_CAR_BRAND = 11;//请求选择车品牌
	private final int REQUEST_CAR_MODEL = 12;//请求选择车型号
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setFontStyle(this, title_tv, 3);
		// Stays disabled until updateSubmitEnabled finds nickname, birth date, brand and model all
		// non-empty.
		reg_page_5_submit_btn.setEnabled(false);

		//监听输入框
		
		reg_page_5_nick_et.addTextChangedListener(textWatcher);
		reg_page_5_birth_et.addTextChangedListener(textWatcher);
		
		
		
		reg_page_5_cb_tv.addTextChangedListener(textWatcher);//车品牌
		reg_page_5_model_tv.addTextChangedListener(textWatcher);//车型号
		
		// The watcher is already attached, so this setText runs updateSubmitEnabled; the button
		// stays disabled because the nickname is still empty.
		reg_page_5_birth_et.setText(defaltTime);
		try {
			birthDate = new SimpleDateFormat("yyyy-MM-dd").parse(defaltTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void INIT() {
		
		reg_page_5_girl_btn.setBackgroundResource(R.drawable.n_obvizo_color_unable);
		reg_page_5_boy_btn.setBackgroundResource(R.drawable.n_obvizo_color_male);
		userInfoDaoImpl = new UserInfoDaoImpl(this);
		// Subscribes this page to the event bus, which delivers the SetUserInfoCar result to
		// onEventMainThread.
		EBCache.EB_USER_INFO.register(this);// 事件机制_订阅
		// 加入的目的是为了 注册成功，销毁前面的页面使用
		GParams.REG_ACTI_ARRYS.add(RegActivity5.this);
		// 女
		reg_page_5_girl_ll.setOnClickListener(pick_btn_lstn);
		// 男
		reg_page_5_boy_ll.setOnClickListener(pick_btn_lstn);
		// 女
		reg_page_5_girl_btn.setOnClickListener(pick_btn_lstn);
		// 男
		reg_page_5_boy_btn.setOnClickListener(pick_btn_lstn);
		// 生日时间
		reg_page_5_birth_et.setOnClickListener(pick_btn_lstn);
		// 提交用户信息
		reg_page_5_submit_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {//提交用户信息，获取一下对象
				ShowLoadingDisable("提交用户信息......");
				// Returns without waiting; the result arrives later as an RdaResultPack event, and
				// the loading dialog stays up until that handler or the chat registration removes
				// it.
				userInfoService.SetUserInfoCar(GetUserInfo(),GetRUserCar());
				
			}
		});
		// 退出
		reg_page_5_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RegActivity5.this.finish();
			}
		});
		pnum = GetIntentStringValue("pnum");
		pwd = GetIntentStringValue("pwd");
		//车品牌
		reg_page_5_cb_tv.setOnClickListener(pick_btn_lstn);
		//车型号
		reg_page_5_model_tv.setOnClickListener(pick_btn_lstn);
	}

	/**
	 * 此订阅，事件总线request机制。
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// 从请求的对象中获取请求标识
		if (http.Match(userInfoService.This(), "SetUserInfoCar")) {
			// Only results tagged with this service and "SetUserInfoCar" are handled. A success
			// with no user shows an alert, and a success with a user goes on to chat registration.
			// A server or HTTP failure only removes the loading dialog.
			if (http.Success()) {
				UserInfo httpUser = (UserInfo) http.SuccessData();
				
				if (httpUser == null) {
					RemoveLoading();
					Alert("获取用户信息失败");
				} else {
					// 注册环信用户，用户名取自用户的车龙号
					registEasemobUser(this,
							httpUser.getUserClid() + "", httpUser);
				}
			} else if (http.ServerError() || http.HttpFail()) {
				RemoveLoading();
			}
		}
	}

	/**
	 * Returns early after an alert if the birth text parses to a date after now, e.g.
	 * "2999-01-01". Text that fails to parse only prints the stack trace and falls through to the
	 * emptiness checks. Each check disables the button, and the button is enabled only when all
	 * four fields have text.
	 */
	private void updateSubmitEnabled() {
		if (!Common.NullOrEmpty(reg_page_5_birth_et.getText().toString())) {
			try {
				if (new SimpleDateFormat("yyyy-MM-dd")
						.parse(reg_page_5_birth_et.getText().toString()).after(
								new Date())) {
					Alert("用户生日必须小于当前日期！");
					reg_page_5_submit_btn.setEnabled(false);
					return;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		if (Common.NullOrEmpty(reg_page_5_nick_et.getText().toString())) {
			reg_page_5_submit_btn.setEnabled(false);
		} else if (Common
				.NullOrEmpty(reg_page_5_birth_et.getText().toString())) {
			reg_page_5_submit_btn.setEnabled(false);
		}else if(Common.NullOrEmpty(reg_page_5_cb_tv.getText().toString())){
			reg_page_5_submit_btn.setEnabled(false);
		}else if(Common.NullOrEmpty(reg_page_5_model_tv.getText().toString())){
			reg_page_5_submit_btn.setEnabled(false);
		}else {
			reg_page_5_submit_btn.setEnabled(true);
		}
	}

	/**
	 * Sex is sent as the string "0" or "1", and the birth date comes from the birthDate field
	 * rather than from the text view.
	 */
	private UserInfo GetUserInfo() {
		UserInfo user = new UserInfo();
		user.setUserMobileNum(pnum);
		user.setUserPwd(pwd);
		user.setUserSex(sex + "");
		user.setUserNickNm(reg_page_5_nick_et.getText().toString());
		user.setUserBirth(birthDate);
		return user;
	}

	/**
	 * 选择性别、生日、车品牌和车型号
	 */
	private View.OnClickListener pick_btn_lstn = new android.view.View.OnClickListener() {
		// Each sex layout and its button share the same effect, so a tap on either sets both
		// backgrounds and the sex value.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.reg_page_5_girl_ll:
				reg_page_5_girl_btn.setBackgroundResource(R.drawable.n_obvizo_color_female);
				reg_page_5_boy_btn.setBackgroundResource(R.drawable.n_obvizo_color_unable);
				sex = 0;
				break;
			case R.id.reg_page_5_boy_ll:
				reg_page_5_girl_btn.setBackgroundResource(R.drawable.n_obvizo_color_unable);
				reg_page_5_boy_btn.setBackgroundResource(R.drawable.n_obvizo_color_male);
				sex = 1;
				break;
			case R.id.reg_page_5_girl_btn:
				reg_page_5_girl_btn.setBackgroundResource(R.drawable.n_obvizo_color_female);
				reg_page_5_boy_btn.setBackgroundResource(R.drawable.n_obvizo_color_unable);
				sex = 0;
				break;
			case R.id.reg_page_5_boy_btn:
				reg_page_5_girl_btn.setBackgroundResource(R.drawable.n_obvizo_color_unable);
				reg_page_5_boy_btn.setBackgroundResource(R.drawable.n_obvizo_color_male);
				sex = 1;
				break;
			case R.id.reg_page_5_cb_tv:
				Intent intent = new Intent();
				intent.setClass(RegActivity5.this,
						SelectCarBrandActivity.class);
				
				startActivityForResult(intent, REQUEST_CAR_BRAND);
				break;
			// Opens the date picker with the current birthDate; its result comes back under
			// request code 1.
			case R.id.reg_page_5_birth_et:
				Intent intentBegin = new Intent(getBaseContext(),
						TDialogDatePicker.class);
				intentBegin.putExtra("type", TDialogDatePicker.TYPE_DATE);
				intentBegin.putExtra("date",
						AppUtils.getFormatDate(birthDate, "yyy-MM-dd"));
				startActivityForResult(intentBegin, 1);
				break;
			case R.id.reg_page_5_model_tv:
				Intent model = new Intent();
				// With no brand chosen yet, tapping the model field opens the brand selector
				// instead, which returns both a brand and a model.
				if(carBrand != null){
					model.putExtra("cbParentId", carBrand.getCbId().toString());
					model.setClass(RegActivity5.this,
							SelectCarModelActivity.class);
					startActivityForResult(model, REQUEST_CAR_MODEL);
				}else{
					// 未选车品牌时先选品牌
					model.setClass(RegActivity5.this,
							SelectCarBrandActivity.class);
					startActivityForResult(model,REQUEST_CAR_BRAND);
				}
				
				break;
			}
		}
	};

	/**
	 * 输入框 监听器
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}

		public void afterTextChanged(Editable s) {

			// Every edit of the nickname, birth, brand or model field re-checks whether submit may
			// be enabled.
			updateSubmitEnabled();

		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		switch (requestCode) {
		// Accepts the picked date whenever data is present, without checking resultCode, and puts
		// it back in the field as yyyy-MM-dd text.
		case 1:
			if (data != null) {
				birthDate = (Date) data.getExtras().get("result");
				reg_page_5_birth_et.setText(AppUtils.getFormatDate(birthDate,
						"yyyy-MM-dd"));
			}
			break;
		default:
			break;
		}
		
		// The brand selector returns the brand and the model as JSON strings, and both are parsed
		// into CarBrand. Filling both text views fires the watcher, which can then enable submit.
		if(requestCode == REQUEST_CAR_BRAND && resultCode == RESULT_OK){
			carBrand =JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data.getStringExtra("carBrand")), CarBrand.class);
			carModel = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data.getStringExtra("carModel")), CarBrand.class);
			reg_page_5_cb_tv.setText(carBrand.getCbNm());
			reg_page_5_model_tv.setText(carModel.getCbNm());
			
		}
		
		// Only the model is replaced here, so the previously chosen brand stays.
		if(requestCode == REQUEST_CAR_MODEL && resultCode == RESULT_OK){
			
			carModel = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(data.getStringExtra("carModel")), CarBrand.class);
			reg_page_5_model_tv.setText(carModel.getCbNm());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume calls are paired across onPause and onResume.
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	
	
	/**
	 * Without a brand this returns an empty RUserCar. Brand id, name and picture are copied when a
	 * brand is set, and model id and name only when a model is also set.
	 */
	public RUserCar GetRUserCar(){
		RUserCar rUserCar = new RUserCar();
		if(carBrand == null){
			return rUserCar;
		}

		rUserCar.setRucCbId(carBrand.getCbId());
		rUserCar.setCbNm(carBrand.getCbNm());
		rUserCar.setRucCbPic(carBrand.getCbPic());
			if(carModel != null){
				rUserCar.setRucModelId(carModel.getCbId());
				rUserCar.setRucModelNm(carModel.getCbNm());
			}
			
			
		return  rUserCar;
		
		
	}
	
	
	/**
	 * 注册环信用户
	 */
	public void registEasemobUser(final Context mContext, final String clid,
			final UserInfo httpUser) {
		// The chat username is a fixed prefix plus the user's clid, e.g. prefix + "10086"; every
		// account uses the same shared chat password constant.
		final String username = ObviZoApplication.CHAT_EASEMOB_ID + clid;
		// The SDK account call runs on a new thread, and all UI and storage work afterwards is
		// posted back with runOnUiThread.
		new Thread(new Runnable() {
			public void run() {
				try {
					// 调用sdk注册方法
					EMChatManager.getInstance().createAccountOnServer(username,
							ObviZoApplication.CHAT_EASEMOB_PWD);
					runOnUiThread(new Runnable() {
						public void run() {
							ObviZoApplication.getInstance().setUserName(username);
							// The service's returned user gets the registration password before it
							// is saved locally and used for the rest of the flow.
							httpUser.setUserPwd(pwd);//注册环信服务器成功，保存注册时的密码
							userInfoDaoImpl.InsertOrUpdate(httpUser);
							aotoLogin(httpUser);
							Alert("注册成功,"+"您的车龙号:"+Constants.getUserInfo(RegActivity5.this).getUserClid());
							// 发布事件
							EBCache.EB_USER_INFO.post(httpUser);
							// Opens the success page with loginConditon "true"; the boolean is
							// passed through to BaseActivity.GoTo.
							GoTo(RegistSuccessActivity.class, true,
									"loginConditon", "true");
							// 销毁注册流程中的页面
							for (Activity a : GParams.REG_ACTI_ARRYS) {
								a.finish();
							}
							RemoveLoading();
						}
					});
				} catch (final EaseMobException e) {
					runOnUiThread(new Runnable() {
						public void run() {
							RemoveLoading();
							// Codes -1001, -1015 and -1021 each show their own string resource
							// (network anomalies, user already exists, no permission). Any other
							// code shows the generic failure text followed by the exception
							// message.
							int errorCode = e.getErrorCode();
							if (errorCode == -1001) {
								Toast.makeText(mContext,
										R.string.network_anomalies,
										Toast.LENGTH_SHORT).show();
							} else if (errorCode == -1015) {
								Toast.makeText(mContext,
										R.string.User_already_exists,
										Toast.LENGTH_SHORT).show();
							} else if (errorCode == -1021) {
								Toast.makeText(mContext,
										R.string.registration_failed_without_permission,
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(mContext,
										mContext.getString(R.string.Registration_failed)
												+ e.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 注册完成，自动登录 1.注册，自动登录环信 ,2.同步所有的用户对象到dao ,3.保存好 对象
	 */
	private void aotoLogin(UserInfo httpUser) {

		// 现用户名
		final String currentUsername = ObviZoApplication.CHAT_EASEMOB_ID
				+ httpUser.getUserClid();
		// 当前密码
		final String currentPassword = ObviZoApplication.CHAT_EASEMOB_PWD;
		// The login result comes back through the callback rather than a return value, and onError
		// hops to the UI thread before alerting.
		EMChatManager.getInstance().login(currentUsername, currentPassword,
				new EMCallBack() {
					@Override
					public void onSuccess() {

						// Username and password are stored on the application only after login
						// succeeds.
						ObviZoApplication.getInstance().setUserName(currentUsername);
						ObviZoApplication.getInstance().setPassword(currentPassword);

						// If loading groups, conversations or contacts throws, the user is logged
						// out and the nickname update below is skipped.
						try {
							EMGroupManager.getInstance().loadAllGroups();
							EMChatManager.getInstance().loadAllConversations();
							// 处理好友和群组
							processContactsAndGroups(RegActivity5.this);
						} catch (Exception e) {
							e.printStackTrace();
							// 取好友或者群聊失败，退出登录
							ObviZoApplication.getInstance().logout(null);
							return;
						}
						// 更新当前用户的nickname
						boolean updatenick = EMChatManager.getInstance()
								.updateCurrentUserNick(
										ObviZoApplication.currentUserNick
												.trim());
						// A failed nickname update is only logged and does not undo the login.
						if (!updatenick) {
							Log.e("LoginActivity", "update current user nick fail");
						}

					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(final int code, final String message) {
						// 环信回调不在主线程
						runOnUiThread(new Runnable() {
							public void run() {
								Alert("注册登录失败:" + code + "  :  " + message);
							}
						});
					}
				});

	}

	/**
	 * 处理好友和群组
	 */

	private void processContactsAndGroups(final Context mContext)
			throws EaseMobException {
		// 每次登陆都去获取好友username
		List<String> usernames = EMContactManager.getInstance()
				.getContactUserNames();
		// Contacts are fetched from the server on every login and wrapped as User objects keyed by
		// username.
		System.out.println("----------------" + usernames.toString());
		EMLog.d("roster", "contacts size: " + usernames.size());
		Map<String, User> userlist = new HashMap<String, User>();
		for (String username : usernames) {
			User user = new User();
			user.setUsername(username);
			userlist.put(username, user);
		}
		// 添加user"消息验证"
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
		List<String> blackList = EMContactManager.getInstance()
				.getBlackListUsernamesFromServer();
		// 保存黑名单
		EMContactManager.getInstance().saveBlackList(blackList);

		// 获取群聊列表
		EMGroupManager.getInstance().getGroupsFromServer();

	}

}
