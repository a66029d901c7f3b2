/*
 * Covers the screens that bring friends in. The WeChat, QQ and SMS share screens are opened from
 * the recommend menu, and their calls are recorded by the WeChat and QQ SDK classes' static lists.
 * Phone-book backup reads contacts through PhoneBook, a provider registered under the contacts
 * authority. It sends the contacts not yet stored in the app's database, AES-encrypted, to the
 * stub server. A failed upload leaves those contacts unstored so the next try sends them again.
 * The new-friend screen opens its invite-code tab when asked to by an extra.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static com.obvizo.activity.ScreenSteps.request;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.content.Context;
import android.content.ContentProvider;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.support.v4.view.ViewPager;

import com.obvizo.AppTestSupport;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.Contacts;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.AES;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.torbelor.obvizo.R;

/**
 * Bringing friends in: recommending the app (RectofriendActivity and the WeChat, QQ and SMS share
 * screens), backing up the phone book (SynchAddressTipActivity) and the new-friend / invite-code
 * tabs (NewFriendActivity).
 */
@RunWith(RobolectricTestRunner.class)
public class InviteFriendsTest {

	/** The phone's contacts as the contacts provider gives them. */
	public static class PhoneBook extends AppTestSupport.QueryOnlyProvider {
		/**
		 * Static so the provider the framework creates sees the rows the test adds. setUp clears
		 * it before every test.
		 */
		static final List<String[]> rows = new ArrayList<String[]>();

		/**
		 * Ignores the uri, selection, arguments and order, and returns every row in the order
		 * added.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(projection);
			for (String[] row : rows) {
				// Each row fills the first two projected columns, as name and then number, so the
				// caller's projection needs at least two columns. A null name is stored as null.
				c.addRow(new Object[] { row[0], row[1] });
			}
			return c;
		}
	}

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
		// The SDK classes keep what was sent in static lists, which are emptied so the counts
		// below cover only this test.
		WXAPIFactory.sentRequests.clear();
		Tencent.sharedToQQ.clear();
		PhoneBook.rows.clear();
		// Registers PhoneBook for ContactsContract.AUTHORITY, so the app's contact queries reach
		// these rows.
		Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
	}

	@Test
	public void appIsRecommendedThroughWeChatQQAndSms() {
		RectofriendActivity menu = Robolectric.buildActivity(RectofriendActivity.class).setup().get();
		int[] buttons = { R.id.send_to_wxcircle, R.id.send_to_wxfriends, R.id.send_to_qqfriends, R.id.send_to_contacts };
		Intent[] opened = new Intent[4];
		// For each of the four buttons, the test clicks, takes the intent started and launches it.
		// Every share screen must finish itself right away.
		for (int i = 0; i < 4; i++) {
			menu.findViewById(buttons[i]).performClick();
			opened[i] = shadowOf(menu).getNextStartedActivity();
			assertTrue(launch(opened[i]).isFinishing());
		}

		assertEquals(SendMsgTOWxActivity.class.getName(), opened[0].getComponent().getClassName());
		// Only the first two buttons reach WeChat, in click order, so there are two requests:
		// moments first, then chat.
		assertEquals(2, WXAPIFactory.sentRequests.size());
		SendMessageToWX.Req timeline = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(0);
		SendMessageToWX.Req chat = (SendMessageToWX.Req) WXAPIFactory.sentRequests.get(1);
		// The moments scene is checked against the literal 1, while the chat scene uses the SDK
		// constant.
		assertEquals("moments", 1, timeline.scene);
		assertEquals(SendMessageToWX.Req.WXSceneSession, chat.scene);
		assertTrue(timeline.message.title.startsWith("我在畅行车友认识了好多车友"));
		// The QQ button records one share, titled with the app's name.
		assertEquals(1, Tencent.sharedToQQ.size());
		assertEquals("畅行车友", Tencent.sharedToQQ.get(0).getString(com.tencent.connect.share.QQShare.SHARE_TO_QQ_TITLE));
		ScreenSteps.toast("分享成功");
	}

	@Test
	public void newPhoneContactsAreBackedUpAndTheFriendsPageOpens() throws Exception {
		SynchAddressTipActivity page = openBesideABackedUpContact("李四", "13900000002");

		String sent = AES.decrypt("AES_KEY_16_BYTES",
				request(UserInfoHttp.METHOD_GetCLContactsFriends).field("params"));
		JSONArray contacts = new JSONArray(sent);
		// 张三 is already in the database for "u-1", so only the contact added beside him is sent.
		assertEquals("only the new contact", 1, contacts.length());
		assertEquals("李四", contacts.getJSONObject(0).getString("contactsName"));
		assertEquals("13900000002", contacts.getJSONObject(0).getString("contactsTel"));
		// After the backup the page finishes, opens ContactsFriendActivity and sets the
		// auto-backup preference to "true".
		ScreenSteps.finished(page);
		assertEquals(ContactsFriendActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		assertEquals("true", page.getSharedPreferences("contacts_auto_backups_flag", Context.MODE_PRIVATE)
				.getString("auto_open_contacts_backup", null));
	}

	/** A phone contact without a name is backed up by its number. */
	@Test
	public void namelessPhoneContactIsBackedUp() throws Exception {
		// The contact has a number but no name, and only the number is checked in what is sent.
		SynchAddressTipActivity page = openBesideABackedUpContact(null, "13900000003");

		JSONArray contacts = new JSONArray(AES.decrypt("AES_KEY_16_BYTES",
				request(UserInfoHttp.METHOD_GetCLContactsFriends).field("params")));
		assertEquals(1, contacts.length());
		assertEquals("13900000003", contacts.getJSONObject(0).getString("contactsTel"));
		ScreenSteps.finished(page);
	}

	/** A backup whose upload failed is tried again in full: the contact was not kept as backed up. */
	@Test
	public void contactsOfAFailedBackupAreSentOnTheNextTry() throws Exception {
		// With the server down the upload fails. finally brings it back up, so the second try and
		// later tests get answers.
		server.down();
		try {
			openBesideABackedUpContact("李四", "13900000002");
			ScreenSteps.toast("同步未成功");
		} finally {
			server.up();
		}

		// The second page reuses the rows, the stored 张三 and the answer set up by the first
		// attempt. 李四 is sent again, which shows the failure did not store him.
		SynchAddressTipActivity again = Robolectric.buildActivity(SynchAddressTipActivity.class).setup().get();
		again.findViewById(R.id.chat_add_sy_open_btn).performClick();
		ScreenSteps.finished(again);
		JSONArray contacts = new JSONArray(AES.decrypt("AES_KEY_16_BYTES",
				request(UserInfoHttp.METHOD_GetCLContactsFriends).field("params")));
		assertEquals(1, contacts.length());
		assertEquals("李四", contacts.getJSONObject(0).getString("contactsName"));
	}

	/** The phone holds 张三, already backed up, and the given contact; the user taps open. */
	private static SynchAddressTipActivity openBesideABackedUpContact(String name, String tel) {
		// 张三 comes first, then the contact under test, which may have a null name.
		PhoneBook.rows.add(new String[] { "张三", "13900000001" });
		PhoneBook.rows.add(new String[] { name, tel });
		Contacts known = new Contacts();
		known.setContactsName("张三");
		known.setContactsTel("13900000001");
		known.setOperateType("1");
		// 张三 is stored under "u-1", the guid signed in by setUp, so the backup counts him as
		// already done.
		new DBHelper(AppTestSupport.app()).insert_contacts(known, "u-1");
		// The answer is set before the page is built, so the upload triggered by the tap gets an
		// empty friendship list.
		server.answer(UserInfoHttp.METHOD_GetCLContactsFriends, StubServer.ok("{\"friendship\":[]}"));
		SynchAddressTipActivity page = Robolectric.buildActivity(SynchAddressTipActivity.class).setup().get();
		page.findViewById(R.id.chat_add_sy_open_btn).performClick();
		return page;
	}

	@Test
	public void inviteFlagOpensTheInviteCodeTab() {
		NewFriendActivity page = launch(new Intent(AppTestSupport.app(), NewFriendActivity.class)
				.putExtra("flag", "invite"));
		ViewPager pager = (ViewPager) page.findViewById(R.id.new_friend_viewPager);
		// The flag "invite" selects the second of the two tabs, index 1.
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		page.findViewById(R.id.club_code_ll).performClick();
		assertEquals(RegistSuccessActivityN.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
