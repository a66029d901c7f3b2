package com.obvizo.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Notification;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.obvizo.AppTestSupport;
import com.obvizo.activity.PushSettingActivity;
import com.torbelor.obvizo.R;

/**
 * The app's start (ObviZoApplication.onCreate) sets JPush up from the push settings that
 * PushSettingActivity saves (prefs "jPushSetting", 0 = on), and gives the push alias "0" when
 * no user is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class ObviZoApplicationTest {

	@Before
	public void setUp() {
		AppTestSupport.freshApp();
	}

	/** The next start of the app, against the settings stored now. */
	private void restartApp() {
		JPushInterface.calls.clear();
		JPushInterface.alias = null;
		JPushInterface.notificationBuilder = null;
		JPushInterface.silenceTime = null;
		AppTestSupport.app().onCreate();
	}

	/** Opens the push settings from the settings screen, taps the given rows, commits. */
	private void savePushSettings(int... rows) {
		PushSettingActivity settings = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		for (int row : rows) {
			settings.findViewById(row).performClick();
		}
		settings.findViewById(R.id.push_setting_commit_bt).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(settings.isFinishing());
	}

	@Test
	public void freshInstallTurnsPushOnWithAllEffectsAndAliasZero() {
		restartApp();
		assertTrue(JPushInterface.calls.contains("init"));
		assertTrue(JPushInterface.calls.contains("resumePush"));
		assertArrayEquals(new int[] { 0, 0, 0, 0 }, JPushInterface.silenceTime);
		assertEquals(Notification.DEFAULT_ALL, JPushInterface.notificationBuilder.notificationDefaults);
		assertEquals(Notification.FLAG_AUTO_CANCEL, JPushInterface.notificationBuilder.notificationFlags);
		assertEquals("0", JPushInterface.alias);
	}

	// Sound off and quiet hours on in the settings: the next start keeps push on, vibrates only
	// and is silent from 23:00 to 07:00. A stored user keeps the alias untouched.
	@Test
	public void savedSettingsApplyAtTheNextStart() {
		AppTestSupport.signIn("u-1", 1001L, "13800000001", "pwd");
		savePushSettings(R.id.push_setting_sound, R.id.push_setting_time);
		restartApp();
		assertTrue(JPushInterface.calls.contains("resumePush"));
		assertArrayEquals(new int[] { 23, 0, 7, 0 }, JPushInterface.silenceTime);
		assertEquals(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE,
				JPushInterface.notificationBuilder.notificationDefaults);
		assertNull(JPushInterface.alias);
	}

	@Test
	public void pushTurnedOffStaysOffAtTheNextStart() {
		savePushSettings(R.id.push_setting_push);
		restartApp();
		assertTrue(JPushInterface.calls.contains("stopPush"));
		assertFalse(JPushInterface.calls.contains("resumePush"));
		assertNull(JPushInterface.notificationBuilder);
	}
}
