/*
 * Drives the add-friend screen under Robolectric against a stub server. Each test resets the app,
 * signs in as u-me and launches the activity, then checks either the request it sends and the list
 * it builds from the answer, or the toasts and intents its buttons produce. Server answers are
 * registered before launch because the screen asks for its relation list while starting.
 * awaitRequest and idleUntil let the background work and main-looper updates finish before any
 * view is read.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.rda.http.FriendInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/** Adding a friend: pending relations, the search box and the way to the phone contacts. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendTest {

	/**
	 * Names the relation-list method once, so the stubbed answer and the awaited request use the
	 * same key.
	 */
	private static final String RELATIONS = FriendInfoHttp.METHOD_GetRelationPerson;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// Signs in with clid 10001 and mobile 13800000001, and searchRefusesTheUserThemselves
		// relies on exactly these two values being treated as the user's own.
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
	}

	/**
	 * Types into the search box and presses the search button, as a user would; the button reads
	 * whatever text is in the box when it is clicked.
	 */
	private static void search(AddFriendActivity a, String text) {
		((EditText) a.findViewById(R.id.chat_add_friend_search_et)).setText(text);
		a.findViewById(R.id.chat_add_friend_search_btn).performClick();
	}

	@Test
	public void pendingRequestsAreListedAndASearchOpensThePerson() {
		// Must be registered before launch, since the screen requests the list while starting; one
		// pending entry with clid 20002 yields the row checked below.
		server.answer(RELATIONS, StubServer.ok("{\"TempRelationList\":[{\"userGuid\":\"u-2\",\"status\":0,"
				+ "\"direction\":2,\"userClid\":20002,\"userNickNm\":\"王五\",\"userHeadPic\":\"h\\\\a.jpg\","
				+ "\"fiGuid\":\"f-1\"}]}"));
		AddFriendActivity a = launch(new Intent(app(), AddFriendActivity.class));
		// The request carries the signed-in guid and type 0, both as strings.
		StubServer.Request sent = awaitRequest(RELATIONS);
		assertEquals("u-me", sent.field("guid"));
		assertEquals("0", sent.field("type"));
		final ListView list = (ListView) a.findViewById(R.id.my_new_friend_list);
		// The adapter is set only once the answer has been handled, so reading the list earlier
		// would find none.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null;
			}
		});
		// Builds the first row straight from the adapter instead of relying on the list having
		// laid out its children.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王五", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		// The row's second text shows the person's clid, not a message.
		assertEquals("20002", ((TextView) row.findViewById(R.id.last_msg)).getText().toString());

		// A clid other than the user's own passes the checks and opens the person screen, with
		// that clid as remUserID.
		search(a, "20009");
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("20009", next.getStringExtra("remUserID"));
	}

	/** A failed relation list stops the loading animation and says so. */
	@Test
	public void failedRelationListStopsTheLoading() {
		// An error answer must end the loading state with the network-failure text instead of
		// leaving it loading.
		server.answer(RELATIONS, StubServer.error("E002"));
		AddFriendActivity a = launch(new Intent(app(), AddFriendActivity.class));
		awaitRequest(RELATIONS);
		final TextView state = (TextView) a.findViewById(R.id.loading_con_tv);
		// Polls because the failure text is set only after the background request returns.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return "网络请求不畅通..".equals(state.getText().toString());
			}
		});
		assertEquals("网络请求不畅通..", state.getText().toString());
	}

	/** The user's own clid and mobile number are refused, as is an empty search. */
	@Test
	public void searchRefusesTheUserThemselves() {
		// Nothing is stubbed, because every search here is refused before any request.
		AddFriendActivity a = launch(new Intent(app(), AddFriendActivity.class));
		search(a, "");
		assertEquals("查询信息不能为空", ShadowToast.getTextOfLatestToast());
		search(a, "10001");
		assertEquals("不能添加自己", ShadowToast.getTextOfLatestToast());
		// Clears recorded toasts so the last check proves the mobile-number search raised its own
		// toast, rather than reading the one left by the clid search.
		ShadowToast.reset();
		search(a, "13800000001");
		assertEquals("不能添加自己", ShadowToast.getTextOfLatestToast());
		// None of the three refused searches may start the person screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	@Test
	public void contactsButtonOpensTheSyncTipUntilContactsAreBackedUp() {
		AddFriendActivity a = launch(new Intent(app(), AddFriendActivity.class));
		// With no backup flag stored, the contacts button opens the sync tip instead of the
		// contacts list.
		a.findViewById(R.id.chat_add_friend_f_contants_btn).performClick();
		assertEquals(SynchAddressTipActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// Stores the flag as the string true in the preferences file the screen reads; commit
		// writes synchronously, so the next click already sees it.
		app().getSharedPreferences("contacts_auto_backups_flag", Context.MODE_PRIVATE).edit()
				.putString("auto_open_contacts_backup", "true").commit();
		a.findViewById(R.id.chat_add_friend_f_contants_btn).performClick();
		assertEquals(ContactsFriendActivity.class.getName(),
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
