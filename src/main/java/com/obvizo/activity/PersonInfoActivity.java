/*
 * Shows another user's profile: identity, age and star sign, sex, location, counts, photos, clubs
 * and teams, recent activities and car, plus a relationship button and a report flow. INIT reads
 * the intent and sends GetInfoAndRel. onEventMainThread matches each RdaResultPack by service and
 * method name. A successful GetInfoAndRel sets curType, relInfo and flowGuid, fills the header,
 * then sends the requests for photos, clubs, both activity lists, the car brand and report
 * eligibility, whose replies fill the rest. The button listener and the report dialog read the
 * relInfo and curType set by that reply, so they act on the loaded profile.
 */
package com.obvizo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.carloog.album.touchview.TouchImageActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.search.TeamDetailInfoActivity;
import com.obvizo.adapter.AlbumGridViewAdapter;
import com.obvizo.adapter.PersonInfoActItemAdapter;
import com.obvizo.adapter.PersonInfoClubItemAdapter;
import com.obvizo.adapter.PersonInfoPicAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.Accusation;
import com.obvizo.entity.PicAlbumEntity;
import com.obvizo.listener.ImageItemGoToAlbumListener;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.entity.Club;
import com.obvizo.rda.entity.RUserCar;
import com.obvizo.rda.entity.RelationshipInfo;
import com.obvizo.rda.entity.SysFlowDetail;
import com.obvizo.rda.entity.SysFlowInfo;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.FriendInfoService;
import com.obvizo.rda.service.MyCarInfoService;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.obvizo.utils.DateTime;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.obvizo.v2.utils.NAppUtils;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * The layout is bound by the ContentView annotation, and each InjectView field below is injected
 * from that layout by id.
 */
@ContentView(R.layout.person_info_layout2)
public class PersonInfoActivity extends BaseActivity {
	@InjectView(R.id.person_info_head_title_bg)
	ImageView person_info_head_title_bg;
	@InjectView(R.id.person_info_back_btn)
	ImageView person_info_back_btn;
	
	@InjectView(R.id.person_info_add_friend_btn)
	Button person_info_add_friend_btn;
	@InjectView(R.id.person_info_report_btn)
	Button person_info_report_btn;
	@InjectView(R.id.person_info_send_msg)
	Button person_info_send_msg;
	@InjectView(R.id.person_info_agree_btn)
	Button person_info_agree_btn;
	@InjectView(R.id.person_info_person_clid_tv)
	TextView person_info_person_clid_tv;
	@InjectView(R.id.person_info_person_nickname_tv) TextView person_info_person_nickname_tv;
	@InjectView(R.id.constellation_tv) TextView constellation_tv;
	
	@InjectView(R.id.userinfo_sv_icon) ImageView userinfo_sv_icon;
	@InjectView(R.id.userinfo_mv_icon) ImageView userinfo_mv_icon;
	@InjectView(R.id.userinfo_bv_icon) ImageView userinfo_bv_icon;
	
	
	@InjectView(R.id.person_info_person_age_tv) TextView person_info_person_age_tv;
	@InjectView(R.id.n_obvizo_mi_sex_ll) LinearLayout n_obvizo_mi_sex_ll;
	@InjectView(R.id.n_obvizo_mi_sex_iv) ImageView n_obvizo_mi_sex_iv;
	@InjectView(R.id.person_info_join_activity_count_lable_tv) TextView person_info_join_activity_count_lable_tv;
	@InjectView(R.id.person_info_create_activity_count_lable_tv) TextView person_info_create_activity_count_lable_tv;
	@InjectView(R.id.person_info_join_count_tv) TextView person_info_join_count_tv;
	@InjectView(R.id.person_info_org_count_tv) TextView person_info_org_count_tv;
	@InjectView(R.id.person_info_location_tv)TextView person_info_location_tv;
	
	@InjectView(R.id.my_acti_appr_pic_iv)	ImageView my_acti_appr_pic_iv;
	@InjectView(R.id.n_obvizo_mi_model_nm_tv) TextView n_obvizo_mi_model_nm_tv;
	@InjectView(R.id.my_acti_appr_sign_count_tv)
	TextView my_acti_appr_sign_count_tv;
	@InjectView(R.id.my_acti_appr_club_count_tv)
	TextView my_acti_appr_club_count_tv;
	@InjectView(R.id.person_info_finishe_list_lv)
	ListView person_info_finishe_list_lv;
	@InjectView(R.id.person_info_sign_list_lv)
	ListView person_info_sign_list_lv;
	@InjectView(R.id.my_person_info_team_list_lv)
	private ListView my_person_info_team_list_lv;
	@InjectView(R.id.my_person_info_club_list_lv)
	ListView my_person_info_club_list_lv;
	@InjectView(R.id.my_acti_appr_team_count_tv)
	private TextView my_acti_appr_team_count_tv;
	@InjectView(R.id.my_club)
	private View my_club;
	
	
	
	/* 图片 */
	@InjectView(R.id.grid_self_pic_selected)
	GridView grid_self_pic_selected;
	
	
	
	@Inject UserInfoService userInfoService;
	@Inject FriendInfoService frientInfoService;
	@Inject ActivityService activityService;
	@Inject MyCarInfoService myCarInfoService;
	
	@Inject ClubService clubService;
	
	/**
	 * Labels for the relationship button, picked by curType in fillUserInfo: 1 uses SEND_MESSAEG,
	 * 2 ADD_FRIDEND, 3 FRIEND_ACCEPT, 4 WAIT_CONFIRM.
	 */
	static String SEND_MESSAEG="发送消息";
	static String ADD_FRIDEND ="添加到通讯录";
	static String WAIT_CONFIRM="等待确认中";
	static String FRIEND_ACCEPT = "接受";
	/**
	 * Id of the pending friend flow, taken from element 2 of the GetInfoAndRel result and sent
	 * back by ActionAccept.
	 */
	private String flowGuid;
	
	/**
	 * Relationship code from the server, 1 to 5; it drives both the button label and what a click
	 * on that button does.
	 */
	private int curType;
	
	/**
	 * Profile being shown; replaced by element 1 of the GetInfoAndRel result, and read afterwards
	 * by the button, the photo grid, chat and the report.
	 */
	private RelationshipInfo relInfo;
	DBHelper dbh;
	/**
	 * Raw club list from SelectMyCarClubTopSix, split into teamList (club type 1) and clubList
	 * (all other types).
	 */
	List<Club> clubs;
	private List<Club> teamList;
	private List<Club> clubList;
	
	/**
	 * Grid adapter for the head picture and private photos; myPicList holds the same paths, head
	 * picture first, for the album click listener.
	 */
	private PersonInfoPicAdapter albumAdapter;
	private List<String> myPicList;
	
	private Dialog reportDialog;
	private PersonInfoActivity context;
	
	/**
	 * Title of the chosen report option; an empty string means no option is chosen, and both the
	 * edit box and the submit button check this.
	 */
	String reportTitle = "";
	String reportContent;
	
	private AlbumGridViewAdapter adapter;
	/**
	 * Car label shown when there is no car or the brand is the generic model.
	 */
	String carinfo="暂无座驾";
	/**
	 * Shared photo path list: fillData appends to it and returns it, and message 888 replaces it.
	 */
	ArrayList<String> data = new ArrayList<String>();

	/**
	 * Adds nothing beyond the base class; the screen's setup lives in INIT.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		

	}
	/**
	 * Saves the current user, then picks how to ask for the profile from the intent extras, and
	 * prepares the photo grid with one slot for the head picture.
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void INIT() {
		
		dbh = new DBHelper(this);
		userInfo = Constants.getUserInfo(this);
		// Path one: a serialized profile plus a relType. Only the guid from the parsed
		// RelationshipInfo is sent; relInfo and curType are then replaced by the server reply.
		if ((GetIntentJsonValue("userInfo", UserInfo.class) != null) && 
				(GetIntentStringValue("relType") != null)) {
			relInfo = GetIntentJsonValue("userInfo",RelationshipInfo.class);
			curType = Integer.parseInt(GetIntentStringValue("relType"));
			ShowLoading("加载中......");
			userInfoService.GetInfoAndRel(Constants.getUserInfo(this).getUserGuid(),
					 relInfo.getUserGuid());
			
		}else if(GetIntentStringValue("remUserID") != null){
			
			ShowLoading("加载中......");
			// Path two: a bare id. Its length picks which of the current user's identifiers goes
			// with it: 36 characters (the guid form) sends the current guid.
			if(GetIntentStringValue("remUserID").toString().length()==36){
				userInfoService.GetInfoAndRel(Constants.getUserInfo(this).getUserGuid(),
						GetIntentStringValue("remUserID"));
			}else if(GetIntentStringValue("remUserID").toString().length() == 11){
				userInfoService.GetInfoAndRel(Constants.getUserInfo(this).getUserMobileNum(),
						GetIntentStringValue("remUserID"));
			}else{
				// Any other length, for example a short numeric clid, is sent with the current
				// user's clid.
				userInfoService.GetInfoAndRel(Constants.getUserInfo(this).getUserClid().toString(),
						GetIntentStringValue("remUserID"));
			}
			
		}
		
		
		// Index 0 is a placeholder that the GetInfoAndRel reply later overwrites with the head
		// picture via set(0, ...), so it must be added before any reply arrives.
		this.myPicList = new ArrayList<String>();
		this.myPicList.add("");
		this.albumAdapter = new PersonInfoPicAdapter(this,null,null);
		this.grid_self_pic_selected.setAdapter(albumAdapter);
		// The album listener holds this same list object, so later additions of private photo
		// paths are visible to it.
		this.grid_self_pic_selected.setOnItemClickListener(new ImageItemGoToAlbumListener(this,this.myPicList));
			
	}
	
	

	/**
	 * Fills the header from relInfo and wires the back and relationship buttons; it must run after
	 * GetInfoAndRel has set relInfo and curType.
	 */
	private void fillUserInfo(){
		//绑定数据
		
		if (curType==1) {
			// Code 4 only changes the label and code 5 hides the button; the click listener acts
			// only on codes 1 to 3.
			person_info_add_friend_btn.setText(SEND_MESSAEG);
		}else if (curType==2) {
			person_info_add_friend_btn.setText(ADD_FRIDEND);
		}else if (curType==3) {
			person_info_add_friend_btn.setText(FRIEND_ACCEPT);
		}else if(curType==4){
			person_info_add_friend_btn.setText(WAIT_CONFIRM);
		}else if(curType==5){
			person_info_add_friend_btn.setVisibility(View.GONE);
		}
		person_info_person_clid_tv.setText(relInfo.getUserClid().toString());
		person_info_person_nickname_tv.setText(relInfo.getUserNickNm().toString());
		// Age is the plain difference of calendar years, so the birthday within the year is
		// ignored: a birth year ten years before the current one gives 10, even if the birthday
		// has not come yet. With no birth date, age and star sign are left unset.
		int age = 0;
		if(relInfo.getUserBirth()!=null){
			age=new DateTime().Year()-new DateTime(relInfo.getUserBirth()).Year() ;
			
			Date d=relInfo.getUserBirth();
			System.out.println(d.getDate()+">>>>>>>>"+(d.getMonth()+1)+"月"+"星座："+NAppUtils.getConstellation(d.getMonth()+1, d.getDate()));
			// Date.getMonth is zero-based, so 1 is added to give a month from 1 to 12 for the star
			// sign lookup.
			constellation_tv.setText(NAppUtils.getConstellation(d.getMonth()+1, d.getDate()));
			person_info_person_age_tv.setText(age+"");
		}
		
		
	   // Only the string "0" counts as female; any other value falls through to male.
	   if (relInfo.getUserSex().toString().equals("0")) {//女
			setPersonSex(0);
		} else {
			//男
			setPersonSex(1);
		}
		person_info_add_friend_btn.setOnClickListener(listener);
		person_info_back_btn.setOnClickListener(listener);
		
		// Null counts from the server show as 0. The club count set here is overwritten by the
		// size of clubList when SelectMyCarClubTopSix returns.
		long clubCount = relInfo.getClubNum()==null?0:relInfo.getClubNum();
		my_acti_appr_club_count_tv.setText("("+clubCount+")");
		long activityCount_sign = relInfo.getActSignNum()==null?0:relInfo.getActSignNum();
		my_acti_appr_sign_count_tv.setText("("+activityCount_sign+")");
		long activityCount_join = relInfo.getActJoinNum()==null?0:relInfo.getActJoinNum();
		person_info_join_count_tv.setText(activityCount_join+"");//参加活动数
		
		long activityCount_create = relInfo.getActOrgNum()==null?0:relInfo.getActOrgNum();
		person_info_org_count_tv.setText(activityCount_create+"");//发起活动数
		
		
		
		// An empty location shows the placeholder text instead.
		if(Common.NullOrEmpty(relInfo.getUserOffenNm())){
			person_info_location_tv.setText("火星");	
		}else{
			person_info_location_tv.setText(relInfo.getUserOffenNm() );	
		}
		// For a non-empty location the text is written again with every "市" character removed, so
		// "上海市" shows as "上海".
		if(!Common.NullOrEmpty(relInfo.getUserOffenNm())){
			person_info_location_tv.setText(relInfo.getUserOffenNm().replaceAll("市", "") );	
		}
		
	}
	
	/**
	 * 设置性别
	 */
	private void setPersonSex(int sex_flag) {
		// Flags other than 0 and 1 change nothing.
		switch (sex_flag) {
		case 0:
			n_obvizo_mi_sex_iv.setImageResource(R.drawable.ic_user_famale);
			n_obvizo_mi_sex_ll.setBackgroundResource(R.color.userinfo_sex_female);
			break;
		case 1:
			n_obvizo_mi_sex_iv.setImageResource(R.drawable.ic_user_male);
			n_obvizo_mi_sex_ll.setBackgroundResource(R.color.userinfo_sex_male);
			break;
		}
	}
	
	 /**
	  * Handles the back button and the relationship button; the action taken depends on curType at
	  * the moment of the click.
	  */
	 private View.OnClickListener listener =new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.person_info_back_btn: finish();
					break;
				case R.id.person_info_add_friend_btn:
					if (curType==1) {//聊天框
						Intent intent = new Intent(PersonInfoActivity.this, ChatActivity.class);
		                // it's single chat
		                intent.putExtra("userId", ObviZoApplication.CHAT_EASEMOB_ID+relInfo.getUserClid());
		                // The chat id is the app's chat prefix joined to the remote clid, and the
		                // whole profile goes along as JSON.
		                intent.putExtra("remoteUserInfo", Instance.gson.toJson(relInfo));
		                startActivity(intent);
					}else if (curType == 2) {//添加车友
						// Code 2 asks for a verification message first; the send button passes the
						// dialog's text to ActionAddFriend and then closes the dialog.
						Common.showSXMsgAlertDialog(PersonInfoActivity.this,
								"您需要发送验证申请，对方通过后您才能添加其为车友。",
								"对方启用了车友验证", "发送", "取消", new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog,
													int which) {
												ActionAddFriend(relInfo,Common.GetSXMsgAlertString());
												Common.removeSXMsgAlertDialog();
											}
										}, new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,	int which) {
										Common.removeSXMsgAlertDialog();
										
									}
								}, false);
					}else if (curType==3) {
						// Code 3 approves the pending request identified by flowGuid.
						ActionAccept();
					}
					break;

				default:
					break;
				}
			}
		};
		
		/**
		 * Message 888 carries a list of photo paths; it swaps the grid to an AlbumGridViewAdapter
		 * whose item click opens the image viewer and closes this screen.
		 */
		Handler handler = new Handler() {
			
			@Override
			@SuppressWarnings("unchecked")
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 888:
					data = (ArrayList<String>) msg.obj;
					for (String path : data) {
						System.out.println("data------>>path:" + path);
					}
					adapter = new AlbumGridViewAdapter(PersonInfoActivity.this, data);
					grid_self_pic_selected.setAdapter(adapter);
					grid_self_pic_selected.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							Intent intent = new Intent();
							intent.setClass(PersonInfoActivity.this, TouchImageActivity.class);
							// The viewer is told which user's album to open, by guid, with album
							// type "3", the same type LoadPrivatePic asks for.
							intent.putExtra("abmParentGuid", relInfo.getUserGuid());
							intent.putExtra("abmType", "3");
							startActivity(intent);
							finish();
						}
					});
					break;

				default:
					break;
				}
			}
		};
		
		/**
		 * Builds an approval step for the flow from GetInfoAndRel, with the current user as
		 * approver; the reply is handled under ApprovalFriend.
		 */
		private void ActionAccept() {
			ShowLoading("提交中......");

			SysFlowDetail detail = new SysFlowDetail();
			detail.setDtFiGuid(flowGuid);// 流程id
			detail.setDtAprGuid(Constants.getUserInfo(this).getUserGuid().toString());
			detail.setDtAprClid(Constants.getUserInfo(this).getUserClid());
			frientInfoService.ApprovalFriend(detail,this,Constants.getUserInfo(this).getUserGuid()+"");
		}
		
		/**
		 * Sends a friend request as a flow: the current user drafts it with the verification
		 * message, and one step names the remote user as the first approver.
		 */
		private void ActionAddFriend(RelationshipInfo remoteU,String message)
		{
			ShowLoading("提交中......");
			
			SysFlowInfo fl = new SysFlowInfo();
			fl.setFiDrafterGuid(Constants.getUserInfo(this).getUserGuid());
			fl.setFiDrafterClid(Constants.getUserInfo(this).getUserClid());
			fl.setFiVerifyContent(message);
			// Flow type 0 and approver order 1 are the values this request sends; there is a
			// single approval step.
			fl.setFiTypeId(0L);
			
			SysFlowDetail de = new SysFlowDetail();
			de.setDtAprGuid(remoteU.getUserGuid());
			de.setDtAprClid(remoteU.getUserClid());
			de.setDtAprOrder(1L);
			ArrayList<SysFlowDetail> _detailList = new ArrayList<SysFlowDetail>();
			_detailList.add(de);
			userInfoService.AddFriend(fl, _detailList);
		}
				//=============================================================================
				@Override
				@SuppressWarnings("unchecked")
				protected void onEventMainThread(RdaResultPack http) {

					// Each block matches one reply by service and method name; the blocks are
					// independent, so their order only matters where one reply starts further
					// requests.
					if (http.Match(userInfoService.This(), "IsAbleReport")) {
						if (http.Success()) {
							String ableReport =JsonUtil.GetStringByLevel(http.SuccessData().toString(), "resultInfo", "isAccusation");
							// "0": 还没举报过，可以举报
							if ("0".equals(ableReport)) {
								// The report button stays hidden unless the server answers "0";
								// its listener is attached only here.
								person_info_report_btn.setVisibility(View.VISIBLE);
								person_info_report_btn.setOnClickListener(clickListener);
							}
						} else if (!http.HttpFail()) {
							http.ServerError();
						}
						RemoveLoading();
					}
					
					// After a report is accepted the button is hidden and the chosen title
					// cleared, so the same profile cannot be reported twice from this screen.
					if (http.Match(userInfoService.This(), "SetReportInfo")) {
						if (http.Success()) {
							Toast.makeText(this, "感谢您的举报，我们会尽快核实，及时处理！", Toast.LENGTH_LONG).show();
							person_info_report_btn.setVisibility(View.GONE);
							reportTitle = "";
						} else if (!http.HttpFail()) {
							http.ServerError();
						}
						RemoveLoading();
					}
					
					// Success or failure, a friend request reply ends with an alert and closes the
					// screen.
					if (http.Match(userInfoService.This(), "AddFriend")) {
						if (http.Success()) {
							Alert("提交成功");
							finish();
						} else {
							if (http.HttpFail()) {
								Alert("查询不到用户");
								finish();
							} else if (http.ServerError()) {
								Alert("查询不到用户");
								finish();
							}	
						}
						RemoveLoading();
					}
					
					if (http.Match(userInfoService.This(), "GetInfoAndRel")) {
						if (http.Success()) {
							
							// The reply is an array: element 0 is the relationship code, 1 the
							// profile, 2 the flow guid.
							Object[] res = (Object[]) http.SuccessData();
							curType = (Integer) res[0];
							relInfo = (RelationshipInfo) res[1];
							flowGuid = (String) res[2];
							// Caches the fetched user in the local database before the screen is
							// filled.
							dbh.update(relInfo.getUserInfo());
							fillUserInfo();
							String headPic = relInfo.getUserHeadPic();
							albumAdapter.setHeadPic(headPic);
							// Puts the head picture into the placeholder slot added in INIT,
							// keeping it at index 0 ahead of the private photos.
							myPicList.set(0, headPic);
							
							String userGuid = relInfo.getUserGuid(); 
							
							// These requests all depend on the guid from this reply, so they can
							// only be sent once it has arrived; each reply is handled by its own
							// block below.
							this.userInfoService.LoadPrivatePic(userGuid, "3");
							
							
							
							//---------圈子 begin-------
							clubService.SelectMyCarClubTopSix(userGuid);
							//---------圈子 end-------
							
							
							//活动
							this.activityService.GetMySignActivityTopSix(userGuid);
							this.activityService.GetFinishedActivityTopSix(userGuid);
							//车辆信息
							myCarInfoService.GetMyCarBrand(userGuid);
							// may I report this user (by guid, whatever the screen was opened by)
							Accusation acc = new Accusation();
							// Eligibility is checked by guid for the current user against this
							// profile, whichever id form opened the screen.
							acc.setUserGuid(userInfo.getUserGuid());
							acc.setTargetGuid(userGuid);
							userInfoService.IsAbleReport(acc);	
						} else {
							if (http.HttpFail()) {
								Alert("查询不到用户");
								finish();
							} else if (http.ServerError()) {
								Alert("查询不到用户");
								finish();
							}	
						}
					}
					
					
					// Success closes the screen; failures alert before closing too.
					if(http.Match(this.frientInfoService.This(), "ApprovalFriend")){
						if (http.Success()) {
							finish();
						} else {
							if (http.HttpFail()) {
								Alert("查询不到用户");
								finish();
							} else if (http.ServerError()) {
								Alert("查询不到用户");
								finish();
							}
						}
						RemoveLoading();	
					}
					
					//---自己面貌照--begin---
					if(http.Match(this.userInfoService.This(),"LoadPrivatePic")){
						// Private photo paths go to the grid adapter and are appended after the
						// head picture in myPicList.
						if(http.Success() && http.SuccessData() != null){
							List<PicAlbumEntity> list = (List<PicAlbumEntity>)http.SuccessData();
							// fillData returns the shared data field itself, so each reply adds to
							// the paths already held there.
							final ArrayList<String> stringList = this.fillData(list);
							this.albumAdapter.setMyPicList(stringList);
							this.myPicList.addAll(stringList);
						}
					}
					//---自己面貌照--end---
					
					//---------圈子 begin-------
					if (http.Match(clubService.This(), "SelectMyCarClubTopSix")) {
						// Fresh lists are built on each reply, so a repeated reply replaces rather
						// than appends.
						if(http.Success()){
							clubs = new ArrayList<Club>();
							teamList = new ArrayList<Club>();
							clubList = new ArrayList<Club>();
							clubs=(List<Club>)http.SuccessData();
							// Type 1 means team; every other type counts as a club. For example,
							// types 1, 2 and 1 give two teams and one club.
							for(Club club : clubs){
								if(club.getClubType()==1)
									teamList.add(club);
								else
									clubList.add(club);
							}
							// The club section hides when there are no clubs. The team count keeps
							// its layout text when there are no teams.
							if(clubList.size() == 0){
								my_club.setVisibility(View.GONE);
							}else{
								my_club.setVisibility(View.VISIBLE);
								my_acti_appr_club_count_tv.setText("("+clubList.size()+")");
							}
							if(teamList.size() != 0){
								my_acti_appr_team_count_tv.setText("("+teamList.size()+")");
							}
							
							// Both lists open a detail screen with the tapped item's guid as
							// "clubid"; only the target screen differs, clubs or teams.
							PersonInfoClubItemAdapter adapter = new PersonInfoClubItemAdapter(this,clubList);
							my_person_info_club_list_lv.setAdapter(adapter);
							my_person_info_club_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		                		@Override
		                		public void onItemClick(AdapterView<?> parent, View view,
		                				int position, long id) {
		                			PersonInfoClubItemAdapter adapter = (PersonInfoClubItemAdapter) parent.getAdapter();
		                			Club innerClub = adapter.getItem(position);
		                			
		                			String goClubGuid = innerClub.getClubGuid();
		                			Intent intent = new Intent();
		                			intent.putExtra("clubid", goClubGuid);
		                			intent.setClass(PersonInfoActivity.this, ClubDetailInfoActivity.class);
		                			startActivity(intent);
		                		}
		                	});
							
							PersonInfoClubItemAdapter adapter_1 = new PersonInfoClubItemAdapter(this,teamList);
							my_person_info_team_list_lv.setAdapter(adapter_1);
							my_person_info_team_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		                		@Override
		                		public void onItemClick(AdapterView<?> parent, View view,
		                				int position, long id) {
		                			PersonInfoClubItemAdapter adapter = (PersonInfoClubItemAdapter) parent.getAdapter();
		                			Club innerTeam = adapter.getItem(position);
		                			
		                			String goClubGuid = innerTeam.getClubGuid();
		                			Intent intent = new Intent();
		                			intent.putExtra("clubid", goClubGuid);
		                			intent.setClass(PersonInfoActivity.this, TeamDetailInfoActivity.class);
		                			startActivity(intent);
		                		}
		                	});
							
							// Heights are fixed after the adapters are set, because the measuring
							// helper reads each list's adapter.
							setListViewHeightBasedOnChildren(my_person_info_club_list_lv);
							setListViewHeightBasedOnChildren(my_person_info_team_list_lv);
						}else if(!http.HttpFail()){
							http.ServerError();
						}
					}
					//---------圈子 end-------
					
					//活动start===========
					if (http.Match(activityService.This(), "GetMySignActivityTopSix")) {
						if(http.Success()){
							List<Activity> activities = (List<Activity>)http.SuccessData();
							// Builds the signed-up list; a failed request leaves it empty.
							OnLoadSignActivityList(activities);
						}else if(!http.HttpFail()){
							http.ServerError();
						}
					}
					if (http.Match(activityService.This(), "GetFinishedActivityTopSix")) {
						if(http.Success()){
							List<Activity> activities = (List<Activity>)http.SuccessData();
							OnLoadFinishActivityList(activities);
						}else if(!http.HttpFail()){
							http.ServerError();
						}
					}
					//活动end===========
					if (http.Match(this.myCarInfoService.This(), "GetMyCarBrand")) {
						if(http.Success()){
						
							RUserCar rUserCar=(RUserCar)http.SuccessData();
							// The car picture URL is the base URL plus the server path with
							// backslashes turned into forward slashes.
							Instance.imageLoader.displayImage(Configs.BASE_URL+rUserCar.getRucCbPic().replace('\\', '/'), my_acti_appr_pic_iv, Instance.options);
						
							carinfo=rUserCar.getCbNm()+" · "+rUserCar.getRucModelNm();
							// The generic model brand counts as no car, so the label falls back
							// and the picture is hidden.
							if (rUserCar.getCbNm().toString().trim().equals("通用车型")) {
								carinfo="暂无座驾";
								my_acti_appr_pic_iv.setVisibility(View.GONE);
							}
							
							n_obvizo_mi_model_nm_tv.setText(carinfo);
						}else if(!http.HttpFail()){
							// The picture is hidden only when ServerError returns true; a network
							// failure leaves it as it is.
							if(http.ServerError()){
								my_acti_appr_pic_iv.setVisibility(View.GONE);
							}
						}
					}
					
				}
				
				//活动start===========
				public void OnLoadSignActivityList(final List<Activity> activities)
				{
					// Rows open the activity detail screen. joinType is 0 only when both the
					// carpool type and the oc type are 1, and 2 otherwise.
					PersonInfoActItemAdapter adapter = new PersonInfoActItemAdapter(this,activities);
					person_info_sign_list_lv.setAdapter(adapter);
					person_info_sign_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							final Activity activity = activities.get(arg2);
							
							Intent intent = new Intent();
							intent.setClass(PersonInfoActivity.this, ActiDetailActivity.class);
							intent.putExtra("act_guid",activity.getActGuid());
							if(activity.getActCarpoolType().equals(1L) && activity.getActOcType().equals(1L))
								intent.putExtra("joinType",0L);
							else
								intent.putExtra("joinType",2L);
							startActivity(intent);
						}
					});
					// Sizes the list to its full content height once its adapter is set.
					setListViewHeightBasedOnChildren(person_info_sign_list_lv);
				}
				
				public void OnLoadFinishActivityList(final List<Activity> activities)
				{
					// Same as OnLoadSignActivityList, applied to the finished-activities list.
					PersonInfoActItemAdapter adapter = new PersonInfoActItemAdapter(this,activities);
					person_info_finishe_list_lv.setAdapter(adapter);
					person_info_finishe_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							final Activity activity = activities.get(arg2);
							
							Intent intent = new Intent();
							intent.setClass(PersonInfoActivity.this, ActiDetailActivity.class);
							intent.putExtra("act_guid",activity.getActGuid());
							if(activity.getActCarpoolType().equals(1L) && activity.getActOcType().equals(1L))
								intent.putExtra("joinType",0L);
							else
								intent.putExtra("joinType",2L);
							startActivity(intent);
						}
					});
					setListViewHeightBasedOnChildren(person_info_finishe_list_lv);
				}
				//活动end===========
		//=============================================================================
				
				/**
				 * 填充数据
				 */
				private ArrayList<String> fillData(final List<PicAlbumEntity> picAlbumList){
					// Appends each photo path to the shared data list.
					for(PicAlbumEntity pic : picAlbumList){
						data.add(pic.getPicPath());
					}
		
					// The list returned is the data field, not a copy, so callers and the field
					// share one list.
					return data;
				}
				
				/**
				 * Sets the list's height to the measured height of all its rows, so it shows every
				 * row without scrolling. It does nothing when there is no adapter and needs layout
				 * params to already exist.
				 */
				private void setListViewHeightBasedOnChildren(ListView listView) { 
				    
				     // 获取ListView对应的Adapter 
				     ListAdapter listAdapter = listView.getAdapter(); 
				     if (listAdapter == null) { 
				         // pre-condition 
				         return; 
				     }
				     int totalHeight = 0; 
				     for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目 
				         // Passing null as convertView builds a new row for each position, so
				         // every row is measured.
				         View listItem = listAdapter.getView(i, null, listView); 
				         // A measure spec of 0 means unspecified, so each row reports its natural
				         // height.
				         listItem.measure(0, 0); // 计算子项View 的宽高 
				         totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度 
				     }
				    
				     ViewGroup.LayoutParams params = listView.getLayoutParams(); 
				     // Total height is the sum of the item heights plus one divider between each
				     // pair of rows. For example, 3 rows of 100 px with a 2 px divider give 300 +
				     // 2 * 2 = 304. With an empty adapter the result is 0.
				     params.height = totalHeight +   (listView.getDividerHeight() * Math.max(listAdapter.getCount() - 1, 0)); 
				     //listView.getDividerHeight()获取子项间分隔符占用的高度 
				     // params.height最后得到整个ListView完整显示需要的高度 
				     listView.setLayoutParams(params); 
				}
				

				
				//---------------------举报-----------------------------------------------------------

				private View.OnClickListener clickListener = new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only the report button is handled here; this listener is attached once
						// IsAbleReport allows reporting.
						switch (v.getId()) {
						case R.id.person_info_report_btn:
							showReportDialog();
							break;
						}
						
					}
				}; 
				
				/**
				 * True while the report text box has the keyboard and the option group is hidden;
				 * reset and cancel read or clear it.
				 */
				boolean hidden=false;
				/**
				 * Builds and wires the report dialog. An option must be chosen before the text box
				 * can be used or the report sent.
				 */
				private void showReportDialog() {
					context = this;
					reportDialog = new Dialog(context, R.style.dialog);
					reportDialog.show();
					reportDialog.setCanceledOnTouchOutside(false);  //点击范围以外不取消

					reportDialog.show();
					
					Window window = reportDialog.getWindow();

					window.setContentView(R.layout.report_dialog_layout);
					RadioGroup group = (RadioGroup) window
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
					final TextView view_line = (TextView) window.findViewById(R.id.report_radio_line5);
					// The fifth option and its divider are hidden, so only the first four can be
					// chosen.
					view_line.setVisibility(View.GONE);
					radio5.setVisibility(View.GONE);
					Button ok = (Button) window.findViewById(R.id.report_submit_btn);
					Button reset = (Button) window
							.findViewById(R.id.report_reset_btn);
					Button cancle = (Button) window
							.findViewById(R.id.report_cancel_btn);

					// The chosen option's label becomes the report title.
					group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group,
								int checkedId) {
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
					final EditText report_edit_info=(EditText) window.findViewById(R.id.report_edit_info);
					report_edit_info.setFocusable(true);  
					report_edit_info.setFocusableInTouchMode(true);  
					report_edit_info.setOnTouchListener(new View.OnTouchListener() {

						@Override
						public boolean onTouch(View v, MotionEvent event) {

							// With no option chosen, the touch alerts and returns false, so the
							// box is not given focus here.
							if ("".equals(reportTitle) || reportTitle.length() <= 0) {
								Alert("请选择举报选项!");
								return false;
							}
							report_edit_info.setFocusable(true);  
							report_edit_info.setFocusableInTouchMode(true);  
							report_edit_info.requestFocus();
							ShowInput(report_edit_info);
							// Focusing the text box hides the options and brings up the keyboard;
							// reset shows them again.
							hidden=true;
							groupLayout.setVisibility(View.GONE);
							return true;
						}
					});
					ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The content is only replaced when the box has text, so an empty box
							// keeps any earlier reportContent.
							if (!Common
									.NullOrEmpty(report_edit_info)) {
								reportContent = report_edit_info.getText()
										.toString();
							}
							//判断用户是否完成举报选项
							if (TextUtils.isEmpty(reportTitle)) {
								// Without a title the dialog stays open; with one, the keyboard is
								// hidden before the dialog closes and the report is sent.
								Alert("请选择举报选项!"); 
								return;
							} else {
								((InputMethodManager) PersonInfoActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE))
										.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0);
								reportDialog.dismiss();
								submitRepot(reportTitle, reportContent);
							}
						}
					});
					// Cancel keeps the chosen title and any text for the next time the dialog is
					// opened.
					cancle.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							((InputMethodManager) PersonInfoActivity.this
									.getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(report_edit_info.getWindowToken(), 0);
							hidden=false;
							reportDialog.dismiss();
						}
					});
					// Reset clears every option, the title, the content and the text box, and
					// shows the option group again.
					reset.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							radio1.setChecked(false);
							radio2.setChecked(false);
							radio3.setChecked(false);
							radio4.setChecked(false);
							radio5.setChecked(false);
							reportTitle="";
							reportContent="";
							report_edit_info.setText("");
							// The keyboard is toggled only if the text box had raised it.
							if(hidden){
								((InputMethodManager) PersonInfoActivity.this
										.getSystemService(Context.INPUT_METHOD_SERVICE))
										.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
								hidden=false;
							}
							groupLayout.setVisibility(View.VISIBLE);
						}
					});

				}
				/**
				 * The logged-in user, saved in INIT; used as the reporter and for the report
				 * eligibility check.
				 */
				UserInfo userInfo;
					//=============================================================================
					private void submitRepot(String title,String content) {
						// Builds the report for the loaded profile's guid with the current user as
						// reporter; the reply is handled under SetReportInfo.
						ShowLoading("提交中。。。");
						Accusation acc = new Accusation();
						
						// Target type 3 is used for reports on a user, by the profile's guid.
						acc.setTargetType((long) 3);
						acc.setAccusationComment(content);
						acc.setUserGuid(userInfo.getUserGuid());
						acc.setTargetGuid(relInfo.getUserGuid());
						acc.setTitle(title);
						userInfoService.SetReportInfo(acc);
					}
				
				//---------------------------------------------------------------------------------------
					
					 @Override
					    protected void onPause() {
					        super.onPause();
					        // Pairs with onResume so the analytics library records the screen's
					        // session.
					        MobclickAgent.onPause(this);
					    }

					    @Override
					    protected void onResume() {
					        // Opens the analytics session for this screen; onPause closes it.
					        super.onResume();
					        MobclickAgent.onResume(this);
					    }
}
