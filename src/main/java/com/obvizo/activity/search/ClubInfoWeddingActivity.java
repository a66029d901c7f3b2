/*
 * Shows one club's detail page. On start it requests the club's full record and its private album,
 * and fills the header, member grid, activity list, store recommendations and album grid as each
 * result arrives in onEventMainThread. Responses are matched by service and method name. The club
 * record response also triggers the store query and the report-eligibility check, so those run
 * only after clubTotal is set. Taps route through one shared click listener, and through an
 * item-click class keyed by PAGE_GOTO_* values, to other pages, a phone call or the group chat.
 * Two dialogs collect a join reason and a report and submit them through the injected services;
 * their loading indicator is cleared when the matching response comes back.
 */
package com.obvizo.activity.search;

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

/**
 * 车会详情展示页面
 * */
@ContentView(R.layout.club_wedding_detail_info_layout)
public class ClubInfoWeddingActivity extends BaseActivity {
	/**
	 * Parsed from the GetClubTotalInfo response; holds the club, its creator, members, activities
	 * and the relation value isRel. Most handlers read it, so they rely on that response having
	 * arrived.
	 */
	private ClubTotalN clubTotal;

	@InjectView(R.id.club_wedding_pic_riv)
	ImageView club_wedding_pic_riv; // 车会头像
	@InjectView(R.id.club_wedding_clubnm_tv)
	TextView club_wedding_clubnm_tv;// 车会名称
	@InjectView(R.id.club_wedding_clid_tv)
	TextView club_wedding_clid_tv;// 车会编号
	@InjectView(R.id.club_wedding_place_tv)
	TextView club_wedding_place_tv;
	// 车会地址
	@InjectView(R.id.club_wedding_remark_tv)
	TextView club_wedding_remark_tv;// 车会说明
	@InjectView(R.id.club_wedding_createnm_tv)
	TextView club_wedding_createnm_tv;// 创建人昵称
	@InjectView(R.id.club_wedding_clubadd_tv)
	TextView club_wedding_clubadd_tv;// 车会加入
	@InjectView(R.id.club_wedding_msg_tv)
	TextView club_wedding_msg_tv;// 车会消息
	@InjectView(R.id.club_wedding_phone_tv)
	TextView club_wedding_phone_tv;// 联系创建人
	@InjectView(R.id.club_wedding_user_num_tv)
	TextView club_wedding_user_num_tv;// 车会成员数量
	@InjectView(R.id.club_wedding_activity_tv)
	TextView club_wedding_activity_tv;// 车会活动数量
	@InjectView(R.id.club_wedding_report_tv)
	TextView club_wedding_report_tv;// 举报

	@InjectView(R.id.club_wedding_activity_clv)
	CustomListView club_wedding_activity_clv;// 车会活动信息
	@InjectView(R.id.club_wedding_store_clv)
	CustomListView club_wedding_store_clv;// 车会推荐信息
	@InjectView(R.id.club_wedding_car_gv)
	GridView club_wedding_car_gv;// 车会专享
	@InjectView(R.id.club_wedding_back_iv)
	ImageView club_wedding_back_iv;// 返回

	@InjectView(R.id.club_wedding_car_tv)
	TextView club_wedding_car_tv;// 车会专享相册管理

	@InjectView(R.id.club_wedding_user_gv)
	GridView club_wedding_user_gv;// 车会成员

	// 车会成员信息
	@InjectView(R.id.club_wedding_member_layout)
	LinearLayout club_wedding_member_layout;
	@InjectView(R.id.club_wedding_member_iv)
	ImageView club_wedding_member_iv;

	/**
	 * Read once in INIT; its user GUID is compared with the club creator's and sent with the
	 * report eligibility check and the report itself.
	 */
	private UserInfo loginUser;
	Bitmap userBitmap;

	@Inject
	ClubService clubServcie;
	@Inject
	UserInfoService userService;
	/**
	 * Full private album list from LoadPrivatePic; the grid shows at most four entries, while the
	 * album manager receives all of them.
	 */
	List<PicAlbumEntity> picList;
	/**
	 * Store list from the recommendation query; the store item click indexes it by position, so it
	 * must stay the same list given to the store adapter.
	 */
	private List<DClubRecommendInfo> dClubDataList;
	@Inject
	MyCarInfoService carService;

	/**
	 * These four codes tell mOnItemClickListener which page to open.
	 */
	private final int PAGE_GOTO_IMAGE = 1;
	private final int PAGE_GOTO_ACTIVITY = 2;
	private final int PAGE_GOTO_STORE = 3;
	private final int PAGE_GOTO_USERINFO = 4;
	/**
	 * Request code used when starting the album manager for a result.
	 */
	private int ALBUM_FLAG = 10;
	/**
	 * One listener serves every clickable view and dispatches on the view id, so a view only
	 * reacts if INIT or InitClubInfo registered this listener on it.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {

			case R.id.club_wedding_back_iv:// 返回
				finish();
				break;
			case R.id.club_wedding_clubadd_tv:
				// Users who still need verification are sent to the verification page instead of
				// seeing the join dialog.
				if (NeedsSvVerification()) {// 车会才需要验证
					Alert("请进行小V认证");
					GoTo(IdyMainActivity.class, false);
				} else {
					showRemarkDialog();// 申请加入
				}
				break;
			case R.id.club_wedding_report_tv://信息举报
				showReportDialog();
				break;
			case R.id.club_wedding_car_tv:
					intent = new Intent();
					intent.setClass(ClubInfoWeddingActivity.this,
							PersonAlbumManageActivity.class);
					intent.putExtra("abmType", "1");
					intent.putExtra("abmGuid", clubTotal.getClub().getClubGuid());
					// The full picture list is attached when at least one picture exists, otherwise an
					// empty one: the album manager reads "jsonList" either way.
					if (picList != null && picList.size() > 0) {
						intent.putStringArrayListExtra("jsonList",
								fillData(picList, picList.size()));
					} else {
						intent.putStringArrayListExtra("jsonList", new ArrayList<String>());
					}
					startActivityForResult(intent, ALBUM_FLAG);
				break;
			case R.id.club_wedding_activity_tv:
				// Opens the activity registration page with this club's GUID preselected.
				GoTo(ActiRegisterActivity.class, false, new String[] {
						"actType", "1" }, new String[] { "selClub",
						clubTotal.getClub().getClubGuid() + "" });
				break;
			case R.id.club_wedding_member_layout:
			// The member row and its icon fall through to the same member list page, which
			// receives the club GUID, numeric club id and creator GUID.
			case R.id.club_wedding_member_iv:
				GoTo(ClubMemberActivity.class, false, new String[] {
						"clubGuid",clubTotal.getClub().getClubGuid() },
						new String[]{"clubID",clubTotal.getClub().getClubId()+""}, 
						new String[] { "createrGuid", clubTotal.getCreator().getUserGuid() });
				
				break;
			case R.id.club_wedding_phone_tv:
				// ACTION_CALL places the call to the creator's mobile number directly, without the
				// dialer confirmation that ACTION_DIAL would show.
				Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ clubTotal.getCreator().getUserMobileNum()));
	            startActivity(intentPhone);
				break;
			case R.id.club_wedding_msg_tv://跳转到聊天群组界面
				
				Intent intentMsg = new Intent();
				// The chat page receives the whole club as JSON, chat type 2 and the club's chat
				// group id.
				intentMsg.putExtra("clubInfo",Instance.gson.toJson(clubTotal.getClub()));
				intentMsg.putExtra("chatType", 2);
				intentMsg.putExtra("groupId", clubTotal.getClub().getHx_groupId()); // 群组ID
				intentMsg.setClass(ClubInfoWeddingActivity.this,GroupChatActivity.class);
				startActivity(intentMsg);
				
				
				break;
			}
		}
	};
	/**
	 * Join dialog, kept as a field so its submit and cancel handlers can dismiss it.
	 */
	Dialog dlg;

	@Override
	protected void INIT() {

		loginUser = Constants.getUserInfo(this);

		// The club id comes from the starting intent under "clubid" and keys both requests below.
		String curClubID = GetIntentStringValue("clubid");

		// Loading stays until the GetClubTotalInfo response is handled, whether it succeeds or
		// fails.
		ShowLoading("加载中...");
		clubServcie.GetClubTotalInfo(curClubID, Constants.getUserInfo(this)
				.getUserGuid());// 获取车会详细信息
		// The album request runs alongside the club request; its result fills the album grid on
		// its own.
		userService.LoadPrivatePic(curClubID, "1");// 获取车会专属相册

		// The join button is not registered here; InitClubInfo registers it only when the user has
		// no relation to the club.
		club_wedding_car_tv.setOnClickListener(mOnClickListener);
		club_wedding_back_iv.setOnClickListener(mOnClickListener);

		club_wedding_phone_tv.setOnClickListener(mOnClickListener);
		club_wedding_activity_tv.setOnClickListener(mOnClickListener);
		club_wedding_msg_tv.setOnClickListener(mOnClickListener);
		club_wedding_member_layout.setOnClickListener(mOnClickListener);
		club_wedding_member_iv.setOnClickListener(mOnClickListener);
		club_wedding_report_tv.setOnClickListener(mOnClickListener);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Each block checks the response's service and method name, so this one callback handles
		// every request the page sends.
		if (http.Match(clubServcie.This(), "GetClubTotalInfo")) {// 获取车会信息
			if (http.Success()) {
				String json = ((String) http.SuccessData());
				JsonUtil.GetJsonArrayByLevel(json,
						"resultInfo", "clubActivityInfo");
				JsonObject obj = JsonUtil.GetJsonObjByLevel(json, "resultInfo");
				// The "resultInfo" object is mapped onto ClubTotalN, which then feeds InitClubInfo
				// and the two follow-up requests.
				clubTotal = JsonUtil.GetEntity(obj, ClubTotalN.class);
				
				// Only the club creator sees the album management button.
				if(Constants.getUserInfo(this).getUserGuid().equals(clubTotal.getClub().getClubCreaterGuid())){
					//创建人可以添加照片
					club_wedding_car_tv.setVisibility(View.VISIBLE);
				}
				InitClubInfo();
				// The store query and the report check both need the club GUID, so they are sent
				// only after clubTotal is set.
				QueryRecommendDUserinfo();
				Accusation acc = new Accusation();
				acc.setUserGuid(loginUser.getUserGuid());
				acc.setTargetGuid(clubTotal.getClub().getClubGuid());//车会GUID，与举报时相同
				userService.IsAbleReport(acc);
			} else {
				// If the club record fails to load the page closes, since nothing on it can be
				// shown.
				finish();
			}
			RemoveLoading();
		}
		if (http.Match(userService.This(), "LoadPrivatePic")) {// 加载车会和车友私有相册
			if (http.Success()) {
				picList = (List<PicAlbumEntity>) http.SuccessData();
				if (picList != null) {
					// The grid shows the first four picture paths: a list of 6 yields 4 paths, a
					// list of 3 yields all 3.
					ArrayList<String> pathList = fillData(picList, 4);
					AlbumGridViewAdapter Ada = new AlbumGridViewAdapter(
							ClubInfoWeddingActivity.this, pathList);
					club_wedding_car_gv.setAdapter(Ada);
					// The album opens as a whole. The clicked position is not used.
					club_wedding_car_gv
							.setOnItemClickListener(new mOnItemClickListener(
									PAGE_GOTO_IMAGE));
				}
			}
		}
		if (http.Match(carService.This(), "seleteRecommendDUserinfo")) {// 加载门店
																		// 的回调方法
			if (http.Success()) {
				dClubDataList = (List<DClubRecommendInfo>) http
						.SuccessData();
				ClubWeddingStoreInfoAdapter adapter=new ClubWeddingStoreInfoAdapter(ClubInfoWeddingActivity.this,dClubDataList);
				club_wedding_store_clv.setAdapter(adapter);
				club_wedding_store_clv.setOnItemClickListener(new mOnItemClickListener(PAGE_GOTO_STORE));
				
			}

		}
		if (http.Match(clubServcie.This(), "SetJoinClub")) {
			if (http.Success()) {
				// The server's success message is shown as is, then the page closes.
				Alert("" + http.SuccessData());
				finish();
			} else {
				Alert("提交失败！");
			}
			RemoveLoading();
		}
		
		if (http.Match(userService.This(), "SetReportInfo")) {// 信息举报
			
			if (http.Success()) {
				Alert("感谢您的举报，我们会尽快核实，及时处理！");
				// After a successful report the report button is hidden, so the same page cannot
				// send another.
				club_wedding_report_tv.setVisibility(View.GONE);
			} 
			RemoveLoading();
		}
		
		//此条信息是否可以被指定用户举报
		if (http.Match(userService.This(), "IsAbleReport")) {
			if (http.Success()) {
				
				String ableReport = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "resultInfo","isAccusation");
				// Only "0" keeps the report button visible; any other value hides it.
				if(!"0".equals(ableReport)){//不可以举报
					club_wedding_report_tv.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * The type, one of the PAGE_GOTO_* values, selects the target page.
	 */
	private class mOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * One of the PAGE_GOTO_* values; any other value makes a click do nothing.
		 */
		int type;

		public mOnItemClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			switch (this.type) {
			case PAGE_GOTO_IMAGE:// 车会私有相册

					GoTo(TouchImageActivity.class, false, new String[] {
							"abmParentGuid", clubTotal.getClub().getClubGuid() + "" }, new String[]{
							"abmType","1"});
				break;
			case PAGE_GOTO_ACTIVITY:// 车会活动
				// The clicked position picks the activity from clubTotal's activity list, the same
				// list given to the activity adapter in InitClubInfo, and GetActivityType supplies
				// its join type.
				GoTo(ActiDetailActivity.class,false,
						new String[]{"act_guid",clubTotal.getClubActivityInfo().get(position).getActGuid()},
						new String[]{"joinType",GetActivityType(clubTotal.getClubActivityInfo().get(position))+""});
				break;
			case PAGE_GOTO_STORE:// 门店推荐信息
			
				DClubRecommendInfo recmInfo=dClubDataList.get(position);
				// Opens the store page with the recommended store's id, name and logo; serviceType
				// is a fixed value.
				GoTo(RepairPlantsInfoActivity.class, false, new String[]{"userinfoId",recmInfo.getRecommendedId()},new String[]{"name",recmInfo.getRecommendedName()},
						new String[]{"serviceType","012"},new String[]{"logoPhoto",recmInfo.getRecommendedPic()});
				
				
				break;
			case PAGE_GOTO_USERINFO:
				
				// Any member tile opens the full member list rather than that one member.
				GoTo(ClubMemberActivity.class, false, new String[] {
						"clubGuid",clubTotal.getClub().getClubGuid() },
						new String[]{"clubID",clubTotal.getClub().getClubId()+""}, 
						new String[] { "createrGuid", clubTotal.getCreator().getUserGuid() });
				break;
			default:
				break;
			}
		}

	}

	/**
	 * Builds a query from the club GUID and the last stored longitude and latitude; the stores
	 * come back in the "seleteRecommendDUserinfo" branch of onEventMainThread.
	 */
	private void QueryRecommendDUserinfo() {
		DClubRecommendInfo dinfo=new DClubRecommendInfo();
		dinfo.setClubGuid(String.valueOf(clubTotal.getClub().getClubGuid()));
		SharedPreferences settings=getSharedPreferences("longitude_and_latitude", MODE_PRIVATE);
		// Coordinates are stored as strings; a missing value defaults to "0", which parses to 0.0.
		dinfo.setLongitude(Double.parseDouble(settings.getString("longitude", "0")));
		dinfo.setLatitude(Double.parseDouble(settings.getString("latitude", "0")));
		carService.seleteRecommendDUserinfo(dinfo);
	}
	/**
	 * Fills the header, counts, activity list and member grid from clubTotal, and decides which of
	 * the join, message and activity buttons show.
	 */
	private void InitClubInfo() {

		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ clubTotal.getClub().getClubIcoPic(), club_wedding_pic_riv,
				Instance.option_circle_user_img);

		club_wedding_clubnm_tv.setText(clubTotal.getClub().getClubNm());
		club_wedding_clid_tv.setText(clubTotal.getClub().getClubId() + "");
		club_wedding_place_tv
				.setText(clubTotal.getClub().getRemark2() + "");
		club_wedding_remark_tv.setText(clubTotal.getClub().getRemark1() + "");
		club_wedding_createnm_tv.setText(clubTotal.getCreator().getUserNickNm()
				+ "");
		// The label shows the member count over 1000; for example, 12 members gives "车会成员
		// (12/1000)".
		club_wedding_user_num_tv.setText("车会成员 ("
				+ clubTotal.getUserInfoList().size() + "/1000)");
		// The activity count label changes only when the list is present.
		if (clubTotal.getClubActivityInfo() != null) {
			club_wedding_activity_tv.setText("发起的活动("
					+ clubTotal.getClubActivityInfo().size() + ")");
		}
		PersonWeddingActivitiesAdapter adapter = new PersonWeddingActivitiesAdapter(
				ClubInfoWeddingActivity.this, clubTotal.getClubActivityInfo());
		club_wedding_activity_clv.setAdapter(adapter);
		club_wedding_activity_clv
				.setOnItemClickListener(new mOnItemClickListener(PAGE_GOTO_ACTIVITY));

		// A non-creator loses the activity button and the creator loses the join button; the
		// relation switch below can then hide or reveal more.
		if (!clubTotal.getCreator().getUserGuid()
				.equals(loginUser.getUserGuid())) {
			club_wedding_activity_tv.setVisibility(View.GONE);
		}else{
			club_wedding_clubadd_tv.setVisibility(View.GONE);//如果是自己创建的车友会，那么加入的第一步（申请）不再显示
		}

		ClubWeddingUserAdapter adapterUser = new ClubWeddingUserAdapter(
				ClubInfoWeddingActivity.this, clubTotal.getUserInfoList());
		club_wedding_user_gv.setAdapter(adapterUser);
		club_wedding_user_gv.setOnItemClickListener(new mOnItemClickListener(
				PAGE_GOTO_USERINFO));

		// isRel is turned into an int through its string form: 1 marks a pending request, 2 a
		// member, and anything else leaves the join button clickable.
		switch (Integer.parseInt(clubTotal.getIsRel() + "")) {
		case 1:// 待审批
			club_wedding_clubadd_tv.setText("待审批");
			break;
		case 2:// 已加入 或车会自己创建的
			club_wedding_clubadd_tv.setVisibility(View.GONE);
			club_wedding_msg_tv.setVisibility(View.VISIBLE);
			break;
		default:// 否则就是没有加入
			// The join button is wired only here, so for pending users and members tapping it does
			// nothing.
			club_wedding_clubadd_tv.setOnClickListener(mOnClickListener);
			break;
		}

	}

	/**
	 * Maps pictures to their paths. When the list is longer than length the first four are taken,
	 * otherwise the whole list, so passing the list's own size returns every path.
	 */
	private ArrayList<String> fillData(List<PicAlbumEntity> list, int length) {
		List<PicAlbumEntity> data = null;
		if (list.size() > length) {// 超过length时只取前4张
			data = list.subList(0, 4);
		} else {
			data = list;
		}
		ArrayList<String> filePath = new ArrayList<String>();
		for (PicAlbumEntity picPath : data) {
			filePath.add(picPath.getPicPath());
		}
		return filePath;
	}

	/**
	 * Returns 0 when both getActCarpoolType() and getActOcType() equal 1, otherwise 2; for
	 * example, values 1 and 2 give 2. The result is passed on as the "joinType" extra.
	 */
	private long GetActivityType(Activity activity) {
		return activity.getActCarpoolType().equals(1l)
				&& activity.getActOcType().equals(1l) ? 0 : 2;
	}

	/**
	 * Returns true when the club type requires verification and the user's verification value is
	 * not 1. A true result sends the user to verification instead of the join dialog.
	 */
	private boolean NeedsSvVerification() {
		// Long.valueOf(1L).equals accepts a null verification value, which then counts as not
		// verified.
		ClubIdyInfo idyInfo = Enums.GetClubIdfType(clubTotal.getClub()
				.getClubIdfType());
		return idyInfo.isSvNeeded()
				&& !Long.valueOf(1L).equals(loginUser.getUserIdfSv());
	}

	/**
	 * Shows the join dialog. Submitting needs non-empty text and sends a flow record whose drafter
	 * is the current user, with the text as the reason and a single detail naming the club GUID as
	 * approver.
	 */
	private void showRemarkDialog() {
		dlg = new Dialog(this, R.style.dialog);
		dlg.setCanceledOnTouchOutside(false);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.join_club_remark_dialog);
		Button ok = (Button) window.findViewById(R.id.submit_request_join);
		Button cancel = (Button) window.findViewById(R.id.cancel_request_join);
		AppUtils.setFontStyleB(this, ok, 3);
		AppUtils.setFontStyleB(this, cancel, 3);
		final EditText editInfo = (EditText) window
				.findViewById(R.id.send_join_remark_info);
		editInfo.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ShowInput(editInfo);
				return false;
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Common.NullOrEmpty(editInfo.getText())) {
					Alert("请输入您想说的话。。。");
				} else {
					SysFlowInfo sysFlowInfo = new SysFlowInfo();
					SysFlowDetail sysFlowDetail = new SysFlowDetail();

					sysFlowInfo.setFiDrafterGuid(Constants.getUserInfo(
							ClubInfoWeddingActivity.this).getUserGuid());
					sysFlowDetail.setDtAprGuid(clubTotal.getClub()
							.getClubGuid());
					sysFlowInfo.setRemark1(editInfo.getText().toString()); // 加入原因

					ArrayList<SysFlowDetail> flowDetails = new ArrayList<SysFlowDetail>();
					flowDetails.add(sysFlowDetail);

					// 提交数据
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// toggleSoftInput flips the keyboard state rather than hiding it outright.
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); // 切换软键盘
					dlg.dismiss();
					// The loading indicator is removed in the SetJoinClub branch of
					// onEventMainThread.
					ShowLoading("申请中......");
					clubServcie.SetJoinClub(sysFlowInfo, flowDetails);
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) ClubInfoWeddingActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(editInfo.getWindowToken(), 0); // 隐藏软键盘
				dlg.dismiss();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Recycling frees the bitmap's pixel memory before teardown; nulling the field drops the
		// reference.
		if (userBitmap != null) {
			userBitmap.recycle();
		}
		userBitmap = null;
		super.onDestroy();
	}
	

/**
 * Shows loading and sends a report on this club with the current user, the chosen title and the
 * typed content; the SetReportInfo branch removes the loading indicator.
 */
private void submitRepot(String title,String content){
	
	ShowLoading("提交中...");
	
	Accusation acc = new Accusation();
	acc.setTargetType(1L);
	acc.setAccusationComment(content);
	acc.setUserGuid(loginUser.getUserGuid());
	acc.setTargetGuid(clubTotal.getClub().getClubGuid());//车会或者活动GUID
	acc.setTitle(title);//举报标题
	userService.SetReportInfo(acc);
}

	private Dialog reportDialog;
	/**
	 * Title and content live in fields, so they keep their values across openings of the report
	 * dialog until reset clears them.
	 */
	String reportTitle = "";
	String reportContent;

	private Context context;
	/**
	 * Builds the report dialog: a radio group picks the title, a text box takes details, and
	 * submit, reset and cancel buttons send, clear or close it.
	 */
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
		final TextView line = (TextView) window
				.findViewById(R.id.report_radio_line5);
		// The fifth option and its divider are hidden, leaving four choices on screen.
		line.setVisibility(View.GONE);
		radio5.setVisibility(View.GONE);

		Button ok = (Button) window.findViewById(R.id.report_submit_btn);
		Button reset = (Button) window.findViewById(R.id.report_reset_btn);
		Button cancle = (Button) window.findViewById(R.id.report_cancel_btn);

		group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// The label text of the chosen radio becomes the report title sent to the server.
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

				// Typing is blocked until a title is chosen. After that the option group is hidden
				// and hidden is set, so reset knows the keyboard was opened from here.
				if("".equals(reportTitle) || reportTitle.length()<=0){
					Alert("请选择举报选项!");
					return false;
				}else{
					report_edit_info.setFocusable(true);
					report_edit_info.setFocusableInTouchMode(true);
					report_edit_info.requestFocus();
					ShowInput(report_edit_info);
					hidden=true;
					groupLayout.setVisibility(View.GONE);
				}
				// Returning true consumes the touch once focus and keyboard have been handled
				// here.
				return true;
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Content is copied only when Common.NullOrEmpty reports the box as filled;
				// otherwise reportContent keeps its previous value, which is null on first use.
				if (!Common.NullOrEmpty(report_edit_info)){
					reportContent = report_edit_info.getText().toString();
				}
				// A title is required; the content may be empty.
				if (TextUtils.isEmpty(reportTitle)) {
					Alert("请选择举报选项!");
				} else {

					// 提交数据
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0); // 隐藏软键盘
					reportDialog.dismiss();
					submitRepot(reportTitle,reportContent);// 提交举报信息

				}
			}
		});
		
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) ClubInfoWeddingActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0); // 隐藏软键盘
				hidden=false;
				reportDialog.dismiss();
			}
		});
		reset.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the choice and the text and shows the option group again; if the text box
				// had opened the keyboard, it is toggled once to close it.
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(false);
				radio4.setChecked(false);
				radio5.setChecked(false);
				reportTitle = "";
				reportContent = "";
				report_edit_info.setText("");
				if(hidden){
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); // 切换软键盘
					hidden = false;
				}
				groupLayout.setVisibility(View.VISIBLE);
			}
		});
	}
	
	/**
	 * Set when the text box opens the keyboard and cleared by cancel and reset, so reset toggles
	 * the keyboard only when it was opened.
	 */
	boolean hidden = false;

}
