/*
 * Shows one club's details, looked up by the "clubid" intent extra, and lets the current user
 * join, leave or dissolve it, chat in it, report it and browse its album. Each onResume sends
 * GetClubTotalInfo and LoadPrivatePic. Their results come back through onEventMainThread, which
 * builds curTotal, fills the views in FillData and then asks whether reporting is allowed.
 * curTotal is the shared state: it is null until a load succeeds, and the click handlers ignore
 * taps while it is null. Dialogs send SetJoinClub, exitClub or SetReportInfo, and those results
 * return through the same event method.
 */
package com.obvizo.activity.search;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.AlbumActivity;
import com.obvizo.activity.IdyMainActivity;
import com.obvizo.activity.PersonAlbumManageActivity;
import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.adapter.AlbumGridViewAdapter;
import com.obvizo.adapter.ClubDetailPersonListAdapter;
import com.obvizo.adapter.ClubInfoPicAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.StaticGridView;
import com.obvizo.entity.Accusation;
import com.obvizo.entity.ClubTotal;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.eventbus.ClubUpdateNotice;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SxLog;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The layout is bound by the ContentView annotation, and the InjectView fields below are assigned
 * from it. Clicks on buttons and album cells are routed to this class's onClick and onItemClick.
 */
@ContentView(R.layout.team_detail_info_layout)
public class TeamDetailInfoActivity extends BaseActivity implements
		View.OnClickListener, OnItemClickListener {
	
	/**
	 * Album picture paths from LoadPrivatePic. This same list instance is passed to
	 * PersonAlbumManageActivity, so it must hold the current club's pictures when the manager
	 * opens.
	 */
	private AlbumGridViewAdapter adapter;
	ClubInfoPicAdapter albumAdapter;
	@Inject
	ClubService clubServcie;
	@InjectView(R.id.n_obvizo_club_info_btn7)
	private LinearLayout n_obvizo_club_info_btn7;
	@InjectView(R.id.n_obvizo_club_info_btn8)
	private LinearLayout n_obvizo_club_info_btn8;
	@InjectView(R.id.n_obvizo_club_info_btn6)
	private LinearLayout n_obvizo_club_info_btn6;
	@InjectView(R.id.n_obvizo_club_info_btn3)
	private LinearLayout n_obvizo_club_info_btn3;
	@InjectView(R.id.n_obvizo_club_info_btn2)
	private LinearLayout n_obvizo_club_info_btn2;
	@InjectView(R.id.n_obvizo_club_info_btn1)
	private LinearLayout n_obvizo_club_info_btn1;
	@InjectView(R.id.title_tv)
	private TextView title_tv;
	private TeamDetailInfoActivity context;
	private Dialog dlg;
	private Dialog reportDialog;
	private Dialog exitDialog;
	
	@InjectView(R.id.team_info_bt)
	private LinearLayout team_info_bt;
	@InjectView(R.id.club_info_chat)
	private Button club_info_chat;
	@InjectView(R.id.club_info_member_image_layout)
	private Button club_info_member_image_layout;
	@InjectView(R.id.club_info_exit)
	private Button club_info_exit;
	@InjectView(R.id.club_info_report_btn)
	private TextView club_info_report_btn;
	
	@InjectView(R.id.club_detail_album)
	private StaticGridView club_detail_album;
	
	@InjectView(R.id.club_info_club_region)
	private TextView club_info_club_region;
	@InjectView(R.id.club_info_club_info)
	private TextView club_info_club_info;
	@InjectView(R.id.club_info_member_gridview)
	private StaticGridView club_info_member_gridview;
	
	@InjectView(R.id.club_info_back_btn)
	private ImageView club_info_back_btn;
	@InjectView(R.id.club_info_member_list_button)
	private ImageView club_info_member_list_button;
	@InjectView(R.id.club_info_edit_btn)
	private ImageView club_info_edit_btn;
	@InjectView(R.id.club_number_tv)
	private TextView club_number_tv;
	@InjectView(R.id.club_info_person_count)
	private TextView club_info_person_count;
	@InjectView(R.id.team_detial_result_small_tag1)
	private ImageView team_detial_result_small_tag1;
	@InjectView(R.id.team_detial_result_small_tag2)
	private ImageView team_detial_result_small_tag2;
	@InjectView(R.id.team_detial_result_small_tag3)
	private ImageView team_detial_result_small_tag3;
	@InjectView(R.id.team_detial_result_small_tag4)
	private ImageView team_detial_result_small_tag4;
	@InjectView(R.id.team_detial_result_small_tag5)
	private ImageView team_detial_result_small_tag5;
	@InjectView(R.id.team_detial_result_small_tag6)
	private ImageView team_detial_result_small_tag6;
	@InjectView(R.id.team_detial_result_small_tag7)
	private ImageView team_detial_result_small_tag7;
	@InjectView(R.id.team_detial_result_small_tag8)
	private ImageView team_detial_result_small_tag8;
	@InjectView(R.id.club_detail_create_time)
	private TextView club_detail_create_time;
	@InjectView(R.id.club_detail_creator)
	private TextView club_detail_creator;
	@InjectView(R.id.scrollView)
	private ScrollView scrollView;
	ArrayList<String> albumData = new ArrayList<String>();
	// 车队实体
	ClubTotal curTotal;
	@Inject
	UserInfoService userInfoService;
	UserInfoDaoImpl userInfoSqllite;
	UserInfo userInfo;
	String reportTitle = "";
	String reportContent;
	String curClubCID;
	String curClubID;
	boolean isIdyOk = true;
	/**
	 * Read by setRemarkListener, which opens the verification screen when this is false and the
	 * join remark dialog otherwise.
	 */
	boolean isSvOk = false;
	/**
	 * Request code used with startActivityForResult when the album manager is opened.
	 */
	private int ALBUM_FLAG = 10;
	String curClubNM;
	Handler handler = new Handler();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// userInfo is later compared with the creator GUID in FillData and used as the reporter
		// and leaver in the report and exit requests.
		userInfoSqllite = new UserInfoDaoImpl(this);
		userInfo = Constants.getUserInfo(this);
	}

	@Override
	protected void INIT() {
		// Club id from the launching intent. onResume finishes the activity when it is null or
		// empty.
		curClubID = this.GetIntentStringValue("clubid");
		club_info_edit_btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The edit screen receives the club serialized to JSON under "clubInfo", so
				// nothing happens until a load has filled curTotal.
				if (curTotal == null) {
					return;
				}
				String json = Instance.gson.toJson(curTotal.getClubInfo());
				GoTo(TeamEditActivity.class, false, "clubInfo", json);
			}
		});
		club_info_exit.setOnClickListener(this);

		// Created with no data. FillData later sets the head picture and the creator flag, and the
		// LoadPrivatePic result supplies the picture list.
		albumAdapter = new ClubInfoPicAdapter(this, null, null);
		club_detail_album.setAdapter(albumAdapter);
		
		handler = new Handler();

		club_info_report_btn.setOnClickListener(this);
		n_obvizo_club_info_btn3.setOnClickListener(this);
		club_info_chat.setOnClickListener(this);
		club_detail_album.setOnItemClickListener(this);
		club_detail_creator.setOnClickListener(this);
		club_info_back_btn.setOnClickListener(this);
		// Hides every tag icon until FillData shows the ones named in the club's tag codes.
		SetTagDisplay();
	}
	
	/**
	 * Becomes true after the first onResume, so the loading overlay appears only on the first
	 * load. Later resumes reload without it.
	 */
	private boolean isFirstTime = false;

	// 未通过小V认证时先去认证，否则显示申请加入的备注框
	View.OnClickListener setRemarkListener = new View.OnClickListener() {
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

	@Override
	protected void onResume() {
		super.onResume();
		if( !isFirstTime ){
			this.ShowLoading("加载中......");
			isFirstTime = true;
		}

		// The club is reloaded on every resume. curTotal is cleared first, so taps that need club
		// data are ignored until the new result arrives.
		if (!Common.NullOrEmpty(curClubID)) {
			if (curTotal != null) {
				curTotal = null;
			}
			clubServcie.GetClubTotalInfo(curClubID, Constants.getUserInfo(this)
					.getUserGuid());
		} else {
			this.Alert("获取群信息错误");
			this.finish();
		}
		// Empties the album paths before reloading so old entries are not kept if the reload
		// returns nothing.
		if (albumData != null && albumData.size() > 0) {
			albumData.clear();
		}
		userInfoService.LoadPrivatePic(curClubID, "1");
		MobclickAgent.onResume(this);
	}


	@SuppressLint("ResourceAsColor")
	private void FillData() {
		albumAdapter.setHeadPic(curTotal.getClubInfo().getClubIcoPic());
		curClubNM = curTotal.getClubInfo().getClubNm();
		curClubCID = curTotal.getClubInfo().getClubId()+"";
		title_tv.setText(curTotal.getClubInfo().getClubNm());
		creatorFlag = "0";
		// When the current user created the club, the edit button appears, creatorFlag becomes "1"
		// and the exit text switches to the dissolve wording. The adapter is told the user is the
		// creator, which changes what onItemClick does on the last album cell.
		if (this.userInfo.getUserGuid().equals(
				curTotal.getClubInfo().getClubCreaterGuid())) {
			club_info_edit_btn.setVisibility(View.VISIBLE);
			creatorFlag = "1";
			notification="解散小队";
			albumAdapter.setCreator(true);
		}
		club_info_exit.setText(notification);
		club_info_club_region.setText(curTotal.getClubInfo().getClubTeamPlace());
		club_info_club_info.setText(curTotal.getClubInfo().getRemark1()+"");
		club_detail_creator.setText(curTotal.getCreaterInfo().getUserNickNm());
		club_number_tv.setText(String.valueOf(curTotal.getClubInfo().getClubId()));
		club_info_person_count.setText(curTotal.getMembersInfos().size() + "");
		// rel 个人=0 团有申请=1 团成员=2
		switch ((int) curTotal.getRel()) {
		case 0:
		case 3:
		case 4:
			club_info_chat.setVisibility(View.GONE);
			// An empty club detail goes straight to the join text. Otherwise the value must be
			// numeric for Integer.valueOf: "1000" disables the button as full, and any other
			// number, such as "12", falls through to the enabled join text.
			if ("".equals(curTotal.getClubInfo().getClubDetail())) {
			} else if (1000 == Integer.valueOf(curTotal.getClubInfo()
					.getClubDetail())) {
				club_info_exit.setEnabled(false);
				club_info_exit.setText("人数已满");
				break;
			}
			club_info_exit.setText("申请加入");
			club_info_exit.setEnabled(true);
			break;
		// An application is already pending, so the button is disabled and chat stays hidden.
		case 1:
			club_info_chat.setVisibility(View.GONE);
			club_info_exit.setText("申请中");
			club_info_exit.setEnabled(false);
			break;
		// Members see chat, and the button shows "leave" or "dissolve" depending on creatorFlag.
		case 2:
			club_info_chat.setVisibility(View.VISIBLE);
			club_info_exit.setText(notification);
			club_info_exit.setEnabled(true);
			break;
		}
		List<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < 1; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("head", R.drawable.obvizo_radar_item_default_z);
			map.put("id", "1000" + String.valueOf(i));
			data.add(map);
		}
		
		// Club creation time formatted as year-month-day.
		club_detail_create_time.setText(new DateTime(curTotal.getClubInfo().getClubCtime()).toFormatDate("yyyy-MM-dd"));

		// Only up to six member heads go to the grid, while the count label shows the full size.
		// For example, with 10 members 6 heads are shown and the label reads 10.
		List<String> adapterList = new ArrayList<String>();
		for(UserInfo userInfo:curTotal.getMembersInfos()){
			adapterList.add(userInfo.getUserHeadPic());
			if(adapterList.size()==6){
				break;
			}
		}

		 ClubDetailPersonListAdapter adapter = new
		 ClubDetailPersonListAdapter(this, adapterList);
		 club_info_member_gridview.setAdapter(adapter);
		 club_info_member_image_layout.setOnClickListener(this);

		// Tag codes are separated by '|'. For "0|3|7", tags 1, 4 and 8 are shown. Codes outside 0
		// to 7 are ignored.
		String[] split = curTotal.getClubInfo().getClubTagCode().toString()
				.split("\\|");

		// Hides all tags first so a reload with fewer codes does not leave earlier icons visible.
		SetTagDisplay();
		for (String sp : split) {

			if ("0".equals(sp)) {
				team_detial_result_small_tag1.setVisibility(View.VISIBLE);
			} else if ("1".equals(sp)) {
				team_detial_result_small_tag2.setVisibility(View.VISIBLE);
			} else if ("2".equals(sp)) {
				team_detial_result_small_tag3.setVisibility(View.VISIBLE);
			} else if ("3".equals(sp)) {
				team_detial_result_small_tag4.setVisibility(View.VISIBLE);
			} else if ("4".equals(sp)) {
				team_detial_result_small_tag5.setVisibility(View.VISIBLE);
			} else if ("5".equals(sp)) {
				team_detial_result_small_tag6.setVisibility(View.VISIBLE);
			} else if ("6".equals(sp)) {
				team_detial_result_small_tag7.setVisibility(View.VISIBLE);
			} else if ("7".equals(sp)) {
				team_detial_result_small_tag8.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Refills the shared albumData with each picture's path and returns that same instance. A null
	 * list leaves it empty.
	 */
	private ArrayList<String> fillData(List<PicAlbumEntity> list) {
		if ( albumData != null ) {
			albumData.clear();
		}
		if ( list != null ) {
			for ( PicAlbumEntity pic : list ) {
				albumData.add(pic.getPicPath());
			}
		}
		
		return albumData;
	}

	private List<PicAlbumEntity> list;
	
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(userInfoService.This(), "LoadPrivatePic") ) {
			if ( http.Success() ) {
				list = ( List<PicAlbumEntity> ) http.SuccessData();
				ArrayList<String> stringList = fillData(list);
				albumAdapter.setMyPicList(stringList);
			}
		}
		// "0" keeps the report button usable, and any other value hides it. Removing the loading
		// here ends the overlay shown on the first resume, because the club load itself does not
		// remove it but triggers this request.
		if (http.Match(userInfoService.This(), "IsAbleReport")) {
			if (http.Success()) {
				String ableReport = JsonUtil.GetStringByLevel(http
						.SuccessData().toString(), "resultInfo",
						"isAccusation");
				if("0".equals(ableReport)){
					club_info_report_btn.setClickable(true);
				}else{
					club_info_report_btn.setVisibility(View.GONE);
					club_info_report_btn.setClickable(false);
				}
			}
			this.RemoveLoading();
		}
		if (http.Match(userInfoService.This(), "SetReportInfo")) {
			if (http.Success()) {
				Toast.makeText(this, "感谢您的举报，我们会尽快核实，及时处理！",
						Toast.LENGTH_LONG).show();
				// After a successful report the button is hidden so the club cannot be reported
				// again from this screen.
				club_info_report_btn.setVisibility(View.GONE);
			}
			this.RemoveLoading();
		}
		if (http.Match(clubServcie.This(), "GetClubTotalInfo")) {
			if (http.Success()) {
				String json = (String) http.SuccessData();
				// The response's resultInfo holds Club, Creator, Identification, UserInfoList and
				// clubActivityInfo, plus the isRel and isIdf fields. isRel must parse as a long
				// for Long.parseLong.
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
				totalInfo.setClubInfo(JsonUtil.GetEntity(objClub, Club.class));
				totalInfo.setUserIdentification(JsonUtil.GetEntity(objIdentify,
						Identification.class));
				totalInfo.setActList(JsonUtil.GetEntityS(arrayActList,
						Activity.class));
				totalInfo.setRel(Long.parseLong(JsonUtil.GetJsonObjByLevel(
						json, "resultInfo").get("isRel").getAsString()));
				totalInfo.setIsIdf(JsonUtil.GetJsonObjByLevel(json,
						"resultInfo").get("isIdf").getAsString());
				SxLog.E(JsonUtil.GetJsonObjByLevel(json, "resultInfo").get(
						"isRel").getAsString());
				totalInfo.setCreaterInfo(JsonUtil.GetEntity(objCreater,
						UserInfo.class));
				totalInfo.setMembersInfos(JsonUtil.GetEntityS(arrayPerson,
						UserInfo.class));
				// curTotal is assigned before FillData because FillData reads only this field.
				curTotal = totalInfo;
				FillData();
				//判断举报按钮是否显示
				Accusation acc = new Accusation();
				acc.setUserGuid(userInfo.getUserGuid());
				acc.setTargetGuid(curClubID);
				userInfoService.IsAbleReport(acc);
				
				team_info_bt.setVisibility(View.VISIBLE);
			} else {
				// Closes the screen when the club cannot be loaded.
				this.finish();
			}
		} else if (http.Match(clubServcie.This(), "SetJoinClub")) {
			if (http.Success()) {
				// Shows the server's message text, then closes the screen.
				Alert(http.SuccessData() + "");
				this.finish();
			}
			this.RemoveLoading();
		}
		if (http.Match(clubServcie.This(), "exitClub")) {
			if (http.Success()) {
				// The message reuses notification, so it reads as a leave or dissolve success
				// depending on the creator check. The activity finishes before the club update
				// notice is raised.
				Alert(notification+"成功");
				this.finish();
				ClubUpdateNotice.clubUpdate();
			}
		}
		
	}

	/**
	 * Join request dialog. The OK button requires non-empty text and reads curTotal, so this
	 * dialog is only reached after a load.
	 */
	private void showRemarkDialog() {
		// 显示备注页面
		context = this;
		dlg = new Dialog(context, R.style.dialog);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.join_club_remark_dialog);
		Button ok = (Button) window.findViewById(R.id.submit_request_join);
		Button cancel = (Button) window.findViewById(R.id.cancel_request_join);
		AppUtils.setFontStyleB(context, ok, 3);
		AppUtils.setFontStyleB(context, cancel, 3);
		final EditText editInfo = (EditText) window
				.findViewById(R.id.send_join_remark_info);
		editInfo.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets the EditText still handle the touch normally after the
				// keyboard is requested.
				ShowInput(editInfo);
				return false;
			}
		});
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Common.NullOrEmpty(editInfo.getText())) {
					Alert("请输入您想说的话。。。");
				} else {
					// The request names the current user as drafter and carries one detail whose
					// approver GUID is the club's GUID. The typed text becomes remark1.
					SysFlowInfo sysFlowInfo = new SysFlowInfo();
					SysFlowDetail sysFlowDetail = new SysFlowDetail();
					sysFlowInfo.setFiDrafterGuid(Constants.getUserInfo(TeamDetailInfoActivity.this).getUserGuid());
					sysFlowDetail.setDtAprGuid(curTotal.getClubInfo().getClubGuid());
					sysFlowInfo.setRemark1(editInfo.getText().toString());
					ArrayList<SysFlowDetail> flowDetails = new ArrayList<SysFlowDetail>();
					flowDetails.add(sysFlowDetail);
					//关闭软键盘
					InputMethodManager inputMM= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMM.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					dlg.dismiss();
					ShowLoading("申请中......");
					// The result arrives in the SetJoinClub branch, which removes the loading and
					// closes the screen on success.
					clubServcie.SetJoinClub(sysFlowInfo, flowDetails);
				}
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭软键盘
				InputMethodManager inputMM= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMM.hideSoftInputFromWindow(editInfo.getWindowToken(), 0);
				dlg.dismiss();
			}
		});

	}

	// 举报弹出框
	private void showReportDialog() {
		context = this;
		reportDialog = new Dialog(context, R.style.dialog);
		reportDialog.show();
		reportDialog.setCanceledOnTouchOutside(false);
		reportDialog.show();
		Window window = reportDialog.getWindow();
		window.setContentView(R.layout.report_dialog_layout);
		final RadioGroup group = (RadioGroup) window
				.findViewById(R.id.report_radio_group);
		final LinearLayout groupLayout = (LinearLayout) window.findViewById(R.id.report_group_layout);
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
		
		TextView line5 = (TextView) window.findViewById(R.id.report_radio_line5);
		// The fifth option and its divider are hidden, so only the first four options can set a
		// title.
		line5.setVisibility(View.GONE);
		radio5.setVisibility(View.GONE);
		Button ok = (Button) window.findViewById(R.id.report_submit_btn);
		Button reset = (Button) window.findViewById(R.id.report_reset_btn);
		Button cancle = (Button) window.findViewById(R.id.report_cancel_btn);

		group.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The title is the visible text of the checked option, and it is sent as the
				// accusation title.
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
				// Typing is allowed only after an option is chosen. The option group is then
				// hidden and hidden is set so reset can restore it. Returning true consumes the
				// touch. With no option chosen it alerts and returns false.
				if( !"".equals(reportTitle) && reportTitle.length()>0 ){
					report_edit_info.setFocusable(true);
					report_edit_info.setFocusableInTouchMode(true);
					report_edit_info.requestFocus();
					ShowInput(report_edit_info);
					hidden = true;
					groupLayout.setVisibility(View.GONE);
				}else{
					Alert("请选择举报选项!");
					return false;
				}
				return true;
			}
		});

		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// reportContent keeps its previous value, possibly null, unless this check passes.
				if (!Common.NullOrEmpty(report_edit_info)) {
					reportContent = report_edit_info.getText().toString();
				}
				// A title is required. The content may be empty.
				if (TextUtils.isEmpty(reportTitle)) {
					Alert("请选择举报选项!");
				} else {
					InputMethodManager inputMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMM.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0);
					reportDialog.dismiss();
					// 发送举报
					submitRepot(reportTitle, reportContent);
				}
			}
		});
		cancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//关闭软键盘;
				InputMethodManager inputMM= (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				inputMM.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0);
				hidden = false;
				// Clearing the title means the next report dialog needs a new choice before typing
				// or submitting.
				reportTitle = "";
				reportDialog.dismiss();
			}
		});
		// Clears every choice and the text, toggles the keyboard if it was raised by typing, and
		// shows the option group again.
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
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
					InputMethodManager inputMM = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					inputMM.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					hidden = false;
				}
				groupLayout.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Sends an accusation from the current user against curClubID. The SetReportInfo branch
	 * removes the loading this shows.
	 */
	private void submitRepot(String title, String content) {
		ShowLoading("提交中。。。");
		Accusation acc = new Accusation();
		acc.setTargetType(2L);
		acc.setAccusationComment(content);
		acc.setUserGuid(userInfo.getUserGuid());
		acc.setTargetGuid(curClubID);
		acc.setTitle(title);
		userInfoService.SetReportInfo(acc);
	}
	
	/**
	 * True while the report text is being edited with the option group hidden. Cancel and reset
	 * set it back to false.
	 */
	boolean hidden = false;
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPause(this);
	}
	
	/**
	 * Hides all eight tag icons. FillData calls it before showing the current tags.
	 */
	private void SetTagDisplay() {
		team_detial_result_small_tag1.setVisibility(View.GONE);
		team_detial_result_small_tag2.setVisibility(View.GONE);
		team_detial_result_small_tag3.setVisibility(View.GONE);
		team_detial_result_small_tag4.setVisibility(View.GONE);
		team_detial_result_small_tag5.setVisibility(View.GONE);
		team_detial_result_small_tag6.setVisibility(View.GONE);
		team_detial_result_small_tag7.setVisibility(View.GONE);
		team_detial_result_small_tag8.setVisibility(View.GONE);
	}

	/**
	 * Adds 0.5 before truncating to round to the nearest pixel. At density 1.5, 15 dip gives 22.5
	 * + 0.5 = 23.
	 */
	public static int dip2px(Context context, float dipValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * scale + 0.5f);
	}

	/**
	 * The inverse of dip2px with the same rounding. At density 1.5, 45 px gives 30 + 0.5, which
	 * truncates to 30.
	 */
	public static int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	/**
	 * Wording for the exit button, the confirmation and the success message. FillData replaces it
	 * with the dissolve wording for the creator.
	 */
	private String notification = "退出小队";
	/**
	 * Reuses the join dialog layout, turning its text field into a non-focusable, centred
	 * confirmation message.
	 */
	private void showExitDialog() {
		context = this;
		exitDialog = new Dialog(context, R.style.dialog);
		exitDialog.setCanceledOnTouchOutside(false);
		exitDialog.show();
		Window window = exitDialog.getWindow();
		window.setContentView(R.layout.join_club_remark_dialog);
		Button ok = (Button) window.findViewById(R.id.submit_request_join);
		Button cancel = (Button) window.findViewById(R.id.cancel_request_join);
		AppUtils.setFontStyleB(context, ok, 3);
		AppUtils.setFontStyleB(context, cancel, 3);
		EditText editInfo = (EditText) window
				.findViewById(R.id.send_join_remark_info);
		editInfo.setText("确认要"+notification+"吗？\n不能反悔哟");
		editInfo.setBackgroundResource(R.color.transparent);
		editInfo.setTextSize(16);
		editInfo.setGravity(Gravity.CENTER);
		editInfo.setFocusable(false);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog stays open after confirming. A successful exitClub result finishes
				// the activity.
				clubServcie.exitClub(curClubID, userInfo.getUserGuid(),creatorFlag);
			}
		});
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				exitDialog.cancel();
			}
		});

	}
	/**
	 * "1" when the current user created the club, "0" otherwise. It is null until FillData runs
	 * and is sent with exitClub.
	 */
	private String creatorFlag;

	@Override
	public void onClick(View v) {
		// Every case that reads club data stops while curTotal is null.
		switch (v.getId()) {
		// 返回按钮
		case R.id.club_info_back_btn:
			this.finish();
			break;
		case R.id.club_info_report_btn:
			showReportDialog();
			break;
		case R.id.club_info_member_image_layout:
			if (curTotal == null) {
				break;
			}
			// The member list screen gets the club GUID, the numeric club id as text and the
			// creator GUID.
			GoTo(ClubMemberActivity.class, false, new String[] { "clubGuid",
					curTotal.getClubInfo().getClubGuid() }, new String[] {
					"clubID", curTotal.getClubInfo().getClubId() + "" },
					new String[] { "createrGuid",
							curTotal.getClubInfo().getClubCreaterGuid() });
			break;
		case R.id.club_detail_creator:
			if (curTotal == null) {
				break;
			}
			GoTo(PersonInfoActivity.class, false, new String[][] { {
					"remUserID", curTotal.getClubInfo().getClubCreaterGuid() } });
			break;
		// 聊天按钮
		case R.id.club_info_chat:
			if (curTotal == null) {
				break;
			}
			Intent intent = new Intent();
			// The chat screen gets the club as JSON, chat type 2 and the club's group id.
			intent.putExtra("clubInfo", Instance.gson.toJson(curTotal.getClubInfo()));
			intent.putExtra("chatType", 2);
			intent.putExtra("groupId", curTotal.getClubInfo().getHx_groupId());
			intent.setClass(this, GroupChatActivity.class);
			startActivity(intent);
			break;
		case R.id.club_info_exit:
			if (curTotal == null) {
				break;
			}
			// Members (rel 2) get the leave or dissolve confirmation. Any other rel opens the join
			// remark dialog, although the button is disabled for pending applications.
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

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.club_detail_album:
			// For the creator, tapping the last cell opens the album manager with the current
			// paths. Any other tap opens the viewer.
			if (albumAdapter.isCreator() && position == albumAdapter.getCount()-1) {
				if (curTotal == null) {
					break;
				}
				Intent intent = new Intent();
				intent.setClass(this, PersonAlbumManageActivity.class);
				intent.putExtra("abmType", "1");
				intent.putExtra("abmGuid", curTotal.getClubInfo().getClubGuid());
				intent.putStringArrayListExtra("jsonList", albumData);
				startActivityForResult(intent, ALBUM_FLAG);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, AlbumActivity.class);
				// The head picture is put first and the album paths after it, and the tapped
				// position is passed unchanged as the index into this list.
				ArrayList<String> picList = new ArrayList<String>();
				picList.add(albumAdapter.getHeadPic());
				picList.addAll(albumAdapter.getMyPicList());
				intent.putStringArrayListExtra("picList", picList);
				intent.putExtra("position", position);
				this.startActivity(intent);
			}
			break;

		}
	}

}
