/*
 * Exercises the settings screen, the forced-logout dialog and the guide under Robolectric. Each
 * test signs in and registers a plain FragmentActivity in MainActivityNew.MainActivityNew_2, the
 * static main-screen reference these screens finish on logout or exit, so a test can check that
 * the main screen closed. Some actions finish screens through posted work or event-bus messages,
 * so the main looper is idled before those checks.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.app;
import static com.obvizo.AppTestSupport.idleUntil;
import static com.obvizo.AppTestSupport.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.obvizo.AppTestSupport;
import com.obvizo.baseFragment.MainActivityNew;
import com.obvizo.eventbus.EBCache;
import com.torbelor.obvizo.R;

/**
 * Settings (version check, guide, logout, exit), the forced-logout dialog the main screen shows,
 * and the guide's wipe after a database upgrade.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingTest {

	/**
	 * The main screen the settings screens close; a new one is set in setUp for each test.
	 */
	private FragmentActivity main;

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
		AppTestSupport.signIn("u-me", 10001L, "13800000001", "pw123456");
		// the main screen the settings were opened from
		main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Must be assigned before any screen under test launches, since logout, exit and the
		// dialog finish whatever activity this static field holds.
		MainActivityNew.MainActivityNew_2 = main;
	}

	@Test
	public void versionCheckAndGuideFromSettings() {
		AppSettingActivity a = launch(new Intent(app(), AppSettingActivity.class));
		a.findViewById(R.id.app_setting_check_version).performClick();
		// The version check answers asynchronously, so the test waits for any toast before
		// checking its text.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		assertEquals("没有更新", ShadowToast.getTextOfLatestToast());

		a.findViewById(R.id.guidpage).performClick();
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());
		// The guide is told it comes from settings through a string extra, not a boolean.
		assertEquals("true", guide.getStringExtra("isFromSetting"));
	}

	@Test
	public void logoutClosesTheAppScreensAndOpensLogin() {
		AppSettingActivity a = launch(new Intent(app(), AppSettingActivity.class));
		a.findViewById(R.id.app_setting_logout_btn).performClick();
		// Checked without idling the looper, so logout finishes the main screen synchronously,
		// unlike exit below.
		assertTrue(main.isFinishing());
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginNewActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void exitClosesTheAppScreensWithoutLogin() {
		AppSettingActivity a = launch(new Intent(app(), AppSettingActivity.class));
		a.findViewById(R.id.app_setting_exit_btn).performClick();
		assertTrue(a.isFinishing());
		// Exit finishes the main screen only once the looper runs its queued work, so the test
		// idles before checking.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		// Exit, unlike logout, starts no login screen.
		assertNull(shadowOf(a).getNextStartedActivity());
	}

	/**
	 * Opens the dialog with the title and message extras it is expected to display.
	 */
	private ExitDialogActivity openForcedLogout() {
		Intent intent = new Intent(app(), ExitDialogActivity.class);
		intent.putExtra("title", "下线通知");
		intent.putExtra("alertMesg", "您的账号已在其他设备登录");
		return launch(intent);
	}

	@Test
	public void forcedLogoutDialogSendsTheUserToLogin() {
		ExitDialogActivity dialog = openForcedLogout();
		assertEquals("下线通知", ((TextView) dialog.findViewById(R.id.easemob_tv_title)).getText().toString());
		assertEquals("您的账号已在其他设备登录",
				((TextView) dialog.findViewById(R.id.easemob_alert_message)).getText().toString());
		dialog.findViewById(R.id.easemob_bt_cancel).performClick();
		// Runs the queued work so that both the dialog and the main screen have finished before
		// the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialog.isFinishing());
		assertTrue(main.isFinishing());
		assertEquals(LoginNewActivity.class.getName(),
				shadowOf(dialog).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forcedLogoutDialogClosesOnRequestAndIgnoresOtherWords() {
		ExitDialogActivity dialog = openForcedLogout();
		// The exit bus closes the dialog only on the exact word closeDialog; any other payload
		// leaves it open.
		EBCache.EB_EXIT.post("other");
		assertFalse(dialog.isFinishing());
		EBCache.EB_EXIT.post("closeDialog");
		assertTrue(dialog.isFinishing());
	}

	/** After a database upgrade (DBHelper posts "update"), the guide wipes settings and files. */
	@Test
	public void guideWipesSettingsAndFilesAfterAnUpgrade() throws Exception {
		final SharedPreferences prefs = app().getSharedPreferences("contacts_flag", Context.MODE_PRIVATE);
		prefs.edit().putString("phoneNum", "13800000001").commit();
		final File file = new File(app().getFilesDir(), "cache.txt");
		new FileOutputStream(file).close();
		// Launched with isFromSetting set to false, so the guide reacts to the upgrade message.
		launch(new Intent(app(), GuideActivity.class).putExtra("isFromSetting", "false"));

		// Posts the same word the database upgrade posts.
		EBCache.EB_HTTP.post("update");
		// The wipe is asynchronous, so the test waits until both the file and the stored key are
		// gone.
		idleUntil(new Callable<Boolean>() {
			public Boolean call() {
				return !file.exists() && !prefs.contains("phoneNum");
			}
		});
		assertFalse(file.exists());
		assertFalse(prefs.contains("phoneNum"));
	}
}
