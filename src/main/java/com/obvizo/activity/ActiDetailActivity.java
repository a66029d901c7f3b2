/*
 * Shows one activity's details, its member list and its day-by-day schedule, and lets the user
 * enroll, edit, drive, save the trip or report it. onCreate reads the activity guid and join type
 * from the intent and requests the enrollment status. onEventMainThread receives every network
 * result and drives the chain: the enrollment-status result fills the header, counts, bottom
 * buttons and four ViewPager pages, then member loading starts, and the member result then starts
 * the report-eligibility check. The parsed activity data, the flattened schedule list and the
 * selected day live in static fields so the static schedule adapter and LoadDay can read and
 * rebuild them.
 */
package com.obvizo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.strategy.FunStrategyAddAcitivity;
import com.obvizo.adapter.ActUserListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.Accusation;
import com.obvizo.rda.entity.ActAccommodation;
import com.obvizo.rda.entity.ActAmusement;
import com.obvizo.rda.entity.ActCatering;
import com.obvizo.rda.entity.ActCount;
import com.obvizo.rda.entity.ActPoint;
import com.obvizo.rda.entity.ActShoping;
import com.obvizo.rda.entity.ActTraffic;
import com.obvizo.rda.entity.ActView;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.ActivityDay;
import com.obvizo.rda.entity.ActivityList;
import com.obvizo.rda.entity.RUserAct;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.ActivityProcessUtil;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动详情页
 * 
 */
@ContentView(R.layout.acti_detail_page)
public class ActiDetailActivity extends BaseActivity {
	// 用户信息
	UserInfo userInfo;
	/**
	 * Issues the IsAbleReport and SetReportInfo requests; their results come back through
	 * onEventMainThread and are matched by method name.
	 */
	@Inject
	UserInfoService userInfoService;

	@InjectView(R.id.title_tv)
	TextView title_tv;
	// 活动详情主View
	@InjectView(R.id.acti_detail_page_bgpic_iv)
	ImageView acti_detail_page_bgpic_iv;// 活动背景图

	@InjectView(R.id.acti_detail_page_clubnm_txt)
	TextView acti_detail_page_clubnm_txt;// 俱乐部名称

	@InjectView(R.id.acti_detail_page_actnm_txt)
	TextView acti_detail_page_actnm_txt;// 活动标题

	@InjectView(R.id.acti_detail_page_jointime_txt)
	TextView acti_detail_page_jointime_txt;// 报名时间
	@InjectView(R.id.acti_detail_page_createnm_txt)
	TextView acti_detail_page_createnm_txt;// 活动发起人昵称

	@InjectView(R.id.acti_detail_page_acttime_txt)
	TextView acti_detail_page_acttime_txt;// 活动时间
	@InjectView(R.id.acti_detail_page_carfare_txt)
	TextView acti_detail_page_carfare_txt;// 活动花销

	@InjectView(R.id.acti_detail_carpool_layout)
	LinearLayout acti_detail_carpool_layout;
	@InjectView(R.id.acti_detail_page_carcount_txt)
	TextView acti_detail_page_carcount_txt;// 车辆情况
	@InjectView(R.id.acti_detail_page_personnum_txt)
	TextView acti_detail_page_personnum_txt;// 人数要求

	// 控制签到名单
	@InjectView(R.id.acti_detail_page_sign_list_btn)
	ImageView acti_detail_page_sign_list_btn;// 签到名单按钮

	@InjectView(R.id.acti_detail_report_btn)
	TextView acti_detail_report_btn;// 举报

	// 切换选项卡
	@InjectView(R.id.acti_detail_viewpager)
	ViewPager acti_detail_viewpager;

	// Button
	@InjectView(R.id.acti_detail_page_vp_btn1)
	Button acti_detail_page_vp_btn1;
	@InjectView(R.id.acti_detail_page_vp_btn2)
	Button acti_detail_page_vp_btn2;
	@InjectView(R.id.acti_detail_page_vp_btn3)
	Button acti_detail_page_vp_btn3;
	@InjectView(R.id.acti_detail_page_vp_btn4)
	Button acti_detail_page_vp_btn4;

	@InjectView(R.id.acti_detail_page_back_btn)
	ImageView acti_detail_page_back_btn;// 返回按钮

	// 底部
	@InjectView(R.id.acti_detail_edit_btn)
	Button acti_detail_edit_btn; // 编辑
	@InjectView(R.id.acti_detail_car_btn)
	Button acti_detail_car_btn;// 车辆分配
	@InjectView(R.id.acti_detail_enroll_btn)
	Button acti_detail_enroll_btn;// 报名
	@InjectView(R.id.acti_detail_traffic_btn)
	Button acti_detail_traffic_btn;// 保存行程
	@InjectView(R.id.acti_detail_grab_site_btn)
	Button acti_detail_grab_site_btn;// 拼抢座
	@InjectView(R.id.acti_detail_go_to_dm_btn)
	Button acti_detail_go_to_dm_btn;// 行程模式

	// 选项卡页面
	List<View> viewlist;
	// 用户
	GridView gridViewUser;
	ActUserListAdapter adapterUser;
	// 拼座信息
	@InjectView(R.id.acti_detail_car_pool_site_num_layout)
	LinearLayout acti_detail_car_pool_site_num_layout;
	@InjectView(R.id.acti_detail_page_site_num_tv)
	TextView acti_detail_page_site_num_tv;

	/**
	 * Replaced by the "act_guid" extra in onCreate before GetRuaAct reads it; it is also the
	 * target of the member request and of both accusation requests.
	 */
	String actGuid = "";

	/**
	 * Issues GetActIsEnrollAprNum and GetActivityMember, whose results are matched in
	 * onEventMainThread.
	 */
	@Inject
	ActivityService service;

	// 活动内容
	static int dayNum = 0;// 当前选中的日程天数
	/**
	 * Static, so every instance of this screen shares it and the most recent initActivity call
	 * wins; the pager adapter and the click listener read it after loading.
	 */
	static Activity activity;
	/**
	 * Server response from GetActIsEnrollAprNum; getActions() is looked up with day-index strings
	 * ("0", "1", ...), each giving that day's schedule items.
	 */
	static ActivityList activityList;
	MyDargAdapter adapter;
	/**
	 * Flattened rows shown by MyDargAdapter: one header row per day plus the selected day's items.
	 * LoadDay replaces it with a new list each time it runs.
	 */
	static List<ActivityDay> activityDays;
	/**
	 * Enrollment counts from the same response; initActCount displays them, and the member-failure
	 * branch uses the person count to choose between an error message and "no data".
	 */
	ActCount actCount;
	List<RUserAct> rUserActs;
	/**
	 * Always non-null after onCreate, because the fallback branch autoboxes a default of 0. It is
	 * sent to the server in GetRuaAct and forwarded as a string to the sign-up screen.
	 */
	Long joinType;
	/**
	 * Not injected: initView looks it up inside the third pager page, so it stays null until
	 * initView runs. It shows the member-loading state, and tapping it retries the load.
	 */
	TextView acti_detail_page_state_tv;

	int dm_flag;
	@InjectView(R.id.zhanwei_tv)
	TextView zhanwei_tv;

	// 选项卡切换监听
	private View.OnClickListener vp_btn_lstn = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.acti_detail_page_back_btn:
				finish();
				break;
			case R.id.acti_detail_page_sign_list_btn:
				// Only the activity's creator can reach this case, because initActivity attaches
				// this listener only for the creator.
				GoTo(ActiSignUserListActivity.class, false,
						new String[][] { { "actGuid", activity.getActGuid() } });
				break;
			case R.id.acti_detail_report_btn:
				showReportDialog();
				break;
			case R.id.acti_detail_page_createnm_txt:
				GoTo(ActiApprUserInfoActivity.class, false, new String[][] { { "remUserID", activity.getActCreaterGuid() } });
				break;
			// Tab buttons 1 to 4 map to pages 0 to 3 in viewlist order; MyOnPageChangeListener
			// then recolors the tabs.
			case R.id.acti_detail_page_vp_btn1:
				acti_detail_viewpager.setCurrentItem(0);
				break;
			case R.id.acti_detail_page_vp_btn2:
				acti_detail_viewpager.setCurrentItem(1);
				break;
			case R.id.acti_detail_page_vp_btn3:
				acti_detail_viewpager.setCurrentItem(2);
				break;
			case R.id.acti_detail_page_vp_btn4:
				acti_detail_viewpager.setCurrentItem(3);
				break;
			case R.id.acti_detail_edit_btn:// 编辑
				GoTo(ActiShowActivity.class, false, new String[][] { { "actGuid", activity.getActGuid() } });
				break;
			case R.id.acti_detail_enroll_btn:// 报名
				// Hands the sign-up screen the activity and counts as JSON, and joinType as a
				// string.
				GoTo(ActiDetailSignUp.class, true, new String[] { "Activity", Instance.gson.toJson(activity) }, new String[] { "ActCount", Instance.gson.toJson(actCount) }, new String[] { "joinType", joinType.toString() });
				break;
			case R.id.acti_detail_car_btn:// 报名成功后，点击分配车辆
				GoTo(MyCarActivity.class, false);
				break;
			case R.id.acti_detail_go_to_dm_btn:// 进入行车模式
				// DrivingMode starts with the activity id only when this stop-time-versus-now
				// comparison passes. Otherwise the tap does nothing.
				if (AppUtils.comparisonDate(activity.getActStopTime(),
						new Date())) {// 判断活动尚未结束
					Intent intent = new Intent();
					intent.setClass(ActiDetailActivity.this, DrivingMode.class);
					intent.putExtra("actiId", activity.getId());
					startActivity(intent);

				}

				break;
			case R.id.acti_detail_traffic_btn:// 保存行程
				// SaveUserTravel takes the activity and its day map and returns a travel guid,
				// which opens the strategy-add screen for that saved trip.
				ActivityProcessUtil process = new ActivityProcessUtil(ActiDetailActivity.this);
				String traGuid = process.SaveUserTravel(activity, activityList.getActions());
				GoTo(FunStrategyAddAcitivity.class, false, new String[][] { { "TraGuid", traGuid } });
				break;
			case R.id.acti_page_detail_map_btn:
				// The map screen receives the whole day map serialized as JSON, not only the
				// selected day.
				GoTo(ActPointMapActivity.class, true, new String[][] { { "ActivityDays", Instance.gson.toJson(activityList.getActions()) } });
				break;
			// Retry path: the label is reset, and the new member result is handled again in
			// onEventMainThread, which also repeats the report-eligibility check.
			case R.id.acti_detail_page_state_tv:
				acti_detail_page_state_tv.setText("加载中......");
				service.GetActivityMember(actGuid);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Empty means no report reason is chosen yet. The touch and submit handlers refuse to proceed
	 * while it is empty, and reset sets it back to "".
	 */
	String reportTitle = "";
	/**
	 * Null until the submit button copies the edit box text; reset sets it to "".
	 */
	String reportContent;
	/**
	 * True while the soft keyboard has been opened by touching the report edit box. Submit, cancel
	 * and reset toggle the keyboard only when it is true and then clear it, so toggleSoftInput
	 * closes the keyboard rather than opening it.
	 */
	boolean hidden = false;

	private Dialog reportDialog;
	private ActiDetailActivity context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The loading overlay shown next stays up until a result handler calls RemoveLoading,
		// normally at the end of the request chain.
		super.onCreate(savedInstanceState);
		ShowLoadingDisable("加载中......");
		viewlist = new ArrayList<View>();
		// dayNum is static and keeps its value from an earlier screen, so it is reset here so the
		// schedule starts on the first day.
		dayNum = 0;

		// 设置字体
		AppUtils.setFontStyle(this, title_tv, 3);
		// 活动总标题
		AppUtils.setFontStyle(this, acti_detail_page_clubnm_txt, 3);
		AppUtils.setFontStyle(this, acti_detail_page_actnm_txt, 3);
		// 报名，编辑，分配，进入行车
		AppUtils.setFontStyleB(this, acti_detail_edit_btn, 3);
		AppUtils.setFontStyleB(this, acti_detail_enroll_btn, 3);
		AppUtils.setFontStyleB(this, acti_detail_go_to_dm_btn, 3);
		AppUtils.setFontStyleB(this, acti_detail_grab_site_btn, 3);
		// 从其他页面传来的dm_flag以及activityGuid
		Intent intent = getIntent();
		dm_flag = intent.getIntExtra("dm_flag", 0);
		// actGuid must be set before GetRuaAct runs below, because that request carries it.
		actGuid = intent.getStringExtra("act_guid");
		// 从signup取joinType以及从actilist取得joinType（String）
		if (intent.getStringExtra("type") != null) {
			// Precedence: a "type" string extra wins, then a "joinType" string, then a "joinType"
			// long defaulting to 0. For example, type="2" gives 2 even when joinType is also
			// present. Long.parseLong throws on a non-numeric string.
			joinType = Long.parseLong(intent.getStringExtra("type"));
		} else if (intent.getStringExtra("joinType") != null) {// 报名页等以String传入joinType
			joinType = Long.parseLong(intent.getStringExtra("joinType"));
		} else {
			joinType = intent.getLongExtra("joinType", 0);
		}
		// 请求数据

		service.GetActIsEnrollAprNum(GetRuaAct());
		// The save-trip button gets its listener here, before any data arrives. The other bottom
		// buttons are wired in initActiFlag once the status is known.
		acti_detail_traffic_btn.setOnClickListener(vp_btn_lstn);

	}

	/**
	 * Caches the stored user, whose guid is used later in the member-result handler and in
	 * submitRepot.
	 */
	@Override
	protected void INIT() {
		acti_detail_report_btn.setOnClickListener(vp_btn_lstn);
		userInfo = Constants.getUserInfo(this);
	}

	/**
	 * 初始化头部信息
	 */
	public void initActivity() {

		// Copies the activity into the static field. initActCount, initActiFlag and the pager
		// pages read it, so this call must come first in the success handler.
		activity = activityList.getActivity();
		acti_detail_page_actnm_txt.setText(activity.getActNm());
		acti_detail_page_jointime_txt.setText("报名时间："
				+ AppUtils.getFormatDate(activity.getActJoinOpenTime(), "yyyy-MM-dd")
				+ " 至 "
				+ AppUtils.getFormatDate(activity.getActJoinCloseTime(), "yyyy-MM-dd"));
		acti_detail_page_acttime_txt.setText("活动时间："
				+ AppUtils.getFormatDate(activity.getActStartTime(), "yyyy-MM-dd")
				+ " 至 "
				+ AppUtils.getFormatDate(activity.getActStopTime(), "yyyy-MM-dd"));
		acti_detail_page_createnm_txt.setText("活动发起人："
				+ activity.getActCreaterNm());
		acti_detail_page_carfare_txt.setText(activity.getActCarFare() + "");
		acti_detail_page_clubnm_txt.setText(activity.getActClubNm());
		// The background image is loaded only when a path exists. Backslashes become slashes and
		// BASE_URL is prefixed, so "img\\a.jpg" becomes BASE_URL + "img/a.jpg".
		if (!Common.NullOrEmpty(activity.getActBgPic())) {
			Instance.imageLoader.displayImage(Configs.BASE_URL+ activity.getActBgPic().replace('\\', '/'),
					acti_detail_page_bgpic_iv, Instance.options_acti);
		}
		// 如果是自己发布的活动不能点击查看自己的信息
		String userGuid = Constants.getUserInfo(this).getUserGuid();
		// The creator name opens a profile only when the activity belongs to someone else.
		if (!activity.getActCreaterGuid().equals(userGuid)) {
			acti_detail_page_createnm_txt.setOnClickListener(vp_btn_lstn);
		}

		// Comparing with a Long 0 hides the carpool row for that type. The type must be non-null
		// for equals to be called.
		if (activity.getActOcType().equals(0l)) {
			acti_detail_carpool_layout.setVisibility(View.GONE);
		}

		// ————————————————————————判断是否是自己的活动
		// 创建的活动才显示
		if (activity.getActCreaterGuid().equals(userGuid)) {
			// The sign-in list button is shown and wired only for the creator.
			acti_detail_page_sign_list_btn
					.setOnClickListener(vp_btn_lstn);
			acti_detail_page_sign_list_btn.setVisibility(View.VISIBLE);

		}

	}

	/**
	 * 初始化报名人数及车辆数
	 */
	public void initActCount() {
		// Shows current against required counts; for example, 2 cars of 5 reads "2 / 5 辆", and 8
		// people of 20 reads "8 / 20".
		acti_detail_page_carcount_txt.setText(actCount.getCarCount() + " / "
				+ activity.getActCarCount().toString() + " 辆");
		acti_detail_page_personnum_txt.setText(actCount.getPersonCount() + " / "
				+ activity.getActPersonCount());
		acti_detail_page_site_num_tv.setText(actCount.getSitCount() + "");

	}

	/**
	 * 初始化View
	 */
	public void initView() {

		// Builds the four pages in tab order: two copies of child_2, whose text instantiateItem
		// fills from the remark and the notice; child_4 holding the member grid and state label;
		// and child_3 holding the schedule list and map button. Each call appends to viewlist, and
		// it runs once per successful status load.
		LayoutInflater inflater = getLayoutInflater();
		View view1 = inflater.inflate(R.layout.acti_detail_page_child_2, null);
		View view2 = inflater.inflate(R.layout.acti_detail_page_child_2, null);
		View view3 = inflater.inflate(R.layout.acti_detail_page_child_4, null);
		View view4 = inflater.inflate(R.layout.acti_detail_page_child_3, null);
		viewlist.add(view1);
		viewlist.add(view2);
		viewlist.add(view3);
		viewlist.add(view4);

		acti_detail_viewpager
				.setAdapter(new MyPagerAdapter(viewlist));
		acti_detail_viewpager
				.setOnPageChangeListener(new MyOnPageChangeListener());

		// Listener
		acti_detail_page_vp_btn1.setOnClickListener(vp_btn_lstn);
		acti_detail_page_vp_btn2.setOnClickListener(vp_btn_lstn);
		acti_detail_page_vp_btn3.setOnClickListener(vp_btn_lstn);
		acti_detail_page_vp_btn4.setOnClickListener(vp_btn_lstn);
		acti_detail_page_back_btn.setOnClickListener(vp_btn_lstn);

		// Looked up here because the member result, requested right after initView, writes into
		// this label.
		acti_detail_page_state_tv = (TextView) viewlist.get(2).findViewById(
				R.id.acti_detail_page_state_tv);
		acti_detail_page_state_tv.setText("加载中......");

	}

	/**
	 * 根据报名状态决定底部按钮的显示
	 */
	public void initActiFlag(int flag) {
		// Both buttons start hidden, and only the matching status case makes one visible. A flag
		// outside 2 to 7, or 3 to 7 for enrolling, leaves both hidden.
		acti_detail_enroll_btn.setVisibility(View.GONE);
		acti_detail_go_to_dm_btn.setVisibility(View.GONE);
		if (activity.getActCreaterGuid().equals(
				Constants.getUserInfo(this).getUserGuid())) { // 判断是否是活动发起人
			// The creator sees the edit button only when comparisonDate(now, start) is false, the
			// inverse of the started check used in cases 2 and 7.
			if (!AppUtils.comparisonDate(new Date(),
					activity.getActStartTime())) {
				acti_detail_edit_btn.setVisibility(View.VISIBLE);
				acti_detail_edit_btn.setOnClickListener(vp_btn_lstn);
			}
		}
		// The status switch applies only while this stop-time comparison passes. Otherwise the
		// enroll button just shows an ended label and editing is hidden.
		if (AppUtils.comparisonDate(activity.getActStopTime(), new Date())) {// 判断是否已经结束
			// 状态
			switch (flag) {
			// 未报名两种情况
			case 3:// 可报名
				acti_detail_enroll_btn.setVisibility(View.VISIBLE);
				acti_detail_enroll_btn.setOnClickListener(vp_btn_lstn);
				break;
			// Cases 2 and 7 share one rule: between start and stop the driving-mode button
			// appears; otherwise the enroll button shows a not-started label with no listener, so
			// tapping it does nothing.
			case 2:
				if (AppUtils.comparisonDate(new Date(),
						activity.getActStartTime())
						&& AppUtils.comparisonDate(activity.getActStopTime(),
								new Date())) {
					acti_detail_go_to_dm_btn.setVisibility(View.VISIBLE);
					acti_detail_go_to_dm_btn.setOnClickListener(vp_btn_lstn);
				} else {
					acti_detail_enroll_btn.setVisibility(View.VISIBLE);
					acti_detail_enroll_btn.setText("活动未开始");
				}
				break;

			// 审批中两种情况
			case 4:// 审批中
				// Pending approval: a label with no listener.
				acti_detail_enroll_btn.setVisibility(View.VISIBLE);
				acti_detail_enroll_btn.setText("待审批");
				break;
			// Rejected: the enroll button is wired again so the user can reapply.
			case 5:// 审批失败
				acti_detail_enroll_btn.setVisibility(View.VISIBLE);
				acti_detail_enroll_btn.setOnClickListener(vp_btn_lstn);
				break;
			// 报名成功
			case 6:// 报名成功未安排车辆
				// Enrolled without a car: the car button leads to the car screen.
				acti_detail_car_btn.setVisibility(View.VISIBLE);
				acti_detail_car_btn.setText("请填写车辆信息");
				acti_detail_car_btn.setOnClickListener(vp_btn_lstn);
				break;
			case 7:// 报名成功，安排好车辆
				if (AppUtils.comparisonDate(new Date(),
						activity.getActStartTime())
						&& AppUtils.comparisonDate(activity.getActStopTime(),
								new Date())) {
					acti_detail_go_to_dm_btn.setVisibility(View.VISIBLE);
					acti_detail_go_to_dm_btn.setOnClickListener(vp_btn_lstn);
				} else {
					acti_detail_enroll_btn.setVisibility(View.VISIBLE);
					acti_detail_enroll_btn.setText("活动未开始");
				}
				break;
			}
		} else {
			// 活动结束
			acti_detail_enroll_btn.setText("活动已结束");
			acti_detail_enroll_btn.setVisibility(View.VISIBLE);
			acti_detail_edit_btn.setVisibility(View.GONE);

		}
	}

	// 处理网络请求结果
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// All network results arrive here and are routed by service and method name. Only the
		// IsAbleReport result, which ends the normal chain, or a failure removes the loading
		// overlay.
		if (http.Match(userInfoService.This(), "IsAbleReport")) {
			if (http.Success()) {
				String ableReport = JsonUtil.GetStringByLevel(http
						.SuccessData().toString(), "resultInfo", "isAccusation");
				// Only "0" keeps the report button usable; any other value hides it.
				if ("0".equals(ableReport)) {
					acti_detail_report_btn.setClickable(true);
				} else {
					acti_detail_report_btn.setVisibility(View.GONE);
				}
			} else {
				// ServerError is invoked only when the failure is not an HTTP failure.
				if (!http.HttpFail()) {
					http.ServerError();
				}
			}
			RemoveLoading();
		}

		if (http.Match(userInfoService.This(), "SetReportInfo")) {
			if (http.Success()) {
				Toast.makeText(this, "感谢您的举报，我们会尽快核实，及时处理！", Toast.LENGTH_LONG).show();
				acti_detail_report_btn.setVisibility(View.GONE);
			} else {
				if (!http.HttpFail()) {
					http.ServerError();
				}
			}
			RemoveLoading();
		}

		if (http.Match(service.This(), "GetActIsEnrollAprNum")) {
			if (http.Success()) {
				// The following calls run in this order because initActCount and initActiFlag need
				// the activity set by initActivity, and the member request needs the state label
				// set by initView.
				activityList = (ActivityList) http.SuccessData();
				// 加载头部信息
				initActivity();
				// 加载报名人数及车辆数
				actCount = activityList.getActCount();
				initActCount();
				// 根据报名情况决定试图类型
				String state = activityList.getActStatus();
				// The status string must parse as an int; it selects the bottom-button case in
				// initActiFlag.
				initActiFlag(Integer.parseInt(state));
				// 初始化选项卡
				initView();

				service.GetActivityMember(actGuid);
			} else {
				// Either kind of failure closes the screen after the alert, because nothing can be
				// shown without the header data.
				if (http.HttpFail()) {
					RemoveLoading();
					Alert("信息读取失败！");
					finish();
				} else if (http.ServerError()) {
					RemoveLoading();
					Alert("信息读取失败！");
					finish();
				}
			}
		}

		if (http.Match(service.This(), "GetActivityMember")) {
			if (http.Success()) {
				// 获取用户信息
				rUserActs = (List<RUserAct>) http.SuccessData();
				initUser();
				acti_detail_page_state_tv.setVisibility(View.GONE);
			} else {
				if (!http.HttpFail()) {
					if (http.ServerError()) {
						// 记录数为0时提示暂无，非0时提示错误
						if (actCount.getPersonCount() != 0) {
							Alert(http.Message());
							acti_detail_page_state_tv.setText("加载失败，点击重新加载！");
							acti_detail_page_state_tv.setOnClickListener(vp_btn_lstn);
						} else {
							acti_detail_page_state_tv.setText("暂无信息");
						}

					}
				}
			}
			// Runs whether members loaded or not, so report eligibility is always checked after
			// the member request and again after each retry.
			Accusation acc = new Accusation();
			acc.setUserGuid(userInfo.getUserGuid());
			acc.setTargetGuid(actGuid);
			userInfoService.IsAbleReport(acc);
		}
	}

	/**
	 * 初始化用户列表试图
	 */
	public void initUser() {
		// The grid lives in the third page inflated by initView. A new adapter replaces the old
		// one on each successful load.
		gridViewUser = (GridView) viewlist.get(2).findViewById(R.id.acti_detail_page_userlist_gv);
		// 创建适配器
		adapterUser = new ActUserListAdapter(this, rUserActs);
		gridViewUser.setAdapter(adapterUser);
	}

	/**
	 * 拖动日期
	 */
	public static void LoadDay() {
		// Rebuilds the static row list: one header per day, with the selected day's items placed
		// right after its header. With 3 days and dayNum 1, the result is header0, header1, day 1
		// items, header2. Each header keeps its day index in remark and takes its date from that
		// day's first item, so every day list must be non-empty.
		activityDays = new ArrayList<ActivityDay>();
		// 每天添加一个日期标签，选中的那一天再添加其日程内容
		if (activityList.getActions() != null) {
			for (int i = 0; i < activityList.getActions().size(); i++) {
				// 时间加头部固件
				ActivityDay day = new ActivityDay();
				day.setBeanType(99);
				day.setRemark(i + "");
				day.setBeginTime(activityList.getActions()
						.get(i + "").get(0).getBeginTime());

				activityDays.add(day);
				// 选中日期添加内容
				if (i == dayNum) {
					activityDays.addAll(activityList.getActions().get(
							dayNum + ""));
				}
			}
		}
	}

	/**
	 * Resets all four tabs to gray and highlights only the selected page's tab.
	 */
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int arg0) {
			acti_detail_page_vp_btn1.setBackgroundResource(R.color.bg_gray4);
			acti_detail_page_vp_btn2.setBackgroundResource(R.color.bg_gray4);
			acti_detail_page_vp_btn3.setBackgroundResource(R.color.bg_gray4);
			acti_detail_page_vp_btn4.setBackgroundResource(R.color.bg_gray4);
			switch (arg0) {
			case 0:
				acti_detail_page_vp_btn1
						.setBackgroundResource(R.color.n_color_orange1);
				break;
			case 1:
				acti_detail_page_vp_btn2
						.setBackgroundResource(R.color.n_color_orange1);
				break;
			case 2:

				acti_detail_page_vp_btn3
						.setBackgroundResource(R.color.n_color_orange1);
				break;
			case 3:
				acti_detail_page_vp_btn4
						.setBackgroundResource(R.color.n_color_orange1);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int e) {
		}

	}

	/**
	 * Serves the views pre-inflated in initView instead of creating new ones. Page content is
	 * filled each time a page is instantiated.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		private List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(mListViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(mListViews.get(position), 0);

			// Pages 0 and 1 share one layout and text id, and the lookup runs on the whole
			// ViewPager. Adding the page at child index 0 makes the just-added page the first
			// child searched, so the right copy's text is set.
			switch (position) {
			case 0:
				TextView txtRemark = (TextView) container
						.findViewById(R.id.acti_detail_page_child2_costinfo_txt);
				txtRemark.setText(activity.getRemark1());
				break;
			case 1:
				TextView txNotice = (TextView) container
						.findViewById(R.id.acti_detail_page_child2_costinfo_txt);
				txNotice.setText(activity.getActNoticeInfo());
				break;
			case 3:
				Button button = (Button) container
						.findViewById(R.id.acti_page_detail_map_btn);
				button.setOnClickListener(vp_btn_lstn);
				// 加载日程信息
				LoadDay();
				// ListView文册数据绑定
				adapter = new MyDargAdapter(container.getContext(), 0,activityDays);
				// Built right after LoadDay. The adapter's own row count and rows come from the
				// static activityDays, not from the list passed to the constructor.
				ListView acti_detail_drag_list = (ListView) container.findViewById(R.id.acti_page_detail_drag_list);
                acti_detail_drag_list.setAdapter(adapter);
				break;
			default:
				break;
			}

			return mListViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	// 拖动日期adapter
	public static class MyDargAdapter extends ArrayAdapter<ActivityDay> {
		/**
		 * The resource id is passed as 0 because getView inflates its own layouts for each row
		 * type.
		 */
		public MyDargAdapter(Context context, int textViewResourceId,
				List<ActivityDay> object) {
			super(context, textViewResourceId, object);
		}
		@Override
		public int getCount() {
			// Reads the static list so a day change is shown after notifyDataSetChanged, even
			// though LoadDay swaps in a new list object that the ArrayAdapter does not hold.
			return activityDays.size();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A row is re-inflated for each known bean type because the layouts differ; a type
			// outside the listed cases returns convertView unchanged.
			View view = convertView;
			// List事件赋值
			final ActivityDay objActiDay = activityDays.get(position);
			// Row type codes: 0 accommodation, 1 amusement, 2 catering, 4 point, 5 shopping, 6
			// traffic, 7 scenic view, 99 day header made by LoadDay.
			switch (objActiDay.getBeanType()) {
			// 住宿
			case 0:
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.acti_detail_item_accommodation, null);
				ActAccommodation actAccommodation = objActiDay.getActAccommodation();
				TextView accTimeTxt = (TextView) view.findViewById(R.id.acti_page_show_item_date_txt);
				TextView accViewTxt = (TextView) view.findViewById(R.id.acti_page_show_accommodation_viewname_txt);
				TextView accBeginTimeTxt = (TextView) view.findViewById(R.id.acti_page_show_accommodation_begintime_txt);
				TextView accEndTimeTxt = (TextView) view.findViewById(R.id.acti_page_show_accommodation_endtime_txt);
				TextView accRemarkTxt = (TextView) view.findViewById(R.id.acti_page_show_accommodation_remark_txt);
				accTimeTxt.setText(AppUtils.getFormatDate(
						actAccommodation.getBeginTime(), "HH:mm"));
				accViewTxt.setText(actAccommodation.getAccommodationName());
				accBeginTimeTxt.setText("入住："
						+ AppUtils.getFormatDate(actAccommodation.getBeginTime(), "yyyy-MM-dd HH:mm"));
				accEndTimeTxt.setText("离开："
						+ AppUtils.getFormatDate(actAccommodation.getEndTime(), "yyyy-MM-dd HH:mm"));
				accRemarkTxt.setText(actAccommodation.getRemark());
				break;
			// 娱乐
			case 1:
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.acti_detail_item_amusement, null);
				ActAmusement actAmusement = objActiDay.getActAmusement();
				TextView amuTimeTxt = (TextView) view.findViewById(R.id.acti_page_show_item_date_txt);
				TextView amuViewTxt = (TextView)view.findViewById(R.id.acti_page_show_amusement_viewname_txt);
				TextView amuDateTxt = (TextView)view.findViewById(R.id.acti_page_show_amusement_date_txt);
				TextView amuRemarkTxt = (TextView)view.findViewById(R.id.acti_page_show_amusement_remark_txt);
				amuTimeTxt.setText(AppUtils.getFormatDate(actAmusement.getBeginTime(), "HH:mm"));
				amuViewTxt.setText(actAmusement.getAmusementName());
				// The middle line is the text AppUtils.Difference builds from the item's begin and
				// end times.
				amuDateTxt.setText(AppUtils.Difference(actAmusement.getBeginTime(),
								actAmusement.getEndTime()));
				amuRemarkTxt.setText(actAmusement.getRemark());
				break;
			// 饮食
			case 2:
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.acti_detail_item_catering, null);
				ActCatering actCatering = objActiDay.getActCatering();
				TextView cateringTimeTxt = (TextView) view.findViewById(R.id.acti_page_show_item_date_txt);
				TextView cateringViewTxt = (TextView) view.findViewById(R.id.acti_page_show_catering_viewname_txt);
				TextView cateringDateTxt = (TextView) view.findViewById(R.id.acti_page_show_catering_date_txt);
				TextView cateringRemarkTxt = (TextView) view.findViewById(R.id.acti_page_show_catering_remark_txt);
				cateringTimeTxt.setText(AppUtils.getFormatDate(actCatering.getBeginTime(), "HH:mm"));
				cateringViewTxt.setText(actCatering.getCateringName());
				cateringDateTxt.setText(AppUtils.Difference(actCatering.getBeginTime(), actCatering.getEndTime()));
				cateringRemarkTxt.setText(actCatering.getRemark());
				break;
			// 购物
			case 5:
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.acti_detail_item_shoping, null);
				ActShoping actShoping = objActiDay.getActShoping();
				TextView shopingTimeTxt = (TextView) view.findViewById(R.id.acti_page_show_item_date_txt);
				TextView shopingViewTxt = (TextView) view.findViewById(R.id.acti_page_show_shoping_viewname_txt);
				TextView shopingDateTxt = (TextView) view.findViewById(R.id.acti_page_show_shoping_date_txt);
				TextView shopingRemarkTxt = (TextView) view.findViewById(R.id.acti_page_show_shoping_remark_txt);
				shopingTimeTxt.setText(AppUtils.getFormatDate(actShoping
						.getBeginTime(), "HH:mm"));
				shopingViewTxt.setText(actShoping.getShopingName());
				shopingDateTxt.setText(AppUtils.Difference(actShoping
						.getBeginTime(), actShoping.getEndTime()));
				shopingRemarkTxt.setText(actShoping.getRemark());
				break;
			// 交通
			case 6:
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.acti_detail_item_traffic, null);
				ActTraffic actTraffic = objActiDay.getActTraffic();
				TextView trafficNameTxt = (TextView) view.findViewById(R.id.acti_page_show_traffic_name_txt);
				TextView trafficDepartTxt = (TextView) view.findViewById(R.id.acti_page_show_traffic_depart_txt);
				TextView trafficDepartTimeTxt = (TextView) view.findViewById(R.id.acti_page_show_traffic_departtime_txt);
				TextView trafficArriveTxt = (TextView) view.findViewById(R.id.acti_page_show_traffic_arrivecity_txt);
				TextView trafficRemarkTxt = (TextView) view.findViewById(R.id.acti_page_show_traffic_remark_txt);
				trafficNameTxt.setText(actTraffic.getDepartCity());
				trafficDepartTxt.setText("出发：" + actTraffic.getDepartCity());
				trafficDepartTimeTxt.setText(AppUtils.getFormatDate(
						actTraffic.getDepartTime(), "yyyy-MM-dd HH:mm"));
				trafficArriveTxt.setText("到达：" + actTraffic.getArriveCity() + "  "
						+ AppUtils.getFormatDate(actTraffic.getArriveTime(), "yyyy-MM-dd HH:mm"));
				trafficRemarkTxt.setText(actTraffic.getRemark());
				break;

			// 景点
			case 7:
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.acti_detail_item_view, null);
				ActView actview = objActiDay.getActView();
				TextView viewTimeTxt = (TextView) view.findViewById(R.id.acti_page_show_item_date_txt);
				TextView viewNameTxt = (TextView) view.findViewById(R.id.acti_page_show_view_viewname_txt);
				TextView viewDateTxt = (TextView) view.findViewById(R.id.acti_page_show_view_date_txt);
				TextView viewRemarkTxt = (TextView) view.findViewById(R.id.acti_page_show_view_remark_txt);
				viewTimeTxt.setText(AppUtils.getFormatDate(actview
						.getBeginTime(), "HH:mm"));
				viewNameTxt.setText(actview.getViewName());
				viewDateTxt.setText(AppUtils.Difference(
						actview.getBeginTime(), actview.getEndTime()));
				viewRemarkTxt.setText(actview.getRemark());
				break;
			// 地点
			case 4:
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.acti_detail_item_point, null);
				ActPoint actPoint = objActiDay.getActPoint();
				TextView pointTimeTxt = (TextView) view.findViewById(R.id.acti_page_show_item_date_txt);
				TextView pointAmTxt = (TextView) view.findViewById(R.id.acti_page_show_point_am_txt);
				TextView pointRemark = (TextView) view.findViewById(R.id.acti_page_show_point_remark_txt);
				pointTimeTxt.setText(AppUtils.getFormatDate(actPoint.getBeginTime(), "HH:mm"));
				pointAmTxt.setText(actPoint.getApNm());
				pointRemark.setText(actPoint.getRemark1());
				break;
			case 99:// 日
				view = LayoutInflater.from(getContext()).inflate(
						R.layout.testpage_item_tag, null);
				final TextView tagTextView = (TextView) view.findViewById(R.id.drag_list_item_text);
				// The day number is the stored index plus one; a remark of "0" reads 第 1 天.
				tagTextView.setText(" " + AppUtils.getFormatDate(objActiDay.getBeginTime(), "yyyy-MM-dd") + " 第 " + (Integer.parseInt(objActiDay.getRemark()) + 1) + " 天");
				tagTextView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Tapping a header selects that day, rebuilds the static rows and
						// refreshes this adapter, which then shows that day's items under its
						// header.
						dayNum = Integer.parseInt(objActiDay.getRemark());
						LoadDay();
						MyDargAdapter.this.notifyDataSetChanged();
					}
				});
				break;
			}
			return view;
		}
	}

	@Override
	public void onBackPressed() {
		// Back simply closes the screen.
		finish();
	}
	
	/**
	 * 获取活动UA实体类
	 */
	public RUserAct GetRuaAct() {
		// Builds the status-request body: the current user and activity, zero persons and seats,
		// car number -1, and the parsed joinType. actGuid and joinType must already be set, which
		// onCreate does before calling.
		String userGuid = Constants.getUserInfo(this).getUserGuid();
		RUserAct rUserAct = new RUserAct();
		rUserAct.setRuaUserGuid(userGuid);
		rUserAct.setRuaActGuid(actGuid);
		rUserAct.setRuaPersonCount(0l);
		rUserAct.setRuaSitCount(0l);
		rUserAct.setRuaJoinType(joinType);
		rUserAct.setRuaCarNum(-1L);
		return rUserAct;
	}

	/**
	 * Builds the report dialog with its fifth option and its divider hidden. The chosen reason and
	 * the typed content are kept in fields until submit or reset.
	 */
	private void showReportDialog() {
		context = this;
		reportDialog = new Dialog(context, R.style.dialog);
		reportDialog.show();
		reportDialog.setCanceledOnTouchOutside(false);
		reportDialog.show();
		Window window = reportDialog.getWindow();
		window.setContentView(R.layout.report_dialog_layout);

		RadioGroup group = (RadioGroup) window.findViewById(R.id.report_radio_group);
		final LinearLayout groupLayout = (LinearLayout) window.findViewById(R.id.report_group_layout);
		final RadioButton radio1 = (RadioButton) window.findViewById(R.id.report_type1);
		final RadioButton radio2 = (RadioButton) window.findViewById(R.id.report_type2);
		final RadioButton radio3 = (RadioButton) window.findViewById(R.id.report_type3);
		final RadioButton radio4 = (RadioButton) window.findViewById(R.id.report_type4);
		final RadioButton radio5 = (RadioButton) window.findViewById(R.id.report_type5);
		TextView report_radio_line5 = (TextView) window
				.findViewById(R.id.report_radio_line5);
		report_radio_line5.setVisibility(View.GONE);
		radio5.setVisibility(View.GONE);

		Button ok = (Button) window.findViewById(R.id.report_submit_btn);
		Button reset = (Button) window.findViewById(R.id.report_reset_btn);
		Button cancle = (Button) window.findViewById(R.id.report_cancel_btn);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The checked radio's label text itself becomes the report title sent to the
				// server.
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
		final EditText report_edit_info = (EditText) window
				.findViewById(R.id.report_edit_info);
		report_edit_info.setFocusable(true);
		report_edit_info.setFocusableInTouchMode(true);
		report_edit_info.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Without a chosen reason the touch is not consumed and an alert is shown.
				// Otherwise the keyboard opens, the radio group collapses to make room, and hidden
				// is set.
				if ("".equals(reportTitle) || reportTitle.length() <= 0) {
					Alert("请选择举报选项!");
					return false;
				}
				report_edit_info.setFocusable(true);
				report_edit_info.setFocusableInTouchMode(true);
				report_edit_info.requestFocus();
				ShowInput(report_edit_info);
				hidden = true;
				groupLayout.setVisibility(View.GONE);
				return true;
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When the check on the edit box passes, its text becomes the content; otherwise
				// reportContent keeps its earlier value (null at first, "" after reset).
				if (!Common.NullOrEmpty(report_edit_info)) {
					reportContent = report_edit_info.getText().toString();
				}
				if (TextUtils.isEmpty(reportTitle)) {
					Alert("请选择举报选项!");
				} else {
					// Closes the keyboard opened by the touch handler before the dialog is
					// dismissed and the report is sent.
					if (hidden) {
						((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
						hidden = false;
					}
					reportDialog.dismiss();
					submitRepot(reportTitle, reportContent);
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (hidden) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				}
				hidden = false;
				reportDialog.dismiss();

			}
		});
		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clears every choice and the typed text, closes the keyboard if it is open, and
				// shows the radio group again.
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(false);
				radio4.setChecked(false);
				radio5.setChecked(false);
				reportTitle = "";
				reportContent = "";
				report_edit_info.setText("");
				if (hidden) {
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
							.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					hidden = false;
				}
				groupLayout.setVisibility(View.VISIBLE);

			}
		});
	}

	/**
	 * Sends an accusation for this activity with the chosen title and content. The SetReportInfo
	 * branch in onEventMainThread hides the report button on success and removes the overlay shown
	 * here.
	 */
	private void submitRepot(String title, String content) {
		ShowLoading("提交中。。。");
		Accusation acc = new Accusation();
		acc.setTargetType(3L);
		acc.setAccusationComment(content);
		acc.setUserGuid(userInfo.getUserGuid());
		acc.setTargetGuid(actGuid);
		acc.setTitle(title);
		userInfoService.SetReportInfo(acc);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the onResume call so analytics records the time spent on this screen.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
