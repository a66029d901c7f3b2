/*
 * Shows one outing ("play"), picked by the "playGuid" intent extra, and lets the viewer sign up,
 * cancel a sign-up, chat with its creator, report it, or close it if they created it. INIT sends
 * two asynchronous requests: the report-permission check and the play details, which carry the
 * stored location. Every result arrives in onEventMainThread, which matches it by service and
 * method name and updates the views and the fields shared with the click handlers. playSignUpState
 * holds the server's sign-up status, and the click listener, the confirmation dialog and several
 * result branches all read and change it. Most click listeners are attached only after the report
 * check succeeds, and the close button's listener only after the play details arrive.
 */
package com.obvizo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.adapter.PlayInfoUserListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.entity.Accusation;
import com.obvizo.entity.ReportTypeParams;
import com.obvizo.rda.entity.Play;
import com.obvizo.rda.entity.PlayInfoList;
import com.obvizo.rda.entity.RUserPlay;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.PlayService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.service.CoreService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * 活动信息控制器
 * 
 */
@ContentView(R.layout.play_info)
public class PlayInfoActivity extends BaseActivity {

	@InjectView(R.id.play_info_sigend_back_iv)
	ImageView play_info_sigend_back_iv;// 退出

	@InjectView(R.id.play_info_sigend_people_tv)
	TextView play_info_sigend_people_tv;// 查看报名用户列表

	@InjectView(R.id.play_info_sigend_close_iv)
	ImageView play_info_sigend_close_iv;// 是否关闭约会

	@InjectView(R.id.play_info_create_nm_tv)
	TextView play_info_create_nm_tv;// 发起人名称

	@InjectView(R.id.play_info_topic_tv)
	TextView play_info_topic_tv;// 约会标题

	@InjectView(R.id.play_info_start_place_tv)
	TextView play_info_start_place_tv;// 约会开始地点

	@InjectView(R.id.play_info_finish_place_tv)
	TextView play_info_finish_place_tv;// 约会终点

	@InjectView(R.id.play_info_date_tv)
	TextView play_info_date_tv;// 约会时间

	@InjectView(R.id.play_info_type_tv)
	TextView play_info_type_tv;// 约会类型

	@InjectView(R.id.play_info_car_tv)
	TextView play_info_car_tv;// 是否开车

	@InjectView(R.id.play_info_signed_num_tv)
	TextView play_info_signed_num_tv;// 报名人数

	@InjectView(R.id.play_info_preview_num_tv)
	TextView play_info_preview_num_tv;// 预览人数

	@InjectView(R.id.play_info_distance_tv)
	TextView play_info_distance_tv;// 和发起人的距离

	@InjectView(R.id.play_info_detail_tv)
	TextView play_info_detail_tv;// 约会的详细介绍

	@InjectView(R.id.play_info_play_type_icon_iv)
	ImageView play_info_play_type_icon_iv;// 显示约会标签

	@InjectView(R.id.play_info_signed_layout)
	LinearLayout play_info_signed_layout;// 报名布局

	@InjectView(R.id.play_info_message_btn)
	TextView play_info_message_btn;// 聊天

	@InjectView(R.id.play_info_sign_btn)
	TextView play_info_sign_btn;// 报名

	@InjectView(R.id.play_page_signed_list_lv)
	CustomGridView play_page_signed_list_lv; // 报名用户的list

	@InjectView(R.id.play_page_preview_list_lv)
	CustomGridView play_page_preview_list_lv; // 预览用户的list

	@InjectView(R.id.play_info_create_pic_iv)
	ImageView play_info_create_pic_iv;// 发起人图标

	@InjectView(R.id.n_pd_report_btn)
	TextView n_pd_report_btn;// 举报

	@InjectView(R.id.play_report_layout)
	LinearLayout play_report_layout;// 举报布局

	@InjectView(R.id.play_info_topic_layout)
	LinearLayout play_info_topic_layout;// 约会标题布局

	@InjectView(R.id.play_info_content_layout)
	LinearLayout play_info_content_layout;// 约会详细信息布局

	@InjectView(R.id.play_info_line_tv)
	TextView play_info_line_tv;

	/**
	 * The signed-in user, read in INIT. Its guid is compared with the creator guid to decide which
	 * controls are creator-only.
	 */
	UserInfo userInfo;

	@Inject
	PlayService playService;

	@Inject
	UserInfoService userInfoService;

	/**
	 * Stays null until GetPlayPreviewSignedInfo succeeds. The creator-picture and chat branches of
	 * the click listener skip when it is still null.
	 */
	Play play;

	int color_title_blue;

	int color_title_tv_blue;

	int color_title_pink;

	int color_title_tv_pink;

	/**
	 * Starts empty so the report dialog can tell that no option is chosen yet. Reset sets it back
	 * to "", but opening a new dialog does not, so a previous choice carries over.
	 */
	String reportTitle = "";

	String reportContent;

	/**
	 * Read from the intent in INIT. It is the target of the report check, the report, ClosePlay,
	 * QuitPlay and the signed-user list.
	 */
	String playGuid;

	/**
	 * -1 until the play details arrive, then the parsed server status (0 to 5). The sign button's
	 * switch acts only on 0, 1 and 2, so a tap in any other state does nothing. It is set to 2
	 * after a successful sign-up and to 1 after a successful cancel.
	 */
	int playSignUpState = -1;

	/**
	 * Set from the GetInfoAndRel result: 1 when its first element equals 1, otherwise 0.
	 */
	int relNum = 0;

	/**
	 * 活动关闭
	 */
	private static final String PLAY_ALLOW_CLOSE = "1";

	/**
	 * 预览人员列表
	 */
	private static final String SHOW_PLAY_PREVIEW_LIST = "2";

	/**
	 * 报名人员列表
	 */
	private static final String SHOW_PLAY_SIGN_LIST = "5";

	/**
	 * 定义事件类型:是否报名
	 */
	private static final int DIALOG_TYPE_ADDUSER = 0;

	/**
	 * 定义事件类型:是否退出
	 */
	private static final int DIALOG_TYPE_QUITPLAY = 1;

	/**
	 * The raw isClose string from the play details. The close click compares it with
	 * PLAY_ALLOW_CLOSE, so the click depends on the details having loaded.
	 */
	String playCloseState;
	
	/**
	 * Longitude and latitude read from preferences in INIT, then copied into the play-details
	 * request.
	 */
	private Map<String,Double> log_latMap;
	
	/**
	 * Both reassigned every time the report dialog opens. dlg is the dialog that the submit and
	 * cancel buttons dismiss.
	 */
	private PlayInfoActivity context;
	
	private Dialog dlg;

	/**
	 * One listener shared by every clickable view, dispatching on the view id. It is attached in
	 * the result handlers, not in INIT.
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// 退出该界面
			case R.id.play_info_sigend_back_iv:
				finish();
				break;

			// 关闭约会：目前只对发起人可见
			case R.id.play_info_sigend_close_iv:
				// Needs both the creator check and a close state of "1". After confirmation,
				// ClosePlay's result is handled in onEventMainThread, which leaves the screen on
				// success.
				if (play.getPlayCreaterGuid().equals(userInfo.getUserGuid())) {
					if (playCloseState.equals(PLAY_ALLOW_CLOSE)) {
						Common.showSXAlertDialog(PlayInfoActivity.this,
								"是否放弃该约会?确认将删除此约会信息", "确定", "取消",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Common.removeSXAlertDialog();
										// 提交结束当前活动
										ShowLoadingDisable("提交中......");

										// The disabling loading overlay stays up until the
										// ClosePlay result removes it or navigation replaces the
										// screen.
										playService.ClosePlay(playGuid);
									}
								}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Common.removeSXAlertDialog();
									}
								}, true);
					}
				}

				break;

			// 查看发起人信息
			case R.id.play_info_create_pic_iv:
				if (play == null) break;
				GoTo(PersonInfoActivity.class, false,
						new String[][] { { "remUserID", play.getPlayCreaterGuid() } });
				break;

			// 显示报名用户列表：目前只对发起人可见
			case R.id.play_info_sigend_people_tv:
				GoTo(PlaySignedUserActivity.class, false,
						new String[][] { { "playGuid", playGuid } });
				break;

			// 报名或取消报名：状态为未关闭才会显示
			case R.id.play_info_sign_btn:

				// States 0 and 1 both confirm a sign-up with status 1. For example, a tap in state
				// 0 calls AddPLayUser(1L), which moves the state to 1 as soon as the request is
				// sent. State 2 confirms a cancel instead.
				switch (playSignUpState) {
				case 0:
					// 报名不够，但可以申请加入
					showSXAlertDialog("是否确认报名！", 1L, DIALOG_TYPE_ADDUSER);
					break;
				case 1:
					// 未报名
					showSXAlertDialog("是否确认报名！", 1L, DIALOG_TYPE_ADDUSER);
					break;
				case 2:
					// 等待审核中
					showSXAlertDialog("是否取消报名！", null,
							DIALOG_TYPE_QUITPLAY);
					break;
				}
				break;

			// 聊天
			case R.id.play_info_message_btn:
				if (play == null) break;
				// Builds a UserInfo from the creator fields so the chat screen receives the remote
				// user. A local friend row with type "3" is inserted first if none exists for that
				// clid.
				UserInfo curUser = new UserInfo();
				curUser.setUserClid(play.getPlayCreaterClid());
				curUser.setUserNickNm(play.getPlayCreaterName());
				curUser.setUserHeadPic(play.getPlayCreaterPic());
				curUser.setUserGuid(play.getPlayCreaterGuid());
				UserInfo friendInfo = CoreService.getDBH().getFriendsInfo(
						String.valueOf(curUser.getUserClid()));
				if (friendInfo == null) {
					CoreService.getDBH().insert_service_friend(
							curUser,
							Constants.getUserInfo(PlayInfoActivity.this)
									.getUserGuid(), "3");
				}
				// 调用进入聊天窗口
				Intent intent = new Intent(PlayInfoActivity.this,
						ChatActivity.class);
				// 传值给聊天的主体（这里传过去的是环信中的账号）
				intent.putExtra("userId",
						ObviZoApplication.CHAT_EASEMOB_ID + curUser.getUserClid());
				// 传值给聊天的主题（这里传过去的是车聊中的相关信息）
				intent.putExtra("remoteUserInfo", Instance.gson.toJson(curUser));
				startActivity(intent);

				break;

			// 举报
			case R.id.n_pd_report_btn:
				showReportDialog();
				break;
			}

		}
	};

	/**
	 * Fills the four colour fields. initPlayInfo parses its own colour literals rather than
	 * reading these.
	 */
	private void initColor() {
		color_title_blue = Color.parseColor("#EDF4FC");
		color_title_tv_blue = Color.parseColor("#60A9FB");
		color_title_pink = Color.parseColor("#FBE4EC");
		color_title_tv_pink = Color.parseColor("#F289B4");
	}

	/**
	 * The report check is sent first and the play details second. Both are asynchronous, so their
	 * results can arrive in either order. initSharedPrefence must run before loadPlayInfo because
	 * loadPlayInfo reads log_latMap.
	 */
	@Override
	protected void INIT() {
		initColor();
		// 其他信息
		userInfo = Constants.getUserInfo(this);
		playGuid = GetIntentStringValue("playGuid");

		// 获取举报权限
		ShowLoading("加载中......");
		Accusation acc = new Accusation();
		acc.setUserGuid(userInfo.getUserGuid());
		acc.setTargetGuid(playGuid);
		userInfoService.IsAbleReport(acc);
		
		log_latMap = initSharedPrefence();
		// 加载约会信息
		loadPlayInfo();
	}

	/**
	 * 
	 * 加载约会信息
	 */
	private void loadPlayInfo() {
		// The location travels as fields of a blank Play object. initSharedPrefence always returns
		// a map, so the coordinates are always set, each 0.0 when nothing was saved.
		Play playI = new Play();
		if (log_latMap != null) {
			playI.setPlayLongtitude(log_latMap.get("longitude"));
			playI.setPlayLatitude(log_latMap.get("latitude"));
		}
		playService.GetPlayPreviewSignedInfo(playGuid, userInfo.getUserGuid(),
				playI);
	}

	/**
	 * The branches are separate if statements, so each incoming result is tested against all of
	 * them. Only the branches whose service and method name match run.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(userInfoService.This(), "IsAbleReport")) {
			if (http.Success()) {
				// Reporting is allowed only when "isAccusation" under "resultInfo" is "0". Any
				// other value, null included, hides the report layout.
				String ableReport = JsonUtil.GetStringByLevel(http
						.SuccessData().toString(), "resultInfo",
						"isAccusation");
				if ("0".equals(ableReport)) {
					n_pd_report_btn.setClickable(true);
				} else {
					play_report_layout.setVisibility(View.GONE);
					n_pd_report_btn.setClickable(false);
				}

				// The listeners are attached only here, so if the report check fails or playGuid
				// is empty, the back, sign, chat, picture, people and report controls never react.
				if (!Common.NullOrEmpty(playGuid)) {
					play_info_sigend_people_tv.setOnClickListener(onClickListener);
					play_info_sigend_back_iv.setOnClickListener(onClickListener);
					play_info_sign_btn.setOnClickListener(onClickListener);
					play_info_message_btn.setOnClickListener(onClickListener);
					play_info_create_pic_iv.setOnClickListener(onClickListener);
					n_pd_report_btn.setOnClickListener(onClickListener);
				}

			} else {
				if (!http.HttpFail()) {
					http.ServerError();
				}
			}
		}

		if (http.Match(userInfoService.This(), "SetReportInfo")) {
			if (http.Success()) {
				Toast.makeText(this, "感谢您的举报，我们会尽快核实，及时处理！",
						Toast.LENGTH_LONG).show();
				// Hiding the layout after a successful report stops a second report during this
				// visit.
				play_report_layout.setVisibility(View.GONE);
				n_pd_report_btn.setClickable(false);
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}

		// 返回提交后的消息
		if (http.Match(playService.This(), "AddPlayUser")) {
			if (http.Success()) {
				// On load in state 0, AddPLayUser(0L) leaves the state at 0, so its success
				// changes nothing on screen. After a user tap the state is already 1, so the
				// button changes to pending and the count rises, for example from 3 to 4.
				if (playSignUpState != 0) {
					playSignUpState = 2;
					Alert("提交成功！请等待活动发起人审批");
					play_info_sign_btn.setText("等待审核");
					play_info_sign_btn
							.setBackgroundResource(R.drawable.n_module_item_bg_15_press);
					play.setPlaySignedNum(play.getPlaySignedNum() + 1);
					play_info_signed_num_tv.setText(String.format("%d 人",
							play.getPlaySignedNum()));
				}
			} else if (!http.HttpFail()) {
				// Only the codes E011, E012 and E013 get a specific alert. Any other server error
				// gets only what ServerError does.
				if (http.ServerError()) {
					if (http.Message().toString().trim().equals("E011")) {
						Alert("与活动性别不符无法报名！");
					}
					if (http.Message().toString().trim().equals("E013")) {
						Alert("活动人员已满，无法报名！");
					}
					if (http.Message().toString().trim().equals("E012")) {
						Alert("活动已过期，无法报名！");
					}
				}
			}
			RemoveLoading();
		}

		// 返回，是否要报名
		if (http.Match(playService.This(), "GetPlayPreviewSignedInfo")) {
			if (http.Success()) {
				final PlayInfoList playInfoList = (PlayInfoList) http
						.SuccessData();
				play = playInfoList.getPlay();
				initPlayInfo();

				// 预览列表
				if (playInfoList.getIsPreaview().equals(
						SHOW_PLAY_PREVIEW_LIST)) {
					PlayInfoUserListAdapter adapter = new PlayInfoUserListAdapter(
							PlayInfoActivity.this,
							playInfoList.getRupPreviewList());
					play_page_preview_list_lv.setAdapter(adapter);
					play_page_preview_list_lv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {
									// The clicked position indexes the same list that was given to
									// the adapter, so the two must stay in step.
									GoTo(PersonInfoActivity.class, false,
											new String[][] { {
													"remUserID",
													playInfoList
															.getRupPreviewList()
															.get(arg2)
															.getRupUserGuid() },

											});

								}

							});
				}

				// 报名列表
				if (playInfoList.getIsSigned().equals(SHOW_PLAY_SIGN_LIST)) {

					PlayInfoUserListAdapter adapter = new PlayInfoUserListAdapter(
							PlayInfoActivity.this,
							playInfoList.getRupSignedList());
					play_page_signed_list_lv.setAdapter(adapter);
					play_page_signed_list_lv
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int arg2, long arg3) {

									GoTo(PersonInfoActivity.class, false,
											new String[][] { {
													"remUserID",
													playInfoList
															.getRupSignedList()
															.get(arg2)
															.getRupUserGuid() },

											});

								}

							});
				}

				// 关闭约会
				playCloseState = playInfoList.getIsClose();
				if (playInfoList.getIsClose().equals(PLAY_ALLOW_CLOSE)) {
					play_info_sigend_close_iv.setVisibility(View.VISIBLE);
					play_info_sigend_close_iv.setOnClickListener(onClickListener);
				} else {
					play_info_sigend_close_iv.setVisibility(View.GONE);
				}

				// A status that is not numeric throws NumberFormatException here.
				playSignUpState = Integer.parseInt(playInfoList.getStatus());
				boolean isCreater = userInfo.getUserGuid().equals(play.getPlayCreaterGuid());
				switch (playSignUpState) {

				// 报名不够
				case 0:
					if (!isCreater) {
						AddPLayUser(0L);
						play_info_signed_layout.setVisibility(View.VISIBLE);
					}
					break;

				// 未报名
				case 1:
					if (!isCreater) {
						play_info_signed_layout.setVisibility(View.VISIBLE);
					}
					break;

				// 等待审核
				case 2:
					// States 2, 3 and 5 show the sign layout even for the creator. This runs after
					// initPlayInfo hid it.
					play_info_signed_layout.setVisibility(View.VISIBLE);
					play_info_sign_btn
							.setBackgroundResource(R.drawable.n_module_item_bg_15_press);
					play_info_sign_btn.setText("等待审核");
					break;

				// 报名通过
				case 3:
					play_info_signed_layout.setVisibility(View.VISIBLE);
					play_info_sign_btn.setEnabled(false);
					play_info_sign_btn.setText("报名通过");
					play_info_sign_btn
							.setBackgroundResource(R.drawable.n_module_item_bg_13_normal);
					break;

				// 关闭状态
				case 4:
					play_info_signed_layout.setVisibility(View.GONE);
					break;

				// 报名不通过
				case 5:
					play_info_signed_layout.setVisibility(View.VISIBLE);
					play_info_sign_btn.setEnabled(false);
					play_info_sign_btn.setText("报名未通过");
					break;
				}

				// 获取关注状态
				userInfoService.GetInfoAndRel(userInfo.getUserGuid(),
						play.getPlayCreaterGuid());

			} else if (!http.HttpFail()) {
				// A server error for the play details closes the screen.
				if (http.ServerError()) {
					RemoveLoading();
					finish();
				}
			}
			RemoveLoading();
		}

		if (http.Match(userInfoService.This(), "GetInfoAndRel")) {
			if (http.Success()) {
				final Object[] resi = (Object[]) http.SuccessData();
				if (((Integer) resi[0]).intValue() == 1) {
					relNum = 1;
				} else {
					relNum = 0;
				}
				
			} else {
				if (!http.HttpFail()) {
					http.ServerError();
				}
			}
		}

		// 中断该约会，从约会列表中删除
		if (http.Match(playService.This(), "ClosePlay")) {
			// Success navigates away and leaves the overlay to go with this screen. Loading is
			// removed here only on failure.
			if (http.Success()) {
				Alert("关闭成功！");
				GoTo(PlayListActivity.class, true);
			} else if (http.HttpFail()) {
				RemoveLoading();
			} else if (http.ServerError()) {
				RemoveLoading();
			}
		}

		// 从约会中退出
		if (http.Match(playService.This(), "QuitPlay")) {
			if (http.Success()) {
				// The result is a numeric string: 0 means not signed up, 1 means cancelled, 2
				// means already approved. A non-numeric value throws NumberFormatException.
				String isQuit = (String) http.SuccessData();
				switch (Integer.parseInt(isQuit)) {
				// 失败
				case 0:
					Alert("取消报名失败，未报名该约会");
					break;
				// 成功
				case 1:
					Alert("报名报名已取消！");
					// A successful cancel lowers the count and returns to state 1, so the next tap
					// offers sign-up again.
					play.setPlaySignedNum(play.getPlaySignedNum() - 1);
					play_info_signed_num_tv.setText(String.format("%d 人",
							play.getPlaySignedNum()));
					playSignUpState = 1;
					play_info_sign_btn.setText("报名");
					play_info_sign_btn
							.setBackgroundResource(R.drawable.n_obvizo_btn_bg_selector_3);
					break;
				// 已审核通过：无法取消
				case 2:
					Alert("报名已通过，无法取消！");
					break;
				}
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}

	}

	/**
	 * 
	 * 初始化界面信息
	 */
	public void initPlayInfo() {
		play_info_create_nm_tv.setText(play.getPlayCreaterName());
		play_info_topic_tv.setText(play.getPlayTopic());
		play_info_start_place_tv.setText("出发地:" + play.getPlayStartPlace());
		play_info_finish_place_tv.setText("目的地:" + play.getPlayPlace());
		play_info_date_tv.setText(AppUtils.getFormatDate(play.getPlayDate(),
				"yyyy-MM-dd HH:mm"));
		
		play_info_type_tv.setText(play.getPlayUserNum() + " 位 "
				+ GetType(play.getPlayTType()));
		play_info_car_tv.setText(GetCar(play.getPlayCar()));
		play_info_signed_num_tv.setText(String.format("%d 人",
				play.getPlaySignedNum()));
		play_info_preview_num_tv.setText(String.format("%d 人",
				play.getPlayPreviewNum()));
		// The distance label is play.getAddress() followed by the kilometre unit.
		play_info_distance_tv.setText(play.getAddress()+"公里");
		play_info_detail_tv.setText(play.getPlayDetail());
		
		if (!Common.NullOrEmpty(play.getPlayCreaterPic())) {
			// Backslashes in the stored path become slashes before BASE_URL is added. For example,
			// "pic\a.png" becomes BASE_URL + "pic/a.png".
			Instance.imageLoader.displayImage(Configs.BASE_URL
					+ play.getPlayCreaterPic().replace('\\', '/'),
					play_info_create_pic_iv, Instance.options);
		}
		
		// The creator sees the signed-user link instead of the sign layout, though the later
		// status switch can show the layout again.
		if (userInfo.getUserGuid().equals(play.getPlayCreaterGuid())) {
			play_info_signed_layout.setVisibility(View.GONE);
			play_info_sigend_people_tv.setVisibility(View.VISIBLE);
		}
		// 针对性别来制定特定的颜色风格
		if (play.getPlayCreaterSex().equals(0L)) {
			play_info_topic_layout
					.setBackgroundResource(R.drawable.n_play_layout_bg_female);
			play_info_content_layout.setBackgroundColor(Color.parseColor("#FBE4EC"));
			play_info_topic_tv.setTextColor(Color.parseColor("#F289B4"));
			play_info_create_nm_tv.setTextColor(Color.parseColor("#F289B4"));
			play_info_line_tv.setBackgroundColor(Color.parseColor("#FBE4EC"));
		}
		
		// 显示约会Type图标
		int resultTag = GetPlayTagImage(play.getPlayTagId().intValue());
		// 0 means the tag id has no icon, so the image view keeps its default.
		if (resultTag!=0) {
			play_info_play_type_icon_iv.setImageResource(resultTag);
		}
	}

	/**
	 * 
	 * 相关约会查找
	 * 
	 * @param type
	 * @return
	 */
	public String GetType(Long type) {
		return type.equals(0L) ? "美女" : (type.equals(1L) ? "帅哥"
				: (type.equals(2L) ? "不限性别" : ""));
	}

	/**
	 * 
	 * @param type
	 * @return
	 */
	public String GetCar(Long type) {
		return type.equals(0L) ? "我开" : (type.equals(1L) ? "你开"
				: (type.equals(2L) ? "都开" : (type.equals(3L) ? "不开" : "")));

	}

	@Override
	public void onBackPressed() {
		this.finish();
	}

	/**
	 * 
	 * 报名
	 * 
	 * @param status
	 */
	public void AddPLayUser(Long status) {
		RUserPlay rUserPlay = new RUserPlay();
		rUserPlay.setRupUserGuid(userInfo.getUserGuid());
		rUserPlay.setRupCreaterGuid(play.getPlayCreaterGuid());
		rUserPlay.setRupPlayGuid(play.getPlayGuid());
		rUserPlay.setRupStatus(status);
		rUserPlay.setRupUserPic(userInfo.getUserHeadPic());
		playService.AddPlayUser(rUserPlay);

		if (playSignUpState == 0 && status != 0) {
			playSignUpState = 1;
		}
	}

	/**
	 * 
	 * 
	 * @param content
	 *            确认信息
	 * @param status
	 *            用于约会报名的状态
	 * @param type
	 *            需要进行的事件类型【0=报名1=退出】
	 */
	public void showSXAlertDialog(final String content, final Long status,
			final int type) {
		Common.showSXAlertDialog(this, content, "确定", "取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Common.removeSXAlertDialog();
						// 提交报名
						switch (type) {
						case DIALOG_TYPE_ADDUSER:
							ShowLoadingDisable("提交中......");
							AddPLayUser(status);
							break;

						case DIALOG_TYPE_QUITPLAY:
							ShowLoadingDisable("提交中......");
							playService.QuitPlay(playGuid, userInfo.getUserGuid());
							break;
						}
					}
				}, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Common.removeSXAlertDialog();
					}
				}, true);
	}

	/**
	 * 
	 * 设置约会标签的图标
	 */
	public int GetPlayTagImage(int tagId) {
		int result = 0;
		switch (tagId) {
		case 7:
			result = R.drawable.n_play_tag_icon_01;
			break;
		case 8:
			result = R.drawable.n_play_tag_icon_02;
			break;
		case 9:
			result = R.drawable.n_play_tag_icon_03;
			break;
		case 10:
			result = R.drawable.n_play_tag_icon_04;
			break;
		case 11:
			result = R.drawable.n_play_tag_icon_05;
			break;
		}
		return result;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// These analytics pause and resume calls pair with each other across the activity
		// lifecycle.
		MobclickAgent.onPause(this); // 用户手动埋点
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 用户手动埋点
	}
	
	/**
	 * 
	 * 弹出半透明的举报对话框
	 */
	private void showReportDialog() {
		
		context = this;
		dlg = new Dialog(context, R.style.dialog);
		dlg.show();
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		final Window window = dlg.getWindow();
		window.setContentView(R.layout.report_dialog_layout);

		final RadioGroup group = (RadioGroup) window.findViewById(R.id.report_radio_group);

		final LinearLayout groupLayout = (LinearLayout)window.findViewById(R.id.report_group_layout);
		
		final RadioButton radio1 = (RadioButton) window.findViewById(R.id.report_type1);
		final RadioButton radio2 = (RadioButton) window.findViewById(R.id.report_type2);
		final RadioButton radio3 = (RadioButton) window.findViewById(R.id.report_type3);
		final RadioButton radio4 = (RadioButton) window.findViewById(R.id.report_type4);
		final RadioButton radio5 = (RadioButton) window.findViewById(R.id.report_type5);

		Button ok = (Button) window.findViewById(R.id.report_submit_btn);
		Button reset = (Button) window.findViewById(R.id.report_reset_btn);
		Button cancle = (Button) window.findViewById(R.id.report_cancel_btn);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (radio1.getId() == checkedId) {
					reportTitle = radio1.getText().toString();
				} else if (radio2.getId() == checkedId) {
					reportTitle = radio2.getText().toString();
				} else if (radio3.getId() == checkedId) {
					reportTitle = radio3.getText().toString();
				} else if (radio4.getId() == checkedId) {
					reportTitle = radio4.getText().toString();
				} else if (radio5.getId() == checkedId) {
					reportTitle = radio5.getText().toString();
				}
			}
		});

		final EditText report_edit_info = (EditText) window.findViewById(R.id.report_edit_info);
		
		report_edit_info.setFocusable(true);
		report_edit_info.setFocusableInTouchMode(true);
		
		report_edit_info.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false without focusing keeps the box from taking input until an option
				// is chosen.
				if ("".equals(reportTitle) || reportTitle.length() <= 0) {
					Alert("请选择举报选项!");
					return false;
				} else {
					report_edit_info.setFocusable(true);
					report_edit_info.setFocusableInTouchMode(true);
					report_edit_info.requestFocus();
					ShowInput(report_edit_info);
					hidden = true;
					groupLayout.setVisibility(View.GONE);
				}
				return true;
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// reportContent is overwritten only when this check passes. Otherwise the value
				// from an earlier dialog or reset, or null, is sent.
				if (!Common.NullOrEmpty(report_edit_info)) {
					reportContent = report_edit_info.getText().toString();
				}
				if (TextUtils.isEmpty(reportTitle)) {
					Alert("请选择举报选项!");
				} else {
					if (hidden) {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.toggleSoftInput(
										InputMethodManager.SHOW_IMPLICIT, 0);
						hidden = false;
					}
					dlg.dismiss();
					submitRepot(reportTitle, reportContent);
				}
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hidden) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				}
				hidden = false;
				dlg.dismiss();
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(false);
				radio4.setChecked(false);
				radio5.setChecked(false);

				// Clears both the choice and the text and shows the options again, so the dialog
				// returns to its starting look.
				reportTitle = "";
				reportContent = "";

				report_edit_info.setText("");
				if (hidden) {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					hidden = false;
				}
				groupLayout.setVisibility(View.VISIBLE);
			}
		});
		
	}
	
	/**
	 * 
	 * 提交举报信息
	 */
	private void submitRepot(String title, String content){
		ShowLoading("提交中。。。");
		Accusation acc = new Accusation();
		// This target type is sent with the play guid as target, the same guid that IsAbleReport
		// checked in INIT.
		acc.setTargetType(ReportTypeParams.REPOTR_INVITE_TO_PLAY);
		acc.setAccusationComment(content);
		acc.setUserGuid(userInfo.getUserGuid());
		acc.setTargetGuid(playGuid);
		acc.setTitle(title);
		userInfoService.SetReportInfo(acc);
	}
	
	/**
	 * True while the keyboard opened by the report text box is considered open. It is shared by
	 * the dialog's touch and button listeners.
	 */
	boolean hidden = false;
	
	/**
	 * 从SharedPreferences中读取经，纬度
	 * @return Map<String,Double>
	 */
	public Map<String,Double> initSharedPrefence(){
		SharedPreferences settings = 
				getSharedPreferences("longitude_and_latitude",Context.MODE_PRIVATE);
		Double longitude = Double.parseDouble(settings.getString("longitude", "0"));
		Double latitude	= Double.parseDouble(settings.getString("latitude", "0"));
		Map<String,Double> result = new HashMap<String,Double>();
		result.put("longitude", longitude);
		result.put("latitude", latitude);
		return result;
	}
	
}
