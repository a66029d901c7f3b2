/*
 * Tests what WelcomeActivity does on start when the version check gives no answer or no forced
 * update: with no stored user it opens the guide, and with one it sends a login with the encrypted
 * stored password and opens the main screen or the login screen. Each test stores any user and
 * scripts the login answer before building the activity, then waits with awaitStarted and
 * awaitRequest. settle then idles the looper for a further second, so a second login or a second
 * screen has time to show up before the checks that none came. loginRequests and sentContacts scan
 * the stub server's full request log, not just its latest request.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.awaitStarted;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.dbt.DBHelper;
import com.obvizo.entity.Contacts;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.AES;
import com.umeng.update.UmengUpdateAgent;
import com.torbelor.obvizo.R;

import org.json.JSONArray;

/**
 * What the launcher does after the version check ("no data", the stand-in's default, or no forced
 * update): the guide for a new install, else the stored user's login again, then the main screen
 * or the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/**
	 * The login path, both answered and counted by the tests.
	 */
	private static final String LOGIN = UserInfoHttp.METHOD_SetUserLogin;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
	}

	private String started(WelcomeActivity welcome) {
		// A null from awaitStarted fails with this message instead of a NullPointerException when
		// the class name is read.
		Intent next = awaitStarted(welcome);
		assertNotNull("the welcome screen opens a screen", next);
		return next.getComponent().getClassName();
	}

	/** Lets the looper and the server run a while longer: nothing more may follow. */
	private void settle() {
		// Runs for one second of clock time however early the looper goes idle; the idleUntil
		// result is ignored because the condition is only the clock.
		final long end = System.currentTimeMillis() + 1000;
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	/**
	 * Counts every login request in the log, since server.last shows only the latest one and
	 * cannot tell one login from two.
	 */
	private int loginRequests() {
		int n = 0;
		for (StubServer.Request r : server.requests()) {
			if (r.path.equals(LOGIN)) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void noUserGoesThroughTheGuideToLogin() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// With no stored user, the first screen must be the guide and no login may be sent.
		Intent next = awaitStarted(welcome);
		assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(0, loginRequests());

		GuideActivity guide = launch(next);
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager);
		// Jumps to the last guide page without animation; settle then gives the pager time to lay
		// out its pages.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
		settle();
		// ViewPager keeps only the current page and its neighbours as children, so the test clicks
		// whichever child has a click listener rather than a fixed index; that click must open
		// LoginNewActivity.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).hasOnClickListeners()) {
				pager.getChildAt(i).performClick();
			}
		}
		assertEquals(LoginNewActivity.class.getName(),
				awaitStarted(guide).getComponent().getClassName());
	}

	@Test
	public void storedUserLogsInOnceAndOpensTheMainScreenOnce() throws Exception {
		// Stores user u-1 with userClid 7, mobile number and password; the login is expected to be
		// built from this record.
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret");
		server.answer(LOGIN, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-1\",\"userClid\":7}}"));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		// The login sends the mobile number as id and the password AES-encrypted, decrypted here
		// with the same key string to compare.
		StubServer.Request req = awaitRequest(LOGIN);
		assertEquals("13800000000", req.field("id"));
		assertEquals("secret", AES.decrypt("AES_KEY_16_BYTES", req.field("pwd")));
		assertEquals(MainActivityNew.class.getName(), started(welcome));
		// After a further second there must still be exactly one login and no second started
		// screen.
		settle();
		assertEquals("one login", 1, loginRequests());
		assertNull("the main screen opens once", shadowOf(welcome).getNextStartedActivity());

		// The main screen is built by hand from the welcome context to check its tabs.
		MainActivityNew main = launch(new Intent(welcome, MainActivityNew.class));
		int[] tabs = { R.id.id_tab_bottom_4s_tv, R.id.id_tab_bottom_findfun_tv,
				R.id.id_tab_bottom_chat_tv, R.id.id_tab_bottom_contacts_tv,
				R.id.id_tab_bottom_setting_tv };
		String[] labels = { "4S店", "发现", "消息", "通讯录", "我的" };
		// Each of the five bottom tabs must show its label and be visible, and the pager must hold
		// five pages.
		for (int i = 0; i < tabs.length; i++) {
			TextView tab = (TextView) main.findViewById(tabs[i]);
			assertEquals(labels[i], tab.getText().toString());
			assertEquals(View.VISIBLE, tab.getVisibility());
		}
		assertEquals(5, ((ViewPager) main.findViewById(R.id.id_viewpager)).getAdapter().getCount());
	}

	@Test
	public void versionCheckGoesOnUnlessItForcesAnUpdate() {
		String version = "versionInfoController/getVersionInfoByVersionNum.do";
		// With updateFlag 0 the version check lets the start go on, so a new install still reaches
		// the guide.
		server.answer(version, StubServer.ok("{\"VersionInfo\":{\"updateFlag\":\"0\"}}"));
		WelcomeActivity fresh = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(GuideActivity.class.getName(), started(fresh));

		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret");
		server.answer(LOGIN, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-1\",\"userClid\":7}}"));
		WelcomeActivity stored = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		// With a user now stored, the same answer leads to the main screen, and the login count is
		// 1 in total because the guide run sent none.
		assertEquals(MainActivityNew.class.getName(), started(stored));
		assertEquals(1, loginRequests());

		// a forced update only asks for the update, which exits the app when its dialog closes
		server.answer(version, StubServer.ok("{\"VersionInfo\":{\"updateFlag\":\"1\"}}"));
		// The listener is cleared first, so its becoming non-null shows this run opened the update
		// dialog.
		UmengUpdateAgent.dialogListener = null;
		WelcomeActivity forced = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertTrue(idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return UmengUpdateAgent.dialogListener != null;
			}
		}));
		// After a further second the login count is still 1: a forced update sends no login and
		// opens no screen.
		settle();
		assertEquals(1, loginRequests());
		assertNull(shadowOf(forced).getNextStartedActivity());
	}

	@Test
	public void unknownUserIsToldAndSentToLogin() {
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret");
		// The login fails with error code E002, for which the page must open the login screen with
		// the toast checked below.
		server.answer(LOGIN, StubServer.error("E002"));
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertEquals(LoginNewActivity.class.getName(), started(welcome));
		assertEquals("未找到用户,请重新登录！", ShadowToast.getTextOfLatestToast());
		// After a further second the main screen must still not have opened.
		settle();
		assertNull("no main screen", shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void failedChatLoginStopsAtTheLoginScreen() {
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret");
		server.answer(LOGIN, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-1\",\"userClid\":7}}"));
		// The chat password is a static field, so the old value is kept to be restored.
		String pwd = ObviZoApplication.CHAT_EASEMOB_PWD;
		// the chat service refuses an empty password
		ObviZoApplication.CHAT_EASEMOB_PWD = "";
		// The finally block puts the password back even when an assert fails, so later tests in
		// the same JVM keep the usual value.
		try {
			WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

			// The server login succeeds but the chat login fails, so the login screen opens with
			// the failure toast.
			assertEquals(LoginNewActivity.class.getName(), started(welcome));
			assertEquals("登录失败！", ShadowToast.getTextOfLatestToast());
			settle();
			assertNull("no main screen", shadowOf(welcome).getNextStartedActivity());
		} finally {
			ObviZoApplication.CHAT_EASEMOB_PWD = pwd;
		}
	}

	/** With the contacts backup on, the phone's new contacts go to the server after the login. */
	@Test
	public void autoBackupSendsTheNewPhoneContacts() throws Exception {
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret");
		server.answer(LOGIN, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-1\",\"userClid\":7}}"));
		// Turns the contacts backup on through the preference the start reads.
		AppTestSupport.app().getSharedPreferences("contacts_auto_backups_flag", Context.MODE_PRIVATE).edit()
				.putString("auto_open_contacts_backup", "true").commit();
		// PhoneBook from InviteFriendsTest serves its shared rows list; clearing it first drops
		// rows left by other tests, and registering it under the contacts authority makes the
		// app's contact queries read these rows.
		InviteFriendsTest.PhoneBook.rows.clear();
		InviteFriendsTest.PhoneBook.rows.add(new String[] { "李四", "13900000001" });
		Robolectric.setupContentProvider(InviteFriendsTest.PhoneBook.class, ContactsContract.AUTHORITY);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertEquals(MainActivityNew.class.getName(), started(welcome));
		// The one phone contact, unknown to the local table, must be sent with operateType 0.
		JSONArray sent = sentContacts();
		assertNotNull("the new contacts are sent", sent);
		assertEquals(1, sent.length());
		assertEquals("13900000001", sent.getJSONObject(0).getString("contactsTel"));
		assertEquals("0", sent.getJSONObject(0).getString("operateType"));
	}

	/** A phone contact without a name does not stop the start: it is backed up by its number. */
	@Test
	public void autoBackupTakesAPhoneContactWithoutAName() throws Exception {
		AppTestSupport.signIn("u-1", 7L, "13800000000", "secret");
		server.answer(LOGIN, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-1\",\"userClid\":7}}"));
		AppTestSupport.app().getSharedPreferences("contacts_auto_backups_flag", Context.MODE_PRIVATE).edit()
				.putString("auto_open_contacts_backup", "true").commit();
		// A contact already in the local table for u-1 with operateType 1, so the same number on
		// the phone counts as known.
		Contacts known = new Contacts();
		known.setContactsName("张三");
		known.setContactsTel("13900000001");
		known.setOperateType("1");
		new DBHelper(AppTestSupport.app()).insert_contacts(known, "u-1");
		InviteFriendsTest.PhoneBook.rows.clear();
		InviteFriendsTest.PhoneBook.rows.add(new String[] { "张三", "13900000001" });
		// The phone holds the known contact plus one with a null name and a new number.
		InviteFriendsTest.PhoneBook.rows.add(new String[] { null, "13900000002" });
		Robolectric.setupContentProvider(InviteFriendsTest.PhoneBook.class, ContactsContract.AUTHORITY);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();

		assertEquals(MainActivityNew.class.getName(), started(welcome));
		// Only the new number is sent; the known one is not sent again and the missing name does
		// not stop the start.
		JSONArray sent = sentContacts();
		assertNotNull("the new contact is sent", sent);
		assertEquals(1, sent.length());
		assertEquals("13900000002", sent.getJSONObject(0).getString("contactsTel"));
	}

	/** The first non-empty contact list the backup sent, or null when none came. */
	private static JSONArray sentContacts() {
		// A one-element array lets the anonymous Callable pass its result out, since it can only
		// use final locals.
		final JSONArray[] sent = new JSONArray[1];
		idleUntil(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Decrypts the params of every contacts request; empty arrays are skipped, so only
				// a list with at least one contact ends the wait.
				for (StubServer.Request r : server.requests()) {
					if (r.path.equals(UserInfoHttp.METHOD_GetCLContactsFriends)) {
						JSONArray a = new JSONArray(AES.decrypt("AES_KEY_16_BYTES", r.field("params")));
						if (a.length() > 0) {
							sent[0] = a;
						}
					}
				}
				return sent[0] != null;
			}
		});
		// The idleUntil result is ignored, so null comes back when no non-empty list arrived
		// within its wait.
		return sent[0];
	}
}
