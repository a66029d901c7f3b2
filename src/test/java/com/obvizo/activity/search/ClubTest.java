/*
 * Exercises the club screens end to end under Robolectric: shop and red-packet search, club search
 * results, and the club page with joining, leaving, reporting and group chat. It also covers the
 * wedding-car club page, the message board, inviting friends, and creating or editing clubs and
 * teams. Tests script endpoint replies on the shared stub server and drive taps, dialogs and
 * activity results by hand. They then check the JSON params or fields the screens posted, the
 * intents they started and the toasts they showed. The chat tests log in to the chat library and
 * create or join groups through its managers, so the group state set up there is what leaving or
 * creating a club is checked against. club and clubTotal build the club-detail reply that openClub
 * and openWeddingClub feed to the pages.
 */
package com.obvizo.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.easemob.exceptions.EaseMobException;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.IdyMainActivity;
import com.obvizo.activity.MyCarClubActivity;
import com.obvizo.activity.PersonAlbumManageActivity;
import com.obvizo.activity.beautyplant.MerchantInfoAcitivity;
import com.obvizo.activity.repairplant.RepairPlantsInfoActivity;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Constants;
import com.obvizo.util.carmer.CropImageActivity;
import com.torbelor.obvizo.R;

/**
 * Clubs: searching shops and clubs, a club's page (joining, its group chat), the wedding-car
 * club page, the club message board, inviting friends and creating a club.
 */
@RunWith(RobolectricTestRunner.class)
public class ClubTest {

	/**
	 * The same server object the screens call; tests register replies on it and read back what was
	 * sent.
	 */
	private static final StubServer server = AppTestSupport.server;

	/**
	 * Endpoint paths serve as keys for both scripted replies and recorded requests.
	 */
	private static final String SHOP_SEARCH = "duserInfoController/getShopServiceInfo.do";
	private static final String CLAIM = "redManageController/acquireRed.do";
	private static final String SELECT_JOIN = "clubController/selectJoinClub.do";
	private static final String CLUB_TOTAL = "rUserClubController/select.do";
	private static final String JOIN = "rUserClubController/setJoinClub.do";
	private static final String IS_REPORTED = "accusationController/isAccusation.do";
	private static final String MESSAGES = "rUserClubController/getClubMessageList.do";
	private static final String SEND_MESSAGE = "rUserClubController/insertClubMessage.do";
	private static final String DELETE_MESSAGE = "rUserClubController/deleteClubMessage.do";
	private static final String FRIENDS = "relationshipController/getConfirmRelation.do";
	private static final String MEMBERS = "rUserClubController/selectMember.do";
	private static final String EXIT = "rUserClubController/exitClub.do";
	private static final String REPORT = "accusationController/addAccusation.do";
	private static final String INVITE = "rUserClubController/joinClubByFriendInvite.do";
	private static final String UPLOAD = "uploadImageController/uploadPicture.do";
	private static final String ADD_CLUB = "clubController/add.do";
	private static final String UPDATE_CLUB = "clubController/updateClubNew.do";

	/**
	 * The user signed in by setUp; tests may change it and store it back before launching a
	 * screen.
	 */
	private UserInfo me;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		me = AppTestSupport.signIn("u-1", 7L, "13800000000", "pwd");
	}

	/**
	 * Asserts, through idleUntil, that the list's adapter comes to hold exactly the given number
	 * of rows; the failure message names that expected count.
	 */
	private static ListView awaitRows(final ListView lv, final int rows) {
		assertTrue("rows " + rows, AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter() != null && lv.getAdapter().getCount() == rows;
			}
		}));
		return lv;
	}

	/**
	 * Builds one club record in which guid, creator guid and clubIdfType vary. The id 1001, the
	 * title name and chat group g-1 are fixed, so callers that need another group replace g-1 in
	 * the returned string.
	 */
	private static String club(String guid, String creator, long idfType) {
		return "{\"clubGuid\":\"" + guid + "\",\"clubId\":1001,\"clubNm\":\"沈阳奥迪会\",\"clubCreaterGuid\":\"" + creator
				+ "\",\"clubIcoPic\":\"c.png\",\"remark1\":\"周末自驾\",\"remark2\":\"沈阳\",\"clubDetail\":\"\","
				+ "\"vipFlag\":\"1\",\"officialFlag\":\"1\",\"clubCtime\":\"2015-01-01 00:00:00\",\"clubIdfType\":"
				+ idfType + ",\"hx_groupId\":\"g-1\",\"clubTagCode\":\"0\"}";
	}

	/**
	 * Wraps a club as the club-detail reply, with creator boss. isRel is the viewer's relation to
	 * the club: tests pass 0 for a non-member, who sees the join text, and 2 for a member, who
	 * sees the chat entry and the exit text.
	 */
	private static String clubTotal(String club, int rel) {
		return StubServer.ok("{\"Club\":" + club + ",\"Creator\":{\"userGuid\":\"boss\",\"userNickNm\":\"老张\"},"
				+ "\"UserInfoList\":[],\"clubActivityInfo\":[],\"isRel\":\"" + rel + "\",\"isIdf\":\"0\"}");
	}

	/**
	 * Scripts CLUB_TOTAL, opens the page for club-1, and returns once the title shows the club
	 * name, so the reply has been applied.
	 */
	private static ClubDetailInfoActivity openClub(String clubJson, int rel) {
		server.answer(CLUB_TOTAL, clubTotal(clubJson, rel));
		Intent intent = new Intent(AppTestSupport.app(), ClubDetailInfoActivity.class);
		intent.putExtra("clubid", "club-1");
		final ClubDetailInfoActivity page = AppTestSupport.launch(intent);
		final TextView title = (TextView) page.findViewById(R.id.title_tv);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "沈阳奥迪会".equals(title.getText().toString());
			}
		}));
		return page;
	}

	@Test
	public void shopSearchOpensTheMerchantOrThePlant() throws Exception {
		// One shop has id MRD1 and the other XPC2. The first must open the merchant screen and the
		// second the plant screen, along with its first brand image.
		server.answer(SHOP_SEARCH, StubServer.ok("{\"DuserinfoInfoList\":[{\"userinfoId\":\"MRD1\",\"name\":\"洁亮洗车\","
				+ "\"photo\":\"p.png\",\"address\":\"北陵\",\"distance\":\"1\",\"brandImg1\":\"\",\"brandImg2\":\"\","
				+ "\"brandImg3\":\"\"},{\"userinfoId\":\"XPC2\",\"name\":\"顺达修理厂\",\"photo\":\"p.png\",\"address\":\"沈河\","
				+ "\"distance\":\"2\",\"brandImg1\":\"b1.png\",\"brandImg2\":\"\",\"brandImg3\":\"\"}]}"));
		SearchActivity search = AppTestSupport.launch(new Intent(AppTestSupport.app(), SearchActivity.class));

		((EditText) search.findViewById(R.id.search_car_team_org_editText)).setText("洗车");
		// Typing triggers a search. The condition looks for a request whose keyWord is the typed
		// text, because the screen also searches when it opens.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				StubServer.Request r = server.last(SHOP_SEARCH);
				return r != null && "洗车".equals(r.field("keyWord"));
			}
		}));
		// flag 0 is the shop search; the red-packet test below switches to flag 1.
		assertEquals("0", server.last(SHOP_SEARCH).field("flag"));
		ListView lv = awaitRows((ListView) search.findViewById(R.id.repair_page_list_lv), 2);

		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		Intent merchant = AppTestSupport.awaitStarted(search);
		assertEquals(MerchantInfoAcitivity.class.getName(), merchant.getComponent().getClassName());
		assertEquals("MRD1", merchant.getStringExtra("userId"));
		// Position 1 with id 1: the plant intent carries the shop id as userinfoId and brandImg1
		// as tag_iv1.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		Intent plant = AppTestSupport.awaitStarted(search);
		assertEquals(RepairPlantsInfoActivity.class.getName(), plant.getComponent().getClassName());
		assertEquals("XPC2", plant.getStringExtra("userinfoId"));
		assertEquals("b1.png", plant.getStringExtra("tag_iv1"));
	}

	@Test
	public void redPackSearchClaimsAPacket() throws Exception {
		SearchActivity search = AppTestSupport.launch(new Intent(AppTestSupport.app(), SearchActivity.class));
		// The screen searches once on opening. That request is consumed and the server reset, so
		// the answer and request that follow belong to the red-packet search.
		AppTestSupport.awaitRequest(SHOP_SEARCH);
		server.reset();
		server.answer(SHOP_SEARCH, StubServer.ok("{\"DredmanageInfo\":[{\"redId\":\"r-1\",\"redName\":\"洗车红包\","
				+ "\"logoPhoto\":\"l.png\",\"userInfoId\":\"XPC1\",\"userInfoNm\":\"顺达修理厂\",\"userId\":\"shop-user\","
				+ "\"sendNumber\":1,\"totalNumber\":5,\"surplusDay\":3,\"distance\":\"2\"}]}"));

		// The flag switch opens a popup window; its second button selects red packets, and the
		// search is sent again with flag 1.
		search.findViewById(R.id.search_flag_tv).performClick();
		View popup = shadowOf(AppTestSupport.app()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.pop_btn2).performClick();
		assertEquals("1", AppTestSupport.awaitRequest(SHOP_SEARCH).field("flag"));
		ListView lv = awaitRows((ListView) search.findViewById(R.id.red_page_list_lv), 1);
		assertEquals(View.VISIBLE, lv.getVisibility());

		// The claim button on row 0 posts the packet's redId.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.my_gift_sure_btn).performClick();

		JSONObject claim = new JSONObject(AppTestSupport.awaitRequest(CLAIM).field("params"));
		assertEquals("r-1", claim.getString("redId"));
	}

	@Test
	public void clubSearchResultsOpenTheClub() throws Exception {
		// The reply has one result, with clubId 1001 and guid club-1.
		server.answer(SELECT_JOIN, StubServer.ok("{\"clubInfo\":[{\"clubId\":1001,\"clubGuid\":\"club-1\","
				+ "\"clubNm\":\"沈阳奥迪会\",\"clubIcoPic\":\"c.png\",\"remark1\":\"周末自驾\",\"remark2\":\"12\","
				+ "\"clubTagCode\":\"0\",\"remark3\":\"s.png\",\"officialFlag\":\"1\",\"vipFlag\":\"1\"}]}"));
		Intent intent = new Intent(AppTestSupport.app(), SearchOrgListResultActivity.class);
		intent.putExtra("clubType", "0");
		intent.putExtra("clubNm", "奥迪");
		SearchOrgListResultActivity results = AppTestSupport.launch(intent);

		// clubType arrives as the string extra "0" and must be posted as the number 0.
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(SELECT_JOIN).field("params"));
		assertEquals(0, sent.getInt("clubType"));
		assertEquals("奥迪", sent.getString("clubNm"));
		ListView lv = awaitRows((ListView) results.findViewById(R.id.search_car_org_result_listview), 1);
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);

		Intent next = AppTestSupport.awaitStarted(results);
		assertEquals(ClubDetailInfoActivity.class.getName(), next.getComponent().getClassName());
		// The club page is opened with the numeric id 1001 as clubid, not the guid.
		assertEquals("1001", next.getStringExtra("clubid"));
	}

	@Test
	public void clubPageSendsAJoinRequestWithTheRemark() throws Exception {
		server.answer(JOIN, StubServer.ok("{}"));
		final ClubDetailInfoActivity page = openClub(club("club-1", "boss", 1), 0);
		// The detail request sends the clubid extra as clubId.
		assertEquals("club-1", server.last(CLUB_TOTAL).field("clubId"));
		TextView join = (TextView) page.findViewById(R.id.club_info_exit);
		// With isRel 0, the bottom button reads as a join request.
		assertEquals("申请加入", join.getText().toString());

		join.performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.send_join_remark_info)).setText("我是奥迪车主");
		// The submit posts a flow record. SysFlowInfo carries the remark and the drafter u-1, and
		// the first SysFlowDetail entry names the club as approver.
		dlg.findViewById(R.id.submit_request_join).performClick();

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(JOIN).field("params"));
		assertEquals("我是奥迪车主", sent.getJSONObject("SysFlowInfo").getString("remark1"));
		assertEquals("u-1", sent.getJSONObject("SysFlowInfo").getString("fiDrafterGuid"));
		assertEquals("club-1", sent.getJSONArray("SysFlowDetail").getJSONObject(0).getString("dtAprGuid"));
		// After success the page finishes and then shows its toast.
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		}));
		assertEquals("申请成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyJoinRemarkIsNotSent() throws Exception {
		ClubDetailInfoActivity page = openClub(club("club-1", "boss", 1), 0);

		page.findViewById(R.id.club_info_exit).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		// Submitting with an empty remark only toasts: the dialog stays open and no join request
		// is recorded.
		dlg.findViewById(R.id.submit_request_join).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("请输入您想说的话。。。", ShadowToast.getTextOfLatestToast());
		assertTrue(dlg.isShowing());
		assertNull(server.last(JOIN));
	}

	@Test
	public void memberOpensTheClubGroupChat() throws Exception {
		// With isRel 2 the chat entry is visible, and it starts the group chat for g-1 with
		// chatType 2.
		ClubDetailInfoActivity page = openClub(club("club-1", "boss", 1), 2);
		View chat = page.findViewById(R.id.club_info_chat);
		assertEquals(View.VISIBLE, chat.getVisibility());

		chat.performClick();

		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(GroupChatActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("g-1", next.getStringExtra("groupId"));
		assertEquals(2, next.getIntExtra("chatType", 0));
	}

	/**
	 * Opens the wedding-car page (clubIdfType 11) for the given creator, with isRel sent as a
	 * number. It returns after the page has asked whether the club was reported.
	 */
	private ClubInfoWeddingActivity openWeddingClub(String creator) {
		server.answer(CLUB_TOTAL, StubServer.ok("{\"Club\":" + club("wclub-1", creator, 11)
				+ ",\"Creator\":{\"userGuid\":\"" + creator + "\",\"userNickNm\":\"老张\"},\"UserInfoList\":[],"
				+ "\"clubActivityInfo\":[],\"isRel\":0,\"isIdf\":\"0\"}"));
		Intent intent = new Intent(AppTestSupport.app(), ClubInfoWeddingActivity.class);
		intent.putExtra("clubid", "wclub-1");
		ClubInfoWeddingActivity page = AppTestSupport.launch(intent);
		AppTestSupport.awaitRequest(IS_REPORTED);
		return page;
	}

	@Test
	public void verifiedOwnerMayApplyToAWeddingClubThatAsksForIt() throws Exception {
		// userIdfSv 1 is stored for the signed-in user, so the join tap must open the join dialog
		// rather than start IdyMainActivity.
		me.setUserIdfSv(1L);
		Constants.updateUserInfoOrInsert(AppTestSupport.app(), me);
		ClubInfoWeddingActivity page = openWeddingClub("boss");
		JSONObject check = new JSONObject(server.last(IS_REPORTED).field("params"));
		assertEquals("wclub-1", check.getString("targetGuid"));

		page.findViewById(R.id.club_wedding_clubadd_tv).performClick();

		Intent next = shadowOf(page).getNextStartedActivity();
		// Passes if nothing was started, or if what was started is not IdyMainActivity.
		assertTrue(next == null || !IdyMainActivity.class.getName().equals(next.getComponent().getClassName()));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.submit_request_join));
	}

	@Test
	public void creatorManagesAnEmptyWeddingAlbum() throws Exception {
		// With the signed-in user as creator, the manage entry is visible. It starts the album
		// screen with an empty jsonList, and that screen must launch with it.
		ClubInfoWeddingActivity page = openWeddingClub("u-1");
		View manage = page.findViewById(R.id.club_wedding_car_tv);
		assertEquals(View.VISIBLE, manage.getVisibility());

		manage.performClick();

		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(PersonAlbumManageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(new ArrayList<String>(), next.getStringArrayListExtra("jsonList"));
		assertNotNull(AppTestSupport.launch(next));
	}

	@Test
	public void messageBoardSendsAMessageAndDeletesOwnOnes() throws Exception {
		// The one message was created by u-1, the signed-in user, so its delete action is
		// available.
		server.answer(MESSAGES, StubServer.ok("{\"clubMessageList\":[{\"messageGuid\":\"m-1\",\"messageClubGuid\":\"club-1\","
				+ "\"messageContent\":\"周六集合\",\"messageCreaterGuid\":\"u-1\",\"messageCreateTime\":\"2015-03-01 10:00:00\","
				+ "\"userNickName\":\"测试用户\",\"userHeadPic\":\"h.png\",\"userSex\":\"1\",\"userAge\":\"30\","
				+ "\"userCarBrandName\":\"奥迪\"}]}"));
		server.answer(SEND_MESSAGE, StubServer.ok("{}"));
		server.answer(DELETE_MESSAGE, StubServer.ok("{}"));
		Intent intent = new Intent(AppTestSupport.app(), ClubMessageDetailActivity.class);
		intent.putExtra("clubGuid", "club-1");
		ClubMessageDetailActivity board = AppTestSupport.launch(intent);
		assertEquals("club-1", AppTestSupport.awaitRequest(MESSAGES).field("clubGuid"));
		ListView lv = awaitRows((ListView) board.findViewById(R.id.club_message_lv), 1);
		View row = lv.getAdapter().getView(0, null, lv);
		assertEquals("周六集合", ((TextView) row.findViewById(R.id.club_message_content)).getText().toString());

		// The send button opens an input dialog.
		board.findViewById(R.id.club_send_message_btn).performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((EditText) dlg.findViewById(R.id.club_message_input)).setText("我也去");
		// The server is reset so the awaits below see only the send and the reload; the send and
		// delete replies are registered again after the reset.
		server.reset();
		server.answer(SEND_MESSAGE, StubServer.ok("{}"));
		server.answer(DELETE_MESSAGE, StubServer.ok("{}"));
		dlg.findViewById(R.id.club_message_send_bt).performClick();
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(SEND_MESSAGE).field("params"));
		assertEquals("我也去", sent.getString("messageContent"));
		assertEquals("u-1", sent.getString("messageCreaterGuid"));
		// A successful send makes the board ask for its messages again.
		assertNotNull("the board reloads", AppTestSupport.awaitRequest(MESSAGES));

		// Long press opens the own message's delete action; a tap on it deletes.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row, 0, 0);
		lv.performItemClick(row, 0, 0);
		assertEquals("m-1", AppTestSupport.awaitRequest(DELETE_MESSAGE).field("messageGuid"));
	}

	@Test
	public void creatorInvitesAFriendWhoIsNotYetAMember() throws Exception {
		// The members are u-1 and u-3. u-3 is also among the friends returned below, so u-4 is the
		// one left to invite.
		server.answer(MEMBERS, StubServer.ok("{\"UserInfoList\":[{\"userGuid\":\"u-1\",\"userNickNm\":\"测试用户\",\"userHeadPic\":\"h.png\",\"userSex\":\"1\",\"userAge\":30,\"userCarBrandName\":\"奥迪\",\"remark1\":\"\"},"
				+ "{\"userGuid\":\"u-3\",\"userNickNm\":\"小王\",\"userHeadPic\":\"h.png\",\"userSex\":\"1\",\"userAge\":30,\"userCarBrandName\":\"奥迪\",\"remark1\":\"\"}]}"));
		Intent intent = new Intent(AppTestSupport.app(), ClubMemberActivity.class);
		intent.putExtra("clubGuid", "club-1");
		intent.putExtra("clubID", "1001");
		intent.putExtra("createrGuid", "u-1");
		ClubMemberActivity members = AppTestSupport.launch(intent);
		assertEquals("club-1", AppTestSupport.awaitRequest(MEMBERS).field("clubGuid"));
		awaitRows((ListView) members.findViewById(R.id.club_member_lv), 2);

		// The add button starts the invite screen with the creator's guid as creatorGuid.
		members.findViewById(R.id.club_member_add_tv).performClick();
		Intent invite = shadowOf(members).getNextStartedActivity();
		assertEquals(ClubAddMemberActivity.class.getName(), invite.getComponent().getClassName());
		assertEquals("u-1", invite.getStringExtra("creatorGuid"));

		// No friends are stored on the phone, so they come from the server.
		server.answer(FRIENDS, StubServer.ok("{\"UserInfoList\":[{\"userGuid\":\"u-3\",\"userNickNm\":\"小王\",\"userHeadPic\":\"h.png\",\"userSex\":\"1\",\"userAge\":30,\"userCarBrandName\":\"奥迪\",\"remark1\":\"\"},"
				+ "{\"userGuid\":\"u-4\",\"userNickNm\":\"小赵\",\"userHeadPic\":\"h.png\",\"userSex\":\"1\",\"userAge\":30,\"userCarBrandName\":\"奥迪\",\"remark1\":\"\"}]}"));
		server.answer(INVITE, StubServer.ok("{}"));
		// The invite intent is launched as it is. Of the two friends returned, u-3 is already a
		// member, so the list must show one row, u-4.
		ClubAddMemberActivity add = AppTestSupport.launch(invite);
		assertNotNull(AppTestSupport.awaitRequest(FRIENDS));
		ListView friends = awaitRows((ListView) add.findViewById(R.id.club_add_member_my_friend_list), 1);
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		// Tapping the row selects u-4. Submit then posts the club guid as clubGUID, hzflag 1, and
		// u-4 as the first dtAprGuid.
		add.findViewById(R.id.club_add_member_submit).performClick();

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(INVITE).field("params"));
		assertEquals("club-1", sent.getString("clubGUID"));
		assertEquals("1", sent.getString("hzflag"));
		assertEquals("u-4", sent.getJSONArray("listdtAprGUID").getJSONObject(0).getString("dtAprGuid"));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "邀请成功".equals(ShadowToast.getTextOfLatestToast());
			}
		}));
	}

	@Test
	public void invitingBeforeAnyFriendIsListedAsksToChooseOne() throws Exception {
		// No friends on the phone and none from the server.
		Intent intent = new Intent(AppTestSupport.app(), ClubAddMemberActivity.class);
		intent.putExtra("clubGuid", "club-1");
		intent.putExtra("creatorGuid", "u-1");
		// An empty member list is passed explicitly.
		intent.putStringArrayListExtra("memberList", new ArrayList<String>());
		ClubAddMemberActivity add = AppTestSupport.launch(intent);
		assertNotNull(AppTestSupport.awaitRequest(FRIENDS));

		// Select-all with no friends listed leaves nothing selected, so submit only toasts and no
		// invite is recorded.
		add.findViewById(R.id.club_add_member_select_all).performClick();
		add.findViewById(R.id.club_add_member_submit).performClick();

		assertEquals("请选择想要邀请的好友", ShadowToast.getTextOfLatestToast());
		assertNull(server.last(INVITE));
	}

	/**
	 * Writes a 40 by 40 bitmap as a JPEG at quality 90 into the app's files dir and returns its
	 * absolute path, so the pick and crop steps have a real file.
	 */
	private static String picture() throws Exception {
		File file = new File(AppTestSupport.app().getFilesDir(), "icon.jpg");
		Bitmap bmp = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		FileOutputStream out = new FileOutputStream(file);
		bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return file.getAbsolutePath();
	}

	/** Picks a picture from the gallery and crops it, as the icon button leads the user. */
	private static void pickIcon(Activity screen, int iconButton) throws Exception {
		String path = picture();
		screen.findViewById(iconButton).performClick();
		// The icon button opens a choice dialog; its negative button leads to an ACTION_PICK
		// started for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.negativeButton).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries a file URI to the picture. The screen must then start
		// CropImageActivity, whose result returns the same path.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(path))));
		Intent crop = shadowOf(screen).getNextStartedActivityForResult().intent;
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("path", path));
	}

	/**
	 * Posts a region choice on the EB_CAR_INFO bus under the name SelectRegionActivity, with
	 * province 6 in bid and city 7 in mid. The create tests expect mid 7 as clubRegionId.
	 */
	private static void pickRegion() {
		CarBM region = new CarBM();
		region.setName("SelectRegionActivity");
		region.setBid("6");
		region.setBrand_name("辽宁");
		region.setMid("7");
		region.setModelname("沈阳");
		EBCache.EB_CAR_INFO.post(region);
	}

	/**
	 * Taps the brand view and answers the picker it started with the brand and model as JSON
	 * strings: cbId 3 and cbId 31, which are later sent as clubCbId and carmodelId.
	 */
	private static void pickBrand(Activity screen, int brandView) {
		screen.findViewById(brandView).performClick();
		Intent brand = shadowOf(screen).getNextStartedActivityForResult().intent;
		shadowOf(screen).receiveResult(brand, Activity.RESULT_OK, new Intent()
				.putExtra("carBrand", "{\"cbId\":3,\"cbNm\":\"奥迪\"}")
				.putExtra("carModel", "{\"cbId\":31,\"cbNm\":\"A4L\"}"));
	}

	@Test
	public void creatingAClubUploadsTheIconThenCreatesTheClubAndItsGroup() throws Exception {
		// Signed in to the chat service as the login screen does.
		EMChatManager.getInstance().login("carlong_7", "pwd", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		// The JSON text holds club, a backslash and icon.jpg. The club request is expected to
		// carry club/icon.jpg with a forward slash.
		server.answer(UPLOAD, StubServer.ok("{\"picPath\":\"club\\\\icon.jpg\"}"));
		// The created club gets id 1002, which the success toast quotes.
		server.answer(ADD_CLUB, StubServer.ok("{\"Club\":{\"clubId\":1002,\"clubGuid\":\"club-2\"}}"));
		final CreateClubActivity create = AppTestSupport.launch(new Intent(AppTestSupport.app(), CreateClubActivity.class));
		pickIcon(create, R.id.club_create_img_head);
		pickBrand(create, R.id.club_create_tx_band);
		pickRegion();
		((EditText) create.findViewById(R.id.club_create_tx_name)).setText("辽宁奥迪会");
		((EditText) create.findViewById(R.id.club_create_et_info)).setText("周末自驾");
		// a tag toggled on the page and a label picked in the label dialog
		create.findViewById(R.id.club_create_tags1).performClick();
		create.findViewById(R.id.club_create_lable).performClick();
		// Code 1002 comes back as both label and code. Together with the tag toggled on the page,
		// the posted clubTagCode comes out as 0|1002.
		ArrayList<String> labels = new ArrayList<String>();
		labels.add("1002");
		shadowOf(create).receiveResult(shadowOf(create).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("lablesList", labels).putStringArrayListExtra("codeList", labels));

		create.findViewById(R.id.club_create_submit_btn).performClick();

		// The icon upload must be requested before the club is posted.
		assertNotNull(AppTestSupport.awaitRequest(UPLOAD));
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(ADD_CLUB).field("params"));
		assertEquals("辽宁奥迪会", sent.getString("clubNm"));
		assertEquals("club/icon.jpg", sent.getString("clubIcoPic"));
		// 7 is the city from pickRegion; 3 and 31 are the brand and model from pickBrand.
		assertEquals(7, sent.getInt("clubRegionId"));
		assertEquals(3, sent.getInt("clubCbId"));
		assertEquals(31, sent.getInt("carmodelId"));
		assertEquals("u-1", sent.getString("clubCreaterGuid"));
		assertEquals("0|1002", sent.getString("clubTagCode"));
		// The club request carries a chat group id, and that group must exist on the chat server
		// under the club's name.
		String group = sent.getString("hx_groupId");
		assertEquals("辽宁奥迪会", EMGroupManager.getInstance().getGroupFromServer(group).getGroupName());
		// The pickers started earlier are still in the started list; the last one is the club list.
		Intent next = AppTestSupport.awaitStarted(create);
		// Started intents with no component, or for another screen, such as the pickers, are
		// skipped until the club list screen turns up. A null ends the loop and fails the
		// assertion that follows.
		while (next != null && (next.getComponent() == null
				|| !MyCarClubActivity.class.getName().equals(next.getComponent().getClassName()))) {
			next = AppTestSupport.awaitStarted(create);
		}
		assertNotNull(next);
		assertEquals("车会创建成功,车会号码 1002", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void creatingATeamSendsThePickedRegionAndBrand() throws Exception {
		// Team creation goes through the real brand and model screens, so the brand reply is
		// scripted and the pick is driven through pickAudiA4L.
		ClubSearchRegionTest.answerAudiA4L();
		chatLogin("carlong_7");
		server.answer(UPLOAD, StubServer.ok("{\"picPath\":\"team/icon.jpg\"}"));
		server.answer(ADD_CLUB, StubServer.ok("{\"Club\":{\"clubId\":1003,\"clubGuid\":\"team-3\"}}"));
		CreateClubTeamActivity create = AppTestSupport.launch(new Intent(AppTestSupport.app(), CreateClubTeamActivity.class));
		pickIcon(create, R.id.club_create_team_img_head);
		pickRegion();
		create.findViewById(R.id.club_create_team_tx_band).performClick();
		ClubSearchRegionTest.pickAudiA4L(create);
		((EditText) create.findViewById(R.id.club_create_team_tx_name)).setText("北陵小队");
		// The meeting place is read from the static PoiAutoComplete.item, set directly here.
		PoiAutoComplete.item = new PoiItem("poi-1", new LatLonPoint(41.8, 123.4), "北陵公园", "");

		create.findViewById(R.id.club_create_team_submit_btn).performClick();

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(ADD_CLUB).field("params"));
		// Region 7 comes from pickRegion and brand 3 from the picked 奥迪.
		assertEquals(7, sent.getInt("clubRegionId"));
		assertEquals(3, sent.getInt("clubCbId"));
	}

	@Test
	public void creatingAClubWithoutANameIsNotSent() throws Exception {
		CreateClubActivity create = AppTestSupport.launch(new Intent(AppTestSupport.app(), CreateClubActivity.class));
		pickIcon(create, R.id.club_create_img_head);
		pickBrand(create, R.id.club_create_tx_band);
		pickRegion();

		// With icon, brand and region picked but no name, submit only toasts. Nothing is uploaded
		// and the screen stays open.
		create.findViewById(R.id.club_create_submit_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("请输入车会名称", ShadowToast.getTextOfLatestToast());
		assertNull(server.last(UPLOAD));
		assertFalse(create.isFinishing());
	}

	@Test
	public void teamCreatorEditsTheTeamWithANewIconKeepingItsTags() throws Exception {
		// A team created by u-1 with clubTagCode 0|5, clubType 1 and a place, seen as a member
		// (isRel 2).
		server.answer(CLUB_TOTAL, clubTotal(club("team-1", "u-1", 1).replace("\"clubTagCode\":\"0\"",
				"\"clubTagCode\":\"0|5\",\"clubType\":1,\"clubTeamPlace\":\"北陵公园\""), 2));
		server.answer(UPLOAD, StubServer.ok("{\"picPath\":\"team/icon.jpg\"}"));
		server.answer(UPDATE_CLUB, StubServer.ok("{}"));
		Intent intent = new Intent(AppTestSupport.app(), TeamDetailInfoActivity.class);
		intent.putExtra("clubid", "team-1");
		TeamDetailInfoActivity team = AppTestSupport.launch(intent);
		final TextView title = (TextView) team.findViewById(R.id.title_tv);
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "沈阳奥迪会".equals(title.getText().toString());
			}
		}));

		// The edit button starts TeamEditActivity, which is then launched by hand.
		team.findViewById(R.id.club_info_edit_btn).performClick();
		Intent next = shadowOf(team).getNextStartedActivity();
		assertEquals(TeamEditActivity.class.getName(), next.getComponent().getClassName());
		final TeamEditActivity edit = AppTestSupport.launch(next);
		// A new icon is picked, so saving uploads it first. The update must carry the new path and
		// keep tag 5.
		pickIcon(edit, R.id.my_info_team_update_img_head);
		edit.findViewById(R.id.my_team_info_update_submit_btn).performClick();

		assertNotNull(AppTestSupport.awaitRequest(UPLOAD));
		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(UPDATE_CLUB).field("params"));
		assertEquals("team/icon.jpg", sent.getString("clubIcoPic"));
		assertTrue(sent.getString("clubTagCode").contains("5"));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return edit.isFinishing();
			}
		}));
		assertEquals("小队修改成功", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Logs in to the chat client as the given user with empty callbacks; nothing here waits for
	 * the outcome.
	 */
	private static void chatLogin(String user) {
		EMChatManager.getInstance().login(user, "pwd", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
	}

	/**
	 * Taps the exit button and confirms with the submit button of the dialog it opens.
	 */
	private static void leave(ClubDetailInfoActivity page) {
		page.findViewById(R.id.club_info_exit).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.submit_request_join).performClick();
	}

	@Test
	public void memberLeavesTheClubAndItsGroupTheCreatorDissolvesBoth() throws Exception {
		// The group is created as carlong_1 and joined as carlong_7, the chat name the club page
		// uses for the signed-in user here. The club's g-1 is replaced with this group.
		chatLogin("carlong_1");
		String groupId = EMGroupManager.getInstance().createPublicGroup("沈阳奥迪会", "", null, true).getGroupId();
		chatLogin("carlong_7");
		EMGroupManager.getInstance().joinGroup(groupId);
		server.answer(EXIT, StubServer.ok("{}"));
		final ClubDetailInfoActivity page = openClub(club("club-1", "boss", 1).replace("g-1", groupId), 2);
		TextView exit = (TextView) page.findViewById(R.id.club_info_exit);
		assertEquals("退出车会", exit.getText().toString());

		leave(page);

		StubServer.Request sent = AppTestSupport.awaitRequest(EXIT);
		assertEquals("club-1", sent.field("clubGuid"));
		assertEquals("u-1", sent.field("userGuid"));
		// A member who leaves posts flag 0, and afterwards carlong_7 is no longer in the group.
		assertEquals("0", sent.field("flag"));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		}));
		assertEquals("退出车会成功", ShadowToast.getTextOfLatestToast());
		assertFalse(EMGroupManager.getInstance().getGroupFromServer(groupId).getMembers().contains("carlong_7"));

		// Second round: the signed-in user u-1 is the club's creator, with a group created as
		// carlong_7. Leaving posts flag 1 and dissolves the group, so fetching it must throw.
		String own = EMGroupManager.getInstance().createPublicGroup("沈阳奥迪会", "", null, true).getGroupId();
		leave(openClub(club("club-1", "u-1", 1).replace("g-1", own), 2));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "1".equals(server.last(EXIT).field("flag"));
			}
		}));
		try {
			EMGroupManager.getInstance().getGroupFromServer(own);
			fail("the creator's group is dissolved");
		} catch (EaseMobException expected) {
		}
	}

	@Test
	public void tapsOnAClubPageThatIsStillReloadingDoNothing() throws Exception {
		// The club was created by u-1 and is viewed as a member, so edit, members, creator and
		// chat are all reachable once the page has loaded.
		server.answer(CLUB_TOTAL, clubTotal(club("club-1", "u-1", 1), 2));
		Intent intent = new Intent(AppTestSupport.app(), ClubDetailInfoActivity.class);
		intent.putExtra("clubid", "club-1");
		// The controller is built by hand so the test can pause and resume the page.
		ActivityController<ClubDetailInfoActivity> c = Robolectric.buildActivity(ClubDetailInfoActivity.class, intent).setup();
		final ClubDetailInfoActivity page = c.get();
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "沈阳奥迪会".equals(((TextView) page.findViewById(R.id.title_tv)).getText().toString());
			}
		}));

		// Back on the page: it reloads, and the user taps before the answer arrives.
		c.pause().resume();
		// Clears the intents started while loading, so only those from the taps below are seen.
		shadowOf(page).clearNextStartedActivities();
		page.findViewById(R.id.club_info_edit_btn).performClick();
		page.findViewById(R.id.club_info_member_image_layout).performClick();
		page.findViewById(R.id.club_detail_creator).performClick();
		page.findViewById(R.id.club_info_chat).performClick();

		// None of the four taps may start a screen while the reload started by resume has not been
		// answered.
		assertNull(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void reportingAClubSendsTheReasonAndHidesTheButton() throws Exception {
		// isAccusation 0 means the club has not been reported yet, so the report button is
		// offered.
		server.answer(IS_REPORTED, StubServer.ok("{\"isAccusation\":\"0\"}"));
		server.answer(REPORT, StubServer.ok("{}"));
		ClubDetailInfoActivity page = openClub(club("club-1", "boss", 1), 0);
		final View report = page.findViewById(R.id.club_info_report_btn);

		report.performClick();
		Dialog dlg = ShadowDialog.getLatestDialog();
		((android.widget.RadioButton) dlg.findViewById(R.id.report_type2)).setChecked(true);
		// The second report type is posted with its label as the title, the club guid as target
		// and targetType 1. Afterwards the button must be gone.
		dlg.findViewById(R.id.report_submit_btn).performClick();

		JSONObject sent = new JSONObject(AppTestSupport.awaitRequest(REPORT).field("params"));
		assertEquals("广告骚扰", sent.getString("title"));
		assertEquals("club-1", sent.getString("targetGuid"));
		assertEquals(1, sent.getInt("targetType"));
		assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return report.getVisibility() == View.GONE;
			}
		}));
	}
}
