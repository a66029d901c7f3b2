/*
 * Opens profile screens for one remote user, passed as remUserID, and drives them through the
 * reply built by relation(rel). The Rel value decides what the main button says and does. The
 * FiGuid in the same reply is what accepting sends back. Tests wait for each screen state by
 * polling view text, visibility or finishing, then check the request the tap sent. Tests that
 * register no relation reply check the unknown-user path, where the screen shows a toast and
 * closes.
 */
package com.obvizo.activity;

import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.obvizo.AppTestSupport;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Common;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * Another user's profile (PersonInfoActivity) and the wedding-car owner's profile
 * (PersonInfoWeddingActivity): what they show, and chat, add, accept and report.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonInfoTest {

	/**
	 * This relation request is sent on start, with the signed-in guid as repguid and the remote
	 * guid as reqguid.
	 */
	private static final String REL = UserInfoHttp.METHOD_GetInfoAndRel;
	private static final String REMOTE = "11111111-2222-3333-4444-555555555555";
	/**
	 * This is the approval request that accepting a friend request sends.
	 */
	private static final String APPROVE = com.obvizo.rda.http.FriendInfoHttp.METHOD_ApprovalFriend;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
	}

	/** The relation reply: rel 1 friend, 2 stranger, 3 asked me, with the request's flow id. */
	private static String relation(int rel) {
		// The remote user has client id 88, from which the chat id is built and which the number
		// search types. The activity counts are 2 organised, 5 joined and 3 finished, which the
		// wedding screen shows.
		return StubServer.ok("{\"Rel\":" + rel + ",\"FiGuid\":\"fi-9\",\"RelationshipInfo\":{"
				+ "\"userGuid\":\"" + REMOTE + "\",\"userClid\":88,\"userNickNm\":\"老王\",\"userSex\":\"1\","
				+ "\"userHeadPic\":\"userImg/88.jpg\",\"userMobileNum\":\"13900000000\",\"userOffenNm\":\"大连市\","
				+ "\"actOrgNum\":2,\"actJoinNum\":5,\"actSignNum\":1,\"actFinisheNum\":3,\"clubNum\":0,"
				+ "\"userIdfBv\":1,\"userIdfSv\":0}}");
	}

	private static Intent profile(Class<?> screen) {
		// The screens read the remote user's guid from remUserID.
		return new Intent(AppTestSupport.app(), screen).putExtra("remUserID", REMOTE);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}


	@Test
	public void friendsProfileIsShownAndOpensTheChat() {
		server.answer(REL, relation(1));
		final PersonInfoActivity page = launch(profile(PersonInfoActivity.class));

		StubServer.Request req = request(REL);
		assertEquals("u-1", req.field("repguid"));
		assertEquals(REMOTE, req.field("reqguid"));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return "老王".equals(text(page, R.id.person_info_person_nickname_tv));
			}
		});
		assertEquals("88", text(page, R.id.person_info_person_clid_tv));
		assertEquals("大连", text(page, R.id.person_info_location_tv));
		assertEquals("2", text(page, R.id.person_info_org_count_tv));
		assertEquals("5", text(page, R.id.person_info_join_count_tv));
		// For a friend, the main button offers to send a message, and loading the profile also
		// asks for the remote user's album pictures.
		assertEquals("发送消息", text(page, R.id.person_info_add_friend_btn));
		assertEquals(REMOTE, request(UserInfoHttp.METHOD_LoadPrivatePic).field("abmParentGuid"));

		page.findViewById(R.id.person_info_add_friend_btn).performClick();
		Intent chat = shadowOf(page).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat id is the application's fixed prefix followed by the remote client id, 88.
		assertEquals(ObviZoApplication.CHAT_EASEMOB_ID + "88", chat.getStringExtra("userId"));
	}

	@Test
	public void strangerGetsAFriendRequestWithTheTypedNote() {
		server.answer(REL, relation(2));
		server.answer(UserInfoHttp.METHOD_AddFriend, StubServer.ok("{\"SysFlowDetailList\":[]}"));
		final PersonInfoActivity page = launch(profile(PersonInfoActivity.class));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return "添加到通讯录".equals(text(page, R.id.person_info_add_friend_btn));
			}
		});
		page.findViewById(R.id.person_info_add_friend_btn).performClick();
		// The add tap opens a dialog with a note field, and its positive button sends the request.
		Dialog ask = ShadowDialog.getLatestDialog();
		((TextView) ask.findViewById(R.id.sx_dialog_content_et)).setText("我是小李");
		ask.findViewById(R.id.sx_dialog_positive_btn).performClick();

		String sent = request(UserInfoHttp.METHOD_AddFriend).field("params");
		// The note goes in under SysFlowInfo.fiVerifyContent. The remote guid appears as dtAprGuid
		// somewhere in the body, so a plain substring check is used.
		assertEquals("我是小李", JsonUtil.GetStringByLevel(sent, "SysFlowInfo", "fiVerifyContent"));
		assertTrue(sent, sent.contains("\"dtAprGuid\":\"" + REMOTE + "\""));
		// Once the add succeeds, the screen closes and shows a success toast.
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void unknownUserIsToldAndTheScreenCloses() {
		// No relation reply is registered, so the screen finds no user.
		final PersonInfoActivity page = launch(profile(PersonInfoActivity.class));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
		assertEquals("查询不到用户", ShadowToast.getTextOfLatestToast());
	}

	/** Found by number on the add-friend screen, the user is checked and reported by guid. */
	@Test
	public void userNotYetReportedCanBeReported() {
		server.answer(REL, relation(1));
		server.answer(UserInfoHttp.METHOD_IsAbleReport, StubServer.ok("{\"isAccusation\":\"0\"}"));
		server.answer(UserInfoHttp.METHOD_SetReportInfo, StubServer.ok(null));
		AddFriendActivity search = launch(new Intent(AppTestSupport.app(), AddFriendActivity.class));
		((TextView) search.findViewById(R.id.chat_add_friend_search_et)).setText("88");
		// Searching for client id 88 starts the profile screen for the remote user.
		search.findViewById(R.id.chat_add_friend_search_btn).performClick();
		final PersonInfoActivity page = launch(shadowOf(search).getNextStartedActivity());
		// On start, the profile asks whether the user can be reported, naming the remote guid as
		// targetGuid.
		assertEquals(REMOTE, JsonUtil.GetStringByLevel(request(UserInfoHttp.METHOD_IsAbleReport).field("params"), "targetGuid"));
		final View report = page.findViewById(R.id.person_info_report_btn);
		// With isAccusation 0, the report button is expected to become visible.
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return report.getVisibility() == View.VISIBLE;
			}
		});
		report.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((RadioButton) dialog.findViewById(R.id.report_type1)).setChecked(true);
		((TextView) dialog.findViewById(R.id.report_edit_info)).setText("骚扰");
		dialog.findViewById(R.id.report_submit_btn).performClick();

		String acc = request(UserInfoHttp.METHOD_SetReportInfo).field("params");
		// Checking report_type1 is expected to send targetType 3, together with the typed comment
		// and both guids.
		assertEquals("3", JsonUtil.GetStringByLevel(acc, "targetType"));
		assertEquals("u-1", JsonUtil.GetStringByLevel(acc, "userGuid"));
		assertEquals("骚扰", JsonUtil.GetStringByLevel(acc, "accusationComment"));
		assertEquals(REMOTE, JsonUtil.GetStringByLevel(acc, "targetGuid"));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return "感谢您的举报，我们会尽快核实，及时处理！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void alreadyReportedUserShowsNoReportButton() {
		server.answer(REL, relation(1));
		server.answer(UserInfoHttp.METHOD_IsAbleReport, StubServer.ok("{\"isAccusation\":\"1\"}"));
		PersonInfoActivity page = launch(profile(PersonInfoActivity.class));
		assertEquals(REMOTE, JsonUtil.GetStringByLevel(request(UserInfoHttp.METHOD_IsAbleReport).field("params"), "targetGuid"));
		// There is no state to wait for when checking that something is absent. So the test idles
		// for half a second of wall time to let the isAccusation 1 reply land, then checks that
		// the button is gone.
		final long end = System.currentTimeMillis() + 500;
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
		assertEquals(View.GONE, page.findViewById(R.id.person_info_report_btn).getVisibility());
	}

	@Test
	public void acceptingSendsTheRequestsFlowAndCloses() {
		server.answer(REL, relation(3));
		server.answer(APPROVE, StubServer.ok(null));
		final PersonInfoActivity page = launch(profile(PersonInfoActivity.class));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return "接受".equals(text(page, R.id.person_info_add_friend_btn));
			}
		});
		page.findViewById(R.id.person_info_add_friend_btn).performClick();

		// Accepting sends the FiGuid from the relation reply, fi-9, with the signed-in guid as
		// approver, and then the screen closes.
		String detail = request(APPROVE).field("params");
		assertEquals("fi-9", JsonUtil.GetStringByLevel(detail, "dtFiGuid"));
		assertEquals("u-1", JsonUtil.GetStringByLevel(detail, "dtAprGuid"));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
	}

	@Test
	public void weddingOwnerShowsHisCountsAndCallButton() {
		server.answer(REL, relation(1));
		final PersonInfoWeddingActivity page = launch(profile(PersonInfoWeddingActivity.class));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return "老王".equals(text(page, R.id.person_wedding_nickname_tv));
			}
		});
		assertEquals("organised", "2", text(page, R.id.person_wedding_org_count_tv));
		assertEquals("joined", "5", text(page, R.id.person_wedding_join_count_tv));
		// The finished count, 3, is shown in parentheses inside a label.
		assertEquals("往期的活动(3)", text(page, R.id.person_wedding_finished_tv));
		assertEquals("发送消息", text(page, R.id.person_wedding_msg_tv));

		page.findViewById(R.id.person_wedding_call_tv).performClick();
		Intent call = shadowOf(page).getNextStartedActivity();
		// The call button dials the remote user's mobile number from the reply as a tel: URI.
		assertEquals("tel:13900000000", call.getDataString());
	}

	/** With no profile to call, the call button does nothing. */
	@Test
	public void weddingOwnerCallWithoutAProfileDoesNothing() {
		PersonInfoWeddingActivity page = launch(profile(PersonInfoWeddingActivity.class));
		// With no relation reply there is no profile and no number, so the call tap starts
		// nothing.
		ScreenSteps.toast("查询不到用户");
		page.findViewById(R.id.person_wedding_call_tv).performClick();
		assertEquals(null, shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void weddingOwnerAcceptSendsTheFlowReleasesAndCloses() {
		server.answer(REL, relation(3));
		server.answer(APPROVE, StubServer.ok(null));
		final PersonInfoWeddingActivity page = launch(profile(PersonInfoWeddingActivity.class));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return "接受".equals(text(page, R.id.person_wedding_msg_tv));
			}
		});
		page.findViewById(R.id.person_wedding_msg_tv).performClick();

		// The wedding screen accepts through its message button and sends the same flow id, fi-9.
		assertEquals("fi-9", JsonUtil.GetStringByLevel(request(APPROVE).field("params"), "dtFiGuid"));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return page.isFinishing();
			}
		});
		// Closing the screen must also leave the shared progress dialog dismissed.
		assertFalse(Common.progressDialog != null && Common.progressDialog.isShowing());
	}
}
