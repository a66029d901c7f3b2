/*
 * Drives the two approval screens end to end against the stub server and checks what their list
 * rows show and send. Each test stubs the server paths first, then opens the screen with
 * Robolectric and waits for the list request to fill the adapter. It then builds row views
 * straight from the adapter and clicks their buttons. It asserts on the request fields the stub
 * recorded and on the latest toast. The toast and rows helpers poll through idleUntil, because
 * answers arrive after the screen is set up.
 */
package com.obvizo.adapter;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.ActiApprUserActivity;
import com.obvizo.activity.MyClubOperActivity;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * Approving sign-ups in lists: an activity's applicants and a club's join requests.
 */
@RunWith(RobolectricTestRunner.class)
public class ApprovalAdaptersTest {

	private static final String GUID = "u-approve";

	@Before
	public void setUp() {
		// Runs before each test so every test starts from freshApp's state with the user GUID
		// signed in.
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	/**
	 * Succeeds once the most recent toast equals text, so a stale toast left by an earlier click
	 * does not count after a new one replaces it.
	 */
	private static boolean toast(final String text) {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * The adapter is null or short until the list answer is handled, so the check waits for it;
	 * using >= lets a header row count too.
	 */
	private static boolean rows(final ListView list, final int count) {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() >= count;
			}
		});
	}

	@Test
	public void activityApplicantsAreApprovedOrRejected() {
		// The one applicant, g-8, belongs to activity A1, and its empty ruaRemark drives the
		// remark check further down.
		server.answer("rUserActController/getUserActivityApr.do", StubServer.ok("{\"RUserActList\":[{\"ruaUserGuid\":\"g-8\","
				+ "\"ruaActGuid\":\"A1\",\"ruaPersonCount\":2,\"ruaSitCount\":0,\"ruaJoinTime\":\"2015-03-01 09:00:00\","
				+ "\"ruaRemark\":\"\",\"ruaUserNickNm\":\"车友乙\",\"ruaUserIcon\":\"h.png\"}]}"));
		// The approval answer is stubbed before the screen opens, so the first button click finds
		// a success reply.
		server.answer(ActivityHttp.METHOD_ActivityApr, StubServer.ok("{}"));
		Intent open = new Intent(app(), ActiApprUserActivity.class);
		// The activity is passed as a JSON string, and its actGuid A1 is what the list request
		// must send as params.
		open.putExtra("Activity", "{\"actGuid\":\"A1\",\"actNm\":\"环湖骑行\"}");
		ActiApprUserActivity page = Robolectric.buildActivity(ActiApprUserActivity.class, open).setup().get();
		assertEquals("A1", awaitRequest("rUserActController/getUserActivityApr.do").field("params"));
		// The row views come from the inner ListView, whose adapter positions include the
		// pull-to-refresh header.
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.my_acti_appr_user_list)).getRefreshableView();
		assertTrue(rows(list, 1));
		// the header row of the pull-to-refresh list comes first
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("车友乙", ((TextView) row.findViewById(R.id.my_acti_appr_nicknm_txt)).getText().toString());
		// An empty ruaRemark is expected to come out as the label followed by a fixed placeholder,
		// not as a blank.
		assertEquals("备注信息：无", ((TextView) row.findViewById(R.id.my_acti_appr_remark_txt)).getText().toString());

		row.findViewById(R.id.my_acti_appr_item_approved_btn).performClick();
		StubServer.Request sent = awaitRequest(ActivityHttp.METHOD_ActivityApr);
		// drafterGuid carries the applicant's guid g-8, not the signed-in user's.
		assertEquals("g-8", sent.field("drafterGuid"));
		assertTrue(sent.field("params"), sent.field("params").contains("\"dtAprGuid\":\"A1\""));
		// Approve sends status 1, and the reject click below sends status 2.
		assertTrue(sent.field("params"), sent.field("params").contains("\"dtAprStatus\":1"));
		assertTrue(toast("审批成功！"));

		// full activity: the server refuses and says why
		server.answer(ActivityHttp.METHOD_ActivityApr, StubServer.error("E016"));
		// The same row view is reused, and the stub now answers with the error code, so the toast
		// must come from that code.
		row.findViewById(R.id.my_acti_appr_item_reject_btn).performClick();
		assertTrue(toast("超员超车辆，无法在进行审批！"));
		// last returns the most recent request on that path, which is the reject.
		assertTrue(server.last(ActivityHttp.METHOD_ActivityApr).field("params").contains("\"dtAprStatus\":2"));
	}

	private static String joiner(int i) {
		return "{\"userGuid\":\"j-" + i + "\",\"userClid\":" + (100 + i) + ",\"userNickNm\":\"申请人" + i
				+ "\",\"userBirth\":\"1990-01-01 00:00:00\",\"userSex\":\"1\",\"userRegionName\":\"沈阳\",\"userRemark\":\"\"}";
	}

	@Test
	public void clubJoinRequestsAreAgreedForTheRowShownEvenWhenRecycled() {
		StringBuilder users = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			// A comma goes before every joiner except the first, so the eight objects form a valid
			// JSON array with j-0 through j-7.
			users.append(i == 0 ? "" : ",").append(joiner(i));
		}
		server.answer(ClubHttp.METHOD_GetOperationClub, StubServer.ok("{\"toJoinClubUser\":[" + users + "]}"));
		server.answer(ClubHttp.METHOD_SetUserInClub, StubServer.ok("{}"));
		Intent open = new Intent(app(), MyClubOperActivity.class);
		open.putExtra("clubGuid", "C1");
		open.putExtra("type", "0");
		open.putExtra("hx_groupId", "hx-1");
		MyClubOperActivity page = Robolectric.buildActivity(MyClubOperActivity.class, open).setup().get();
		// This is a plain ListView with no header, so adapter position 5 is joiner 5.
		ListView list = (ListView) page.findViewById(R.id.my_approve_operation_list);
		assertTrue(rows(list, 8));

		// the list hands row 0's view back for row 5 when it scrolls
		View first = list.getAdapter().getView(0, null, list);
		// Passing the view built for row 0 as convertView mimics recycling. The click must then
		// act for joiner 5, not for joiner 0, whose data the view was built with.
		View fifth = list.getAdapter().getView(5, first, list);
		assertEquals("申请人5", ((TextView) fifth.findViewById(R.id.my_approve_oper_username)).getText().toString());
		fifth.findViewById(R.id.my_oper_status_agree_btn).performClick();
		String sent = awaitRequest(ClubHttp.METHOD_SetUserInClub).field("params");
		// The agree request is expected to put the applicant's guid j-5 in clubCreaterGuid.
		assertTrue(sent, sent.contains("\"clubCreaterGuid\":\"j-5\""));
		assertTrue(sent, sent.contains("\"clubGuid\":\"C1\""));
		// An agree click is expected to send clubType 1.
		assertTrue(sent, sent.contains("\"clubType\":1"));
		assertTrue(toast("设置成功！"));
	}
}
