/*
 * Robolectric tests of the club and team screens that list, approve, open and share, each against
 * canned server replies registered before the screen starts. club builds one club or team row in
 * the server's JSON shape and is reused across tests. awaitRows runs ScreenSteps.until until a
 * list's adapter holds exactly the expected count. A typical test stubs replies, builds or
 * launches the screen, waits for rows, clicks one, then checks the next started Intent or the
 * fields of the request sent. JSON-string params are read with JsonUtil.GetStringByLevel, and
 * ScreenSteps.toast and finished check the closing toast and that the screen finished.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.activity.ScreenSteps.text;
import static com.obvizo.activity.ScreenSteps.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Intent;
import android.widget.ListView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.search.ClubDetailInfoActivity;
import com.obvizo.activity.setting.MyApproveClubActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * Clubs and teams: join requests to approve (MyCheckListActivity, MyCheckUserInfo), members to
 * approve as admin (MyClubOperActivity from the approvals page), my clubs and teams with their
 * group chats (MyCarClubActivity, MySmallTeamActivity), team search results and sharing an
 * activity to a club (NShareClubActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class ClubMembersTest {

	/** A club or team row as the server lists them, with the given guid, name and chat group. */
	private static String club(String guid, String name, String group) {
		// Only guid, name and chat group vary; the icon path is derived from the guid, so "c-1"
		// gives "club/c-1.jpg", and every other field is fixed.
		return "{\"clubGuid\":\"" + guid + "\",\"clubNm\":\"" + name + "\",\"hx_groupId\":\"" + group
				+ "\",\"clubTagCode\":\"01\",\"clubIcoPic\":\"club/" + guid + ".jpg\",\"remark1\":\"公开\","
				+ "\"remark2\":\"12\",\"remark3\":\"brand/3.png\",\"clubTeamPlace\":\"沈阳\",\"clubFlag\":1,"
				+ "\"officialFlag\":\"0\",\"vipFlag\":\"0\"}";
	}

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
	}

	/**
	 * Returns the list only once its adapter exists and holds exactly n rows; the label given to
	 * until names that count.
	 */
	private static ListView awaitRows(final android.app.Activity a, int listId, final int n) {
		final ListView list = (ListView) a.findViewById(listId);
		until(n + " rows", new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == n;
			}
		});
		return list;
	}

	@Test
	public void joinRequestIsOpenedAndApproved() {
		// One pending club join request; its userPwd "fi-3" and remark1 "c-1" come back later in
		// the approval as dtFiGuid and dtAprGuid.
		server.answer(ClubHttp.METHOD_GetCheckClubList, StubServer.ok("{\"toJoinClubUser\":[{\"userGuid\":\"u-55\","
				+ "\"userClid\":55,\"userNickNm\":\"小赵\",\"userPwd\":\"fi-3\",\"userOffenNm\":\"0\","
				+ "\"remark1\":\"c-1\",\"remark2\":\"沈阳车友会\",\"remark3\":\"想加入\"}],\"toJoinTeamUser\":[]}"));
		server.answer(UserInfoHttp.METHOD_LoadPersonInfo, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-55\","
				+ "\"userClid\":55,\"userNickNm\":\"小赵\",\"userSex\":\"0\",\"userHeadPic\":\"userImg/55.jpg\"}}"));
		server.answer(ClubHttp.METHOD_SetApprovaled, StubServer.ok(null));
		MyCheckListActivity list = Robolectric.buildActivity(MyCheckListActivity.class).setup().get();
		// The request list sits inside the view pager, so it is looked up through the pager's
		// view.
		ListView clubs = (ListView) list.findViewById(R.id.check_club_viewpager).findViewById(R.id.check_club_elistview);
		final ListView rows = clubs;
		until("requests", new Callable<Boolean>() {
			public Boolean call() {
				return rows.getAdapter() != null && rows.getAdapter().getCount() == 1;
			}
		});
		rows.performItemClick(null, 0, 0);
		Intent open = shadowOf(list).getNextStartedActivity();
		// The row click passes the applicant's userClid as the string "55", although the server
		// sent a number.
		assertEquals("55", open.getStringExtra("userClid"));

		final MyCheckUserInfo user = launch(open);
		// The applicant screen loads the person by that id before showing anything.
		assertEquals("55", request(UserInfoHttp.METHOD_LoadPersonInfo).field("id"));
		until("applicant", new Callable<Boolean>() {
			public Boolean call() {
				return "小赵".equals(text(user, R.id.my_check_member_name));
			}
		});
		// userSex "0" in the person reply is shown as the gender text expected here, and the
		// action button offers approval.
		assertEquals("女", text(user, R.id.my_check_member_gender));
		assertEquals("审核通过", text(user, R.id.my_check_user_info_function_btn));
		user.findViewById(R.id.my_check_user_info_function_btn).performClick();
		// The approval request's params carry the ids taken from the list row, not from the person
		// reply.
		String detail = request(ClubHttp.METHOD_SetApprovaled).field("params");
		assertEquals("fi-3", JsonUtil.GetStringByLevel(detail, "dtFiGuid"));
		assertEquals("c-1", JsonUtil.GetStringByLevel(detail, "dtAprGuid"));
		ScreenSteps.toast("成功");
		ScreenSteps.finished(user);
	}

	@Test
	public void applicantWithoutAHeadPictureIsShown() {
		// The person reply has no userHeadPic; the screen must still fill the name and show 56 as
		// the club id.
		server.answer(UserInfoHttp.METHOD_LoadPersonInfo, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-56\","
				+ "\"userClid\":56,\"userNickNm\":\"小钱\",\"userSex\":\"1\"}}"));
		final MyCheckUserInfo user = launch(new Intent(AppTestSupport.app(), MyCheckUserInfo.class)
				.putExtra("userClid", "56").putExtra("user_fiGuid", "fi-4").putExtra("club_Guid", "c-1"));
		until("applicant", new Callable<Boolean>() {
			public Boolean call() {
				return "小钱".equals(text(user, R.id.my_check_member_name));
			}
		});
		assertEquals("56", text(user, R.id.my_check_member_info_club_id));
	}

	@Test
	public void approvedMemberJoinsTheClubsGroupChat() throws Exception {
		// Logs in as CHAT_EASEMOB_ID + "7", the chat name for signed-in user 7, so the group below
		// is created by this user; the approved applicant 55 is expected to join it as
		// CHAT_EASEMOB_ID + "55".
		EMChatManager.getInstance().login(ObviZoApplication.CHAT_EASEMOB_ID + "7", "p", new EMCallBack() {
			public void onSuccess() {
			}

			public void onError(int code, String message) {
			}

			public void onProgress(int progress, String status) {
			}
		});
		EMGroup group = EMGroupManager.getInstance().createPublicGroup("沈阳车友会", "", null, true);
		server.answer(ClubHttp.METHOD_GetApproveClub,
				StubServer.ok("{\"clubInfo\":[" + club("c-1", "沈阳车友会", group.getGroupId()) + "]}"));
		server.answer(ClubHttp.METHOD_GetOperationClub, StubServer.ok("{\"toJoinClubUser\":[{\"userGuid\":\"u-55\","
				+ "\"userClid\":55,\"userNickNm\":\"小赵\",\"userSex\":\"1\",\"userBirth\":\"1990-01-02 00:00:00\","
				+ "\"userRegionName\":\"沈阳\",\"userRemark\":\"想加入\"}]}"));
		server.answer(ClubHttp.METHOD_SetUserInClub, StubServer.ok("{}"));
		MyApproveClubActivity approvals = Robolectric.buildActivity(MyApproveClubActivity.class).setup().get();
		// Calls the load with true after setup so the approvals list is fetched.
		approvals.onLoadMethod(true);
		ListView clubs = awaitRows(approvals, R.id.my_club_approve_list, 1);
		clubs.performItemClick(null, 0, 0);

		MyClubOperActivity members = launch(shadowOf(approvals).getNextStartedActivity());
		ListView rows = awaitRows(members, R.id.my_approve_operation_list, 1);
		// Clicks the agree button on the view the adapter builds for the first row, which sends
		// SetUserInClub.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.my_oper_status_agree_btn).performClick();

		String club = request(ClubHttp.METHOD_SetUserInClub).field("params");
		// The request carries clubType "1" and the applicant's guid "u-55" as clubCreaterGuid.
		assertEquals("1", JsonUtil.GetStringByLevel(club, "clubType"));
		assertEquals("u-55", JsonUtil.GetStringByLevel(club, "clubCreaterGuid"));
		// The member list is the failure message, so a missing member shows who was in the group.
		assertTrue(group.getMembers().toString(),
				group.getMembers().contains(ObviZoApplication.CHAT_EASEMOB_ID + "55"));
		ScreenSteps.toast("设置成功！");
	}

	@Test
	public void myClubOpensItsGroupChat() {
		// The club's chat group id is "g-1", which the row click must forward.
		server.answer(ClubHttp.METHOD_GetMyCarClubMessage, StubServer.ok("{\"clubInfo\":[" + club("c-1", "沈阳车友会", "g-1") + "]}"));
		MyCarClubActivity page = Robolectric.buildActivity(MyCarClubActivity.class).setup().get();
		awaitRows(page, R.id.search_car_org_result_listview, 1).performItemClick(null, 0, 0);
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("g-1", chat.getStringExtra("groupId"));
		// The chat Intent carries the club's groupId and chatType 2.
		assertEquals(2, chat.getIntExtra("chatType", 0));
	}

	@Test
	public void myTeamsAreListedAndOpenTheirGroupChat() {
		server.answer(ClubHttp.METHOD_GetMyCarTeam, StubServer.ok("{\"clubInfo\":[" + club("t-1", "周末车队", "g-2") + "]}"));
		MySmallTeamActivity page = Robolectric.buildActivity(MySmallTeamActivity.class).setup().get();
		awaitRows(page, R.id.search_car_org_result_listview, 1).performItemClick(null, 0, 0);
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(GroupChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("g-2", chat.getStringExtra("groupId"));
	}

	@Test
	public void teamSearchResultsOpenTheTeam() {
		// Only clubNm and clubType from the launch Intent are checked in the search query;
		// clubTagCode is passed but not asserted.
		server.answer(ClubHttp.METHOD_SelectJoinClub, StubServer.ok("{\"clubInfo\":[" + club("t-9", "越野车队", "g-9") + "]}"));
		SearchSamllTeamListResultActivity page = launch(new Intent(AppTestSupport.app(),
				SearchSamllTeamListResultActivity.class).putExtra("clubType", "1").putExtra("clubTagCode", "3")
				.putExtra("clubNm", "越野"));
		String query = request(ClubHttp.METHOD_SelectJoinClub).field("params");
		assertEquals("越野", JsonUtil.GetStringByLevel(query, "clubNm"));
		assertEquals("1", JsonUtil.GetStringByLevel(query, "clubType"));
		awaitRows(page, R.id.search_car_org_result_listview, 1).performItemClick(null, 0, 0);
		Intent team = shadowOf(page).getNextStartedActivity();
		assertEquals(ClubDetailInfoActivity.class.getName(), team.getComponent().getClassName());
		// A result row opens ClubDetailInfoActivity with the club's guid under "clubid".
		assertEquals("t-9", team.getStringExtra("clubid"));
	}

	@Test
	public void activityIsSharedToTheChosenClub() {
		// One club in ClubList and no teams, so the list has exactly one row.
		server.answer(ClubHttp.METHOD_GetMyClub, StubServer.ok("{\"ClubList\":[" + club("c-1", "沈阳车友会", "g-1") + "],\"TeamList\":[]}"));
		server.answer(ActivityHttp.METHOD_ShareActivity, StubServer.ok("{}"));
		NShareClubActivity page = launch(new Intent(AppTestSupport.app(), NShareClubActivity.class)
				.putExtra("recGuid", "r-5").putExtra("shareType", "2"));
		// Clicking a club shares at once: userRecommend holds recGuid and shareType from the
		// Intent and the chosen club's guid as shareGuid.
		awaitRows(page, R.id.search_car_org_result_listview, 1).performItemClick(null, 0, 0);

		String rec = request(ActivityHttp.METHOD_ShareActivity).field("userRecommend");
		assertEquals("r-5", JsonUtil.GetStringByLevel(rec, "recGuid"));
		assertEquals("c-1", JsonUtil.GetStringByLevel(rec, "shareGuid"));
		assertEquals("2", JsonUtil.GetStringByLevel(rec, "shareType"));
		ScreenSteps.toast("分享成功！");
		ScreenSteps.finished(page);
	}
}
