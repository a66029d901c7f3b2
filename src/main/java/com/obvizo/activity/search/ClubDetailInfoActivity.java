/*
 * Shows one club's detail page and the actions on it: joining, leaving or dissolving, reporting,
 * chatting, browsing members, activities, album and recommended stores. The club id comes from the
 * launching intent, and each onResume asks ClubService for the club's full record. Every service
 * reply arrives in onEventMainThread, matched by service and method name. The GetClubTotalInfo
 * handler parses the JSON into curTotal and calls FillData. It then sends the follow-up requests
 * for report eligibility, recommended stores and album pictures, whose replies fill the rest of
 * the page. The dialogs read curTotal, creatorFlag and notification, which FillData sets, so they
 * are only reached after a successful load.
 */
package com.obvizo.activity.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.ActiDetailActivity;
import com.obvizo.activity.ActiRegisterActivity;
import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.IdyMainActivity;
import com.obvizo.activity.PersonAlbumManageActivity;
import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.activity.repairplant.ManagerRecommendeStoreActivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.adapter.ClubDetailPersonListAdapter;
import com.obvizo.adapter.ClubInfoPicAdapter;
import com.obvizo.adapter.PersonInfoClubItemAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.StaticGridView;
import com.obvizo.entity.Accusation;
import com.obvizo.entity.ClubDynamicInfo;
import com.obvizo.entity.ClubMessageInfo;
import com.obvizo.entity.ClubTotal;
import com.obvizo.entity.DClubRecommendInfo;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.eventbus.ClubUpdateNotice;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.MyCarInfoService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.easemob.exceptions.EaseMobException;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * Activity backed by the club detail layout; it handles its own clicks and list item clicks
 * through onClick and onItemClick, which both dispatch on the view id.
 */
@ContentView(R.layout.club_detail_info_layout)
public class ClubDetailInfoActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Club requests (total info, join, exit) go through this service; their replies come back as
	 * RdaResultPack events matched by clubServcie.This() and the method name.
	 */
	@Inject
	ClubService clubServcie;

	@InjectView(R.id.title_tv)
	private TextView title_tv;// 标题
	@InjectView(R.id.club_info_add_tv)
	private TextView club_info_add_tv;// 发起活动
	
	@InjectView(R.id.club_info_back_btn)
	private ImageView club_info_back_btn;// 返回
	@InjectView(R.id.club_info_edit_btn)
	private ImageView club_info_edit_btn;// 编辑
	@InjectView(R.id.club_info_report_btn)
	private TextView club_info_report_btn;// 举报
	@InjectView(R.id.club_info_chat)
	private Button club_info_chat;// 聊天
	@InjectView(R.id.club_info_exit)
	private Button club_info_exit;// 加入

	@InjectView(R.id.my_person_info_club_list_lv)
	private ListView my_person_info_club_list_lv;
	@InjectView(R.id.n_obvizo_club_info_btn1)
	private LinearLayout n_obvizo_club_info_btn1;
	@InjectView(R.id.n_obvizo_club_info_btn2)
	private LinearLayout n_obvizo_club_info_btn2;
	@InjectView(R.id.n_obvizo_club_info_btn3)
	private LinearLayout n_obvizo_club_info_btn3;// 车会留言
	@InjectView(R.id.n_obvizo_club_info_btn4)
	private LinearLayout n_obvizo_club_info_btn4;// 车会动态
	@InjectView(R.id.n_obvizo_club_info_btn5)
	private LinearLayout n_obvizo_club_info_btn5;
	@InjectView(R.id.n_obvizo_club_info_btn6)
	private LinearLayout n_obvizo_club_info_btn6;
	@InjectView(R.id.n_obvizo_club_info_btn7)
	private LinearLayout n_obvizo_club_info_btn7;
	@InjectView(R.id.n_obvizo_club_info_btn8)
	private LinearLayout n_obvizo_club_info_btn8;
	@InjectView(R.id.n_obvizo_club_info_btn9)
	private LinearLayout n_obvizo_club_info_btn9;
	@InjectView(R.id.club_info_bt)
	private View club_info_bt;// 详细资料

	@InjectView(R.id.offical_flag_tv)
	TextView offical_flag_tv;// 是否官方

	@InjectView(R.id.n_obvizo_club_info_btn10)
	private LinearLayout n_obvizo_club_info_btn10;

	@InjectView(R.id.club_info_person_count)
	private TextView club_info_person_count;// 车会人数
	@InjectView(R.id.club_info_member_list_button)
	private ImageView club_info_member_list_button;
	@InjectView(R.id.club_info_member_image_layout)
	private Button club_info_member_image_layout;
	@InjectView(R.id.club_info_member_gridview)
	private StaticGridView club_info_member_gridview;

	@InjectView(R.id.club_info_club_region)
	private TextView club_info_club_region;// 车会地区
	@InjectView(R.id.club_info_club_info)
	private TextView club_info_club_info;// 车会信息
	@InjectView(R.id.club_number_tv)
	private TextView club_number_tv;// 车会编号

	@InjectView(R.id.club_detail_creator)
	private TextView club_detail_creator;// 车会创建者

	@InjectView(R.id.club_detail_create_time)
	private TextView club_detail_create_time;// 车会创建时间

	@InjectView(R.id.scrollView)
	private ScrollView scrollView;

	@InjectView(R.id.club_detail_album)
	private StaticGridView club_detail_album;

	@InjectView(R.id.club_detail_start_activity_count)
	private TextView club_detail_start_activity_count;

	@InjectView(R.id.club_detail_dynamic_count)
	private TextView club_detail_dynamic_count;
	@InjectView(R.id.club_detail_message_content)
	private TextView club_detail_message_content;

	@InjectView(R.id.club_detail_message_create_time)
	private TextView club_detail_message_create_time;

	@InjectView(R.id.club_detail_dynamic_content)
	private TextView club_detail_dynamic_content;

	@InjectView(R.id.club_detail_dynamic_create_time)
	private TextView club_detail_dynamic_create_time;

	@InjectView(R.id.club_detail_message_count)
	private TextView club_detail_message_count;

	@InjectView(R.id.club_detail_message_icon)
	private ImageView club_detail_message_icon;

	@InjectView(R.id.club_detail_dynamic_icon)
	private ImageView club_detail_dynamic_icon;

	@Inject
	UserInfoService userInfoService;

	/**
	 * Source of the recommended store list for the club, answered under the name
	 * "seleteRecommendDUserinfo".
	 */
	@Inject
	MyCarInfoService Service;

	UserInfoDaoImpl userInfoSqllite;

	/**
	 * 举报时　描述
	 */
	String reportContent;

	DisplayMetrics dm;

	private Dialog dlg;
	private Context context;

	/**
	 * 举报dialog
	 */
	private Dialog reportDialog;
	/**
	 * 退出dialog
	 */
	EMGroup group;
	/**
	 * Confirmation dialog for leaving or dissolving, built anew by each call to showExitDialog.
	 */
	private Dialog exitDialog;

	/**
	 * Becomes true on the first successful club load, so later resumes refresh without the loading
	 * overlay.
	 */
	private boolean dataLoaded;

	/**
	 * Lets the page scroll back to its top only after the first load, not on later refreshes.
	 */
	private boolean firstTime;

	/**
	 * Created in INIT on the main thread, so work posted to it from the exit thread or after a
	 * load runs on the UI thread.
	 */
	private Handler handler;
	/**
	 * 个人信息
	 */
	UserInfo userInfo;
	/**
	 * curClubID starts as the "clubid" intent extra but is replaced by the club guid after each
	 * load, so later refreshes, reports and album requests use the guid.
	 */
	String curClubNM, curClubCID, curClubID;
	/**
	 * Null until a load succeeds and reset to null at every onResume, which is why click handlers
	 * check it before use.
	 */
	ClubTotal curTotal;
	/**
	 * Album grid adapter; it holds the club icon as head picture plus the private picture paths
	 * from LoadPrivatePic.
	 */
	ClubInfoPicAdapter albumAdapter;
	/**
	 * Set to 0 whenever the reply has no lastMessage, whatever messageCount the server sends.
	 */
	private long messageCount;
	private long dynamicCount;
	private ClubMessageInfo lastMessage;
	private ClubDynamicInfo lastDynamic;
	/**
	 * Raw picture entities from the last LoadPrivatePic reply; fillData turns them into paths.
	 */
	private List<PicAlbumEntity> list;

	/**
	 * One list instance reused for every album refresh: fillData clears and refills it, and the
	 * creator's album manager receives its contents.
	 */
	ArrayList<String> albumData = new ArrayList<String>();
	/**
	 * 举报标题
	 */
	String reportTitle = "";
	/**
	 * 身份是否认证成功
	 */
	boolean isIdyOk = true;
	/**
	 * 小v是否认证成功
	 */
	boolean isSvOk = false;

	/**
	 * Set once from the first loaded club and kept; the message and dynamic screens and the
	 * exitClub request use it.
	 */
	private String clubGuid;
	// 推荐商铺数据源
	private List<DClubRecommendInfo> dClubDataList;
	/**
	 * Request code for the album manager, checked in onActivityResult.
	 */
	private int ALBUM_FLAG = 10;
	/**
	 * "1" when the current user created the club, otherwise "0"; it picks delete-group versus
	 * leave-group and is sent with exitClub.
	 */
	private String creatorFlag;
	/**
	 * Text for the exit button, the confirmation dialog and the success alert; FillData switches
	 * it to the dissolve wording for the creator.
	 */
	private String notification = "退出车会";
	// 未通过小V认证时先去认证，否则弹出申请加入对话框
	View.OnClickListener setRemarkListener = new View.OnClickListener() {
		// Not verified yet: show an alert and open the identification screen without finishing
		// this one; verified: open the join request dialog.
		@Override
		public void onClick(View v) {
			if (!isSvOk) {
				Alert("请进行小V认证");
				GoTo(IdyMainActivity.class, false);
			} else {
				showRemarkDialog();
			}
		}
	};
	/**
	 * Club guid as a string, passed to the recommended store editor.
	 */
	private String clubId;
	@InjectView(R.id.edit_choose_store_tv)
	private TextView edit_choose_store_tv;
	@InjectView(R.id.edit_tv)
	private TextView edit_tv;// 编辑信息
	@InjectView(R.id.club_detail_recommend_list)
	private ListView club_detail_recommend_list;// 推荐商铺
	@InjectView(R.id.club_detail_recommend_count)
	private TextView club_detail_recommend_count;// 推荐商铺数量

	/**
	 * Reads the cached user before any load, because FillData and the requests need the user guid.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		dataLoaded = false;
		userInfoSqllite = new UserInfoDaoImpl(this);
		userInfo = Constants.getUserInfo(this);
		firstTime = true;
	}

	/**
	 * Reads the club id and wires the listeners; data is only requested later, in onResume.
	 */
	@Override
	protected void INIT() {
		// An empty or missing value makes onResume alert and finish.
		curClubID = GetIntentStringValue("clubid");

		dClubDataList = new ArrayList<DClubRecommendInfo>();
		edit_tv.setOnClickListener(this);// 编辑
		// 编辑车会信息
		club_info_edit_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Ignored until a load has succeeded; the editor receives the club as JSON.
				if (null == curTotal) return;
				String clubInfo = Instance.gson.toJson(curTotal.getClubInfo());
				GoTo(ClubEditActivity.class, false, "clubInfo", clubInfo);
			}
		});

		// Both icons stay hidden until FillData finds the user is a member with content.
		club_detail_message_icon.setVisibility(View.INVISIBLE);
		club_detail_dynamic_icon.setVisibility(View.INVISIBLE);

		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// 退出车会
		club_info_exit.setOnClickListener(this);
		// The adapter starts empty; setHeadPic in FillData and setMyPicList on the picture reply
		// fill it.
		albumAdapter = new ClubInfoPicAdapter(this, null, null);
		club_detail_album.setAdapter(albumAdapter);
		handler = new Handler();
		club_info_report_btn.setOnClickListener(this);
		n_obvizo_club_info_btn3.setOnClickListener(this);
		n_obvizo_club_info_btn4.setOnClickListener(this);
		club_info_chat.setOnClickListener(this);
		club_detail_album.setOnItemClickListener(this);
		club_detail_creator.setOnClickListener(this);
		club_info_back_btn.setOnClickListener(this);// 返回
	}

	// 1:通过车会id获取车会主信息
	@Override
	protected void onResume() {
		super.onResume();
		// RemoveLoading is called by the IsAbleReport and recommended store handlers, which only
		// run after a successful load.
		if (!dataLoaded) {
			ShowLoading("加载中...");
		}
		if (!Common.NullOrEmpty(curClubID)) {
			if (null != curTotal) {
				// Dropping the old record makes click handlers ignore taps until the new reply
				// arrives.
				curTotal = null;
			}
			clubServcie.GetClubTotalInfo(curClubID, Constants.getUserInfo(this)
					.getUserGuid());
		} else {
			Alert("获取群信息错误");
			finish();
		}
		MobclickAgent.onResume(this);
	}

	// 填充信息
	@SuppressLint("ResourceAsColor")
	private void FillData() {

		albumAdapter.setHeadPic(curTotal.getClubInfo().getClubIcoPic());

		curClubNM = curTotal.getClubInfo().getClubNm();
		curClubCID = curTotal.getClubInfo().getClubId() + "";
		title_tv.setText(curTotal.getClubInfo().getClubNm());
		// Reset to "0" on each fill so the creator check below alone decides it.
		creatorFlag = "0";
		// 判断是否为创建者
		if (userInfo.getUserGuid()
				.equals(curTotal.getClubInfo().getClubCreaterGuid())) {
			club_info_edit_btn.setVisibility(View.VISIBLE);// 编辑信息
			edit_choose_store_tv.setVisibility(View.VISIBLE);// 编辑推荐店铺
			edit_choose_store_tv.setOnClickListener(this);
			creatorFlag = "1";
			notification = "解散车会";
			albumAdapter.setCreator(true);
		}
		club_info_exit.setText(notification);
		club_info_club_region.setText(curTotal.getClubInfo().getRemark2()
				.toString()); // 地区
		club_info_club_info.setText(curTotal.getClubInfo().getRemark1() +""); // 车会概要
		club_detail_creator.setText(curTotal.getCreaterInfo().getUserNickNm()); // 创建者
		club_number_tv.setText(String.valueOf(curTotal.getClubInfo().getClubId())); // 车会编号
		// 获取车会guid用于编辑车会信息的请求参数
		clubId = String.valueOf(curTotal.getClubInfo().getClubGuid());
		// Member count is the size of the returned member list, not a server total.
		club_info_person_count.setText("" + curTotal.getMembersInfos().size()); // 参会人数
		List<Activity> actList = curTotal.getActList();
		club_detail_start_activity_count.setText("0"); // 车会活动数

		// With an empty list the views are hidden, but the count is still set to 0 and an empty
		// adapter is attached.
		if (actList != null) {
			if (actList.size() == 0) {
				club_detail_start_activity_count.setVisibility(View.GONE);
				my_person_info_club_list_lv.setVisibility(View.GONE);
			}
			club_detail_start_activity_count.setText("" + actList.size());
			// Activities are wrapped as Club items so PersonInfoClubItemAdapter can show them; the
			// club guid slot carries the activity guid that onItemClick reads back.
			List<Club> data = new ArrayList<Club>();
			for (Activity act : actList) {
				Club club = new Club();
				club.setClubNm(act.getActNm());
				club.setClubGuid(act.getActGuid());
				data.add(club);
			}
			my_person_info_club_list_lv
					.setAdapter(new PersonInfoClubItemAdapter(this, data));
			// Needed because this ListView sits inside a ScrollView and would otherwise show only
			// one row.
			setListViewHeightBasedOnChildren(my_person_info_club_list_lv);
			my_person_info_club_list_lv.setOnItemClickListener(this);
		} else {
			club_detail_start_activity_count.setVisibility(View.GONE);
			my_person_info_club_list_lv.setVisibility(View.GONE);
		}
		// Relationship code from isRel: 0, 3 and 4 offer joining, 1 disables the button, 2 shows
		// chat and the exit or dissolve action; any other value keeps the text set above.
		switch ((int) curTotal.getRel()) {
		case 0:
		case 3:
		case 4:
			club_info_chat.setVisibility(View.GONE);
			// A clubDetail of "1000" disables joining with the full label; an empty clubDetail
			// skips the number check and offers joining.
			if (!"".equals(curTotal.getClubInfo().getClubDetail())
					&& 1000 == Integer.valueOf(curTotal.getClubInfo()
							.getClubDetail())) {
				club_info_exit.setEnabled(false);
				club_info_exit.setText("人数已满");
			} else {
				club_info_exit.setText("申请加入");
				club_info_exit.setEnabled(true);
			}
			break;
		case 1:
			club_info_chat.setVisibility(View.GONE);
			club_info_exit.setText("申请中");
			club_info_exit.setEnabled(false);
			break;
		case 2:
			club_info_chat.setVisibility(View.VISIBLE);
			club_info_exit.setText(notification);
			club_info_exit.setEnabled(true);

			break;

		}

		ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 1; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("head", R.drawable.obvizo_radar_item_default_z);
			map.put("id", "1000" + String.valueOf(i));
			data.add(map);
		}
		// Creation time formatted as year-month-day.
		club_detail_create_time.setText(new DateTime(curTotal.getClubInfo()
				.getClubCtime()).toFormatDate("yyyy-MM-dd"));

		// Member avatars are capped at six: the loop stops once the list reaches size 6, e.g. 20
		// members give 6 avatars.
		List<String> adapterList = new ArrayList<String>();
		for (UserInfo userInfo : curTotal.getMembersInfos()) {
			adapterList.add(userInfo.getUserHeadPic());
			if (adapterList.size() == 6) {
				break;
			}
		}
		ClubDetailPersonListAdapter adapter = new ClubDetailPersonListAdapter(
				this, adapterList);
		club_info_member_gridview.setAdapter(adapter);

		club_info_member_image_layout.setOnClickListener(this);

		// Only filled on the first load; later refreshes keep the first guid.
		if (Common.NullOrEmpty(clubGuid)) {
			clubGuid = curTotal.getClubInfo().getClubGuid();
		}

		// Non-members see placeholder texts, and counts and times are hidden.
		if (curTotal.getRel() != 2) {
			club_detail_message_content.setText("加入后查看车会留言");
			club_detail_dynamic_content.setText("加入后查看车会动态");
			club_detail_message_count.setVisibility(View.GONE);
			club_detail_dynamic_count.setVisibility(View.GONE);
			club_detail_message_create_time.setVisibility(View.GONE);
			club_detail_dynamic_create_time.setVisibility(View.GONE);
		} else {
			club_detail_message_count.setText("" + messageCount);
			club_detail_message_icon.setVisibility(View.VISIBLE);
			// messageCount is also 0 when the reply had no lastMessage, so lastMessage is non-null
			// in the else branch.
			if (messageCount == 0) {
				club_detail_message_content
						.setText(R.string.club_detail_message_content);
				club_detail_message_create_time.setVisibility(View.GONE);
				club_detail_message_create_time.setText("");
			} else {
				club_detail_message_content
						.setText(lastMessage.getMessageContent());
				club_detail_message_create_time
						.setText(AppUtils.getStandardDate(lastMessage
								.getMessageCreateTime().getTime() + ""));
			}
			club_detail_dynamic_count.setText("" + dynamicCount);
			if (dynamicCount == 0) {
				club_detail_dynamic_content
						.setText(R.string.club_detail_dynamic_content);
				club_detail_dynamic_icon.setVisibility(View.INVISIBLE);
				club_detail_dynamic_create_time.setText("");
				club_detail_dynamic_create_time.setVisibility(View.GONE);
			} else {
				// Dynamic types "1", "2" and "3" get the poster's nickname with their own phrase;
				// any other type gets a generic prompt.
				if ("1".equals(lastDynamic.getDynamicType())) {
					club_detail_dynamic_content.setText(lastDynamic
							.getUserNickName() + "发起了一个约会");
				} else if ("2".equals(lastDynamic.getDynamicType())) {
					club_detail_dynamic_content.setText(lastDynamic
							.getUserNickName() + "发表了一条心得");
				} else if ("3".equals(lastDynamic.getDynamicType())) {
					club_detail_dynamic_content.setText(lastDynamic
							.getUserNickName() + "发表了一条急问");
				} else {
					club_detail_dynamic_content.setText("车会有最新动态，点击查看");
				}
				club_detail_dynamic_create_time
						.setText(AppUtils.getStandardDate(lastDynamic
								.getDynamicCreateTime().getTime() + ""));
				club_detail_dynamic_icon.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onEventMainThread(RdaResultPack http) {
		// Album reply: picture paths replace the adapter's list; failures are ignored.
		if (http.Match(userInfoService.This(), "LoadPrivatePic")&& http.Success()) {
			list = (List<PicAlbumEntity>) http.SuccessData();
			ArrayList<String> stringList = fillData(list);
			albumAdapter.setMyPicList(stringList);
			
		}
	
		// 通过车会id获取车会主信息
		if (http.Match(clubServcie.This(),
				"GetClubTotalInfo")) {
			if(http.Success()){
				dataLoaded = true;
					
					// The reply nests everything under resultInfo: Club, Creator, Identification,
					// UserInfoList, clubActivityInfo, isRel, isIdf, lastMessage, lastDynamic and
					// the two counts.
					String json = (String) http.SuccessData();
					JsonObject objClub = JsonUtil.GetJsonObjByLevel(json,
							"resultInfo", "Club");
					JsonObject objCreater = JsonUtil.GetJsonObjByLevel(json,
							"resultInfo", "Creator");
					JsonObject objIdentify = JsonUtil.GetJsonObjByLevel(json,
							"resultInfo", "Identification");
					JsonArray arrayPerson = JsonUtil.GetJsonArrayByLevel(json,
							"resultInfo", "UserInfoList");
					JsonArray arrayActList = JsonUtil.GetJsonArrayByLevel(json,
							"resultInfo", "clubActivityInfo");

					ClubTotal totalInfo = new ClubTotal();
					totalInfo.setClubInfo(JsonUtil.GetEntity(objClub,
							Club.class));
					totalInfo.setUserIdentification(JsonUtil.GetEntity(
							objIdentify, Identification.class));
					totalInfo.setActList(JsonUtil.GetEntityS(arrayActList,
							Activity.class));
					// 获取json中的isRel值
					totalInfo.setRel(Long.parseLong(JsonUtil
							.GetJsonObjByLevel(json, "resultInfo").get("isRel")
							.getAsString()));
					totalInfo.setIsIdf(JsonUtil
							.GetJsonObjByLevel(json, "resultInfo").get("isIdf")
							.getAsString());

					SxLog.E(JsonUtil
							.GetJsonObjByLevel(json, "resultInfo").get("isRel")
							.getAsString());
					totalInfo.setCreaterInfo(JsonUtil.GetEntity(objCreater,
							UserInfo.class));
					totalInfo.setMembersInfos(JsonUtil.GetEntityS(arrayPerson,
							UserInfo.class));
					curTotal = totalInfo;
					// From here on curClubID is the club guid, used by the report, album and add
					// activity requests.
					curClubID = curTotal.getClubInfo().getClubGuid();
					lastMessage = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(
							json, "resultInfo", "lastMessage"),
							ClubMessageInfo.class);
					lastDynamic = JsonUtil.GetEntity(JsonUtil.GetJsonObjByLevel(
							json, "resultInfo", "lastDynamic"),
							ClubDynamicInfo.class);
					// Counts go through parseLong, so a missing or non-numeric value becomes 0;
					// e.g. "7" is parsed as "07", giving 7.
					messageCount = lastMessage == null ? 0
							: parseLong(JsonUtil.GetStringByLevel(json,
									"resultInfo", "messageCount"));
					dynamicCount = lastDynamic == null ? 0
							: parseLong(JsonUtil.GetStringByLevel(json,
									"resultInfo", "dynamicCount"));
					// Views are filled first, because the follow-up replies below assume curTotal
					// and the adapters exist.
					FillData();
					// 获取是否可以被举报
					Accusation acc = new Accusation();
					acc.setUserGuid(userInfo.getUserGuid());
					acc.setTargetGuid(curClubID);
					userInfoService.IsAbleReport(acc);
					DClubRecommendInfo dinfo = new DClubRecommendInfo();
					dinfo.setClubGuid(String.valueOf(curTotal.getClubInfo()
							.getClubGuid()));
					Service.seleteRecommendDUserinfo(dinfo);
					// Only the creator sees the add activity entry, but its listener is set for
					// everyone.
					if (userInfo.getUserGuid().equals(
							curTotal.getCreaterInfo().getUserGuid())) {
						club_info_add_tv.setVisibility(View.VISIBLE);
					}
					club_info_add_tv.setOnClickListener(this);
					// Posted so the scroll runs after the new content is laid out; done once per
					// activity instance.
					if (firstTime) {
						firstTime = false;
						handler.post(new Runnable() {
							public void run() {
								scrollView.fullScroll(ScrollView.FOCUS_UP);
							}
						});
					}
					if (null != albumData && albumData.size() > 0)
						albumData.clear();
					// The stale path list is cleared first so the album shows nothing old until
					// the reply arrives.
					userInfoService.LoadPrivatePic(curClubID, "1");
					club_info_bt.setVisibility(View.VISIBLE);
					// A vipFlag of "0" colours the title red, and an officialFlag of "0" shows the
					// flag label; other values leave the views as they are.
					if(curTotal.getClubInfo().getVipFlag().equals("0")){
						title_tv.setTextColor(getResources().getColor(R.color.red1));
					}
					String officialFlag=curTotal.getClubInfo().getOfficialFlag();
					if(officialFlag.equals("0")){
						offical_flag_tv.setVisibility(View.VISIBLE);
					}
			}else{
				// A failed load closes the page.
				finish();
			}
		}
		// 获取是否可以被举报
		if (http.Match(userInfoService.This(),
				"IsAbleReport")) {
			if (http.Success()) {
				// isAccusation "0" keeps the button clickable; any other value hides it. The
				// loading overlay is removed whether or not the call succeeded.
				String ableReport = JsonUtil.GetStringByLevel(http
						.SuccessData().toString(), "resultInfo", "isAccusation");
				if ("0".equals(ableReport)) {
					club_info_report_btn.setClickable(true);
				} else {
					club_info_report_btn.setVisibility(View.GONE);
					club_info_report_btn.setClickable(false);
				}
			}
			RemoveLoading();
		}
		if (http.Match(userInfoService.This(),
				"SetReportInfo")) {
			// A successful report hides the button so it cannot be sent twice; non-network
			// failures go to ServerError.
			if (http.Success()) {
				Toast.makeText(this, "感谢您的举报，我们会尽快核实，及时处理！",
						Toast.LENGTH_LONG).show();
				club_info_report_btn
						.setVisibility(android.view.View.GONE);
			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
		if (http.Match(clubServcie.This(),
				"SetJoinClub")) {
			// On success the server's message is shown and the page closes; on failure only the
			// overlay is removed.
			if (http.Success()) {
				Alert(http.SuccessData() + "");
				finish();
			}
			RemoveLoading();
		}
		// Loading is removed first, since this is one of the replies that ends the initial load.
		if (http.Match(Service.This(), "seleteRecommendDUserinfo")) {
			RemoveLoading();
			if (http.Success()) {
				dClubDataList = (List<DClubRecommendInfo>) http.SuccessData();
				club_detail_recommend_count.setText("0");
				if (dClubDataList != null) {
					if (dClubDataList.size() == 0) {
						club_detail_recommend_list.setVisibility(View.GONE);
						club_detail_recommend_count.setVisibility(View.GONE);
					}
					club_detail_recommend_count.setText(""
							+ dClubDataList.size());
					// Rows are built in the same order as dClubDataList, so a row position indexes
					// that list directly.
					List<Club> data = new ArrayList<Club>();
					for (DClubRecommendInfo clubRecommend : dClubDataList) {
						Club club = new Club();
						club.setClubNm(clubRecommend.getRecommendedName());
						data.add(club);
					}
					club_detail_recommend_list
							.setAdapter(new PersonInfoClubItemAdapter(this,
									data));
					// Same ScrollView height expansion as for the activity list.
					setListViewHeightBasedOnChildren(club_detail_recommend_list); // 关键步骤
																					// 展开嵌套的list
					club_detail_recommend_list
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> arg0,
										View arg1, int positon, long arg3) {

									// Opens the store page with the recommended id, name and
									// picture of the tapped row and a fixed service type.
									Intent intent = new Intent();
									intent.setClass(ClubDetailInfoActivity.this,
											RepairPlantsInfoActivity.class);
									intent.putExtra("userinfoId",dClubDataList.get(positon).getRecommendedId());
									intent.putExtra("name",dClubDataList.get(positon).getRecommendedName());
									intent.putExtra("serviceType","012");
									intent.putExtra("logoPhoto",dClubDataList.get(positon).getRecommendedPic());
									startActivity(intent);

								}

							});
				} else {
					club_detail_recommend_list.setVisibility(View.GONE);
					club_detail_recommend_count.setVisibility(View.GONE);
				}

			}
		}

		// Success closes the page and posts ClubUpdateNotice so other screens can refresh their
		// club lists.
		if(http.Match(clubServcie.This(), "exitClub")){
			if(http.Success()){
				Alert(notification+"成功");
				finish();
				ClubUpdateNotice.clubUpdate();
			}
		}
	}

	/**
	 * 将得到的上传成功集合数据填充
	 * 
	 * @param list
	 * @return
	 */
	private ArrayList<String> fillData(List<PicAlbumEntity> list) {
		if (null != albumData) {
			albumData.clear();
		}
		if (null != list) {
			for (PicAlbumEntity pic : list) {
				albumData.add(pic.getPicPath());
			}
		}
		return albumData;
	}

	/**
	 * 申请加入车会
	 */
	private void showRemarkDialog() {
		context = ClubDetailInfoActivity.this;
		dlg = new Dialog(context, R.style.dialog);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.join_club_remark_dialog);
		Button ok = (Button) window.findViewById(R.id.submit_request_join);
		Button cancel = (Button) window.findViewById(R.id.cancel_request_join);
		final EditText editInfo = (EditText) window.findViewById(R.id.send_join_remark_info);
		editInfo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ShowInput(editInfo);
				return false;
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty message blocks submission with an alert.
				if (Common.NullOrEmpty(editInfo.getText())) {
					Alert("请输入您想说的话。。。");
				} else {
					// The application names the current user as drafter and the club guid as
					// approver in a single flow detail, with the typed text as remark.
					SysFlowInfo sysFlowInfo = new SysFlowInfo();
					SysFlowDetail sysFlowDetail = new SysFlowDetail();
					sysFlowInfo.setFiDrafterGuid(Constants.getUserInfo(
							ClubDetailInfoActivity.this).getUserGuid());
					sysFlowDetail.setDtAprGuid(curTotal.getClubInfo()
							.getClubGuid());

					sysFlowInfo.setRemark1(editInfo.getText().toString());

					ArrayList<SysFlowDetail> flowDetails = new ArrayList<SysFlowDetail>();
					flowDetails.add(sysFlowDetail);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
									0);
					dlg.dismiss();
					ShowLoading("申请中......");
					// The reply is handled by the SetJoinClub block in onEventMainThread.
					clubServcie.SetJoinClub(sysFlowInfo, flowDetails);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(editInfo.getWindowToken(), 0);
				dlg.dismiss();
			}
		});
	}

	/**
	 * 展示举报dialog
	 */
	private void showReportDialog() {
		context = ClubDetailInfoActivity.this;
		reportDialog = new Dialog(context, R.style.dialog);
		reportDialog.show();
		reportDialog.setCanceledOnTouchOutside(false);
		reportDialog.show();
		Window window = reportDialog.getWindow();
		window.setContentView(R.layout.report_dialog_layout);

		RadioGroup group = (RadioGroup) window
				.findViewById(R.id.report_radio_group);
		final LinearLayout groupLayout = (LinearLayout) window
				.findViewById(R.id.report_group_layout);
		final RadioButton radio1 = (RadioButton) window
				.findViewById(R.id.report_type1);
		final RadioButton radio2 = (RadioButton) window
				.findViewById(R.id.report_type2);
		final RadioButton radio3 = (RadioButton) window
				.findViewById(R.id.report_type3);
		final RadioButton radio4 = (RadioButton) window
				.findViewById(R.id.report_type4);
		final RadioButton radio5 = (RadioButton) window
				.findViewById(R.id.report_type5);

		TextView lineView5 = (TextView) window
				.findViewById(R.id.report_radio_line5);
		// Only four reasons are offered; the fifth option and its divider are hidden.
		lineView5.setVisibility(View.GONE);
		radio5.setVisibility(View.GONE);

		Button ok = (Button) window.findViewById(R.id.report_submit_btn);
		Button reset = (Button) window.findViewById(R.id.report_reset_btn);
		Button cancle = (Button) window.findViewById(R.id.report_cancel_btn);

		// Keeps reportTitle equal to the label of the checked radio button.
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
		final EditText report_edit_info = (EditText) window
				.findViewById(R.id.report_edit_info);
		report_edit_info.setFocusable(true);
		report_edit_info.setFocusableInTouchMode(true);

		report_edit_info.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Before a reason is chosen the touch just alerts; after, the radio group is
				// hidden to make room for the keyboard and hidden records that.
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
				// Consuming the touch stops the default handling once the field has been focused
				// by hand.
				return true;
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				if (!Common.NullOrEmpty(report_edit_info)) {
					reportContent = report_edit_info.getText().toString();
				}

				// Without a reason the dialog stays open; otherwise the keyboard is closed before
				// dismissal and the report is sent.
				if (TextUtils.isEmpty(reportTitle)) {
					Alert("请选择举报选项!");
				} else {
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0);
					reportDialog.dismiss();
					submitRepot(reportTitle, reportContent);

				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0);
				hidden = false;
				// Cancelling clears the chosen reason but keeps reportContent, so a later dialog
				// starts without a reason.
				reportTitle = "";
				reportDialog.dismiss();
			}
		});
		// Reset clears reason and text and shows the reasons again; if editing had hidden them,
		// the keyboard is toggled and hidden is cleared.
		reset.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(false);
				radio4.setChecked(false);
				radio5.setChecked(false);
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
	 * True while the reasons are hidden because the user is typing a report.
	 */
	boolean hidden = false;

	/**
	 * 提交举报信息
	 * 
	 * @param title
	 * @param content
	 */
	private void submitRepot(String title, String content) {
		ShowLoading("提交中。。。");
		Accusation acc = new Accusation();
		acc.setTargetType(1L);
		acc.setAccusationComment(content);
		acc.setUserGuid(userInfo.getUserGuid());
		acc.setTargetGuid(curClubID);
		acc.setTitle(title);
		userInfoService.SetReportInfo(acc);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	// 根据手机分辨率从DP转成PX
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;

		return (int) (dipValue * scale + 0.5f);
	}

	// 根据手机的分辨率从PX(像素)的单位转为DP
	public static int px2dip(Context context, float pxValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);

	}

	/**
	 * 退出车会
	 */
	private void showExitDialog() {
		context = ClubDetailInfoActivity.this;
		exitDialog = new Dialog(context, R.style.dialog);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.show();
		Window window = exitDialog.getWindow();
		window.setContentView(R.layout.join_club_remark_dialog);
		Button ok = (Button) window.findViewById(R.id.submit_request_join);
		Button cancel = (Button) window.findViewById(R.id.cancel_request_join);
		EditText editInfo = (EditText) window
				.findViewById(R.id.send_join_remark_info);
		editInfo.setText("确认要"+notification+"吗？\n不能反悔哟");
		editInfo.setBackgroundResource(R.color.transparent);
		editInfo.setTextSize(16);
		editInfo.setGravity(Gravity.CENTER);
		editInfo.setFocusable(false);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.dismiss();
				// The group id is read on the main thread before the background thread starts.
				final String groupId = curTotal.getClubInfo().getHx_groupId();
				// The chat group calls run off the main thread; the club request is posted back
				// through handler afterwards.
				new Thread(new Runnable() {
					public void run() {
						try {

							// 退出并删除群 (the creator); a member only leaves it
							if ("1".equals(creatorFlag)) {
								EMGroupManager.getInstance().exitAndDeleteGroup(
										groupId);
								group = EMGroupManager.getInstance().getGroupFromServer(
										groupId);
							} else {
								EMGroupManager.getInstance().exitFromGroup(groupId);
							}
						} catch (EaseMobException e) {
							e.printStackTrace();
						}

						// group is a field, not a local. If exitAndDeleteGroup throws, or for a member,
						// getGroupFromServer is skipped and group keeps its previous value, which is null
						// before any attempt.
						// The server-side exitClub request is sent only when group is null after the try
						// block.
						handler.post(new Runnable() {
							// Runs on the main thread, so the exitClub request and its reply are
							// handled like the other service calls.
							public void run() {
								if (group == null) {
									clubServcie.exitClub(clubGuid, userInfo.getUserGuid(),
											creatorFlag);
								}
							}
						});
					}
				}).start();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				exitDialog.cancel();
			}

		});
	}

	/**
	 * Dispatches taps by view id; entries that need club data check curTotal first.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.club_info_back_btn:// 返回
			finish();
			break;
		case R.id.club_info_report_btn:
			showReportDialog();
			break;
		case R.id.club_info_member_image_layout:// 车会成员
			if (null == curTotal) break;
			// The member screen gets the club guid, numeric club id and creator guid to manage
			// members.
			GoTo(ClubMemberActivity.class, false, new String[] { "clubGuid",
					curTotal.getClubInfo().getClubGuid() }, new String[] {
					"clubID", curTotal.getClubInfo().getClubId() + "" },
					new String[] { "createrGuid",
							curTotal.getClubInfo().getClubCreaterGuid() });
			break;
		case R.id.n_obvizo_club_info_btn3:// 车会留言
			// Before the first load clubGuid is still null, so the detail screens receive no guid.
			GoTo(ClubMessageDetailActivity.class, false, "clubGuid", clubGuid);
			break;
		case R.id.n_obvizo_club_info_btn4:// 车会动态
			GoTo(ClubDynamicDetailActivity.class, false, "clubGuid", clubGuid);
			break;
		case R.id.club_detail_creator:// 跳转到个人信息界面
			if (null == curTotal) break;
			GoTo(PersonInfoActivity.class, false, new String[][] { { "remUserID",
					curTotal.getClubInfo().getClubCreaterGuid() } });
			break;
		case R.id.edit_choose_store_tv:// 编辑推荐店铺
			Intent intent = new Intent();
			intent.setClass(this, ManagerRecommendeStoreActivity.class);
			intent.putExtra("clubGuid", clubId);
			startActivity(intent);
			break;
		case R.id.club_info_add_tv:
			// Starts activity creation with actType "1" and this club preselected by curClubID.
			GoTo(ActiRegisterActivity.class, false, new String[] { "actType", "1" },
					new String[] { "selClub", curClubID });
			break;
		case R.id.club_info_chat:
			if (null == curTotal) break;
			Intent intent1 = new Intent();
			// Chat receives the club as JSON, chat type 2 and the chat group id stored on the
			// club.
			intent1.putExtra("clubInfo",
					Instance.gson.toJson(curTotal.getClubInfo()));
			intent1.putExtra("chatType", 2);
			intent1.putExtra("groupId", curTotal.getClubInfo().getHx_groupId());
			intent1.setClass(this, GroupChatActivity.class);
			startActivity(intent1);
			break;
		case R.id.club_info_exit:
			if (null == curTotal) break;
			// 申请加入车会或退出车会
			if (curTotal.getRel() == 2) {
				showExitDialog();
			} else {
				showRemarkDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Prefixing "0" turns "" into "0"; null becomes "0null", which fails to parse and returns 0,
	 * as does "-5" ("0-5").
	 */
	private long parseLong(String s) {
		long result = 0;
		try {
			result = Long.parseLong("0" + s);
		} catch (Exception e) {

		}
		return result;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Routes item taps by list id; the recommended store list has its own listener, set in the
		// reply handler.
		switch (parent.getId()) {
		case R.id.my_person_info_club_list_lv:// 车会活动
			Object data = ((Adapter) parent.getAdapter()).getItem(position);
			if (data instanceof Club) {
				Intent intent = new Intent();
				intent.setClass(this, ActiDetailActivity.class);
				// The club guid slot holds the activity guid placed there by FillData.
				intent.putExtra("act_guid", ((Club) data).getClubGuid());
				intent.putExtra("joinType", 1L);
				startActivity(intent);
			}
			break;
		case R.id.club_detail_album:// 车会相册
			// For the creator the last album cell opens the album manager with the icon first and
			// then the paths; the result returns under ALBUM_FLAG.
			if (albumAdapter.isCreator()
					&& position == albumAdapter.getCount() - 1) {
				if (null == curTotal) break;
				Intent cIntent = new Intent();
				cIntent.setClass(this, PersonAlbumManageActivity.class);
				cIntent.putExtra("abmType", "1");
				cIntent.putExtra("abmGuid", curTotal.getClubInfo()
						.getClubGuid());
				ArrayList<String> jsonList = new ArrayList<String>();
				jsonList.add(curTotal.getClubInfo().getClubIcoPic());
				jsonList.addAll(albumData);
				cIntent.putStringArrayListExtra("jsonList", jsonList);
				startActivityForResult(cIntent, ALBUM_FLAG);
			} else {
				// Everyone else opens the viewer with the head picture first, then the private
				// pictures, starting at the tapped position.
				Intent cIntent = new Intent();
				cIntent.setClass(this, AlbumActivity.class);
				ArrayList<String> picList = new ArrayList<String>();
				picList.add(albumAdapter.getHeadPic());
				picList.addAll(albumAdapter.getMyPicList());
				cIntent.putStringArrayListExtra("picList", picList);
				cIntent.putExtra("position", position);
				startActivity(cIntent);
			}
			break;
		case R.id.club_detail_recommend_list:// 推荐商铺
			Intent intent2 = new Intent();
			intent2.setClass(this, RepairPlantsInfoActivity.class);
			intent2.putExtra("userinfoId",dClubDataList.get(position).getRecommendedId());
			intent2.putExtra("name",dClubDataList.get(position).getRecommendedName());
			intent2.putExtra("serviceType","012");
			intent2.putExtra("logoPhoto",dClubDataList.get(position).getRecommendedPic());
			startActivity(intent2);
			break;
		default:
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The manager returns the full list with the head picture first; it is split back into
		// head picture and the rest.
		if (requestCode == ALBUM_FLAG && resultCode == RESULT_OK) {
			ArrayList<String> extra = data.getStringArrayListExtra("abmList");
			if (null != extra && !extra.isEmpty()) {
				albumAdapter.setHeadPic(extra.get(0));
				extra.remove(0);
				albumAdapter.setMyPicList(extra);
			}
		}
	}

	/**
	 * 解决scrollview嵌套listview item条目只显示一条的问题
	 * 
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {

		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			// Measuring with 0 for both specs means unspecified size, so each row reports its
			// natural height.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	/**
	 * List adapter for recommended stores showing each store's name and logo; items are identified
	 * only by position.
	 */
	class ChildGridView extends BaseAdapter {
		private List<DClubRecommendInfo> value;
		private Context context;
		private DisplayImageOptions options;

		ChildGridView(Context context, List<DClubRecommendInfo> value) {
			this.context = context;
			this.value = value;
			// Logos are cached in memory and on disk and decoded as RGB_565, using half the memory
			// of ARGB_8888.
			options = new DisplayImageOptions.Builder().cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}

		@Override
		public int getCount() {
			return value.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			View view = LayoutInflater.from(context).inflate(
					R.layout.gradchilditem, null);
			TextView textview = (TextView) view.findViewById(R.id.textchild);
			ImageView car_logo = (ImageView) view.findViewById(R.id.car_logo);
			DClubRecommendInfo bean = value.get(position);
			textview.setText(bean.getRecommendedName());
			// 加载图片
			ImageLoader.getInstance().displayImage(
					Configs.BASE_URL + bean.getRecommendedPic(), car_logo,
					options);
			return view;
		}
	}
}
