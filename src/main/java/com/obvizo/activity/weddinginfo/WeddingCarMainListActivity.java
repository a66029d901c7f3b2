/*
 * Shows the wedding-car hub: wedding-car request messages and brokers for the user's province,
 * with buttons to post a request, create or join a club, and open the fuller lists. Each time the
 * screen resumes, it clears both row lists and sends three service requests: identification,
 * club-creation eligibility and the message feed. Their replies arrive in onEventMainThread, which
 * sets the flags and listeners that the click handlers later read. The identification reply
 * decides which handlers the create button and the message list receive.
 */
package com.obvizo.activity.weddinginfo;

import android.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.obvizo.activity.IdyMainActivity;
import com.obvizo.activity.PersonInfoWeddingActivity;
import com.obvizo.activity.weddinginfo.adapter.WeddingBrokerAdapter;
import com.obvizo.activity.weddinginfo.adapter.WeddingMainAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.NetStateChangeDialog;
import com.obvizo.entity.ClubTotal;
import com.obvizo.entity.MarryCar;
import com.obvizo.rda.entity.Identification;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.ClubService;
import com.obvizo.rda.service.IdentifyService;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 婚车主页面
 * 
 */
@ContentView(R.layout.wedding_car_main_layout)
public class WeddingCarMainListActivity extends BaseActivity {

	@InjectView(R.id.wedding_car_club_main_back_btn)
	ImageView wedding_car_club_main_back_btn;

	@InjectView(R.id.wedding_car_seek_send_btn)
	Button wedding_car_seek_send_btn;
	@InjectView(R.id.wedding_car_create_marry_club)
	Button wedding_car_create_marry_club;
	@InjectView(R.id.wedding_car_join_club)
	Button wedding_car_join_club;
	@InjectView(R.id.wedding_car_message_read_more)
	TextView wedding_car_message_read_more;
	@InjectView(R.id.wedding_car_broker_read_more)
	TextView wedding_car_broker_read_more;

	@InjectView(R.id.wedding_car_seek_msg_list)
	ListView wedding_car_seek_msg_list;
	@InjectView(R.id.wedding_car_seek_person_list)
	ListView wedding_car_seek_person_list;

	@InjectView(R.id.title_tv)
	TextView title_tv;

	@Inject
	ClubService clubServcie;
	@Inject
	MarryCarService marryCarService;
	@Inject
	IdentifyService identifyService;

	/**
	 * Set true only when the identification reply reports idfMc equal to 1; it gates opening the
	 * full message list.
	 */
	private boolean IdyMc = false;
	List<MarryCar> marryCarList;
	List<UserInfo> userInfoList;

	ClubTotal curTotal;
	String curClubID;
	/**
	 * Taken from the message feed reply; "1" lets the send button open the posting screen.
	 */
	String isCreate;
	/**
	 * isAble from the club query reply; "1" means the user has reached the club limit, so creation
	 * is refused with an alert.
	 */
	String isCreateMoreClub;

	/**
	 * Row maps for the two lists, reused across resumes and appended to by each feed reply; row
	 * positions line up with marryCarList and userInfoList in order.
	 */
	ArrayList<HashMap<String, Object>> data = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> userData = new ArrayList<HashMap<String, Object>>();

	private UserInfo userInfo;
	private UserInfoDaoImpl userInfoSqllite;

	@Override
	protected void INIT() {

		wedding_car_seek_send_btn.setOnClickListener(listener);
		wedding_car_club_main_back_btn.setOnClickListener(listener);
		wedding_car_join_club.setOnClickListener(listener);
		wedding_car_broker_read_more.setOnClickListener(listener);
		wedding_car_message_read_more.setOnClickListener(listener);

		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyleB(this, wedding_car_seek_send_btn, 3);
		AppUtils.setFontStyleB(this, wedding_car_create_marry_club, 3);
		AppUtils.setFontStyleB(this, wedding_car_join_club, 3);

		userInfoSqllite = new UserInfoDaoImpl(this);
		userInfo = Constants.getUserInfo(this);

		ShowAnimeLoading(240);

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (data != null) {
			data.clear();
			if (wedding_car_seek_msg_list.getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) wedding_car_seek_msg_list.getAdapter()).notifyDataSetChanged();
			}
		}

		if (userData != null) {
			userData.clear();
			if (wedding_car_seek_person_list.getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) wedding_car_seek_person_list.getAdapter()).notifyDataSetChanged();
			}
		}
		// Re-enables the controls that a click disabled before navigating, so they work again
		// after the user comes back.
		wedding_car_seek_send_btn.setClickable(true);
		wedding_car_message_read_more.setClickable(true);
		wedding_car_broker_read_more.setClickable(true);
		wedding_car_join_club.setClickable(true);
		wedding_car_create_marry_club.setClickable(true);

		// Three separate requests; each reply is matched by service and method name in
		// onEventMainThread.
		identifyService.GetUserIdentfyInfo(userInfo.getUserGuid());
		clubServcie.QueryIsCreateClub(userInfo.getUserGuid(), "2");
		marryCarService.GetMessageInfo(userInfo.getUserGuid(), NetStateChangeDialog.RegionMap.get("province"));

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(clubServcie.This(), "QueryIsCreateClub")) {
			if (http.Success()) {
				// Reads resultInfo.isAble from the reply converted to JSON text.
				isCreateMoreClub = JsonUtil.GetStringByLevel(String.valueOf(http.SuccessData()), "resultInfo", "isAble");
			}
		}

		if (http.Match(identifyService.This(), "GetUserIdentfyInfo")) {
			if (http.Success()) {
				Identification content = (Identification) http.SuccessData();
				// Certified users get the real create-club handler and a message list that opens
				// details; uncertified users, and a server error, get handlers that only show the
				// certification prompt.
				if (1L == content.getIdfMc().longValue()) {
					IdyMc = true;
					wedding_car_create_marry_club.setOnClickListener(listener);
					wedding_car_seek_msg_list.setOnItemClickListener(msgAgreeMvListener);
				} else {
					initAgreeMvButton();
				}
			} else if (http.ServerError()) {
				initAgreeMvButton();
			}
		}

		if (http.Match(marryCarService.This(), "GetMessageInfo")) {
			if (http.Success()) {
				if (http.SuccessData() != null) {
					// Both arrays and the isCreate flag are read from the same reply, converted to
					// text each time.
					JsonArray marryCarJsonArray = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "marryCarList");
					JsonArray userJsonArray = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()), "userInfoList");
					isCreate = JsonUtil.GetStringByLevel(String.valueOf(http.SuccessData()), "isCreate");

					marryCarList = JsonUtil.GetEntityS(marryCarJsonArray, MarryCar.class);
					userInfoList = JsonUtil.GetEntityS(userJsonArray, UserInfo.class);

					if (marryCarList == null && userInfoList == null) {
						RemoveAnime();
					}
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					if (marryCarList != null) {
						for (MarryCar marryCar : marryCarList) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							// Example: head brand A, team brand B and team count 4 give
							// 求婚车！头车:A[1辆]  车队:B[4辆]; the head car is always shown as one.
							map.put("title", "求婚车！头车:" + marryCar.getHeaderCarBrandName() + "[1辆]  车队:" + marryCar.getTeamCarBrandName() + "[" + marryCar.getTeamCarNum() + "辆]");
							map.put("location", "用车城市:" + marryCar.getRmcProvince() + marryCar.getRmcCity());
							map.put("headImage", marryCar.getRmcRemark2());
							map.put("userName", marryCar.getRmcRemark3());
							map.put("seekTime", sdf.format(marryCar.getStartTime()));
							map.put("userGuid", marryCar.getRmcGuid());
							data.add(map);
						}
					}

					if (userInfoList != null) {
						for (UserInfo userInfo : userInfoList) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("brokerImage", userInfo.getUserHeadPic());
							System.out.println("评分：========>>>>>" + userInfo.getRemark2());
							// A missing or empty rating becomes 0.00, so the rating column always
							// gets a number string.
							if (TextUtils.isEmpty(userInfo.getRemark2())) {
								map.put("brokerRatingbar", "0.00");
							} else {
								map.put("brokerRatingbar", userInfo.getRemark2());
							}

							map.put("brokerOrgTimes", userInfo.getRemark3());
							map.put("brokerTitle", userInfo.getUserNickNm());
							map.put("brokerGuid", userInfo.getUserGuid());
							userData.add(map);
						}
					}

					// New adapters are built on every feed reply over the same row lists that
					// onResume cleared.
					WeddingMainAdapter adapter = new WeddingMainAdapter(this, data);
					wedding_car_seek_msg_list.setAdapter(adapter);

					WeddingBrokerAdapter brokerAdapter = new WeddingBrokerAdapter(this, userData);
					wedding_car_seek_person_list.setAdapter(brokerAdapter);
					wedding_car_seek_person_list.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// Rows were built from userInfoList in order, so the tapped position
							// indexes the same user.
							UserInfo userinfo = userInfoList.get(position);
							GoTo(PersonInfoWeddingActivity.class, false, new String[][] { { "remUserID", userinfo.getUserGuid() } });
						}

					});

				}
				RemoveAnime();
			} else if (http.HttpFail()) {
				ErrorAnime();
			} else if (http.ServerError()) {
				ErrorAnime();
			}
		}

	}

	@Override
	protected void ReloadAnime() {
		marryCarService.GetMessageInfo(userInfo.getUserGuid(), NetStateChangeDialog.RegionMap.get("province"));
	}

	/**
	 * Shared handler for the buttons; controls that navigate away are made unclickable first so
	 * repeated taps do not open several screens, and onResume restores them.
	 */
	private OnClickListener listener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wedding_car_club_main_back_btn:
				finish();

				break;
			case R.id.wedding_car_seek_send_btn:

				// A value of "1" allows posting; otherwise a toast says a message may be posted
				// only once in half a year.
				if ("1".equals(isCreate)) {
					wedding_car_seek_send_btn.setClickable(false);
					GoTo(WeddingCarSendMsgActivity.class, false);
				} else {
					Toast.makeText(WeddingCarMainListActivity.this, "半年内只允许发布一次婚车消息哦！", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.wedding_car_message_read_more:
				// Only certified users may open the full message list (listType "0"); others get
				// the certification prompt.
				if (IdyMc) {
					wedding_car_message_read_more.setClickable(false);
					GoTo(WeddingCarMoreActivity.class, false, "listType", "0");
				} else {
					showIdyMvAlert();
				}

				break;
			case R.id.wedding_car_broker_read_more:
				wedding_car_broker_read_more.setClickable(false);
				GoTo(WeddingCarMoreActivity.class, false, "listType", "1");
				break;
			case R.id.wedding_car_create_marry_club:

				// This branch is reached only after a certified identification reply has bound the
				// listener to the create button.
				if ("1".equals(isCreateMoreClub)) {
					Alert("可创建的车会已经超出上限,您最多只可以创建两个车会！");
				} else {
					GoTo(WeddingCarCreateActivity.class, false);
				}

				break;
			case R.id.wedding_car_join_club:
				wedding_car_join_club.setClickable(false);
				GoTo(WeddingJoinClubActivity.class, false);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Opens the detail screen for the tapped message, passing the rmcGuid that was stored under
	 * the userGuid key.
	 */
	private OnItemClickListener msgAgreeMvListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			String msgGuid = String.valueOf(data.get(position).get("userGuid"));
			GoTo(WeddingDetailActivity.class, false, "msgGuid", msgGuid);
		}
	};

	/**
	 * Used for uncertified users: any tap on a message shows the certification prompt instead of
	 * opening it.
	 */
	private OnItemClickListener msgAginstMvListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			showIdyMvAlert();
		}
	};

	/**
	 * Replaces the create button's handler and the message list's item handler with ones that only
	 * show the certification prompt.
	 */
	private void initAgreeMvButton() {

		wedding_car_create_marry_club.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showIdyMvAlert();
			}
		});

		wedding_car_seek_msg_list.setOnItemClickListener(msgAginstMvListener);

	}

	/**
	 * Shows a toast and a custom-layout dialog; its confirm button dismisses the dialog and opens
	 * the identification screen.
	 */
	private void showIdyMvAlert() {

		Toast.makeText(this, "亲，创建婚车车队必须通过婚车认证哦！", Toast.LENGTH_SHORT).show();
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_mv_confirm);

		Button ok = (Button) window.findViewById(R.id.wedding_car_mv_tocheck);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
				GoTo(IdyMainActivity.class, false);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
