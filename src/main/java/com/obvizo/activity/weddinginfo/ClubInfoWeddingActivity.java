/*
 * Shows a club's detail screen. INIT reads the "clubid" extra and requests the club summary and
 * its private album, and onEventMainThread receives each service reply on the main thread, matched
 * by service and method name. The summary reply fills clubTotal, which most click and item
 * handlers read later, and only then starts the nearby recommendation query and the
 * report-eligibility check. From this screen the user can join the club through a remark dialog,
 * report it through a report dialog, or open members, activities, album, chat or a call to the
 * creator. The loading overlays opened by INIT, the join submit and the report submit are closed
 * in the matching reply branch.
 */
package com.obvizo.activity.weddinginfo;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.carloog.album.touchview.TouchImageActivity;
import com.obvizo.activity.ActiDetailActivity;
import com.obvizo.activity.ActiRegisterActivity;
import com.obvizo.activity.IdyMainActivity;
import com.obvizo.activity.PersonAlbumManageActivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.activity.search.ClubMemberActivity;
import com.obvizo.activity.search.adapter.ClubWeddingStoreInfoAdapter;
import com.obvizo.activity.search.adapter.ClubWeddingUserAdapter;
import com.obvizo.adapter.AlbumGridViewAdapter;
import com.obvizo.adapter.PersonWeddingActivitiesAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.entity.Accusation;
import com.obvizo.entity.ClubIdyInfo;
import com.obvizo.entity.ClubTotalN;
import com.obvizo.entity.DClubRecommendInfo;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.MyCarInfoService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.Enums;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.club_wedding_detail_info_layout)
public class ClubInfoWeddingActivity extends BaseActivity{
	@Inject
	MyCarInfoService carService;
	@Inject
	ClubService clubServcie;
	@InjectView(R.id.club_wedding_clubnm_tv)
	TextView club_wedding_clubnm_tv;
	@InjectView(R.id.club_wedding_clid_tv)
	TextView club_wedding_clid_tv;
	@InjectView(R.id.club_wedding_place_tv)
	TextView club_wedding_place_tv;
	@InjectView(R.id.club_wedding_remark_tv)
	TextView club_wedding_remark_tv;
	@InjectView(R.id.club_wedding_createnm_tv)
	TextView club_wedding_createnm_tv;
	@InjectView(R.id.club_wedding_pic_riv)
	ImageView club_wedding_pic_riv;
	@InjectView(R.id.club_wedding_car_tv)
	TextView club_wedding_car_tv;
	@InjectView(R.id.club_wedding_phone_tv)
	TextView club_wedding_phone_tv;
	@InjectView(R.id.club_wedding_msg_tv)
	TextView club_wedding_msg_tv;
	@InjectView(R.id.club_wedding_activity_clv)
	CustomListView club_wedding_activity_clv;
	@InjectView(R.id.club_wedding_store_clv)
	CustomListView club_wedding_store_clv;
	@InjectView(R.id.club_wedding_member_layout)
	LinearLayout club_wedding_member_layout;
	@InjectView(R.id.club_wedding_member_iv)
	ImageView club_wedding_member_iv;
	@InjectView(R.id.club_wedding_clubadd_tv)
	TextView club_wedding_clubadd_tv;
	@InjectView(R.id.club_wedding_activity_tv)
	TextView club_wedding_activity_tv;
	@InjectView(R.id.club_wedding_car_gv)
	GridView club_wedding_car_gv;
	@InjectView(R.id.club_wedding_user_gv)
	GridView club_wedding_user_gv;
	@InjectView(R.id.club_wedding_back_iv)
	ImageView club_wedding_back_iv;
	@InjectView(R.id.club_wedding_user_num_tv)
	TextView club_wedding_user_num_tv;
	@InjectView(R.id.club_wedding_report_tv)
	TextView club_wedding_report_tv;
	/**
	 * Parsed club summary holding the club, its creator, the member list, its activities and the
	 * user's relation status. It is null until the GetClubTotalInfo reply succeeds.
	 */
	private ClubTotalN clubTotal;
	private Context context;
	/**
	 * Recommendation rows shown in the store list. PAGE_GOTO_STORE clicks index into it by row
	 * position, so it must stay the same list given to that adapter.
	 */
	private List<DClubRecommendInfo> dClubDataList;
	/**
	 * Album entries from LoadPrivatePic. The grid shows at most four of them, while the album
	 * manager button passes every path.
	 */
	List<PicAlbumEntity> picList;
	/**
	 * Codes given to mOnItemClickListener, so one listener class can route clicks from the album
	 * grid, activity list, store list and member grid.
	 */
	private final int PAGE_GOTO_IMAGE = 1;
	private final int PAGE_GOTO_ACTIVITY = 2;
	private final int PAGE_GOTO_STORE = 3;
	private final int PAGE_GOTO_USERINFO = 4;
	/**
	 * Request code for the album manager started from the car button.
	 */
	private int ALBUM_FLAG = 10;
	/**
	 * Current user cached at INIT and used for the creator checks, the verification check and
	 * report submissions.
	 */
	private UserInfo loginUser;
	private Dialog reportDialog;
	/**
	 * Report body kept across dialog openings. It is only overwritten when the text field is
	 * non-empty, and reset clears it.
	 */
	String reportContent;
	Dialog dlg;
	Bitmap userBitmap;
	@Inject
	UserInfoService userService;
	@Override
	protected void INIT() {   
		loginUser = Constants.getUserInfo(ClubInfoWeddingActivity.this);
		String curClubID = this.GetIntentStringValue("clubid");
		// The overlay is removed in the GetClubTotalInfo branch of onEventMainThread on both
		// success and failure.
		this.ShowLoading("加载中...");
		clubServcie.GetClubTotalInfo(curClubID, Constants.getUserInfo(this).getUserGuid());
		// Sent alongside the summary request. Its reply may arrive in either order, so the album
		// grid is filled on its own.
		userService.LoadPrivatePic(curClubID,"1");
		// The join button is not wired here. InitClubInfo attaches it only when the user has
		// neither a pending request nor a membership.
		club_wedding_car_tv.setOnClickListener(mOnClickListener);
		club_wedding_back_iv.setOnClickListener(mOnClickListener);
		club_wedding_phone_tv.setOnClickListener(mOnClickListener);
		club_wedding_activity_tv.setOnClickListener(mOnClickListener);
		club_wedding_msg_tv.setOnClickListener(mOnClickListener);
		club_wedding_member_layout.setOnClickListener(mOnClickListener);
		club_wedding_member_iv.setOnClickListener(mOnClickListener);
		club_wedding_report_tv.setOnClickListener(mOnClickListener);
	}
	private View.OnClickListener mOnClickListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.club_wedding_back_iv:
				ClubInfoWeddingActivity.this.finish();
				break;
			case R.id.club_wedding_clubadd_tv://加入车会
				// NeedsSvVerification returns true when the club needs V verification and the user lacks it, so
				// true sends the user to verification instead of the join dialog.
				if (NeedsSvVerification()) {//小v未认证
					ClubInfoWeddingActivity.this.Alert("请进行小V认证");
					ClubInfoWeddingActivity.this.GoTo(IdyMainActivity.class, false);
				}else {//已认证
					showRemarkDialog();
				}
				break;
			case R.id.club_wedding_report_tv://举报按钮
				showReportDialog();
				break;
			case R.id.club_wedding_car_tv:
				Intent intent  = new Intent();
				intent.setClass(ClubInfoWeddingActivity.this, PersonAlbumManageActivity.class);
				intent.putExtra("abmType", "1");
				// Reads clubTotal, so this button works only after the club summary has loaded. It
				// is made visible when the current user is the creator.
				intent.putExtra("abmGuid",clubTotal.getClub().getClubGuid());
				if(picList!=null&&picList.size()>0)
				{
					// fillData called with the list's own size returns every path, unlike the
					// four-item grid.
					intent.putStringArrayListExtra("jsonList", fillData(picList, picList.size()));
				}
				startActivityForResult(intent, ALBUM_FLAG);
				break;
			case R.id.club_wedding_activity_tv:
				// Opens activity registration preset to this club. InitClubInfo hides this button
				// for anyone but the creator.
				ClubInfoWeddingActivity.this.GoTo(ActiRegisterActivity.class,false, new String[]{"actType","1"},new String[]{"selClub",clubTotal.getClub().getClubGuid()+""});
				break;
			case R.id.club_wedding_member_layout:
				ClubInfoWeddingActivity.this.GoTo(ClubMemberActivity.class,false,new String[]{"clubGuid",clubTotal.getClub().getClubGuid()},new String[]{"clubID",clubTotal.getClub().getClubId()+""},new String[]{"createrGuid",clubTotal.getCreator().getUserGuid()});
				break;
			case R.id.club_wedding_member_iv:
				ClubInfoWeddingActivity.this.GoTo(ClubMemberActivity.class,false,new String[]{"clubGuid",clubTotal.getClub().getClubGuid()},new String[]{"clubID",clubTotal.getClub().getClubId()+""},new String[]{"createrGuid",clubTotal.getCreator().getUserGuid()});
				break;
			case R.id.club_wedding_phone_tv:
				// ACTION_CALL places the call directly rather than opening the dialer, so it
				// relies on the call permission being granted.
				Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+clubTotal.getCreator().getUserMobileNum()));
				startActivity(intentPhone);
				break;
			case R.id.club_wedding_msg_tv:
				Intent intentMsg = new Intent(ClubInfoWeddingActivity.this, GroupChatActivity.class);
				// The chat screen receives the club's guid, name and number, in that order, as a
				// string array under "club_info".
				String [] club_info_arr = {clubTotal.getClub().getClubGuid()+"",clubTotal.getClub().getClubNm(),clubTotal.getClub().getClubId()+""};
				intentMsg.putExtra("club_info", club_info_arr);
				startActivity(intentMsg);
				break;
			}
		}
	};
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(clubServcie.This(),"GetClubTotalInfo")) {
			if(http.Success()){
				String json = (String) http.SuccessData();
				JsonUtil.GetJsonArrayByLevel(json, "resultInfo","clubActivityInfo");
				JsonObject obj = JsonUtil.GetJsonObjByLevel(json, "resultInfo");
				// Everything after this line depends on clubTotal, which is why the recommendation
				// query and the report check start here and not in INIT.
				clubTotal = JsonUtil.GetEntity(obj,ClubTotalN.class);
				// Shows the album manager button when the current user created the club.
				if(Constants.getUserInfo(this).getUserGuid().equals(clubTotal.getClub().getClubCreaterGuid()))
				{
					club_wedding_car_tv.setVisibility(View.VISIBLE);
				}
				InitClubInfo();
				QueryRecommendDUserinfo();
				Accusation acc = new Accusation();
				acc.setUserGuid(loginUser.getUserGuid());
				acc.setTargetGuid(clubTotal.getClub().getClubGuid());
				this.userService.IsAbleReport(acc);
			}else {
				// Without a club summary the screen has nothing to show, so it closes.
				this.finish();
			}
			this.RemoveLoading();
		}
		if (http.Match(userService.This(), "LoadPrivatePic")) {
			if (http.Success()) {
				picList = (List<PicAlbumEntity>) http.SuccessData();
				if (picList != null) {
					// The grid shows up to four thumbnails. For example, six pictures give the
					// first four paths.
					ArrayList<String> pathList = fillData(picList, 4);
					AlbumGridViewAdapter adapter = new  AlbumGridViewAdapter(this, pathList);
					club_wedding_car_gv.setAdapter(adapter);
					// Every image cell opens the same viewer for the whole club album, whichever
					// cell was tapped.
					club_wedding_car_gv.setOnItemClickListener(new mOnItemClickListener(this.PAGE_GOTO_IMAGE));
				}
			}
		}
		if (http.Match(carService.This(), "seleteRecommendDUserinfo")) {
			if (http.Success()) {
				// Stored so that store-row clicks can look up the tapped recommendation.
				dClubDataList = (List<DClubRecommendInfo>) http.SuccessData();
				ClubWeddingStoreInfoAdapter adapter = new ClubWeddingStoreInfoAdapter(this, dClubDataList);
				club_wedding_store_clv.setAdapter(adapter);
				club_wedding_store_clv.setOnItemClickListener(new mOnItemClickListener(this.PAGE_GOTO_STORE));
			}
		}
		if(http.Match(clubServcie.This(),"SetJoinClub")){
			if(http.Success()){
				// Shows the server's message text, then leaves the screen after a successful
				// request.
				this.Alert(http.SuccessData()+"");
				this.finish();
			}else {
				this.Alert("提交失败！");
			}
			this.RemoveLoading();
		}
		if (http.Match(userService.This(), "SetReportInfo")) {
			if(http.Success()){
				this.Alert("感谢您的举报，我们会尽快核实，及时处理！");
				// Hides the report button after a successful report, so another report cannot be
				// opened from this screen.
				club_wedding_report_tv.setVisibility(View.GONE);
			}
			this.RemoveLoading();
		}
		if (http.Match(userService.This(), "IsAbleReport")) {
			if(http.Success()){
				String ableReport=JsonUtil.GetStringByLevel(http.SuccessData().toString(), "resultInfo","isAccusation");
				// Any value other than "0", including a missing field, hides the report button.
				// Only "0" keeps it available.
				if(!"0".equals(ableReport)){
					club_wedding_report_tv.setVisibility(View.GONE);
				}
			}
		}
	}
	//查询车会推荐
	private void QueryRecommendDUserinfo()
	{
		DClubRecommendInfo dinfo = new DClubRecommendInfo();
		dinfo.setClubGuid(String.valueOf(clubTotal.getClub().getClubGuid()));
		SharedPreferences settings = getSharedPreferences("longitude_and_latitude", MODE_PRIVATE);
		// The coordinates come from the last saved preferences. When they are missing, the "0"
		// defaults send the query with 0.0, 0.0.
		dinfo.setLongitude(Double.parseDouble(settings.getString("longitude", "0")));
		dinfo.setLatitude(Double.parseDouble(settings.getString("latitude", "0")));
		carService.seleteRecommendDUserinfo(dinfo);
	}
	private void InitClubInfo(){
		// Backslashes in the stored icon path become forward slashes before the path is appended
		// to the base URL. For example, a\b.png becomes a/b.png.
		Instance.imageLoader.displayImage(Configs.BASE_URL+clubTotal.getClub().getClubIcoPic().replace('\\', '/'), club_wedding_pic_riv,Instance.option_circle_user_img);
		club_wedding_clubnm_tv.setText(clubTotal.getClub().getClubNm());
		club_wedding_clid_tv.setText(clubTotal.getClub().getClubId()+"");
		club_wedding_place_tv.setText(clubTotal.getClub().getRemark2()+"");
		club_wedding_remark_tv.setText(clubTotal.getClub().getRemark1()+"");
		club_wedding_createnm_tv.setText(clubTotal.getCreator().getUserNickNm()+"");
		// Shows the member count over a fixed cap of 1000, so 12 members show as (12/1000).
		club_wedding_user_num_tv.setText("车会成员 ("+clubTotal.getUserInfoList().size()+"/"+ "1000)");
		// The activity count label is updated only when the list exists. The adapter below is
		// created either way.
		if(clubTotal.getClubActivityInfo()!=null){
			club_wedding_activity_tv.setText("发起的活动("+clubTotal.getClubActivityInfo().size()+")");
		}
		PersonWeddingActivitiesAdapter  adapter=new PersonWeddingActivitiesAdapter(this,clubTotal.getClubActivityInfo());
		club_wedding_activity_clv.setAdapter(adapter);
		club_wedding_activity_clv.setOnItemClickListener(new mOnItemClickListener(this.PAGE_GOTO_ACTIVITY));
		// Non-creators lose the activity launcher. The creator loses the join button instead,
		// since they already own the club.
		if(!clubTotal.getCreator().getUserGuid().equals(loginUser.getUserGuid()) ){
			club_wedding_activity_tv.setVisibility(View.GONE);
		}else{//当前用户为团长
			club_wedding_clubadd_tv.setVisibility(View.GONE);//屏蔽加入车会按钮
		}
		ClubWeddingUserAdapter adapterUser = new ClubWeddingUserAdapter(this, clubTotal.getUserInfoList());
		club_wedding_user_gv.setAdapter(adapterUser);
		club_wedding_user_gv.setOnItemClickListener(new mOnItemClickListener(this.PAGE_GOTO_USERINFO));
		// isRel is turned into text and then parsed. A 1 marks a pending request, a 2 marks a
		// membership that unlocks group chat, and any other value leaves the join button active.
		switch (Integer.parseInt(clubTotal.getIsRel()+"")) {
		case 1:
			this.club_wedding_clubadd_tv.setText("待审批");
			break;
		case 2://已加入
			this.club_wedding_clubadd_tv.setVisibility(View.GONE);
			this.club_wedding_msg_tv.setVisibility(View.VISIBLE);
			break;
		default:
			// Only this path makes the join button clickable, so pending members, joined members
			// and the creator cannot reach the join dialog.
			this.club_wedding_clubadd_tv.setOnClickListener(mOnClickListener);
			break;
		}
	}

	/**
	 * Returns picture paths in list order. A list longer than length is cut to its first four
	 * entries, so a call with the list's own size returns all of them.
	 */
	private ArrayList<String> fillData(List<PicAlbumEntity> list,int length) {
		ArrayList<String> data = new ArrayList<String>();
		List<PicAlbumEntity> mList = list;
		if (list.size() > length) {
			mList = list.subList(0, 4);
		}
		for (PicAlbumEntity pic : mList) {
			data.add(pic.getPicPath());
		}
		return data;
	}
	/**
	 * One listener class serves four lists. The type passed at construction fixes which page a
	 * tapped row opens.
	 */
	private class mOnItemClickListener implements AdapterView.OnItemClickListener{
		int type;
		public mOnItemClickListener(int type) {
			this.type = type;
		}
		@SuppressWarnings("deprecation")
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
			switch(type){
			case PAGE_GOTO_ACTIVITY://跳转活动
				// The row position indexes the activity list directly, and the join type comes
				// from GetActivityType.
				ClubInfoWeddingActivity.this.GoTo(ActiDetailActivity.class,false,new String[]{"act_guid",((Activity)clubTotal.getClubActivityInfo().get(arg2)).getActGuid()},new String[]{"joinType",GetActivityType((Activity)clubTotal.getClubActivityInfo().get(arg2))+""});
				break;
			case PAGE_GOTO_USERINFO://跳转到车会成员
				ClubInfoWeddingActivity.this.GoTo(ClubMemberActivity.class,false,new String[]{"clubGuid",clubTotal.getClub().getClubGuid()},new String[]{"clubID",clubTotal.getClub().getClubId()+""},new String[]{"createrGuid",clubTotal.getCreator().getUserGuid()});
				break;
			case PAGE_GOTO_IMAGE:
				ClubInfoWeddingActivity.this.GoTo(TouchImageActivity.class, false, new String[]{"abmParentGuid",clubTotal.getClub().getClubGuid()+""},new String[]{"abmType","1"});
				break;
			case PAGE_GOTO_STORE:
				// The row position indexes dClubDataList, which backs the store adapter.
				DClubRecommendInfo recmInfo=dClubDataList.get(arg2);
				// Opens the repair-plant page with a fixed service type code plus the recommended
				// entry's id, name and logo.
				ClubInfoWeddingActivity.this.GoTo(RepairPlantsInfoActivity.class,false,new String[]{"userinfoId",recmInfo.getRecommendedId()},new String[]{"name",recmInfo.getRecommendedName()},new String[]{"serviceType","012"},new String[]{"logoPhoto",recmInfo.getRecommendedPic()});
				break;
			default:
				break;
			}
		}
	}
	//获取活动类型
	private long GetActivityType(Activity activity){
		// Returns 0 only when both the carpool type and the oc type equal 1L, and 2 otherwise. For
		// example, a carpool type of 1 with an oc type of 2 gives 2.
		if(activity.getActCarpoolType().equals(1L)&&activity.getActOcType().equals(1L)){
			return 0L;
		}else {
			return 2L;
		}
	}
	//判断小v认证
	private boolean NeedsSvVerification(){
		// The club's identification type decides whether V verification is required at all.
		ClubIdyInfo idyInfo = Enums.GetClubIdfType(clubTotal.getClub().getClubIdfType());
		if(idyInfo.isSvNeeded()){
			// The flag is turned into text before the comparison, so only a value printing as "1"
			// counts as verified. A null prints as "null" and counts as unverified.
			if (!(loginUser.getUserIdfSv()+"").equals("1")) {
				return true;
			}else {
				return false;
			}
		}else{
			return false;
		}
	}
	//输入申请理由DIALOG
	private void showRemarkDialog() {
		// dlg is a field so that the button listeners below can dismiss it.
		dlg = new Dialog(this, R.style.dialog);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.join_club_remark_dialog);
		Button ok = (Button) window.findViewById(R.id.submit_request_join);
		Button cancel = (Button) window.findViewById(R.id.cancel_request_join);
		AppUtils.setFontStyleB(this, ok, 3);
		AppUtils.setFontStyleB(this, cancel, 3);
		final EditText  editInfo = (EditText) window.findViewById(R.id.send_join_remark_info);
		editInfo.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				ShowInput(editInfo);
				return false;
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// An empty remark keeps the dialog open and shows a prompt.
				if (Common.NullOrEmpty(editInfo)) {
					ClubInfoWeddingActivity.this.Alert("请输入您想说的话。。。");
				}else {
					// The join request is a flow drafted by the current user. Its single detail
					// row names the club guid as the approval target, and the remark goes in
					// remark1.
					SysFlowInfo sysFlowInfo=new SysFlowInfo();
					SysFlowDetail sysFlowDetail=new SysFlowDetail();
					sysFlowInfo.setFiDrafterGuid(Constants.getUserInfo(ClubInfoWeddingActivity.this).getUserGuid());
					sysFlowDetail.setDtAprGuid(clubTotal.getClub().getClubGuid());
					sysFlowInfo.setRemark1(editInfo.getText().toString());
					ArrayList<SysFlowDetail> flowDetails=new ArrayList();
					flowDetails.add(sysFlowDetail);
					InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard state rather than hiding the keyboard
					// outright.
					imManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					dlg.dismiss();
					// The SetJoinClub reply branch clears this overlay.
					ClubInfoWeddingActivity.this.ShowLoading("申请中......");
					clubServcie.SetJoinClub(sysFlowInfo,flowDetails);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imManager.hideSoftInputFromWindow(editInfo.getWindowToken(), 0);
				dlg.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Recycles the bitmap if one was set, and drops the reference before the base class tears
		// down.
		if (userBitmap != null) {
			userBitmap.recycle();
		}
		userBitmap = null;
		super.onDestroy();
	}

	/**
	 * The selected report reason. Empty means none is chosen, which blocks both typing a
	 * description and submitting.
	 */
	String reportTitle = "";

	/**
	 * Builds an accusation of target type 1 from the current user against this club. The
	 * SetReportInfo branch handles the reply.
	 */
	private void submitRepot(String title, String content) {
		this.ShowLoading("提交中...");
		Accusation acc=new Accusation();
		acc.setTargetType(1L);
		acc.setAccusationComment(content);
		acc.setUserGuid(loginUser.getUserGuid());
		acc.setTargetGuid(clubTotal.getClub().getClubGuid());
		acc.setTitle(title);
		this.userService.SetReportInfo(acc);
	}

	/**
	 * Records whether touching the description field collapsed the reason group and showed the
	 * keyboard. Reset uses it to toggle the keyboard back.
	 */
	boolean hidden = false;

	private void showReportDialog() {
		context = this;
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
		final TextView report_line5 = (TextView) window
				.findViewById(R.id.report_radio_line5);
		// The fifth reason and its divider are hidden, so only four reasons can be picked here.
		report_line5.setVisibility(View.GONE);
		radio5.setVisibility(View.GONE);
		Button ok = (Button) window.findViewById(R.id.report_submit_btn);
		Button reset = (Button) window.findViewById(R.id.report_reset_btn);
		Button cancle = (Button) window.findViewById(R.id.report_cancel_btn);
		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The title is the visible text of the checked radio button, so changing the
				// layout labels changes what is submitted.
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
			public boolean onTouch(View v, MotionEvent event) {
				// Typing is allowed only after a reason is chosen. It then collapses the reason
				// group to make room, and returns true to consume the touch.
				if (!"".equals(reportTitle) && reportTitle.length() > 0) {
					report_edit_info.setFocusable(true);
					report_edit_info.setFocusableInTouchMode(true);
					report_edit_info.requestFocus();
					ShowInput(report_edit_info);
					hidden = true;
					groupLayout.setVisibility(View.GONE);
					return true;
				} else {
					ClubInfoWeddingActivity.this.Alert("请选择举报选项!");
					return false;
				}

			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Empty text leaves reportContent as it was. That may be null before any report,
				// or text left over from an earlier opening.
				if (!Common.NullOrEmpty(report_edit_info)) {
					reportContent = report_edit_info.getText().toString();
				}
				// A reason is required, while the description is optional.
				if (TextUtils.isEmpty(reportTitle)) {
					ClubInfoWeddingActivity.this.Alert("请选择举报选项!");
				} else {
					InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imManager.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0);
					reportDialog.dismiss();
					submitRepot(reportTitle, reportContent);
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imManager.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0);
				hidden = false;
				reportDialog.dismiss();
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reset clears the reason, the content and the text field, and restores the reason
				// group.
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(false);
				radio4.setChecked(false);
				radio5.setChecked(false);
				reportTitle = "";
				reportContent = "";
				report_edit_info.setText("");
				if (hidden) {
					InputMethodManager imManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
					hidden = false;
				}
				groupLayout.setVisibility(View.VISIBLE);
			}
		});

	}

}
