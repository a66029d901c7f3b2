/*
 * Covers the two password screens reached from the me menu, against a stub server. Each test signs
 * in with mobile 13800000000 and password oldpass11, fills the fields and presses submit. A valid
 * submit sends the update request with aesFlag 1 and the new password encrypted, and after the
 * success toast the stored user info holds the new password. Invalid input is refused with toasts
 * before any request is made.
 */
package com.obvizo.activity;

import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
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

import android.app.Activity;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.AES;
import com.obvizo.utils.Constants;
import com.torbelor.obvizo.R;

/**
 * Changing the password while logged in (MyUpdatePwdActivity, old + new) and setting a new one
 * (MyFindPswActivity), both from the "me" menu.
 */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordTest {

	/**
	 * Key shared by the stubbed answer, the captured request and the check that nothing was sent.
	 */
	private static final String UPDATE_PW = UserInfoHttp.METHOD_UploadPwd;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		// The old-password check in badInputIsRefusedWithoutARequest compares the typed value
		// against this stored oldpass11.
		AppTestSupport.signIn("u-1", 7L, "13800000000", "oldpass11");
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void newPasswordIsSentEncryptedOnceAndStored() throws Exception {
		// A success answer with no body is enough for the screen to go on and store the new
		// password.
		server.answer(UPDATE_PW, StubServer.ok(null));
		MyUpdatePwdActivity page = Robolectric.buildActivity(MyUpdatePwdActivity.class).setup().get();
		type(page, R.id.my_update_old_pwd1_txt, "oldpass11");
		type(page, R.id.my_update_new_pwd1_txt, "newpass22");
		type(page, R.id.my_update_new_pwd2_txt, "newpass22");
		page.findViewById(R.id.my_update_pwd_submit_btn).performClick();

		// request comes from ScreenSteps and returns the captured call; fields come back as
		// strings, so aesFlag is the text 1.
		StubServer.Request req = request(UPDATE_PW);
		assertEquals("13800000000", req.field("mobile"));
		assertEquals("1", req.field("aesFlag"));
		// the server decrypts pw as it decrypts the login's pwd, so both must be the same text
		assertEquals("newpass22", AES.decrypt("AES_KEY_16_BYTES", req.field("pw")));
		ScreenSteps.toast("提交成功！");
		// Checked after the success toast, by which point the screen has handled the answer and
		// saved the password into user info.
		assertEquals("newpass22", Constants.getUserInfo(page).getUserPwd());
	}

	@Test
	public void badInputIsRefusedWithoutARequest() {
		MyUpdatePwdActivity page = Robolectric.buildActivity(MyUpdatePwdActivity.class).setup().get();
		// The first click has an empty old password and a 5-character new one, so the length toast
		// wins. The second click has a mismatch and still no old password, so the match toast
		// wins. Length and match are therefore checked before the old password.
		type(page, R.id.my_update_new_pwd1_txt, "short");
		type(page, R.id.my_update_new_pwd2_txt, "short");
		page.findViewById(R.id.my_update_pwd_submit_btn).performClick();
		assertEquals("请填写长度8-16位的新密码，由数字及字母组成!", ShadowToast.getTextOfLatestToast());

		type(page, R.id.my_update_new_pwd1_txt, "newpass22");
		type(page, R.id.my_update_new_pwd2_txt, "newpass33");
		page.findViewById(R.id.my_update_pwd_submit_btn).performClick();
		assertEquals("两次输入的密码不一致，请重新填写!", ShadowToast.getTextOfLatestToast());

		type(page, R.id.my_update_new_pwd2_txt, "newpass22");
		// guess1234 passes the length and match checks but differs from the stored oldpass11.
		type(page, R.id.my_update_old_pwd1_txt, "guess1234");
		page.findViewById(R.id.my_update_pwd_submit_btn).performClick();
		assertEquals("旧密码输入不正确!", ShadowToast.getTextOfLatestToast());
		// A null last request shows that none of the three refused submits reached the server.
		assertNull(server.last(UPDATE_PW));
	}

	@Test
	public void backReturnsToTheMeMenu() {
		MyUpdatePwdActivity page = Robolectric.buildActivity(MyUpdatePwdActivity.class).setup().get();
		page.findViewById(R.id.my_info_update_back_btn).performClick();
		assertEquals(MyinActivity.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void newPasswordWithoutTheOldOneIsSentAndStored() throws Exception {
		server.answer(UPDATE_PW, StubServer.ok(null));
		// This screen has no old-password field, so only the two new-password fields are filled.
		MyFindPswActivity page = Robolectric.buildActivity(MyFindPswActivity.class).setup().get();
		type(page, R.id.my_find_pwd1_txt, "newpass22");
		type(page, R.id.my_find_pwd2_txt, "newpass22");
		page.findViewById(R.id.my_find_pwd_submit_btn).performClick();

		assertEquals("newpass22", AES.decrypt("AES_KEY_16_BYTES", request(UPDATE_PW).field("pw")));
		ScreenSteps.toast("提交成功！");
		// the next automatic login uses the new password
		assertEquals("newpass22", Constants.getUserInfo(page).getUserPwd());
	}
}
