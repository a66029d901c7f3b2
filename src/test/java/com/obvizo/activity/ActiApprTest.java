/*
 * Tests the organiser's approval screens against the StubServer. openWithOneApplicant answers the
 * applicant list with one person, opens ActiApprUserActivity with an activity built by
 * ActiDetailTest.act, and waits for the list adapter. Approving sends status 1 and reloads the
 * list, while rejecting sends status 2. A server error code becomes an explaining toast. The
 * detail screen first fetches a flow instance guid and sends it with its decision.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ActiDetailTest.json;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.obvizo.AppTestSupport;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

/** The creator approving or rejecting the people who applied to join an activity. */
@RunWith(RobolectricTestRunner.class)
public class ActiApprTest {

	/**
	 * Endpoint names taken from ActivityHttp, so the tests follow any change to them.
	 */
	private static final String APPLICANTS = ActivityHttp.METHOD_GetUserActivityApr;
	private static final String DECIDE = ActivityHttp.METHOD_ActivityApr;
	/**
	 * One day in milliseconds, used to place the activity 2 to 3 days ahead.
	 */
	private static final long DAY = 24L * 3600 * 1000;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	private static ActiApprUserActivity openWithOneApplicant() {
		server.answer(APPLICANTS, StubServer.ok("{\"RUserActList\":[{\"ruaUserGuid\":\"u-2\",\"ruaActGuid\":\"act-1\","
				+ "\"ruaUserNickNm\":\"王五\",\"ruaPersonCount\":2,\"ruaSitCount\":1,\"ruaUserIcon\":\"h\\\\a.jpg\","
				+ "\"ruaJoinTime\":\"2030-05-01 08:00:00\",\"ruaRemark\":\"带孩子\"}]}"));
		// as the pending list of the user's own activities opens it
		final ActiApprUserActivity a = launch(new Intent(app(), ActiApprUserActivity.class).putExtra("Activity",
				Instance.gson.toJson(ActiDetailTest.act("u-me", 2 * DAY, 3 * DAY))));
		// The applicant list request sends the activity guid as the bare "params" value, not as
		// JSON.
		assertEquals("act-1", awaitRequest(APPLICANTS).field("params"));
		// The adapter is only assigned once the reply has been handled, so rows can't be built
		// before this.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return a.adapter != null;
			}
		});
		return a;
	}

	private static View row(ActiApprUserActivity a) {
		// Builds row 0 fresh with no recycled view; the buttons clicked are on this instance,
		// whose listeners act on the screen.
		return a.adapter.getView(0, null, a.my_acti_appr_user_list.getRefreshableView());
	}

	@Test
	public void approvingAnApplicantReloadsTheList() {
		ActiApprUserActivity a = openWithOneApplicant();
		// The activity name comes from the "Activity" extra, not from the server reply.
		assertEquals("周末自驾游", ((TextView) a.findViewById(R.id.my_acti_appr_user_acti_name)).getText().toString());
		View row = row(a);
		assertEquals("王五", ((TextView) row.findViewById(R.id.my_acti_appr_nicknm_txt)).getText().toString());
		assertEquals("周末自驾游", ((TextView) row.findViewById(R.id.my_acti_appr_actnm_txt)).getText().toString());

		// Forgets the requests recorded so far, so the later wait for the list request only sees
		// the reload triggered by approving.
		server.reset();
		server.answer(DECIDE, StubServer.ok(null));
		row.findViewById(R.id.my_acti_appr_item_approved_btn).performClick();
		StubServer.Request sent = awaitRequest(DECIDE);
		assertEquals("u-2", sent.field("drafterGuid"));
		JsonObject detail = json(sent.field("params"));
		assertEquals("act-1", detail.get("dtAprGuid").getAsString());
		// Approving sends dtAprStatus 1, and the approval is keyed by the activity guid.
		assertEquals(1L, detail.get("dtAprStatus").getAsLong());
		assertEquals("act-1", awaitRequest(APPLICANTS).field("params"));
		assertEquals("审批成功！", ShadowToast.getTextOfLatestToast());

		// Tapping the avatar opens the applicant's profile, passing the applicant guid as
		// remUserID.
		row.findViewById(R.id.my_acti_appr_item_head_img).performClick();
		Intent person = shadowOf(a).getNextStartedActivity();
		assertEquals(ActiApprUserInfoActivity.class.getName(), person.getComponent().getClassName());
		assertEquals("u-2", person.getStringExtra("remUserID"));
	}

	@Test
	public void rejectionRefusedByTheServerIsExplained() {
		ActiApprUserActivity a = openWithOneApplicant();
		// Answers the decision with error code E016; the screen maps it to the over-capacity
		// message checked below.
		server.answer(DECIDE, StubServer.error("E016"));
		row(a).findViewById(R.id.my_acti_appr_item_reject_btn).performClick();
		// Rejecting sends dtAprStatus 2.
		assertEquals(2L, json(awaitRequest(DECIDE).field("params")).get("dtAprStatus").getAsLong());
		// The toast appears only after the asynchronous reply, so it is polled for.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "超员超车辆，无法在进行审批！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals("超员超车辆，无法在进行审批！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void approvingFromTheApplicantsDetailSendsTheDecision() {
		// The detail screen asks for the flow instance guid keyed by the applicant (repGuid) and
		// sends the answer, fi-7, as dtFiGuid in the decision.
		server.answer(ActivityHttp.METHOD_GetFiGuid, StubServer.ok("{\"FiGuid\":\"fi-7\"}"));
		server.answer(DECIDE, StubServer.ok(null));
		final ActiApprUserDetailActivity a = launch(new Intent(app(), ActiApprUserDetailActivity.class)
				.putExtra("Activity", Instance.gson.toJson(ActiDetailTest.act("u-me", 2 * DAY, 3 * DAY)))
				.putExtra("RUserAct", "{\"ruaUserGuid\":\"u-2\",\"ruaActGuid\":\"act-1\",\"ruaPersonCount\":2,"
						+ "\"ruaSitCount\":1,\"ruaJoinTime\":\"2030-05-01 08:00:00\"}"));
		assertEquals("u-2", awaitRequest(ActivityHttp.METHOD_GetFiGuid).field("repGuid"));
		// The loading indicator hides once the flow guid reply is handled; tapping before that
		// would send the decision without dtFiGuid.
		ScreenSteps.until("the approval instance", new Callable<Boolean>() {
			public Boolean call() {
				return !ScreenSteps.loadingShown();
			}
		});
		a.findViewById(R.id.my_acti_appr_detail_through_btn).performClick();
		StubServer.Request sent = awaitRequest(DECIDE);
		assertEquals("u-2", sent.field("drafterGuid"));
		JsonObject detail = json(sent.field("params"));
		assertEquals(1L, detail.get("dtAprStatus").getAsLong());
		assertEquals("fi-7", detail.get("dtFiGuid").getAsString());
		ScreenSteps.toast("审批成功！");
		// The detail screen closes itself after a successful decision.
		ScreenSteps.finished(a);
	}
}
