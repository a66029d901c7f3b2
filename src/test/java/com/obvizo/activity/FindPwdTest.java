/*
 * Drives the three password-recovery screens under Robolectric against the stub server. Each step
 * is launched from the intent the previous step started, and after every tap the test waits for
 * that step's request and checks its fields. The SMS code is read from the first request, and the
 * test checks that the same value is stored in the "contacts_flag" preferences. The second test
 * writes those preferences itself. This shows that step two compares a typed code with the stored
 * one and sends nothing when they differ.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.awaitRequest;
import static com.obvizo.AppTestSupport.awaitStarted;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.AES;
import com.torbelor.obvizo.R;

/** Finding a lost password in three steps: mobile number, SMS code, new password. */
@RunWith(RobolectricTestRunner.class)
public class FindPwdTest {

	/**
	 * Request names that the stub server uses both to pick an answer and to record what was sent.
	 * CHECK_CODE is a literal path, while the other two come from UserInfoHttp.
	 */
	private static final String SEND_CODE = UserInfoHttp.METHOD_GetCheckCodeByModifyPw;
	private static final String CHECK_CODE = "mobileCheckNumController/validateCodeTime.do";
	private static final String NEW_PASSWORD = UserInfoHttp.METHOD_UploadPwd;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
	}

	/**
	 * Polls the looper until the newest toast carries the text. The assertion afterwards reports
	 * the actual toast if idleUntil returns without the condition holding.
	 */
	private static void waitToast(final String text) {
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
		assertEquals(text, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The view under the id must be an EditText, or the cast throws ClassCastException.
	 */
	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void passwordIsResetInThreeSteps() throws Exception {
		// All three steps are answered with an OK and no body before the first screen opens, so
		// none of the chained requests fails.
		server.answer(SEND_CODE, StubServer.ok(null));
		server.answer(CHECK_CODE, StubServer.ok(null));
		server.answer(NEW_PASSWORD, StubServer.ok(null));

		FindPwdActivity1 step1 = launch(new Intent(app(), FindPwdActivity1.class));
		type(step1, R.id.findpwd_phone_txt, "13800000002");
		step1.findViewById(R.id.findpwd_next_btn).performClick();
		StubServer.Request sent = awaitRequest(SEND_CODE);
		assertEquals("13800000002", sent.field("phoneNum"));
		// The check code travels in the send-code request itself, so the test takes the value from
		// there instead of from an SMS.
		String code = sent.field("checkCode");
		SharedPreferences prefs = app().getSharedPreferences("contacts_flag", Context.MODE_PRIVATE);
		assertEquals(code, prefs.getString("checkCode", null));

		// awaitStarted gives the intent step one fired, and launching it is how step two receives
		// the phone number.
		FindPwdActivity2 step2 = launch(awaitStarted(step1));
		// Step two shows the number typed in step one with a "+86-" prefix.
		assertEquals("+86-13800000002", ((TextView) step2.findViewById(R.id.findpwd_pno_txt)).getText().toString());
		type(step2, R.id.findpwd_checkcode_txt, code);
		step2.findViewById(R.id.findpwd_next_btn).performClick();
		sent = awaitRequest(CHECK_CODE);
		assertEquals(code, sent.field("checkCode"));
		assertEquals("13800000002", sent.field("phoneNum"));

		FindPwdActivity3 step3 = launch(awaitStarted(step2));
		type(step3, R.id.findpwd_pwd_txt, "abc123");
		// The six-character password leaves submit disabled, and only the eight-character one
		// below lets the click through.
		assertFalse(step3.findViewById(R.id.findpwd_submit_btn).isEnabled());
		type(step3, R.id.findpwd_pwd_txt, "abcd1234");
		step3.findViewById(R.id.findpwd_submit_btn).performClick();
		sent = awaitRequest(NEW_PASSWORD);
		assertEquals("13800000002", sent.field("mobile"));
		// The password is sent AES-encrypted and is recovered by decrypting it with the same key.
		// The "aesFlag" field of "1" accompanies it.
		assertEquals("abcd1234", AES.decrypt("AES_KEY_16_BYTES", sent.field("pw")));
		assertEquals("1", sent.field("aesFlag"));
		waitToast("修改成功！");
		// Success finishes the first screen of the chain as well, and step three then starts
		// LoginNewActivity.
		assertTrue(step1.isFinishing());
		assertEquals(LoginNewActivity.class.getName(), awaitStarted(step3).getComponent().getClassName());
	}

	@Test
	public void unknownNumberAndWrongCodeAreRefused() {
		// The send-code request gets an error reply, and the screen answers it with the
		// unregistered-number toast instead of moving on.
		server.answer(SEND_CODE, StubServer.error("E005"));
		FindPwdActivity1 step1 = launch(new Intent(app(), FindPwdActivity1.class));
		type(step1, R.id.findpwd_phone_txt, "13800000003");
		step1.findViewById(R.id.findpwd_next_btn).performClick();
		waitToast("手机号码未注册！");

		// commit writes synchronously, so step two finds the stored code and number as soon as it
		// is created.
		app().getSharedPreferences("contacts_flag", Context.MODE_PRIVATE).edit()
				.putString("checkCode", "1234").putString("phoneNum", "13800000003").commit();
		FindPwdActivity2 step2 = launch(new Intent(app(), FindPwdActivity2.class));
		type(step2, R.id.findpwd_checkcode_txt, "4321");
		step2.findViewById(R.id.findpwd_next_btn).performClick();
		// The toast is read at once with no wait, because the mismatch is found locally.
		// server.last being null proves no check request was sent.
		assertEquals("验证码输入错误！", ShadowToast.getTextOfLatestToast());
		assertNull(server.last(CHECK_CODE));
	}
}
