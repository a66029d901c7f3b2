/*
 * Covers the screens for finding a club president and matching one with a group, against a stub
 * server with a fresh signed-in user. Each test types into EditTexts, taps the screen's button,
 * and checks the fields of the request the server received. It then reads the reply's effect from
 * a toast, a dialog or the next started activity. toast and dialogWith wait on the main looper
 * because replies arrive asynchronously. In the apply test, the match-failure dialog leads to the
 * application form, which is submitted twice: first with the group name empty, then filled in.
 */
package com.obvizo.v2.activity;

import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.CreateClubFromMatchActivity;
import com.obvizo.entity.QQGroupInfo;
import com.obvizo.rda.http.ClubMatchHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * After sign-up (RegistSuccessActivityN): finding one's club president by invitation code or QQ
 * group, and matching a president's QQ with a group, else applying for the group.
 */
@RunWith(RobolectricTestRunner.class)
public class PresidentTest {

	private static final String GUID = "u-president";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	/**
	 * True once the latest toast shows exactly the given text; false if idleUntil gives up.
	 */
	private static boolean toast(final String text) {
		return idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/**
	 * Waits for a showing dialog that contains the given view id, so an earlier dialog without
	 * that view is not taken. The wait is asserted before that dialog is returned.
	 */
	private static Dialog dialogWith(final int id) {
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Dialog d = ShadowDialog.getLatestDialog();
				return d != null && d.isShowing() && d.findViewById(id) != null;
			}
		}));
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void invitationCodeFindsTheClubAndQqTabSearchesByGroup() {
		server.answer(ClubMatchHttp.METHOD_Find_President, StubServer.ok("{\"club\":{\"clubIcoPic\":\"c.png\","
				+ "\"clubId\":\"88\",\"clubNm\":\"沈阳车友会\",\"hx_groupId\":\"hx-88\"}}"));
		IwasPresidentActivity find = Robolectric.buildActivity(IwasPresidentActivity.class).setup().get();
		find.findViewById(R.id.request_search_btn).performClick();
		// With an empty search term, the toast is checked right after the click with no wait.
		assertEquals("邀请码或QQ群号不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) find.findViewById(R.id.search_term_ed)).setText("ABC123");
		find.findViewById(R.id.request_search_btn).performClick();
		StubServer.Request sent = awaitRequest(ClubMatchHttp.METHOD_Find_President);
		// The search term is sent as "password", with type "1" for the invitation-code tab.
		assertEquals("ABC123", sent.field("password"));
		assertEquals("1", sent.field("type"));
		assertEquals(GUID, sent.field("userGuid"));
		Dialog found = dialogWith(R.id.club_number_tv);
		// The dialog puts a label before the club id and name; for example, clubId "88" shows as
		// "会号:88".
		assertEquals("会号:88", ((TextView) found.findViewById(R.id.club_number_tv)).getText().toString());
		assertEquals("会名:沈阳车友会", ((TextView) found.findViewById(R.id.club_info_club_name)).getText().toString());

		// by QQ group; an answer without a club is "not found"
		server.answer(ClubMatchHttp.METHOD_Find_President, StubServer.ok("{}"));
		// Switching tabs changes the prompt text. The search then sends type "2", and a reply
		// without "club" gives the not-found toast.
		find.findViewById(R.id.qq_search_tv).performClick();
		assertEquals("请输入QQ群号", ((TextView) find.findViewById(R.id.search_conditions_tv)).getText().toString());
		find.findViewById(R.id.request_search_btn).performClick();
		assertTrue(toast("未找到该会长"));
		// This is read after the toast wait, so the request has already been made, and server.last
		// gives the newest one for the method.
		assertEquals("2", server.last(ClubMatchHttp.METHOD_Find_President).field("type"));
	}

	@Test
	public void matchedPresidentGoesOnToCreateTheClub() {
		server.answer(ClubMatchHttp.METHOD_FindPresidnt, StubServer.ok("{\"qqGroupInfo\":{\"qqGroupNum\":\"12345\",\"groupName\":\"沈阳车友群\"}}"));
		PresidentMatchActivity match = Robolectric.buildActivity(PresidentMatchActivity.class).setup().get();
		((EditText) match.findViewById(R.id.qq_term)).setText("10001");
		((EditText) match.findViewById(R.id.qq_team_term)).setText("12345");
		match.findViewById(R.id.request_match_btn).performClick();
		StubServer.Request sent = awaitRequest(ClubMatchHttp.METHOD_FindPresidnt);
		// The two typed numbers are sent as "presidentNum" and "qqGroupNum".
		assertEquals("10001", sent.field("presidentNum"));
		assertEquals("12345", sent.field("qqGroupNum"));

		Dialog matched = dialogWith(R.id.result_tv);
		assertEquals("匹配成功", ((TextView) matched.findViewById(R.id.result_tv)).getText().toString());
		// Submit on the success dialog opens club creation, with the group info from the reply
		// passed as a Serializable.
		matched.findViewById(R.id.Submit_btn).performClick();
		Intent create = shadowOf(match).getNextStartedActivity();
		assertEquals(CreateClubFromMatchActivity.class.getName(), create.getComponent().getClassName());
		assertEquals("沈阳车友群", ((QQGroupInfo) create.getSerializableExtra("QQGroupInfo")).getGroupName());
	}

	@Test
	public void unmatchedPresidentAppliesForTheGroup() {
		// The failure reply is built by hand from JsonUtil's key names. It carries error code E004
		// both at the top level and inside the result info.
		server.answer(ClubMatchHttp.METHOD_FindPresidnt, "{\"" + JsonUtil.KEY_SUCCESS + "\":false,\""
				+ JsonUtil.KEY_ERROR_CODE + "\":\"E004\",\"" + JsonUtil.KEY_RESULT_INFO + "\":{\"errorcode\":\"E004\"}}");
		PresidentMatchActivity match = Robolectric.buildActivity(PresidentMatchActivity.class).setup().get();
		((EditText) match.findViewById(R.id.qq_term)).setText("10001");
		((EditText) match.findViewById(R.id.qq_team_term)).setText("12345");
		match.findViewById(R.id.request_match_btn).performClick();
		Dialog failed = dialogWith(R.id.result_tv);
		// The failure dialog's text follows from that reply, and its Submit button opens the
		// application form instead of club creation.
		assertEquals("信息不存在", ((TextView) failed.findViewById(R.id.result_tv)).getText().toString());
		failed.findViewById(R.id.Submit_btn).performClick();
		Intent apply = shadowOf(match).getNextStartedActivity();
		assertEquals(SubmitPresidentApplicationActivity.class.getName(), apply.getComponent().getClassName());

		final SubmitPresidentApplicationActivity form = launch(apply);
		((EditText) form.findViewById(R.id.group_id_ed)).setText("12345");
		// The group name is still empty, so submit is refused with a toast that is checked without
		// waiting.
		form.findViewById(R.id.submit_btn).performClick();
		assertEquals("群名不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.group_name_ed)).setText("沈阳车友群");
		((EditText) form.findViewById(R.id.president_qq_ed)).setText("10001");
		// the screen reads resultType at the top of the reply
		server.answer(ClubMatchHttp.METHOD_addQQGroupApply, "{\"resultType\":\"0\",\"" + JsonUtil.KEY_SUCCESS + "\":true}");
		// Second submit with every field filled. The params carry the group name, the leader
		// number and the signed-in user's phone.
		form.findViewById(R.id.submit_btn).performClick();
		String params = awaitRequest(ClubMatchHttp.METHOD_addQQGroupApply).field("params");
		assertTrue(params, params.contains("\"groupName\":\"沈阳车友群\""));
		assertTrue(params, params.contains("\"leaderNum\":\"10001\""));
		assertTrue(params, params.contains("\"phone\":\"13800000000\""));
		// Peeks so the intent is not consumed, leaving it for the getNextStartedActivity call that
		// follows.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				Intent next = shadowOf(form).peekNextStartedActivity();
				return next != null;
			}
		}));
		assertEquals(PresidentApplyInstructionActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
	}
}
