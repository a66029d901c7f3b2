/*
 * Drives the registration screens under Robolectric against the shared stub server, checking both
 * the requests each screen sends and the screen it opens next. Each test scripts its server
 * answers with server.answer before building an activity, because a screen may send its request as
 * soon as it is set up or clicked. A click only queues work, so the tests wait through
 * ScreenSteps.request, started and toast, which idle the main looper until that request, intent or
 * toast appears. profilePage builds the common start for the profile tests: RegActivity5 with a
 * nickname typed and a brand and model returned as if the picker screen had answered.
 */
package com.obvizo.activity;

import static com.obvizo.activity.ScreenSteps.request;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.AppTestSupport.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.util.Calendar;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.obvizo.AppTestSupport;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.customview.TDialogDatePicker;
import com.obvizo.rda.http.UserInfoHttp;
import com.obvizo.stubserver.StubServer;
import com.obvizo.utils.AES;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

/**
 * Registering: phone number and SMS code (RegActivity1, 2), password (RegActivity3), profile and
 * car (RegActivity5, which makes the chat account), then the success page's login.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * Request paths the tests answer and wait on; VALIDATE is written out as a literal, while the
	 * other two come from UserInfoHttp.
	 */
	private static final String CHECK_CODE = UserInfoHttp.METHOD_GetCheckCode;
	private static final String VALIDATE = "mobileCheckNumController/validateCodeTime.do";
	private static final String ADD_USER = UserInfoHttp.METHOD_SetUserInfo;

	@Before
	public void setUp() {
		// Runs before each test; every stored user and server answer a test relies on is set by
		// that test after this call.
		AppTestSupport.freshApp();
	}

	/**
	 * Sets text by resource id; the cast requires the id to name a TextView or a subclass such as
	 * EditText, or a ClassCastException ends the test.
	 */
	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	private static boolean loadingShown() {
		// A null Common.progressDialog, as before any screen has shown one, counts as not shown.
		return Common.progressDialog != null && Common.progressDialog.isShowing();
	}

	/** The profile page as RegActivity3 opens it, with nickname, brand and model chosen. */
	private RegActivity5 profilePage(String pwd) {
		// Uses the extras that the first test checks RegActivity3 puts on its intent: the phone
		// number under pnum and the chosen password under pwd.
		Intent i = new Intent(AppTestSupport.app(), RegActivity5.class);
		i.putExtra("pnum", "13800000000");
		i.putExtra("pwd", pwd);
		// setup() runs create, start and resume, so the views exist before text is typed into
		// them.
		RegActivity5 reg = Robolectric.buildActivity(RegActivity5.class, i).setup().get();
		type(reg, R.id.reg_page_5_nick_et, "小李");
		// The brand field must start SelectCarBrandActivity; the assert fails here if the page
		// opens anything else.
		reg.findViewById(R.id.reg_page_5_cb_tv).performClick();
		Intent pick = shadowOf(reg).getNextStartedActivity();
		assertEquals(SelectCarBrandActivity.class.getName(), pick.getComponent().getClassName());
		// Brand and model go back as JSON strings; the model cbId 31 is what the submit test later
		// expects as rucModelId.
		Intent picked = new Intent();
		picked.putExtra("carBrand", "{\"cbId\":3,\"cbNm\":\"奥迪\",\"cbPic\":\"brand/3.png\"}");
		picked.putExtra("carModel", "{\"cbId\":31,\"cbNm\":\"A4L\",\"cbParentId\":3}");
		// receiveResult delivers this intent to the page's onActivityResult as if the picker had
		// closed with RESULT_OK.
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, picked);
		return reg;
	}

	@Test
	public void phoneCodeAndPasswordLeadToTheProfilePage() {
		// Both requests get an empty success; the check code itself comes from the app and is read
		// back from the request rather than scripted.
		server.answer(CHECK_CODE, StubServer.ok(null));
		server.answer(VALIDATE, StubServer.ok(null));
		RegActivity1 reg1 = Robolectric.buildActivity(RegActivity1.class).setup().get();
		type(reg1, R.id.reg_page_1_phoneno_edittext, "13800000000");
		((CheckBox) reg1.findViewById(R.id.reg_page_1_info_chk)).setChecked(true);
		// The agreement box is ticked first, so this click is expected to send the check-code
		// request.
		reg1.findViewById(R.id.reg_page_1_next_step_btn).performClick();

		// Waits for the check-code request; the code the app sent is typed on the next page as if
		// read from the SMS, and must be 4 characters long.
		String code = request(CHECK_CODE).field("checkCode");
		assertEquals("13800000000", server.last(CHECK_CODE).field("phoneNum"));
		assertEquals(4, code.length());
		// started waits until RegActivity1 has opened a screen, and launch builds RegActivity2
		// from that intent so it gets the same extras.
		RegActivity2 reg2 = launch(ScreenSteps.started(reg1));
		assertEquals("+86-13800000000",
				((TextView) reg2.findViewById(R.id.reg_page_2_pno_textview)).getText().toString());
		type(reg2, R.id.reg_page_2_checknum_textview, code);
		reg2.findViewById(R.id.reg_page_2_next_step_btn).performClick();

		// The validation request must carry the same code that was typed on the second page.
		assertEquals(code, request(VALIDATE).field("checkCode"));
		RegActivity3 reg3 = launch(ScreenSteps.started(reg2));
		type(reg3, R.id.reg_page_3_pwd_et, "abcd1234");
		reg3.findViewById(R.id.reg_page_3_submit_btn).performClick();
		// RegActivity3 is checked only through the intent it starts: RegActivity5, with pnum and
		// pwd carried over from the earlier steps.
		Intent next = shadowOf(reg3).getNextStartedActivity();
		assertEquals(RegActivity5.class.getName(), next.getComponent().getClassName());
		assertEquals("13800000000", next.getStringExtra("pnum"));
		assertEquals("abcd1234", next.getStringExtra("pwd"));
	}

	@Test
	public void profileIsSentAndTheNewUserIsStoredWithItsPassword() throws Exception {
		// The answer gives the new user userClid 41, which the test expects in the success toast
		// and in the chat account name.
		server.answer(ADD_USER, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-41\",\"userClid\":41,"
				+ "\"userMobileNum\":\"13800000000\"}}"));
		RegActivity5 reg = profilePage("abcd1234");
		reg.findViewById(R.id.reg_page_5_submit_btn).performClick();

		StubServer.Request req = request(ADD_USER);
		// params holds the user record as JSON; its userPwd is AES-encrypted, so it is decrypted
		// with the same key string before comparing with the chosen password.
		String user = req.field("params");
		assertEquals("abcd1234", AES.decrypt("AES_KEY_16_BYTES",
				JsonUtil.GetStringByLevel(user, "userPwd")));
		assertEquals("小李", JsonUtil.GetStringByLevel(user, "userNickNm"));
		// rucModelId is read from the separate rUserCarPara field and must equal the model id 31
		// that profilePage returned from the picker.
		assertEquals("31", JsonUtil.GetStringByLevel(req.field("rUserCarPara"), "rucModelId"));
		// Waits for the started screen: the success page, with loginConditon set to the string
		// true, which the last test shows makes that page log in.
		Intent next = ScreenSteps.started(reg);
		assertEquals(RegistSuccessActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("true", next.getStringExtra("loginConditon"));
		assertEquals("注册成功,您的车龙号:41", ShadowToast.getTextOfLatestToast());
		// The chat account is CHAT_EASEMOB_ID followed by the userClid, here 41, and the chat
		// manager must be logged in as it.
		assertEquals(ObviZoApplication.CHAT_EASEMOB_ID + "41", EMChatManager.getInstance().getCurrentUser());
		// the stored password is the one chosen, so the next automatic login works
		assertEquals("abcd1234", Constants.getUserInfo(reg).getUserPwd());
		// The loading dialog must be gone once the flow has finished.
		assertFalse(loadingShown());
	}

	@Test
	public void takenChatAccountIsToldAndReleasesTheScreen() throws Exception {
		// Creates the chat account for userClid 42 first, so the account the page creates after
		// the add-user answer already exists.
		EMChatManager.getInstance().createAccountOnServer(ObviZoApplication.CHAT_EASEMOB_ID + "42", "x");
		server.answer(ADD_USER, StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-42\",\"userClid\":42}}"));
		RegActivity5 reg = profilePage("abcd1234");
		reg.findViewById(R.id.reg_page_5_submit_btn).performClick();

		// The result is unused: the call only waits until the add-user request has gone out before
		// the toast is awaited.
		request(ADD_USER);
		ScreenSteps.toast("用户已存在");
		assertFalse("the loading no longer blocks the screen", loadingShown());
		// When the chat account cannot be made, no screen may open and the user stays on the
		// profile page.
		assertNull(shadowOf(reg).getNextStartedActivity());
	}

	/** The age typed on RegActivity4's page goes out on the new user record. */
	@Test
	public void typedAgeIsSentWithTheNewUser() throws Exception {
		// Only the icon upload is answered; the add-user request is read back for what it carries,
		// not for what comes of it.
		server.answer(UserInfoHttp.METHOD_UploadIcon, StubServer.ok("{\"iconPath\":\"head/44.jpg\"}"));
		Intent i = new Intent(AppTestSupport.app(), RegActivity4.class);
		i.putExtra("pnum", "13800000000");
		i.putExtra("pwd", "abcd1234");
		RegActivity4 reg = launch(i);
		type(reg, R.id.reg_page_4_nick_et, "小李");
		type(reg, R.id.reg_page_4_age_et, "28");
		// A real temporary file gives the page a picture path to upload; deleteOnExit removes it
		// when the test JVM exits.
		File head = File.createTempFile("head", ".jpg");
		head.deleteOnExit();
		// Calls onActivityResult directly with request code 7 and the file under the path extra,
		// as the picture chooser's result is expected to arrive.
		reg.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("path", head.getPath()));
		reg.findViewById(R.id.reg_page_4_commit_btn).performClick();

		// The age typed as 28 must go out unchanged in userAge, beside the nickname.
		String user = request(ADD_USER).field("params");
		assertEquals("小李", JsonUtil.GetStringByLevel(user, "userNickNm"));
		assertEquals("28", JsonUtil.GetStringByLevel(user, "userAge"));
	}

	@Test
	public void bareDigitsAreNotTakenForAMobileNumber() {
		// Five digits must fail and an 11-digit number starting with 138 must pass; each message
		// names the number, so a failure shows which one.
		assertFalse("12345", Common.validateMobileNumber("12345"));
		assertTrue("13812345678", Common.validateMobileNumber("13812345678"));
	}

	@Test
	public void futureBirthdayKeepsTheSubmitButtonOff() {
		RegActivity5 reg = profilePage("abcd1234");
		// After profilePage's choices the submit button starts enabled, so the later disabled
		// state comes from the birthday.
		assertTrue(reg.findViewById(R.id.reg_page_5_submit_btn).isEnabled());

		// The birthday field must open TDialogDatePicker, whose result is then delivered by hand.
		reg.findViewById(R.id.reg_page_5_birth_et).performClick();
		Intent pick = shadowOf(reg).getNextStartedActivity();
		assertEquals(TDialogDatePicker.class.getName(), pick.getComponent().getClassName());
		// One year from now is later than the current date on any day the test runs, so the page
		// must refuse it.
		Calendar next = Calendar.getInstance();
		next.add(Calendar.YEAR, 1);
		// The picked date goes back as a Date under the result extra.
		shadowOf(reg).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("result", next.getTime()));

		assertEquals("用户生日必须小于当前日期！", ShadowToast.getTextOfLatestToast());
		assertFalse(reg.findViewById(R.id.reg_page_5_submit_btn).isEnabled());
	}

	@Test
	public void phoneCheckErrorsAreToldAndReleaseTheScreen() {
		// The check-code request fails with error code E005, for which the page must show the
		// toast awaited below.
		server.answer(CHECK_CODE, StubServer.error("E005"));
		RegActivity1 reg1 = Robolectric.buildActivity(RegActivity1.class).setup().get();
		type(reg1, R.id.reg_page_1_phoneno_edittext, "13800000000");
		((CheckBox) reg1.findViewById(R.id.reg_page_1_info_chk)).setChecked(true);
		reg1.findViewById(R.id.reg_page_1_next_step_btn).performClick();
		ScreenSteps.toast("已经被注册");
		// The loading dialog must be released after the error toast.
		assertFalse(loadingShown());

		// any other server error (here the stand-in's "no data") must not leave the loading up
		server.reset();
		// After server.reset() no answer is scripted, so this click gets the server's default
		// reply.
		reg1.findViewById(R.id.reg_page_1_next_step_btn).performClick();
		// The loading shows at once on the click, before the request has been answered.
		assertTrue(loadingShown());
		request(CHECK_CODE);
		// The reply arrives asynchronously, so the test waits for the loading to go rather than
		// asserting straight away.
		ScreenSteps.until("screen", new Callable<Boolean>() {
			public Boolean call() {
				return !loadingShown();
			}
		});
		// An error must not move on to the code page.
		assertNull(shadowOf(reg1).getNextStartedActivity());
	}

	@Test
	public void successPageLogsInWithTheStoredPasswordAndKeepsIt() {
		// Stores user u-43 with userClid 43 and its password; the success page is expected to log
		// in from this stored record.
		AppTestSupport.signIn("u-43", 43L, "13800000000", "abcd1234");
		server.answer(UserInfoHttp.METHOD_SetUserLogin,
				StubServer.ok("{\"UserInfo\":{\"userGuid\":\"u-43\",\"userClid\":43}}"));
		Intent i = new Intent(AppTestSupport.app(), RegistSuccessActivity.class);
		i.putExtra("loginConditon", "true");
		RegistSuccessActivity page = launch(i);

		StubServer.Request req = request(UserInfoHttp.METHOD_SetUserLogin);
		// The login request carries the userClid as id, 43 here, and flag 0.
		assertEquals("43", req.field("id"));
		assertEquals("0", req.field("flag"));
		ScreenSteps.toast("登录成功");
		// After the login the stored record must still hold the same password.
		assertEquals("abcd1234", Constants.getUserInfo(page).getUserPwd());

		// The page's button must open MainActivityNew.
		page.findViewById(R.id.n_regs_btn1).performClick();
		assertEquals(com.obvizo.baseFragment.MainActivityNew.class.getName(),
				shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
