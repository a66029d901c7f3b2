/*
 * Tests both login screens against the stub server. On LoginNewActivity the typed number and
 * AES-encrypted password are sent with "flag" "1" from the new-login button or "0" from the submit
 * button. Success, including the chat login, must start MainActivityNew once, ask for the user's
 * clubs once and store the user with the password as typed. A server error, a chat failure or an
 * empty field leaves the screen in place. LoginActivity prefills from a stored user and logs in
 * without a tap. It then sends the user's location, or the Shenyang default when the location
 * service reports 0,0.
 */
package com.obvizo.activity;

import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.requests;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.http.ClubHttp;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.AES;
import com.obvizo.utils.Common;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Constants;
import com.torbelor.obvizo.R;

/**
 * Logging in: the fresh login screen (LoginNewActivity, with the chat login) and the prefilled
 * re-login screen (LoginActivity), against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	private static final String LOGIN = UserInfoHttp.METHOD_SetUserLogin;
	/**
	 * Login reply with guid "u-1" and clid 7. The chat user name is derived from the clid.
	 */
	private static final String USER = "{\"UserInfo\":{\"userGuid\":\"u-1\",\"userClid\":7,"
			+ "\"userMobileNum\":\"13800000000\",\"userNickNm\":\"小李\"}}";

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
	}

	@After
	public void tearDown() {
		// The last test sets these system properties, and they would outlive it in the same JVM
		// without this step.
		System.clearProperty("amap.location.lat");
		System.clearProperty("amap.location.lng");
	}

	/**
	 * Works for any TextView, so EditText fields and plain labels are both accepted.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** Lets the looper and the server run a while longer. */
	private static void settle() {
		// Waits a fixed second because nothing signals that follow-up work is done. Late duplicate
		// requests or screen starts then have time to show up.
		final long end = System.currentTimeMillis() + 1000;
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() > end;
			}
		});
	}

	@Test
	public void freshLoginSendsTheEncryptedPasswordAndOpensTheMainScreenOnce() throws Exception {
		server.answer(LOGIN, StubServer.ok(USER));
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		type(login, R.id.login_userid_et, "13800000000");
		type(login, R.id.login_passwd_et, "secret88");
		login.findViewById(R.id.login_new_login_btn).performClick();

		StubServer.Request req = request(LOGIN);
		assertEquals("13800000000", req.field("id"));
		// The new-login button sends "flag" "1", while the submit button used below sends "0".
		assertEquals("1", req.field("flag"));
		assertEquals("secret88", AES.decrypt("AES_KEY_16_BYTES", req.field("pwd")));
		Intent next = ScreenSteps.started(login);
		assertEquals(MainActivityNew.class.getName(), next.getComponent().getClassName());
		settle();
		// After settle there is no second start intent, so the main screen was opened exactly
		// once.
		assertNull("the main screen opens once", shadowOf(login).getNextStartedActivity());
		assertEquals("my clubs are asked for once", 1, requests(ClubHttp.METHOD_GetMyClub));
		// The chat account is CHAT_EASEMOB_ID followed by userClid, which is 7 from USER.
		assertEquals("ObviZo chat account", ObviZoApplication.CHAT_EASEMOB_ID + "7",
				ObviZoApplication.getInstance().getUserName());
		// the user row keeps the password as typed, for the next automatic login
		assertEquals("secret88", Constants.getUserInfo(login).getUserPwd());
	}

	@Test
	public void wrongPasswordIsToldAndStaysOnTheLoginScreen() {
		// The login request gets an error reply, which the screen shows as the wrong-credentials
		// toast.
		server.answer(LOGIN, StubServer.error("E002"));
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		type(login, R.id.login_userid_et, "1234567");
		type(login, R.id.login_passwd_et, "wrong");
		login.findViewById(R.id.login_submit_btn).performClick();

		assertEquals("0", request(LOGIN).field("flag"));
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return "用户名或密码错误！".equals(ShadowToast.getTextOfLatestToast());
			}
		});
		settle();
		assertNull(shadowOf(login).getNextStartedActivity());
		// No user is stored after the failed login.
		assertNull(Constants.getUserInfo(login));
	}

	@Test
	public void emptyFieldsAreRefusedWithoutARequest() {
		LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
		login.findViewById(R.id.login_submit_btn).performClick();
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		// Common.progressDialog may be null before any request, so the check accepts either null
		// or a hidden dialog.
		assertFalse(Common.progressDialog != null && Common.progressDialog.isShowing());

		type(login, R.id.login_userid_et, "13800000000");
		login.findViewById(R.id.login_submit_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(Common.progressDialog != null && Common.progressDialog.isShowing());
		settle();
		// Checked only after settle, so a request sent late would still be counted.
		assertEquals(0, requests(LOGIN));
	}

	@Test
	public void failedChatLoginDoesNotOpenTheMainScreen() {
		server.answer(LOGIN, StubServer.ok(USER));
		// The static password is saved so that finally can restore it for the tests that follow.
		String pwd = ObviZoApplication.CHAT_EASEMOB_PWD;
		// the chat service refuses an empty password
		ObviZoApplication.CHAT_EASEMOB_PWD = "";
		try {
			LoginNewActivity login = Robolectric.buildActivity(LoginNewActivity.class).setup().get();
			type(login, R.id.login_userid_et, "13800000000");
			type(login, R.id.login_passwd_et, "secret88");
			login.findViewById(R.id.login_new_login_btn).performClick();

			request(LOGIN);
			ScreenSteps.until("screen", new Callable<Boolean>() {
				public Boolean call() {
					String t = ShadowToast.getTextOfLatestToast();
					// Only the prefix is compared, because the rest of the toast holds the chat
					// service's error text.
					return t != null && t.startsWith("登录失败:");
				}
			});
			settle();
			assertNull("no main screen", shadowOf(login).getNextStartedActivity());
			// The club request is never sent, which shows that the flow after a successful login
			// did not run.
			assertEquals("no follow-up requests", 0, requests(ClubHttp.METHOD_GetMyClub));
		} finally {
			ObviZoApplication.CHAT_EASEMOB_PWD = pwd;
		}
	}

	/** A stored user as the login screens leave it, with the head picture the server gave. */
	private static void storedUser() {
		// signIn returns the stored UserInfo, which is written back with a head-picture path given
		// in backslash form.
		UserInfo user = AppTestSupport.signIn("u-1", 7L, "13800000000", "secret88");
		user.setUserHeadPic("upload\\head\\u-1.png");
		Constants.updateUserInfoOrInsert(AppTestSupport.app(), user);
	}

	@Test
	public void storedUserIsLoggedInAgainWithItsLocation() {
		storedUser();
		server.answer(LOGIN, StubServer.ok(USER));
		// No tap follows: the screen fills in the stored user and sends the login request on its
		// own.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

		assertEquals("13800000000",
				((TextView) login.findViewById(R.id.login_userid_et)).getText().toString());
		// The nickname shown is the stored user's, not the "小李" in the login reply.
		assertEquals("测试用户",
				((TextView) login.findViewById(R.id.login_user_nickname_tv)).getText().toString());
		StubServer.Request req = request(LOGIN);
		assertEquals("secret88", decrypt(req.field("pwd")));
		assertEquals(MainActivityNew.class.getName(),
				ScreenSteps.started(login).getComponent().getClassName());
		String params = request(UserInfoHttp.METHOD_UpdateUserInfo).field("params");
		// After the login, an UpdateUserInfo request carries the location as "lat,lng" in one
		// string together with the city name.
		assertTrue(params, params.contains("\"userOffenLocation\":\"41.8057,123.4315\""));
		assertTrue(params, params.contains("\"userOffenNm\":\"沈阳市\""));
	}

	@Test
	public void loginWithoutALocationFixSendsTheDefaultCity() {
		// the location service answers 0,0 when it has no fix; it answers before the user is done
		System.setProperty("amap.location.lat", "0");
		System.setProperty("amap.location.lng", "0");
		server.answer(LOGIN, StubServer.ok(USER));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_userid_et, "13800000000");
		type(login, R.id.login_passwd_et, "secret88");
		login.findViewById(R.id.login_btn).performClick();

		// Only the start of some screen is required. The test is about the location sent
		// afterwards.
		assertNotNull(ScreenSteps.started(login));
		String params = request(UserInfoHttp.METHOD_UpdateUserInfo).field("params");
		// With a 0,0 fix the app substitutes the Configs.SHENYANG coordinates.
		assertTrue(params, params.contains("\"userOffenLocation\":\"" + Configs.SHENYANG.latitude
				+ "," + Configs.SHENYANG.longitude + "\""));
	}

	/**
	 * Wraps the checked decryption exception in an AssertionError, so the call can sit inside an
	 * assertion without a throws clause.
	 */
	private static String decrypt(String s) {
		try {
			return AES.decrypt("AES_KEY_16_BYTES", s);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
