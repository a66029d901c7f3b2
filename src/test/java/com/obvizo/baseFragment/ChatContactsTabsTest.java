/*
 * Exercises the chat and contact pages of the main screen as a signed-in user. Each test queues
 * server replies or seeds the local database, opens MainActivityNew (or hosts a single chat
 * fragment), then taps list rows and checks their texts and the intents they start. Incoming
 * messages go in through EMChatManager.deliverIncoming and are handled only after the main looper
 * is idled. The static helpers texts, listOf and rows walk the view tree, because some lists are
 * found by their adapter type and sit behind a header-wrapping adapter.
 */
package com.obvizo.baseFragment;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.activity.GroupChatActivity;
import com.obvizo.AppTestSupport;
import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.dbt.DBHelper;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import de.greenrobot.event.EventBus;

/**
 * The chat and contacts tabs of the main screen: recent conversations (open, delete) and the
 * friend and recommendation pages.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatContactsTabsTest {

	/**
	 * The signed-in guid; the delete request's repGuid and the recommend request's params must
	 * carry it.
	 */
	private static final String GUID = "u-contacts";
	/**
	 * A friend with clid 8 and guid g-8; its chat opens with userId carlong_8, the chat id the
	 * tests expect for clid 8.
	 */
	private static final String FRIEND = "{\"userGuid\":\"g-8\",\"userClid\":8,\"userNickNm\":\"车友乙\",\"userSex\":\"1\","
			+ "\"userBirth\":\"1990-01-01\",\"userHeadPic\":\"h8.png\",\"userRemark\":\"爱车\"}";
	/**
	 * A user who is not a friend; the recommendation reply lists both this user and FRIEND, and
	 * only this one may remain.
	 */
	private static final String STRANGER = "{\"userGuid\":\"g-9\",\"userClid\":9,\"userNickNm\":\"车友丙\",\"userSex\":\"0\","
			+ "\"userBirth\":\"1992-01-01\",\"userHeadPic\":\"h9.png\",\"remark1\":\"2\"}";
	/**
	 * The only team in the my-team reply; its name must appear as a child row on the clubs page.
	 */
	private static final String TEAM = "{\"clubGuid\":\"t-1\",\"clubNm\":\"周末车队\",\"hx_groupId\":\"g-2\","
			+ "\"clubTagCode\":\"01\",\"clubIcoPic\":\"club/t-1.jpg\",\"remark1\":\"公开\",\"remark2\":\"12\","
			+ "\"remark3\":\"brand/3.png\",\"clubTeamPlace\":\"沈阳\",\"clubCbId\":3,\"clubFlag\":1,\"officialFlag\":\"0\",\"vipFlag\":\"0\"}";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	private static void idle() {
		// Runs every task queued on the main looper, so posted handlers and event deliveries
		// finish before the asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static MainActivityNew open() {
		MainActivityNew main = Robolectric.buildActivity(MainActivityNew.class,
				new Intent(app(), MainActivityNew.class)).setup().get();
		// Idles after setup so that work the screen posted while starting has run before the test
		// looks at it.
		idle();
		return main;
	}

	/**
	 * Collects the text of every TextView in the subtree, depth first in child order. It skips the
	 * inside of AdapterViews, so rows of nested lists do not mix into a row's texts.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<String>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup && !(v instanceof android.widget.AdapterView)) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/** The list under root whose adapter is of the given type. */
	static ListView listOf(View root, Class<?> adapterType) {
		// Depth first, this returns the first ListView whose adapter is of the given type, or
		// null. A list with headers or footers reports a HeaderViewListAdapter, so that wrapper is
		// unwrapped before the type test.
		if (root instanceof ListView) {
			Adapter a = ((ListView) root).getAdapter();
			if (a instanceof HeaderViewListAdapter) {
				a = ((HeaderViewListAdapter) a).getWrappedAdapter();
			}
			if (adapterType.isInstance(a)) {
				return (ListView) root;
			}
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				ListView found = listOf(((ViewGroup) root).getChildAt(i), adapterType);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The list's own adapter, without the pull-to-refresh header and footer. */
	static Adapter rows(ListView list) {
		Adapter a = list.getAdapter();
		// After unwrapping, getCount() counts only data rows, not the pull-to-refresh header and
		// footer.
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	private static EMMessage incoming(String from, String text) {
		// A received text message with the sender attributes the screens read for the row and
		// store as the contact: nickname, clid 8 and guid g-8.
		EMMessage m = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
		m.setFrom(from);
		m.addBody(new TextMessageBody(text));
		m.setAttribute("userNickName", "车友乙");
		m.setAttribute("userClid", "8");
		m.setAttribute("userGuid", "g-8");
		m.setAttribute("userHeader", "");
		return m;
	}

	@Test
	public void recentChatOpensTheConversationAndLongPressDeletesIt() {
		MainActivityNew main = open();
		// The message arrives before the chat tab is shown; the list is checked only after the tab
		// switch and an idle.
		EMChatManager.deliverIncoming(incoming("carlong_8", "周末去跑山吗"));
		idle();
		ListView chats = (ListView) main.findViewById(R.id.chat_record_list);
		main.findViewById(R.id.id_tab_bottom_chat_l).performClick();
		idle();
		assertEquals(1, chats.getAdapter().getCount());
		View row = chats.getChildAt(0);
		// The row shows the sender's nickname, the message text and the unread count 1.
		assertTrue(texts(row).toString(), texts(row).containsAll(Arrays.asList("车友乙", "周末去跑山吗", "1")));

		chats.performItemClick(row, 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("carlong_8", chat.getStringExtra("userId"));

		// long press: the menu offers deleting the conversation
		row.showContextMenu();
		idle();
		// The long press leaves an AlertDialog whose first item is the delete entry.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("a context menu shows", menu);
		assertEquals("删除该聊天", shadowOf(menu).getAdapter().getItem(0).toString());
		shadowOf(menu).clickOnItem(0);
		idle();
		// Deleting clears the row and the chat service's conversations, and the unread badge is
		// hidden again.
		assertEquals(0, chats.getAdapter().getCount());
		assertTrue(EMChatManager.getInstance().getAllConversations().isEmpty());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_talkNum).getVisibility());
	}

	@Test
	public void friendsOpenTheirChatAndLongPressDeletesTheFriend() {
		// Both replies are queued before start: a one-friend list and an empty success for the
		// later delete.
		server.answer(UserInfoHttp.METHOD_GetAllFriendList, StubServer.ok("{\"UserInfoList\":[" + FRIEND + "]}"));
		server.answer(UserInfoHttp.METHOD_DeleteRelation, StubServer.ok("{}"));
		MainActivityNew main = open();
		// The friend list is found by its adapter type inside the whole window.
		final ListView friends = listOf(main.getWindow().getDecorView(),
				EasemobMainFragmentContacts.FriendListAdapter.class);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(friends).getCount() == 1;
			}
		}));
		// The row comes from the adapter so that it exists even if the list was never laid out.
		View row = rows(friends).getView(0, null, friends);
		assertTrue(texts(row).containsAll(Arrays.asList("车友乙", "爱车")));
		row.performClick();
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("carlong_8", chat.getStringExtra("userId"));
		// The whole friend record travels as JSON in remoteUserInfo.
		assertTrue(chat.getStringExtra("remoteUserInfo").contains("\"userNickNm\":\"车友乙\""));

		// A long press on a friend opens a popup naming the friend, not a context menu.
		row.performLongClick();
		PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
		assertEquals("车友乙", ((TextView) pop.getContentView().findViewById(R.id.chat_delete_friend_name))
				.getText().toString());
		pop.getContentView().findViewById(R.id.chat_delete_friend_btn).performClick();
		// In the delete request the signed-in user is repGuid and the removed friend is reqGuid.
		StubServer.Request delete = awaitRequest(UserInfoHttp.METHOD_DeleteRelation);
		assertEquals(GUID, delete.field("repGuid"));
		assertEquals("g-8", delete.field("reqGuid"));
	}

	@Test
	public void recommendationsLeaveOutCurrentFriends() {
		// the friend is stored already, as the last friend-list reply left it
		UserInfo friend = Instance.gson.fromJson(FRIEND, UserInfo.class);
		new DBHelper(app()).update_all_friend_data(Arrays.asList(friend), GUID, "0");
		server.answer(UserInfoHttp.METHOD_GetAllFriendList, StubServer.ok("{\"UserInfoList\":[" + FRIEND + "]}"));
		// The recommendation reply names both the stored friend and the stranger.
		server.answer("userInfoController/getRecommendFriendNewV2.do",
				StubServer.ok("{\"userInfoList\":[" + FRIEND + "," + STRANGER + "]}"));
		MainActivityNew main = open();
		assertTrue(awaitRequest("userInfoController/getRecommendFriendNewV2.do").field("params")
				.contains("\"userGuid\":\"" + GUID + "\""));
		main.findViewById(R.id.tab_top_tv).performClick();
		idle();
		final ListView recommended = listOf(main.getWindow().getDecorView(),
				EasemobMainFragmentContacts.RecommendListAdapter.class);
		// The poll waits only for some rows; the exact count is checked afterwards, so a list that
		// is still filling cannot pass by chance.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return rows(recommended).getCount() > 0;
			}
		}));
		assertEquals(1, rows(recommended).getCount());
		View row = rows(recommended).getView(0, null, recommended);
		assertTrue(texts(row).contains("车友丙"));
		row.performClick();
		Intent person = shadowOf(main).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());
		// A recommended user opens the person page by guid, not a chat.
		assertEquals("g-9", person.getStringExtra("remUserID"));
	}

	@Test
	public void myTeamIsListedUnderTheClubs() {
		server.answer(ClubHttp.METHOD_GetMyCarTeam, StubServer.ok("{\"clubInfo\":[" + TEAM + "]}"));
		MainActivityNew main = open();
		main.findViewById(R.id.tab_club_tv).performClick();
		final ExpandableListView groups = (ExpandableListView) main.findViewById(R.id.club_team_expand_list);
		// The adapter is taken once and polled until it reports two groups; the team group is the
		// second one, at index 1.
		final ExpandableListAdapter teams = groups.getExpandableListAdapter();
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return teams.getGroupCount() == 2;
			}
		}));
		assertTrue(groups.isGroupExpanded(1));
		// Group 1's header shows its title and its team count in brackets, here 1.
		assertTrue(texts(teams.getGroupView(1, true, null, groups)).containsAll(Arrays.asList("小队", "[1]")));
		assertTrue(texts(teams.getChildView(1, 0, true, null, groups)).contains("周末车队"));
		// the reply handler ran through: EventBus only logs what a handler throws
		for (ShadowLog.LogItem log : ShadowLog.getLogsForTag(EventBus.TAG)) {
			// Each EventBus log entry must have no throwable; a failing one reports its log
			// message.
			assertNull(log.msg, log.throwable);
		}
	}

	@Test
	public void olderChatTabOpensFriendAndClubChats() {
		DBHelper db = new DBHelper(app());
		db.update_all_friend_data(Arrays.asList(Instance.gson.fromJson(FRIEND, UserInfo.class)), GUID, "0");
		// Two chat records for GUID are stored, the club's first and the friend's second, so the
		// friend's record is the newer one.
		db.insert("集合".getBytes(), GUID, "", "0", "30", "1", "2", "", "", "", "0", "周末车队", "t.png", 1);
		db.insert("周末去跑山吗".getBytes(), GUID, "", "0", "8", "1", "1", "", "", "", "0", "车友乙", "h8.png", 1);
		// the older chat tab, which the main screen does not hold, in an activity of its own
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// The fragment is added to the content view of a plain FragmentActivity;
		// executePendingTransactions makes its view exist before lookup.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainFragmentChat()).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		idle();
		ListView chats = (ListView) host.findViewById(R.id.chat_record_list);
		// One row for each stored record.
		assertEquals(2, chats.getAdapter().getCount());

		// the friend's row (newest first)
		chats.performItemClick(null, 0, 0);
		Intent chat = shadowOf(host).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertTrue(chat.getStringExtra("userInfo").contains("\"userNickNm\":\"车友乙\""));

		// the club's row
		chats.performItemClick(null, 1, 0);
		Intent club = shadowOf(host).getNextStartedActivity();
		assertEquals(GroupChatActivity.class.getName(), club.getComponent().getClassName());
		// club_info is a string array whose index 1 holds the club name.
		assertEquals("周末车队", club.getStringArrayExtra("club_info")[1]);
	}
}
