/*
 * Opens MainActivityNew as a signed-in user and checks its tabs, count badges, first location
 * upload and incoming chat handling. It also checks the notices shown when the chat session ends.
 * open() keeps the ActivityController in a field, so one test can pause, resume, send a new intent
 * to or recreate the same screen, and it idles the main looper afterwards. Chat events enter
 * through EMChatManager.deliverIncoming and EMChatManager.disconnect. Some tests drain started
 * intents first so that only the later ones are counted.
 */
package com.obvizo.baseFragment;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.ExitDialogActivity;
import com.obvizo.activity.LoginNewActivity;
import com.obvizo.activity.weddinginfo.WeddingCarMainListActivity;
import com.obvizo.customview.NetStateChangeDialog;
import com.obvizo.dbt.DBHelper;
import com.obvizo.rda.http.MarryCarHttp;
import com.obvizo.rda.http.MyGiftHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * The main screen as the login screens open it: its tabs and badges, the first location fix, the
 * chat service's incoming messages and its session guard.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityNewTest {

	/**
	 * The signed-in guid; the count request's params must carry it as userGuid.
	 */
	private static final String GUID = "u-main";

	/**
	 * Set by open() and by the conflict test; the calls to pause, resume, newIntent and recreate
	 * all go through it.
	 */
	private ActivityController<MainActivityNew> controller;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	@After
	public void tearDown() {
		// the chat screens' static "open screen" must not leak into the next test
		ChatActivity.activityInstance = null;
		GroupChatActivity.activityInstance = null;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private MainActivityNew open() {
		// Each call replaces controller, so after a second open() only the new screen is driven
		// through it.
		controller = Robolectric.buildActivity(MainActivityNew.class,
				new Intent(app(), MainActivityNew.class)).setup();
		idle();
		return controller.get();
	}

	private static EMMessage incoming(String from, String nick, String clid) {
		// A received text message from the given chat id, whose sender attributes are nick, clid
		// and a guid built as g- plus clid, for example clid 8 gives g-8.
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		m.setFrom(from);
		m.addBody(new TextMessageBody("你好"));
		m.setAttribute("userNickName", nick);
		m.setAttribute("userClid", clid);
		m.setAttribute("userGuid", "g-" + clid);
		m.setAttribute("userHeader", "");
		return m;
	}

	/** The first view of the given type under root, depth first. */
	static <T extends View> T first(View root, Class<T> type) {
		// Returns root itself if it matches, otherwise the first match among the children in
		// order, otherwise null.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = first(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static TextView text(MainActivityNew main, int id) {
		return (TextView) main.findViewById(id);
	}

	@Test
	public void tabsSwitchPagesAndBackAsksBeforeExit() {
		MainActivityNew main = open();
		ViewPager pager = (ViewPager) main.findViewById(R.id.id_viewpager);
		main.findViewById(R.id.id_tab_bottom_setting_l).performClick();
		idle();
		// The setting tab is page 4 and the chat tab page 2; the selected tab's text turns
		// 0xFF10C4B2 and the others white.
		assertEquals(4, pager.getCurrentItem());
		assertEquals(0xFF10C4B2, text(main, R.id.id_tab_bottom_setting_tv).getCurrentTextColor());
		assertEquals(0xFFFFFFFF, text(main, R.id.id_tab_bottom_4s_tv).getCurrentTextColor());
		main.findViewById(R.id.id_tab_bottom_chat_l).performClick();
		idle();
		assertEquals(2, pager.getCurrentItem());

		// the first back press only warns (a second one within 2 s ends the process)
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出车龙九州", ShadowToast.getTextOfLatestToast());
		assertTrue(!main.isFinishing());
	}

	@Test
	public void pendingCountsShowOnTheMeTabAndItsBadge() {
		// The appraise number shows noAprcount 2 as is, while the discount number shows the sum of
		// noUseRedListCount and rSoInfoCount, 1 + 3 = 4.
		server.answer(MyGiftHttp.METHOD_GetCount, StubServer.ok(
				"{\"noAprcount\":\"2\",\"noUseRedListCount\":\"1\",\"rSoInfoCount\":\"3\"}"));
		final MainActivityNew main = open();
		// The regex extracts the userGuid value from the params JSON; if there is no match,
		// replaceAll returns params unchanged and the assertion fails.
		assertEquals(GUID, awaitRequest(MyGiftHttp.METHOD_GetCount).field("params")
				.replaceAll(".*\"userGuid\":\"([^\"]*)\".*", "$1"));
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(main, R.id.tv_approveNum).getVisibility() == View.VISIBLE;
			}
		}));
		assertEquals("2", text(main, R.id.main_setting_appraise_num_tv).getText().toString());
		assertEquals("4", text(main, R.id.main_setting_discount_num_tv).getText().toString());

		// all handled: the badge goes when the screen comes back
		server.answer(MyGiftHttp.METHOD_GetCount, StubServer.ok(
				"{\"noAprcount\":\"0\",\"noUseRedListCount\":\"0\",\"rSoInfoCount\":\"0\"}"));
		// Pause and resume bring a new count request, now answered with zeros, which hides the
		// badges.
		controller.pause().resume();
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text(main, R.id.tv_approveNum).getVisibility() == View.GONE;
			}
		}));
		assertEquals(View.GONE, text(main, R.id.main_setting_appraise_num_tv).getVisibility());
	}

	@Test
	public void firstFixIsStoredSentAndGivesTheProvinceToLaterSearches() {
		// WelcomeActivity, a BaseActivity, makes the network dialog first when the app starts
		NetStateChangeDialog.getInstance(app());
		MainActivityNew main = open();

		// The first fix is sent through the user update; its city and coordinates must be in the
		// params.
		String sent = awaitRequest(UserInfoHttp.METHOD_UpdateUserInfo).field("params");
		assertTrue(sent, sent.contains("\"userOffenNm\":\"沈阳市\""));
		assertTrue(sent, sent.contains("\"userOffenLocation\":\"41.8057,123.4315\""));
		SharedPreferences prefs = app().getSharedPreferences("longitude_and_latitude", Context.MODE_PRIVATE);
		// The fix's area code is kept in the longitude_and_latitude preferences.
		assertEquals("210100", prefs.getString("adCode", null));

		// the wedding-car list asks for this province
		Robolectric.buildActivity(WeddingCarMainListActivity.class).setup();
		assertEquals("辽宁省", awaitRequest(MarryCarHttp.METHOD_GetMessageInfo).field("province"));
	}

	@Test
	public void strangersMessageRaisesTheBadgeAndIsKeptAsContact() {
		final MainActivityNew main = open();
		EMChatManager.deliverIncoming(incoming("carlong_8", "车友乙", "8"));
		idle();

		// A message from an unknown sender raises the chat badge to 1 and stores the sender as a
		// contact under clid 8.
		assertEquals(View.VISIBLE, text(main, R.id.tv_talkNum).getVisibility());
		assertEquals("1", text(main, R.id.tv_talkNum).getText().toString());
		assertEquals("车友乙", new DBHelper(app()).getFriendsInfo("8").getUserNickNm());
		ListView chats = (ListView) main.findViewById(R.id.chat_record_list);
		assertEquals(1, chats.getAdapter().getCount());
	}

	@Test
	public void openChatGetsItsOwnMessagesAndOthersRaiseTheBadge() {
		final MainActivityNew main = open();
		Intent chat = new Intent(main, ChatActivity.class);
		chat.putExtra("userId", "carlong_8");
		// The chat screen is opened for carlong_8, the sender of the next message.
		final ChatActivity open = Robolectric.buildActivity(ChatActivity.class, chat).setup().get();

		EMChatManager.deliverIncoming(incoming("carlong_8", "车友乙", "8"));
		idle();
		// the open chat screen took it and read it
		assertEquals(1, first(open.getWindow().getDecorView(), ListView.class).getAdapter().getCount());
		assertEquals(0, EMChatManager.getInstance().getUnreadMsgsCount());
		assertEquals(View.INVISIBLE, text(main, R.id.tv_talkNum).getVisibility());

		// a group chat screen is open too; a message from someone else is counted
		Intent group = new Intent(main, GroupChatActivity.class);
		group.putExtra("groupId", "g-1");
		// The group screen is for g-1, and a message from carlong_9 belongs to neither open
		// screen, so it is counted once.
		Robolectric.buildActivity(GroupChatActivity.class, group).setup();
		EMChatManager.deliverIncoming(incoming("carlong_9", "车友丙", "9"));
		idle();
		assertEquals("1", text(main, R.id.tv_talkNum).getText().toString());
		assertEquals(View.VISIBLE, text(main, R.id.tv_talkNum).getVisibility());
	}

	@Test
	public void loginElsewhereShowsTheNoticeThenTheLoginScreen() {
		MainActivityNew main = open();
		// With this disconnect code the screen shows the logged-off notice.
		EMChatManager.disconnect(-1014);
		idle();
		// The notice is a dialog fragment added under the empty tag; its view holds the title and
		// message texts.
		View dialog = main.getFragmentManager().findFragmentByTag("").getView();
		assertEquals("下线通知",
				((TextView) dialog.findViewById(R.id.easemob_tv_title)).getText().toString());
		assertEquals("您的帐号已在其他设备登录",
				((TextView) dialog.findViewById(R.id.easemob_alert_message)).getText().toString());
		// Cancel finishes the screen and starts the login screen.
		dialog.findViewById(R.id.easemob_bt_cancel).performClick();
		idle();
		assertTrue(main.isFinishing());
		assertEquals(LoginNewActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void reopenedScreenWarnsOnceWhenTheChatConnectionDrops() {
		open();
		// The first screen is destroyed before a second one opens, so a listener it left behind
		// would show as an extra notice.
		controller.pause().stop().destroy();
		MainActivityNew main = open();
		// Drains the intents started while opening, so only those after the disconnect are
		// counted.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}
		EMChatManager.disconnect(-1);
		idle();
		int notices = 0;
		for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null;) {
			if (ExitDialogActivity.class.getName().equals(i.getComponent().getClassName())) {
				notices++;
			}
		}
		// Exactly one ExitDialogActivity, not one per screen ever opened.
		assertEquals(1, notices);
	}

	@Test
	public void removedAccountSentToTheRunningScreenShowsItsNotice() {
		MainActivityNew main = open();
		Intent removed = new Intent(main, MainActivityNew.class);
		removed.putExtra("account_removed", true);
		// newIntent hands the removal flag to the running screen instead of starting a new one.
		controller.newIntent(removed);
		idle();
		View dialog = main.getFragmentManager().findFragmentByTag("").getView();
		assertNotNull(dialog);
		assertEquals("移除通知",
				((TextView) dialog.findViewById(R.id.easemob_tv_title)).getText().toString());
		assertEquals("您的帐号已被移除",
				((TextView) dialog.findViewById(R.id.easemob_alert_message)).getText().toString());
	}

	@Test
	public void restoredAfterRemovalGoesToLoginAndCloses() {
		Bundle saved = new Bundle();
		// The saved state carries account_removed, and create(saved) restores the screen from it.
		saved.putBoolean("account_removed", true);
		ActivityController<MainActivityNew> c = Robolectric.buildActivity(MainActivityNew.class,
				new Intent(app(), MainActivityNew.class));
		MainActivityNew main = c.create(saved).get();
		idle();
		assertTrue(main.isFinishing());
		assertEquals(LoginNewActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// No field holds this controller, so the test destroys the screen itself.
		c.destroy();
	}

	@Test
	public void conflictNoticeOutlivesRecreationAndTheScreenGoesToLogin() {
		// The conflict extra makes the screen show the notice while starting.
		controller = Robolectric.buildActivity(MainActivityNew.class,
				new Intent(app(), MainActivityNew.class).putExtra("conflict", true)).setup();
		idle();
		MainActivityNew main = controller.get();
		View dialog = main.getFragmentManager().findFragmentByTag("").getView();
		assertEquals("下线通知",
				((TextView) dialog.findViewById(R.id.easemob_tv_title)).getText().toString());
		// Drains earlier intents so the login intent checked after recreation comes from the new
		// screen.
		while (shadowOf(main).getNextStartedActivity() != null) {
		}

		// rotated: the fragment manager makes the notice again, and the new screen goes to login
		MainActivityNew again = controller.recreate().get();
		idle();
		assertTrue(again.isFinishing());
		assertEquals(LoginNewActivity.class.getName(),
				shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}
}
