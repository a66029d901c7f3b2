/*
 * Drives the push settings page and its quiet-hours picker under Robolectric. The tests check both
 * what is saved in the push-state preferences and what is recorded on JPushInterface's static
 * fields. The page starts with push on and quiet hours off, showing 23:00 to 07:00. The picker is
 * launched from the intent the page started, and its result is passed back by hand before the
 * settings are committed.
 */
package com.obvizo.activity;

import static com.obvizo.AppTestSupport.launch;
import static com.obvizo.activity.ScreenSteps.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;
import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TimePicker;

import cn.jpush.android.api.JPushInterface;

import com.obvizo.AppTestSupport;
import com.obvizo.base.ObviZoApplication;
import com.torbelor.obvizo.R;

/**
 * Push settings (PushSettingActivity, opened from the app settings) with its quiet-hours picker
 * (TimePickerActivity): what is stored and what is handed to the push service.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest {

	@Before
	public void setUp() {
		// A fresh app also gives fresh push-state preferences, so each test starts from the
		// defaults.
		AppTestSupport.freshApp();
		// JPushInterface keeps the recorded calls and silence time in static fields, so they are
		// cleared here to keep one test's calls out of the next.
		JPushInterface.calls.clear();
		JPushInterface.silenceTime = null;
	}

	private static SharedPreferences settings() {
		// The same preferences the page writes on commit and reads back when it opens.
		return ObviZoApplication.getJPushState();
	}

	@Test
	public void quietHoursPickedAndSavedWithoutSound() {
		// setup() runs the page through its create, start and resume steps before the clicks.
		PushSettingActivity page = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		assertEquals(View.VISIBLE, page.findViewById(R.id.push_setting_push_detail).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.push_setting_time_detail).getVisibility());
		// The first tap turns quiet hours on, which reveals the time row; the second turns sound
		// off.
		page.findViewById(R.id.push_setting_time).performClick();
		page.findViewById(R.id.push_setting_sound).performClick();
		assertEquals(View.VISIBLE, page.findViewById(R.id.push_setting_time_detail).getVisibility());
		assertEquals("23:00", text(page, R.id.push_setting_start_time_tv));

		// Tapping the time row starts TimePickerActivity for a result.
		page.findViewById(R.id.push_setting_time_detail).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		TimePickerActivity picker = launch(pick);
		((TimePicker) picker.findViewById(R.id.start_time)).setCurrentHour(22);
		((TimePicker) picker.findViewById(R.id.start_time)).setCurrentMinute(30);
		((TimePicker) picker.findViewById(R.id.end_time)).setCurrentHour(6);
		((TimePicker) picker.findViewById(R.id.end_time)).setCurrentMinute(5);
		// The confirm button is expected to finish the picker with RESULT_OK and the chosen times.
		picker.findViewById(R.id.time_picker_bt).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// Robolectric does not route the result back, so the picker's result intent is handed to
		// the page here.
		shadowOf(page).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		assertEquals("22:30", text(page, R.id.push_setting_start_time_tv));
		assertEquals("06:05", text(page, R.id.push_setting_end_time_tv));

		page.findViewById(R.id.push_setting_commit_bt).performClick();
		assertTrue(page.isFinishing());
		// Order is start hour, start minute, end hour, end minute.
		assertArrayEquals(new int[] { 22, 30, 6, 5 }, JPushInterface.silenceTime);
		// With sound turned off, the builder keeps lights and vibration only.
		assertEquals("vibrate only", Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE,
				JPushInterface.notificationBuilder.notificationDefaults);
		assertEquals(PushSettingActivity.OFF, settings().getInt("soundState", -1));
		assertEquals(PushSettingActivity.ON, settings().getInt("timeState", -1));
		// Times are stored as hour × 100 + minute: 22:30 becomes 2230 and 06:05 becomes 605.
		assertEquals(2230, settings().getInt("startTime", -1));
		assertEquals(605, settings().getInt("endTime", -1));
	}

	@Test
	public void pushOffStopsThePushServiceAndIsRemembered() {
		PushSettingActivity page = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		// Turning push off hides the detail rows.
		page.findViewById(R.id.push_setting_push).performClick();
		assertEquals(View.GONE, page.findViewById(R.id.push_setting_push_detail).getVisibility());
		page.findViewById(R.id.push_setting_commit_bt).performClick();

		assertTrue(JPushInterface.calls.contains("stopPush"));
		assertEquals(PushSettingActivity.OFF, settings().getInt("pushState", -1));

		// opened again, the page shows push off
		PushSettingActivity again = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		assertEquals(View.GONE, again.findViewById(R.id.push_setting_push_detail).getVisibility());
	}

	@Test
	public void pickerClosedOutsideKeepsTheOldTimes() {
		PushSettingActivity page = Robolectric.buildActivity(PushSettingActivity.class).setup().get();
		page.findViewById(R.id.push_setting_time).performClick();
		page.findViewById(R.id.push_setting_time_detail).performClick();
		Intent pick = shadowOf(page).getNextStartedActivity();
		TimePickerActivity picker = launch(pick);
		// Tapping the background closes the picker without confirming.
		picker.findViewById(R.id.time_picker_bg).performClick();
		assertTrue(picker.isFinishing());
		assertFalse(shadowOf(picker).getResultCode() == Activity.RESULT_OK);
		// The cancellation, with no data, is passed on; the page must keep the default 23:00 to
		// 07:00.
		shadowOf(page).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("23:00", text(page, R.id.push_setting_start_time_tv));
		assertEquals("07:00", text(page, R.id.push_setting_end_time_tv));
	}
}
