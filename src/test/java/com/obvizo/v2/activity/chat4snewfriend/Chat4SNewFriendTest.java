/*
 * Checks the list of friend requests from stores and merchants, opened with "flag" "1". The list
 * request carries the user's guid and that flag, and the single stubbed store appears as one row.
 * The row's photo path is then requested from the stub server. Tapping the row opens that user's
 * profile, and tapping its status button sends the agree call and removes the row.
 */
package com.obvizo.v2.activity.chat4snewfriend;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.obvizo.AppTestSupport;
import com.obvizo.activity.PersonInfoActivity;
import com.obvizo.rda.http.FriendInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.torbelor.obvizo.R;

/**
 * Friend requests from 4S stores and merchants, opened as the staff list and the push
 * notification open it (with "flag").
 */
@RunWith(RobolectricTestRunner.class)
public class Chat4SNewFriendTest {

	private static final String GUID = "u-4sfriend";
	/**
	 * The agree call's path, stubbed and awaited as a plain string.
	 */
	private static final String AGREE = "rUserFsController/agreeRUserFsInfo.do";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn(GUID, 7L, "13800000000", "secret");
	}

	@Test
	public void requestsListTheStoresAndAddingOneRemovesIt() {
		server.answer(FriendInfoHttp.METHOD_Get4SFriend, StubServer.ok("{\"duserInfoList\":[{\"userinfoId\":\"FS01\","
				+ "\"name\":\"王经理\",\"plaqueName\":\"宝马4S店\",\"photo\":\"fs/4s-friend-head.png\"}]}"));
		server.answer(AGREE, StubServer.ok("{}"));
		Intent open = new Intent(app(), Chat4SNewFriend_Activity.class);
		open.putExtra("flag", "1");
		Chat4SNewFriend_Activity page = Robolectric.buildActivity(Chat4SNewFriend_Activity.class, open).setup().get();
		// The intent's "flag" must be passed through to the list request unchanged.
		StubServer.Request asked = awaitRequest(FriendInfoHttp.METHOD_Get4SFriend);
		assertEquals(GUID, asked.field("userGuid"));
		assertEquals("1", asked.field("flag"));

		final ListView list = (ListView) page.findViewById(R.id.new_friend_listview);
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 1;
			}
		}));
		View row = list.getAdapter().getView(0, null, list);
		// The row shows the store name (plaqueName) on the nickname line and the person's name on
		// the last-message line.
		assertEquals("宝马4S店", ((TextView) row.findViewById(R.id.nickname)).getText().toString());
		assertEquals("王经理", ((TextView) row.findViewById(R.id.last_msg)).getText().toString());
		// the head picture is asked for by the store's photo path
		assertNotNull(awaitRequest("fs/4s-friend-head.png"));

		list.performItemClick(row, 0, 0);
		Intent person = shadowOf(page).getNextStartedActivity();
		assertEquals(PersonInfoActivity.class.getName(), person.getComponent().getClassName());
		// The profile is opened by the request's userinfoId, sent as "remUserID".
		assertEquals("FS01", person.getStringExtra("remUserID"));

		row.findViewById(R.id.status_btn).performClick();
		// The agree params pair the signed-in user as custId with the store's id as userId.
		String sent = awaitRequest(AGREE).field("params");
		assertTrue(sent, sent.contains("\"custId\":\"" + GUID + "\""));
		assertTrue(sent, sent.contains("\"userId\":\"FS01\""));
		// On success the row leaves the list, and only then is the toast checked.
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 0;
			}
		}));
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}
}
