/*
 * Robolectric tests that open each picker activity with intent extras, work its widgets, press
 * submit and check what the activity finishes with. The open helper turns alternating key and
 * value strings into extras and runs the activity up to resumed. The submit helper clicks submit,
 * asserts a RESULT_OK finish and formats the returned "result" Date to minutes, so each test
 * compares plain text. The trip-day test depends on TripTimerUtil's trip list, which is shared
 * between two picker instances.
 */
package com.obvizo.customview;

import static com.obvizo.AppTestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.obvizo.AppTestSupport;
import com.obvizo.utils.TripTimerUtil;
import com.torbelor.obvizo.R;

/**
 * The pickers the activity and trip screens open for a result: date and time, half-hour time
 * with 上午/下午, trip days, and the photo preview.
 */
@RunWith(RobolectricTestRunner.class)
public class PickersTest {

	/**
	 * Minute precision, so the seconds in the incoming extras never reach the compared text.
	 */
	private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	@Before
	public void setUp() {
		// Resets the app before each test so no state carries over from an earlier one.
		AppTestSupport.freshApp();
	}

	/**
	 * Extras come as key, value pairs; an odd count throws at extras[i + 1]. setup() drives
	 * create, start and resume, so the views are ready to use.
	 */
	private static <T extends Activity> T open(Class<T> picker, String... extras) {
		Intent intent = new Intent(app(), picker);
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		return Robolectric.buildActivity(picker, intent).setup().get();
	}

	/**
	 * Fails unless the click finishes the picker with RESULT_OK; the "result" extra must be a Date
	 * or the cast throws.
	 */
	private static String submit(Activity picker) {
		picker.findViewById(R.id.dialog_submit).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		return FORMAT.format((Date) shadowOf(picker).getResultIntent().getExtras().get("result"));
	}

	@Test
	public void dateAndTimePickerStartsAtTheChosenTimeAndReturnsIt() {
		// as ActiPointActivity passes the time chosen before
		CustomDatePicker picker = open(CustomDatePicker.class, "date", "2015-05-01 12:30:00");
		// The hour shown must come from the "date" extra, which shows that the extra seeds the
		// picker.
		TimePicker time = (TimePicker) picker.findViewById(R.id.dialog_timepicker);
		assertEquals(12, time.getCurrentHour().intValue());
		// Only the hour changes, so the day and the :30 minutes must come back unchanged.
		time.setCurrentHour(18);
		assertEquals("2015-05-01 18:30", submit(picker));
	}

	/**
	 * The hour picker holds 1 to 12 and a second picker holds the half of the day, with 1 meaning
	 * afternoon.
	 */
	@Test
	public void halfHourPickerReadsTwelveAsNoonOrMidnight() {
		// as ActiRegisterActivity passes the time chosen before
		CustomNumberDatePicker picker = open(CustomNumberDatePicker.class, "date", "2015-05-01 12:30:00");
		NumberPicker hour = (NumberPicker) picker.findViewById(R.id.dialog_hour_np);
		NumberPicker half = (NumberPicker) picker.findViewById(R.id.dialog_time_type);
		// 12:30 shows as hour 12 with half 1, and submits back as 12:30.
		assertEquals(12, hour.getValue());
		assertEquals(1, half.getValue());
		assertEquals("2015-05-01 12:30", submit(picker));

		// A new instance is needed because submit finished the last one.
		picker = open(CustomNumberDatePicker.class, "date", "2015-05-01 12:30:00");
		((NumberPicker) picker.findViewById(R.id.dialog_time_type)).setValue(0);
		// The same hour 12 with half set to 0 reads as midnight, giving 00:30.
		assertEquals("2015-05-01 00:30", submit(picker));

		picker = open(CustomNumberDatePicker.class, "date", "2015-05-01 15:00:00");
		// 15:00 shows as hour 3, since 15 − 12 = 3, and submits back as 15:00.
		assertEquals(3, ((NumberPicker) picker.findViewById(R.id.dialog_hour_np)).getValue());
		assertEquals("2015-05-01 15:00", submit(picker));
	}

	@Test
	public void tripDayPickerRefusesADayAlreadyInTheTrip() {
		// Empties the shared trip list so a day left by another test can't make the first pick be
		// refused.
		TripTimerUtil.clearTripList();
		Intent intent = new Intent(app(), CustomDateSelect.class);
		intent.putExtra("type", 1);
		intent.putExtra("update", 0);
		intent.putExtra("isOrder", 0);
		intent.putExtra("date", "2015-05-01");
		CustomDateSelect first = Robolectric.buildActivity(CustomDateSelect.class, intent).setup().get();
		// A date-only pick returns midnight of that day.
		assertEquals("2015-05-01 00:00", submit(first));

		// The same intent again: the day recorded by the first submit is now in the trip list.
		CustomDateSelect again = Robolectric.buildActivity(CustomDateSelect.class, intent).setup().get();
		again.findViewById(R.id.dialog_submit).performClick();
		assertEquals("您所选择的时间中，已包含该日期请重新选择！", ShadowToast.getTextOfLatestToast());
		// A refused day shows the toast and keeps the picker open for another choice.
		assertFalse(again.isFinishing());
	}

	@Test
	public void photoPreviewRepicksOnTheButtonAndClosesOnATapElsewhere() {
		InfoHeadActivity preview = open(InfoHeadActivity.class, "path", "/sdcard/head.jpg");
		// The re-pick button closes the preview with RESULT_OK.
		preview.findViewById(R.id.info_head_re_btn).performClick();
		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

		preview = open(InfoHeadActivity.class, "path", "/sdcard/head.jpg");
		long now = SystemClock.uptimeMillis();
		// A single down event at (1, 1) counts as a tap elsewhere and closes the preview with
		// RESULT_CANCELED.
		preview.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		assertTrue(preview.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
	}
}
