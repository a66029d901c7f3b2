/*
 * Shows the profile page of another user, whose guid arrives in the "remUserID" intent extra. INIT
 * asks for that user and the relationship to the logged-in user. The results come back through
 * onEventMainThread, where a successful GetInfoAndRel fills the header, sets the message button by
 * relationship type and starts five more requests keyed by the returned user's guid. Each of those
 * responses installs an adapter and an item listener whose clicks read the same list field. The
 * message button then opens a chat, sends a friend request or approves a pending one using the
 * flow guid from the first response.
 */
package com.obvizo.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.carloog.album.touchview.TouchImageActivity;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.adapter.AlbumGridViewAdapter;
import com.obvizo.adapter.PersonWeddingActivitiesAdapter;
import com.obvizo.adapter.PersonWeddingClubActAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomListView;
import com.obvizo.entity.PicAlbumEntity;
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
import com.obvizo.utils.Instance;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.person_wedding_info_layout)
public class PersonInfoWeddingActivity extends BaseActivity {

	/**
	 * 用户
	 */
	@Inject
	UserInfoService userInfoService;
	@Inject
	ClubService clubService;
	@Inject
	ActivityService actService;
	@Inject
	FriendInfoService frientInfoService;
	@Inject
	MyCarInfoService carInfoService;

	/**
	 * 头像
	 */
	@InjectView(R.id.person_wedding_pic_riv)
	ImageView person_wedding_pic_riv;
	/**
	 * 大V 身份认证
	 */
	@InjectView(R.id.prson_wedding_bv_iv)
	ImageView prson_wedding_bv_iv;
	/**
	 * 认证车友
	 */
	@InjectView(R.id.prson_wedding_sv_iv)
	ImageView prson_wedding_sv_iv;
	/**
	 * 后退
	 */
	@InjectView(R.id.person_wedding_back_iv)
	ImageView person_wedding_back_iv;
	/**
	 * siteid
	 */
	@InjectView(R.id.person_wedding_clid_tv)
	TextView person_wedding_clid_tv;
	/**
	 * 昵称
	 */
	@InjectView(R.id.person_wedding_nickname_tv)
	TextView person_wedding_nickname_tv;
	/**
	 * 主办
	 */
	@InjectView(R.id.person_wedding_org_count_tv)
	TextView person_wedding_org_count_tv;
	/**
	 * 参与
	 */
	@InjectView(R.id.person_wedding_join_count_tv)
	TextView person_wedding_join_count_tv;
	/**
	 * 我的位置
	 */
	@InjectView(R.id.person_wedding_location_tv)
	TextView person_wedding_location_tv;
	/**
	 * 拨打电话
	 */
	@InjectView(R.id.person_wedding_call_tv)
	TextView person_wedding_call_tv;
	/**
	 * 发消息
	 */
	@InjectView(R.id.person_wedding_msg_tv)
	TextView person_wedding_msg_tv;
	/**
	 * 车辆图片
	 */
	@InjectView(R.id.person_wedding_car_gv)
	GridView person_wedding_car_gv;
	/**
	 * 我的车
	 */
	@InjectView(R.id.person_wedding_car_iv)
	ImageView person_wedding_car_iv;

	/**
	 * 所加车友会列表
	 */
	@InjectView(R.id.person_wedding_club_lv)
	CustomListView person_wedding_club_lv;
	
	/**
	 * 往期的活动(0)
	 */
	@InjectView(R.id.person_wedding_finished_tv)
	TextView person_wedding_finished_tv;
	
	/**
	 * 报名的活动(0)
	 */
	@InjectView(R.id.person_wedding_sign_tv)
	TextView person_wedding_sign_tv;
	
	/**
	 * 往期活动列表
	 */
	@InjectView(R.id.person_wedding_finishe_lv)
	CustomListView person_wedding_finishe_lv;

	/**
	 * 报名活动列表
	 */
	@InjectView(R.id.person_wedding_sign_lv)
	CustomListView person_wedding_sign_lv;

	/**
	 * 登陆用户
	 */
	private UserInfo loginUser;
	/**
	 * 查询用Guid
	 */
	private String queryGuid;
	/**
	 * 好友申请流程id (GetInfoAndRel 第三项)
	 */
	private String flowGuid;
	/**
	 * 用户信息
	 */
	private RelationshipInfo relInfo;

	/**
	 * 1:点击时机能：开启聊天窗口
	 */
	private String FRIEND_STATUS_SEND_MESSAEG = "发送消息";
	/**
	 * 2:点击时机能：发送好友添加请求
	 */
	private String FRIEND_STATUS_ADD_FRIDEND = "添加好友";
	/**
	 * 4:点击时机能：无操作
	 */
	private String FRIEND_STATUS_WAIT_CONFIRM = "等待确认中";
	/**
	 * 3:点击时机能：确认添加好友
	 */
	private String FRIEND_STATUS_ACCEPT = "接受";

	/**
	 * 好友关系类型
	 */
	private int curType;

	/**
	 * 车队
	 */
	private List<Club> clubList;
	/**
	 * 往期活动列表
	 */
	private List<Activity> finishActiList;
	/**
	 * 活动报名
	 */
	private List<Activity> signActiList;

	/**
	 * Registers the three click handlers and fires the first request. Nothing is shown until its
	 * result reaches onEventMainThread, so relInfo stays null until then.
	 */
	@Override
	protected void INIT() {

		person_wedding_back_iv.setOnClickListener(mOnClickListener);
		person_wedding_msg_tv.setOnClickListener(mOnClickListener);
		person_wedding_call_tv.setOnClickListener(mOnClickListener);

		loginUser = Constants.getUserInfo(this);
		// queryGuid is used only for the request below and for opening the album. The later
		// requests use the guid returned inside relInfo instead.
		queryGuid = GetIntentStringValue("remUserID");
		userInfoService.GetInfoAndRel(loginUser.getUserGuid(), queryGuid);

	}

	/**
	 * 跳转tag
	 */
	private final int PAGE_GOTO_IMAGE = 1;
	/**
	 * Each list view gets an mOnItemClickListener built with one of these tags, which picks the
	 * branch taken in onItemClick.
	 */
	private final int PAGE_GOTO_CLUB = 2;
	private final int PAGE_GOTO_ACTIVITY_FINISH = 3;
	private final int PAGE_GOTO_ACTIVITY_SIGN = 4;

	/**
	 * 跳转到各页面监听
	 * 
	 */
	private class mOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Fixed at construction. One listener instance serves a single list view.
		 */
		int type;

		public mOnItemClickListener(int type) {
			this.type = type;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			switch (type) {
			case PAGE_GOTO_IMAGE:
				// The tapped position is ignored. Any picture opens the whole album of the queried
				// user with type "3", the same album type passed to LoadPrivatePic.
				GoTo(TouchImageActivity.class, true, new String[] {
						"abmParentGuid", queryGuid }, new String[] {
						"abmType", "3" });
				break;
			case PAGE_GOTO_CLUB:

				// The position indexes clubList as last assigned by the SelectMyCarClubTopSix
				// response, which is the same list given to this view's adapter.
				GoTo(ClubDetailInfoActivity.class, false, new String[][] { {
						"clubid", clubList.get(position).getClubGuid() } });
				break;
			case PAGE_GOTO_ACTIVITY_FINISH:
				// joinType is the long from GetActivityType turned into text, so it is either "0"
				// or "2".
				GoTo(ActiDetailActivity.class, false,
						new String[] { "act_guid",
								finishActiList.get(position).getActGuid() },
						new String[] { "joinType",
								GetActivityType(finishActiList.get(position))
										+ "" });
				break;
			case PAGE_GOTO_ACTIVITY_SIGN:
				GoTo(ActiDetailActivity.class, false,
						new String[] { "act_guid",
								signActiList.get(position).getActGuid() },
						new String[] { "joinType",
								GetActivityType(signActiList.get(position))
										+ "" });
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Returns 0 only when both the carpool type and the oc type equal 1; any other combination
	 * gives 2. For example, carpool 1 with oc 2 yields 2. The literal is boxed as a Long, so
	 * equals matches only a Long value of 1.
	 */
	private long GetActivityType(Activity activity) {

		long ret = 2;
		if (activity.getActCarpoolType().equals((long) 1)
				&& activity.getActOcType().equals((long) 1))
			ret = 0;

		return ret;
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.person_wedding_back_iv:
				finish();
				break;
			case R.id.person_wedding_call_tv:
				// Before GetInfoAndRel succeeds there is no number to dial, so the tap is ignored.
				if (relInfo == null)
					break;
				// The CALL action places the call directly with the fetched mobile number rather
				// than opening the dialer.
				Intent phoneIntent = new Intent("android.intent.action.CALL",
						Uri.parse("tel:" + relInfo.getUserMobileNum()));
				startActivity(phoneIntent);
				break;
			case R.id.person_wedding_msg_tv:
				// curType comes from the first response. Types 4 (waiting) and 5 (button hidden)
				// fall to default and do nothing.
				switch (curType) {
				case 1:
					// The chat peer id is the chat prefix constant joined with the user's clid.
					// The whole RelationshipInfo travels to the chat screen as JSON.
					Intent intent = new Intent(PersonInfoWeddingActivity.this,ChatActivity.class);
					// it's single chat
					intent.putExtra("userId", ObviZoApplication.CHAT_EASEMOB_ID + relInfo.getUserClid());
					intent.putExtra("remoteUserInfo",Instance.gson.toJson(relInfo));
					startActivity(intent);
					break;
				case 2:
					Common.showSXMsgAlertDialog(PersonInfoWeddingActivity.this,
							"您需要发送验证申请，对方通过后您才能添加其为车友。", "对方启用了车友验证", "发送",
							"取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Sends the text the user typed into the dialog as the
									// verification message, then dismisses the dialog.
									ActionAddFriend(relInfo,
											Common.GetSXMsgAlertString());
									Common.removeSXMsgAlertDialog();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Common.removeSXMsgAlertDialog();
								}
							}, false);
					break;
				case 3:
					// Approves the pending request identified by flowGuid, which was saved from
					// the third item of the GetInfoAndRel result.
					ActionAccept();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Every result event passes through all the blocks below. Match keeps only the block whose
	 * service and method name fit, so responses may arrive in any order.
	 */
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(userInfoService.This(), "GetInfoAndRel")) {

			if (http.Success()) {
				Object[] resi = (Object[]) http.SuccessData();

				// The result array holds the relationship type as an Integer, the
				// RelationshipInfo, and the flow guid as a String, in that order.
				curType = (Integer) resi[0];

				// Called before relInfo is assigned because it only needs curType.
				ShowFriendStatus();

				relInfo = (RelationshipInfo) resi[1];
				flowGuid = (String) resi[2];

				InitQueryUserInfo(relInfo);
				// These five requests run independently. Each is handled by its own block below
				// when it returns.
				clubService.SelectMyCarClubTopSix(relInfo.getUserGuid());
				actService.GetMySignActivityTopSix(relInfo.getUserGuid());
				actService.GetFinishedActivityTopSix(relInfo.getUserGuid());
				userInfoService.LoadPrivatePic(relInfo.getUserGuid(), "3");
				carInfoService.GetMyCarBrand(relInfo.getUserGuid());
				
			} else if (http.HttpFail()) {
				// Either failure leaves nothing to show, so the screen closes.
				Alert("查询不到用户");
				finish();
			} else if (http.ServerError()) {
				Alert("查询不到用户");
				finish();
			}
		}

		if (http.Match(userInfoService.This(), "LoadPrivatePic")) {
			if (http.Success()) {
				@SuppressWarnings("unchecked")
				List<PicAlbumEntity> list = (List<PicAlbumEntity>) http
						.SuccessData();

				// A null or empty album leaves the grid without an adapter or a click listener.
				if (list != null && list.size() > 0) {
					// Only the first four picture paths are shown.
					ArrayList<String> pathList = fillData(list, 4);

					AlbumGridViewAdapter adapter = new AlbumGridViewAdapter(
							this, pathList);
					person_wedding_car_gv.setAdapter(adapter);
					person_wedding_car_gv
							.setOnItemClickListener(new mOnItemClickListener(
									PAGE_GOTO_IMAGE));
				}
			}
		}

		if (http.Match(clubService.This(), "SelectMyCarClubTopSix")) {
			if (http.Success()) {
				// The field is assigned before the listener is attached, so a click index matches
				// the adapter's rows.
				clubList = (List<Club>) http.SuccessData();

				PersonWeddingClubActAdapter adapter = new PersonWeddingClubActAdapter(
						this, clubList);
				person_wedding_club_lv.setAdapter(adapter);

				person_wedding_club_lv
						.setOnItemClickListener(new mOnItemClickListener(
								PAGE_GOTO_CLUB));
			}
		}

		if (http.Match(actService.This(), "GetMySignActivityTopSix")) {
			if (http.Success()) {
				signActiList = (List<Activity>) http.SuccessData();

				PersonWeddingActivitiesAdapter adapter = new PersonWeddingActivitiesAdapter(
						this, signActiList);
				person_wedding_sign_lv.setAdapter(adapter);

				person_wedding_sign_lv
						.setOnItemClickListener(new mOnItemClickListener(
								PAGE_GOTO_ACTIVITY_SIGN));
			}
		}

		if (http.Match(actService.This(), "GetFinishedActivityTopSix")) {
			if (http.Success()) {
				finishActiList = (List<Activity>) http.SuccessData();

				PersonWeddingActivitiesAdapter adapter = new PersonWeddingActivitiesAdapter(
						this, finishActiList);
				person_wedding_finishe_lv.setAdapter(adapter);

				person_wedding_finishe_lv
						.setOnItemClickListener(new mOnItemClickListener(
								PAGE_GOTO_ACTIVITY_FINISH));
			}
		}

		// 提交添加申请
		if (http.Match(userInfoService.This(), "AddFriend")) {
			if (http.Success()) {
				Alert("提交成功");
				finish();
			} else if (http.HttpFail()) {
				Alert("查询不到用户");
				finish();
			} else if (http.ServerError()) {
				Alert("查询不到用户");
				finish();
			}
			// Runs after every outcome to hide the loading shown by ActionAddFriend. finish() only
			// schedules the close, so this line still executes.
			RemoveLoading();
		}

		// 好友审批
		if (http.Match(frientInfoService.This(), "ApprovalFriend")) {
			// The loading from ActionAccept is hidden on any outcome, but the screen closes only
			// on success.
			RemoveLoading();
			if (http.Success()) {
				finish();
			}
		}

		if (http.Match(carInfoService.This(), "GetMyCarBrand")) {
			if (http.Success()) {
				RUserCar rUserCar = (RUserCar) http.SuccessData();
				// Backslashes in the stored path become slashes before being joined to BASE_URL;
				// for example "a\b.png" becomes "a/b.png".
				Instance.imageLoader.displayImage(Configs.BASE_URL
						+ rUserCar.getRucCbPic().replace('\\','/'), person_wedding_car_iv,Instance.options);
			} else if (http.HttpFail()) {
				// Without a car brand the car icon is removed from the layout.
				person_wedding_car_iv.setVisibility(View.GONE);
			} else if (http.ServerError()) {
				person_wedding_car_iv.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 显示查询用户的信息
	 */
	private void InitQueryUserInfo(RelationshipInfo relInfo) {
		// Appending "" turns each value into a String, so numeric values reach
		// setText(CharSequence) and not the overload that takes a resource id.
		person_wedding_clid_tv.setText(relInfo.getUserClid() + "");
		person_wedding_nickname_tv.setText(relInfo.getUserNickNm() + "");
		person_wedding_org_count_tv.setText(relInfo.getActOrgNum()+"");
		person_wedding_join_count_tv.setText(relInfo.getActJoinNum()+"");
		person_wedding_finished_tv.setText("往期的活动(" + relInfo.getActFinisheNum()+ ")");
		person_wedding_sign_tv.setText("报名的活动(" + relInfo.getActSignNum() + ")");
		
		// An empty location leaves the text from the layout in place.
		if(!Common.NullOrEmpty(relInfo.getUserOffenNm())){
			person_wedding_location_tv.setText(relInfo.getUserOffenNm());
		}
		
		
		// Each badge stays visible only when its flag is a Long equal to 1. Otherwise it is
		// removed.
		if (!relInfo.getUserIdfBv().equals((long) 1))
			prson_wedding_bv_iv.setVisibility(View.GONE);
		if (!relInfo.getUserIdfSv().equals((long) 1))
			prson_wedding_sv_iv.setVisibility(View.GONE);

		// The head picture path gets the same backslash-to-slash conversion as the car picture and
		// is drawn with the circular options.
		Instance.imageLoader.displayImage(Configs.BASE_URL
				+ relInfo.getUserHeadPic().replace('\\', '/'), person_wedding_pic_riv,
				Instance.option_circle_user_img);
	}

	/**
	 * Copies the picture paths of the leading entries. With the length of 4 passed here, a list of
	 * 6 yields the first 4 paths and a list of 3 yields all 3.
	 */
	private ArrayList<String> fillData(List<PicAlbumEntity> list, int length) {
		ArrayList<String> data = new ArrayList<String>();
		list = list.size() > length ? list.subList(0, 4) : list;
		for (PicAlbumEntity pic : list) {
			data.add(pic.getPicPath());
		}
		return data;
	}

	/**
	 * 根据好友关系显示按钮文字和图标
	 */
	private void ShowFriendStatus() {
		// Only type 2 adds an icon, and type 5 hides the button. Any other value keeps the
		// layout's text, and onClick treats such values as no action.
		switch (curType) {
		case 1:// 1:好友
			person_wedding_msg_tv.setText(FRIEND_STATUS_SEND_MESSAEG);
			break;
		case 2:// 2:陌生人
			person_wedding_msg_tv.setText(FRIEND_STATUS_ADD_FRIDEND);
			person_wedding_msg_tv.setCompoundDrawablesWithIntrinsicBounds(
					this.getResources().getDrawable(R.drawable.p_icon03), null,
					null, null);
			break;
		case 3:// 3:接受
			person_wedding_msg_tv.setText(FRIEND_STATUS_ACCEPT);
			break;
		case 4:// 4:等待确认中
			person_wedding_msg_tv.setText(FRIEND_STATUS_WAIT_CONFIRM);
			break;
		case 5:// 5:隐藏按钮
			person_wedding_msg_tv.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 网络请求：好友添加
	 */
	private void ActionAddFriend(RelationshipInfo remoteU, String message) {
		// Builds a flow of type 0 with the logged-in user as drafter and the typed message as the
		// verification content. It has one detail row naming the remote user as the first-order
		// approver. The result is handled in the AddFriend block.
		ShowLoading("提交中......");
		SysFlowInfo fl = new SysFlowInfo();
		fl.setFiDrafterGuid(loginUser.getUserGuid());
		fl.setFiDrafterClid(loginUser.getUserClid());
		fl.setFiVerifyContent(message);
		fl.setFiTypeId((long) 0);
		SysFlowDetail de = new SysFlowDetail();
		de.setDtAprGuid(remoteU.getUserGuid());
		de.setDtAprClid(remoteU.getUserClid());
		de.setDtAprOrder((long) 1);

		ArrayList<SysFlowDetail> _detailList = new ArrayList<SysFlowDetail>();
		_detailList.add(de);

		userInfoService.AddFriend(fl, _detailList);
	}

	/**
	 * 网络请求：好友审批
	 */
	private void ActionAccept() {
		// The loading shown here is hidden in the ApprovalFriend block. The logged-in user's guid
		// is also passed as a String alongside this activity.
		ShowLoading("提交中......");
		SysFlowDetail detail = new SysFlowDetail();
		// The flow guid comes from GetInfoAndRel. The logged-in user is recorded as the approver.
		detail.setDtFiGuid(flowGuid);
		detail.setDtAprGuid(loginUser.getUserGuid().toString());
		detail.setDtAprClid(loginUser.getUserClid());
		frientInfoService.ApprovalFriend(detail, this, loginUser.getUserGuid()
				+ "");
	}
}
