/*
 * Shows one club's detail page to the logged-in user and lets them join, report, chat with, call
 * or browse the club. INIT sends two requests, one for the club totals and one for the private
 * album. onEventMainThread then matches each returned RdaResultPack by service and method name. A
 * successful totals response fills clubTotal, draws the page and sends two more requests:
 * recommended stores and a report-eligibility check. The click and item handlers read clubTotal,
 * so they depend on that response having been handled. The join (remark) and report dialogs send
 * requests whose results come back through the same dispatcher, which then shows alerts, hides
 * views or closes the page.
 */
package com.obvizo.activity;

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

/**
 * 车会首页
 */

@ContentView(R.layout.club_wedding_detail_info_layout)
public class ClubInfoWeddingActivity extends BaseActivity {
    @InjectView(R.id.club_wedding_back_iv)
    ImageView club_wedding_back_iv;
    @InjectView(R.id.club_wedding_pic_riv)
    ImageView club_wedding_pic_riv;
    @InjectView(R.id.club_wedding_clid_tv)
    TextView club_wedding_clid_tv;
    @InjectView(R.id.club_wedding_clubnm_tv)
    TextView club_wedding_clubnm_tv;
    @InjectView(R.id.club_wedding_place_tv)
    TextView club_wedding_place_tv;
    @InjectView(R.id.club_wedding_remark_tv)
    TextView club_wedding_remark_tv;
    @InjectView(R.id.club_wedding_createnm_tv)
    TextView club_wedding_createnm_tv;
    @InjectView(R.id.club_wedding_clubadd_tv)
    TextView club_wedding_clubadd_tv;

    /**
     * Made visible only when the logged-in user created the club; tapping it opens the album
     * manager.
     */
    @InjectView(R.id.club_wedding_car_tv)
    TextView club_wedding_car_tv;
    /**
     * Label carrying the activity count; hidden for users who did not create the club, and tapping
     * it opens activity registration for this club.
     */
    @InjectView(R.id.club_wedding_activity_tv)
    TextView club_wedding_activity_tv;
    @InjectView(R.id.club_wedding_user_num_tv)
    TextView club_wedding_user_num_tv;
    /**
     * Member avatars; tapping any item opens the member list.
     */
    @InjectView(R.id.club_wedding_user_gv)
    GridView club_wedding_user_gv;

    /**
     * Thumbnails of at most four private album pictures.
     */
    @InjectView(R.id.club_wedding_car_gv)
    GridView club_wedding_car_gv;

    @InjectView(R.id.club_wedding_member_layout)
    LinearLayout club_wedding_member_layout;
    @InjectView(R.id.club_wedding_member_iv)
    ImageView club_wedding_member_iv;


    /**
     * Activities of the club, in the same order as clubTotal's activity list, so an item position
     * indexes that list.
     */
    @InjectView(R.id.club_wedding_activity_clv)
    CustomListView club_wedding_activity_clv;
    /**
     * Recommended stores, in the same order as dClubDataList.
     */
    @InjectView(R.id.club_wedding_store_clv)
    CustomListView club_wedding_store_clv;

    //车会举报按钮
    @InjectView(R.id.club_wedding_report_tv)
    TextView club_wedding_report_tv;
    /**
     * Made visible only when the user's relation to the club is 2; opens the club's group chat.
     */
    @InjectView(R.id.club_wedding_msg_tv)
    TextView club_wedding_msg_tv;
    /**
     * Dials the club creator's mobile number.
     */
    @InjectView(R.id.club_wedding_phone_tv)
    TextView club_wedding_phone_tv;

    @Inject
    MyCarInfoService carService;
    @Inject
    ClubService clubServcie;
    @Inject
    UserInfoService userService;

    /**
     * Type codes given to mOnItemClickListener; they are switch case labels there, so they must
     * stay distinct constants.
     */
    private final int PAGE_GOTO_IMAGE = 1;
    private final int PAGE_GOTO_ACTIVITY = 2;
    private final int PAGE_GOTO_STORE = 3;
    private final int PAGE_GOTO_USERINFO = 4;
    /**
     * Set only by a successful GetClubTotalInfo response; null before that.
     */
    private ClubTotalN clubTotal;
    /**
     * Full private album list; null until LoadPrivatePic succeeds, and the album-manager click
     * checks for that.
     */
    List<PicAlbumEntity> picList;
    /**
     * Request code passed to startActivityForResult when opening the album manager.
     */
    private int ALBUM_FLAG = 10;
    /**
     * The same list object given to the store adapter, so a clicked position indexes it directly.
     */
    private List<DClubRecommendInfo> dClubDataList;
	private Context context;
	private Dialog reportDialog;
	/**
	 * Label text of the checked report option; empty means no option chosen, which blocks both the
	 * edit box and submit.
	 */
	String reportTitle = "";
	private UserInfo loginUser;
	

    @Override
    protected void INIT() {
    	// Cached here because the dialogs and result handlers compare against or send this user's
    	// guid.
    	loginUser = Constants.getUserInfo(this);
        String curClubID = GetIntentStringValue("clubid");
        // Cleared in the GetClubTotalInfo handler on both success and failure.
        ShowLoading("加载中...");
        clubServcie.GetClubTotalInfo(curClubID, Constants.getUserInfo(this).getUserGuid());
        //查询车会私密相册
        userService.LoadPrivatePic(curClubID, "1");
        // club_wedding_clubadd_tv is not wired here; it gets a listener only in InitClubInfo's
        // default case.
        club_wedding_car_tv.setOnClickListener(mOnClickListener);
        club_wedding_back_iv.setOnClickListener(mOnClickListener);
        club_wedding_phone_tv.setOnClickListener(mOnClickListener);
        club_wedding_activity_tv.setOnClickListener(mOnClickListener);
        club_wedding_msg_tv.setOnClickListener(mOnClickListener);
        club_wedding_member_layout.setOnClickListener(mOnClickListener);
        club_wedding_member_iv.setOnClickListener(mOnClickListener);
        club_wedding_report_tv.setOnClickListener(mOnClickListener);
    }

    /**
     * Every request result passes through here. Each block tests its own service and method name,
     * so the block order does not matter.
     */
    @Override
    protected void onEventMainThread(RdaResultPack http) {
        if (http.Match(clubServcie.This(), "GetClubTotalInfo")) {
            if (http.Success()) {
                String json = (String) http.SuccessData();
                JsonUtil.GetJsonArrayByLevel(json, "resultInfo", "clubActivityInfo");
                JsonObject obj = JsonUtil.GetJsonObjByLevel(json, "resultInfo");
                clubTotal = JsonUtil.GetEntity(obj, ClubTotalN.class);
                // The creator check compares the user guid with the club's creator guid. Only a
                // match reveals the album-manager button.
                if (Constants.getUserInfo(this).getUserGuid().equals(clubTotal.getClub().getClubCreaterGuid())) {
                    club_wedding_car_tv.setVisibility(View.VISIBLE);
                }
                // InitClubInfo must run before QueryRecommendDUserinfo, and both need clubTotal
                // set just above.
                InitClubInfo();
                QueryRecommendDUserinfo();
                //判断车会是否被举报过
				Accusation acc=new Accusation();
				acc.setUserGuid(loginUser.getUserGuid());
				acc.setTargetGuid(clubTotal.getClub().getClubGuid());
				// Its answer arrives in the IsAbleReport block below and may hide the report
				// button.
				userService.IsAbleReport(acc);
            } else {
                // A failed load closes the page, so no handler runs with clubTotal still null on
                // this path.
                finish();
            }
            RemoveLoading();
        }

        if (http.Match(userService.This(), "LoadPrivatePic")) {
            if (http.Success()) {
                picList = (List<PicAlbumEntity>) http.SuccessData();
                if (picList != null) {
                    // Capped at four paths for the preview grid.
                    ArrayList<String> pathList = fillData(picList, 4);
                    AlbumGridViewAdapter adapter = new AlbumGridViewAdapter(this, pathList);
                    club_wedding_car_gv.setAdapter(adapter);
                    // Every thumbnail opens the same club album viewer; the tapped position is not
                    // used.
                    club_wedding_car_gv.setOnItemClickListener(new mOnItemClickListener(PAGE_GOTO_IMAGE));
                }
            }
        }

        if (http.Match(carService.This(), "seleteRecommendDUserinfo")) {
            if (http.Success()) {
                dClubDataList = (List<DClubRecommendInfo>)http.SuccessData();
                ClubWeddingStoreInfoAdapter adapter = new ClubWeddingStoreInfoAdapter(this, dClubDataList);
                club_wedding_store_clv.setAdapter(adapter);
                club_wedding_store_clv.setOnItemClickListener(new mOnItemClickListener(PAGE_GOTO_STORE));
            }
        }
        if (http.Match(clubServcie.This(), "SetJoinClub")) {
            if (http.Success()) {
                // On success the server's message is shown and the page closes; a failure keeps
                // the page open.
                Alert("" + http.SuccessData());
                finish();
            } else {
                Alert("提交失败！");
            }
            RemoveLoading();
        }

        if (http.Match(userService.This(), "SetReportInfo")) {
            if (http.Success()) {
                Alert("感谢您的举报，我们会尽快核实，及时处理！");
                // Hiding the button stops the same user from reporting again from this screen.
                club_wedding_report_tv.setVisibility(View.GONE);
            }
            RemoveLoading();
        }
        //判断此车会是否被举报过
        if (http.Match(userService.This(), "IsAbleReport")) {
			if (http.Success()) {
				String ableReport = JsonUtil.GetStringByLevel(http.SuccessData().toString(), "resultInfo",
						"isAccusation");
				// Only the exact string "0" keeps the button. Any other value, including null,
				// hides it; for example "1" hides it and "0" leaves it shown.
				if (!"0".equals(ableReport)) {
					club_wedding_report_tv.setVisibility(View.GONE);
				}
			}
        }
    }

    /**
     * Requests stores recommended for this club near the stored location; the answer fills the
     * store list in seleteRecommendDUserinfo.
     */
    private void QueryRecommendDUserinfo() {
        DClubRecommendInfo dinfo = new DClubRecommendInfo();
        dinfo.setClubGuid(String.valueOf(clubTotal.getClub().getClubGuid()));
        SharedPreferences settings = getSharedPreferences("longitude_and_latitude",MODE_PRIVATE);
        // Missing preference keys fall back to "0", which gives 0.0. A stored value that is not a
        // number makes parseDouble throw NumberFormatException.
        dinfo.setLongitude(Double.parseDouble(settings.getString("longitude", "0")));
        dinfo.setLatitude(Double.parseDouble(settings.getString("latitude", "0")));
        carService.seleteRecommendDUserinfo(dinfo);

    }

    private void InitClubInfo() {
        // Backslashes in the icon path become slashes before being appended to BASE_URL; for
        // example "a\b.png" loads BASE_URL + "a/b.png".
        Instance.imageLoader.displayImage(Configs.BASE_URL
                        + clubTotal.getClub().getClubIcoPic().replace('\\', '/'),
                club_wedding_pic_riv, Instance.option_circle_user_img);

        club_wedding_clubnm_tv.setText(clubTotal.getClub().getClubNm());
        club_wedding_clid_tv.setText("" + clubTotal.getClub().getClubId());
        // String concatenation turns a null value into the text "null" instead of throwing.
        club_wedding_place_tv.setText(clubTotal.getClub().getRemark2() + "");
        club_wedding_remark_tv.setText(clubTotal.getClub().getRemark1() + "");
        club_wedding_createnm_tv.setText(clubTotal.getCreator().getUserNickNm() + "");
        // For example, 12 members shows "车会成员 (12/1000)"; 1000 is a fixed literal in the label.
        club_wedding_user_num_tv.setText("车会成员 (" + clubTotal.getUserInfoList().size() + "/1000)");
        if (clubTotal.getClubActivityInfo() != null) {
            // The count is set only for a non-null list, but the adapter below receives the list
            // either way.
            club_wedding_activity_tv.setText("发起的活动" + "(" + clubTotal.getClubActivityInfo().size() + ")");
        }
        PersonWeddingActivitiesAdapter adapter = new PersonWeddingActivitiesAdapter(this, clubTotal.getClubActivityInfo());
        club_wedding_activity_clv.setAdapter(adapter);
        club_wedding_activity_clv.setOnItemClickListener(new mOnItemClickListener(PAGE_GOTO_ACTIVITY));

        // The creator keeps the activity button and loses the join button; other users keep the
        // join button, whose state the switch below then sets.
        if (!clubTotal.getCreator().getUserGuid().equals(loginUser.getUserGuid())) {
        	club_wedding_activity_tv.setVisibility(View.GONE);
		}else{
			club_wedding_clubadd_tv.setVisibility(View.GONE);
		}
        

        ClubWeddingUserAdapter adapterUser = new ClubWeddingUserAdapter(this, clubTotal.getUserInfoList());
        club_wedding_user_gv.setAdapter(adapterUser);
        club_wedding_user_gv.setOnItemClickListener(new mOnItemClickListener(PAGE_GOTO_USERINFO));

        // isRel is parsed from its string form, so a null or non-numeric value throws. 1 shows the
        // pending label with no listener; 2 swaps the join button for the chat button; any other
        // value makes the join button tappable.
        switch (Integer.parseInt(clubTotal.getIsRel() + "")) {
            case 1:
                club_wedding_clubadd_tv.setText("待审批");
                break;
            case 2:
                club_wedding_clubadd_tv.setVisibility(View.GONE);
                club_wedding_msg_tv.setVisibility(View.VISIBLE);
                break;
            default:
                club_wedding_clubadd_tv.setOnClickListener(mOnClickListener);
                break;
        }

    }


    /**
     * Returns the picture paths. When the list is longer than length, only the first four entries
     * are taken. Callers here pass 4, giving at most four paths, or the list's own size, which
     * returns every path.
     */
    private ArrayList<String> fillData(List<PicAlbumEntity> list, int length) {
        List<PicAlbumEntity> l;
        ArrayList<String> data = new ArrayList<String>();
        if (list.size() > length) {
            l = list.subList(0, 4);
        } else {
            l = list;
        }
        for (PicAlbumEntity pic : l) {
            data.add(pic.getPicPath());
        }
        return data;
    }

    /**
     * One listener class serves all four lists; the type fixed at construction picks the target
     * screen.
     */
    private class mOnItemClickListener implements AdapterView.OnItemClickListener {

        int type;

        public mOnItemClickListener(int type) {
            this.type = type;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (type) {
                case PAGE_GOTO_IMAGE:
                    GoTo(TouchImageActivity.class, false, new String[]{"abmParentGuid", "" + clubTotal.getClub().getClubGuid()}, new String[]{"abmType", "1"});
                    break;
                case PAGE_GOTO_ACTIVITY:
                    // The clicked position indexes clubActivityInfo, the same list given to the
                    // activity adapter; joinType comes from GetActivityType.
                    GoTo(ActiDetailActivity.class, false, new String[]{"act_guid", ((Activity) clubTotal.getClubActivityInfo().get(position)).getActGuid()},
                            new String[]{"joinType", GetActivityType((Activity) clubTotal.getClubActivityInfo().get(position)) + ""}
                    );
                    break;
                case PAGE_GOTO_STORE:

                    DClubRecommendInfo recmInfo = dClubDataList.get(position);
                    // serviceType is the fixed literal "012" for every store opened from this
                    // page.
                    GoTo(RepairPlantsInfoActivity.class, false,
                            new String[]{"userinfoId", recmInfo.getRecommendedId()},
                            new String[]{"name", recmInfo.getRecommendedName()},
                            new String[]{"serviceType", "012"},
                            new String[]{"logoPhoto", recmInfo.getRecommendedPic()});
                    break;
                case PAGE_GOTO_USERINFO:
                    // Opens the member list with the same extras as the member layout and icon
                    // clicks.
                    GoTo(ClubMemberActivity.class, false, new String[]{"clubGuid", clubTotal.getClub().getClubGuid()},
                            new String[]{"clubID", clubTotal.getClub().getClubId() + ""},
                            new String[]{"createrGuid", clubTotal.getCreator().getUserGuid()});
                    break;
            }
        }
    }

    /**
     * Returns 0 only when both the carpool type and the oc type equal 1L, otherwise 2; for example
     * (1, 1) gives 0 and (1, 2) gives 2. A null getter result throws.
     */
    private long GetActivityType(Activity activity) {
        return (activity.getActCarpoolType().equals(1L) && activity.getActOcType().equals(1L)) ? 0 : 2;
    }

    /**
     * One shared listener dispatches on the clicked view's id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.club_wedding_back_iv:
                    finish();
                    break;
                case R.id.club_wedding_clubadd_tv:
                    // Users needing verification are sent to IdyMainActivity; all others get the
                    // join remark dialog.
                    if (NeedsSvVerification()) {
                        Alert("请进行小V认证");
                        GoTo(IdyMainActivity.class, false);
                    } else {
                        showRemarkDialog();
                    }
                break;
                case R.id.club_wedding_report_tv:
					showReportDialog();
					break;
                case R.id.club_wedding_car_tv:
                    Intent intent = new Intent();
                    intent.setClass(ClubInfoWeddingActivity.this, PersonAlbumManageActivity.class);
                    intent.putExtra("abmType", "1");
                    intent.putExtra("abmGuid", clubTotal.getClub().getClubGuid());
                    // The full path list is passed only for a loaded, non-empty album; otherwise
                    // the manager opens without jsonList.
                    if (picList != null) {
                        if (picList.size() > 0) {
                            intent.putStringArrayListExtra("jsonList", fillData(picList, picList.size()));
                        }
                    }
                    ClubInfoWeddingActivity.this.startActivityForResult(intent, ALBUM_FLAG);
                    break;
                case R.id.club_wedding_activity_tv:
                    GoTo(ActiRegisterActivity.class, false, new String[]{"actType", "1"}, new String[]{"selClub", clubTotal.getClub().getClubGuid() + ""});
                    break;

                case R.id.club_wedding_member_layout:
                    GoTo(ClubMemberActivity.class, false, new String[]{"clubGuid", clubTotal.getClub().getClubGuid()},
                            new String[]{"clubID", clubTotal.getClub().getClubId() + ""},
                            new String[]{"createrGuid", clubTotal.getCreator().getUserGuid()});
                    break;
                case R.id.club_wedding_member_iv:
                    GoTo(ClubMemberActivity.class, false, new String[]{"clubGuid", clubTotal.getClub().getClubGuid()},
                            new String[]{"clubID", clubTotal.getClub().getClubId() + ""},
                            new String[]{"createrGuid", clubTotal.getCreator().getUserGuid()});
                    break;

                case R.id.club_wedding_phone_tv:
                    // ACTION_CALL dials at once instead of opening the dialer, which Android
                    // allows only with the CALL_PHONE permission.
                    Intent intentPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + clubTotal.getCreator().getUserMobileNum()));
                    startActivity(intentPhone);
                    break;
                case R.id.club_wedding_msg_tv:
                    Intent intentMsg = new Intent(ClubInfoWeddingActivity.this, GroupChatActivity.class);

                    String[] ss = new String[]{clubTotal.getClub().getClubGuid() + "", clubTotal.getClub().getClubNm(), clubTotal.getClub().getClubId() + ""};
                    // The club object goes as gson JSON, with chat type 2 and the club's group id.
                    intentMsg.putExtra("clubInfo", Instance.gson.toJson(clubTotal.getClub()));
                    intentMsg.putExtra("chatType", 2);
                    intentMsg.putExtra("groupId", clubTotal.getClub().getHx_groupId());
                    startActivity(intentMsg);
                    break;
            }
        }
    };

    /**
     * 是否需要先进行小V认证
     */
    private boolean NeedsSvVerification() {
        // Returns true only when the club's type needs small-V verification and the user's flag is
        // not 1. getUserIdfSv must therefore be non-null.
        ClubIdyInfo idyInfo = Enums.GetClubIdfType(clubTotal.getClub().getClubIdfType());

        if (idyInfo.isSvNeeded()) {
            if (!loginUser.getUserIdfSv().equals(1L)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 自我介绍内容
     */
    Dialog dlg;

    /**
     * A new dialog is built on every tap and stored in dlg so the button handlers can dismiss it.
     */
    private void showRemarkDialog() {
        dlg = new Dialog(this, R.style.dialog);
        dlg.setCanceledOnTouchOutside(false);
        dlg.show();
        Window window = dlg.getWindow();
        // The content view is set after show, and the findViewById lookups must come after it.
        window.setContentView(R.layout.join_club_remark_dialog);
        Button ok = (Button) window.findViewById(R.id.submit_request_join);
        Button cancel = (Button) window.findViewById(R.id.cancel_request_join);
        AppUtils.setFontStyleB(this, ok, 3);
        AppUtils.setFontStyleB(this, cancel, 3);
        final EditText editInfo = (EditText) window.findViewById(R.id.send_join_remark_info);
        editInfo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ShowInput(editInfo);
                // Returning false lets the EditText still handle the touch normally after the
                // keyboard is requested.
                return false;
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty remark is rejected with an alert, and the dialog stays open.
                if (Common.NullOrEmpty(editInfo)) {
                    Alert("请输入您想说的话。。。");
                } else {
                    SysFlowInfo sysFlowInfo = new SysFlowInfo();
                    SysFlowDetail sysFlowDetail = new SysFlowDetail();
                    // The applicant's guid goes on the flow info, and the club guid goes on the
                    // single flow detail as the approver.
                    sysFlowInfo.setFiDrafterGuid(Constants.getUserInfo(ClubInfoWeddingActivity.this).getUserGuid());//申请人guid
                    sysFlowDetail.setDtAprGuid(clubTotal.getClub().getClubGuid());//车会guid
                    sysFlowInfo.setRemark1(editInfo.getText().toString());
                    ArrayList<SysFlowDetail> flowDetails = new ArrayList<SysFlowDetail>();
                    flowDetails.add(sysFlowDetail);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); // 隐藏键盘
                    dlg.dismiss();
                    // Cleared when the SetJoinClub result reaches the dispatcher.
                    ShowLoading("申请中......");
                    clubServcie.SetJoinClub(sysFlowInfo, flowDetails);
                }


            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editInfo.getWindowToken(), 0); // 隐藏键盘
                dlg.dismiss();
            }
        });

    }

    @Override
    protected void onDestroy() {
        if (userBitmap != null) {
            userBitmap.recycle();
        }
        userBitmap = null;
        super.onDestroy();
    }

    Bitmap userBitmap;

    /**
     * 举报
     */
	private void submitRepot(String title, String content) {
		ShowLoading("提交中...");
		Accusation acc = new Accusation();
		// Every report sent from this page uses target type 1L.
		acc.setTargetType(1L);
		acc.setAccusationComment(content);
		acc.setUserGuid(loginUser.getUserGuid());
		acc.setTargetGuid(clubTotal.getClub().getClubGuid());
		acc.setTitle(title);
		// The result is handled in the SetReportInfo block, which clears the loading shown above.
		userService.SetReportInfo(acc);
	}

	/**
	 * Null until submit finds non-empty text; reset sets it to "".
	 */
	String reportContent;
	/**
	 * True once the edit box was tapped with an option chosen, which shows the keyboard and
	 * collapses the options; cancel and reset read and clear it.
	 */
	boolean hidden = false;

	/**
	 * Builds a fresh dialog on each tap. reportTitle, reportContent and hidden are fields, so
	 * their values from an earlier opening carry over until reset clears them.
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
		TextView textLine = (TextView) window.findViewById(R.id.report_radio_line5);
		// The fifth option and its divider are hidden, so four options are visible.
		textLine.setVisibility(View.GONE);
		radio5.setVisibility(View.GONE);

		final Button ok = (Button) window.findViewById(R.id.report_submit_btn);
		final Button reset = (Button) window.findViewById(R.id.report_reset_btn);
		final Button cancle = (Button) window.findViewById(R.id.report_cancel_btn);

		// Stores the checked option's label text as the report title.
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
		// With an option chosen, the touch focuses the box, shows the keyboard, hides the options
		// and is consumed. Without one, it alerts and returns false so the touch passes on.
		report_edit_info.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean consumed = true;
				if (!"".equals(reportTitle) && reportTitle.length() > 0) {
					report_edit_info.setFocusable(true);
					report_edit_info.setFocusableInTouchMode(true);
					report_edit_info.requestFocus();
					ShowInput(report_edit_info);
					hidden = true;
					groupLayout.setVisibility(View.GONE);
				} else {
					consumed = false;
					Alert("请选择举报选项!");
				}
				return consumed;
			}
		});

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The content is taken only when non-empty, so an empty box leaves reportContent
				// at its previous value.
				if (!Common.NullOrEmpty(report_edit_info)) {
					reportContent = report_edit_info.getText().toString();
				}

				// A title is required, but the content is not.
				if (TextUtils.isEmpty(reportTitle)) {
					Alert("请选择举报选项!");
				} else {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0); // 隐藏键盘
					// The dialog closes before the request is sent; submitRepot then shows the
					// loading indicator.
					reportDialog.dismiss();
					submitRepot(reportTitle, reportContent);
				}
			}
		});

		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The keyboard is toggled only if the edit box had shown it.
				if (hidden) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); // 隐藏键盘
				}
				hidden = false;
				reportDialog.dismiss();
			}
		});

		reset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unchecking every option plus clearing the title, content and text returns the
				// dialog to its first state, with the options group shown again.
				radio1.setChecked(false);
				radio2.setChecked(false);
				radio3.setChecked(false);
				radio4.setChecked(false);
				radio5.setChecked(false);

				reportTitle = "";
				reportContent = "";
				report_edit_info.setText("");
				if (hidden) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); // 隐藏键盘
					hidden = false;
				}
				groupLayout.setVisibility(View.VISIBLE);
			}
		});
	}
}
