package com.obvizo.customview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.torbelor.obvizo.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期(时间)选择框, started for a result. Extras: "type" 1 = date only, otherwise date and time;
 * "date" presets it ("yyyy-MM-dd" or "yyyy-MM-dd HH:mm:ss"); "max" (ms) is the latest day that
 * can be picked. The pick comes back as RESULT_OK with a java.util.Date in "result".
 */
public class TDialogDatePicker extends Activity {

	public static final int TYPE_DATE_TIME = 0;
	public static final int TYPE_DATE = 1;

	DatePicker mDatePicker;
	TimePicker mTimePicker;
	LinearLayout mTimeLayout;
	Button mButton;
	int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog_datepicker);
		mDatePicker = (DatePicker) findViewById(R.id.dialog_datepicker);
		mTimePicker = (TimePicker) findViewById(R.id.dialog_timepicker);
		mTimeLayout = (LinearLayout) findViewById(R.id.dialog_time_layout);
		mTimePicker.setIs24HourView(true);
		type = getIntent().getIntExtra("type", TYPE_DATE_TIME);
		if (type == TYPE_DATE) {// 只选日期
			mTimeLayout.setVisibility(View.GONE);
			mTimePicker.setVisibility(View.GONE);
		}

		long max = getIntent().getLongExtra("max", 0);
		if (max != 0) {
			mDatePicker.setMaxDate(max);
		}

		Calendar preset = parseDate(getIntent().getStringExtra("date"));
		if (preset != null) {
			mDatePicker.updateDate(preset.get(Calendar.YEAR), preset.get(Calendar.MONTH),
					preset.get(Calendar.DAY_OF_MONTH));
			mTimePicker.setCurrentHour(preset.get(Calendar.HOUR_OF_DAY));
			mTimePicker.setCurrentMinute(preset.get(Calendar.MINUTE));
		}

		mButton = (Button) findViewById(R.id.dialog_submit);
		mButton.setText("确定");
		mButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				i.putExtra("result", getPickedDate());
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	/**
	 * The picked day, at the picked time for TYPE_DATE_TIME or at 00:00 for TYPE_DATE.
	 */
	Date getPickedDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		if (type == TYPE_DATE) {
			c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(), 0, 0, 0);
		} else {
			c.set(mDatePicker.getYear(), mDatePicker.getMonth(), mDatePicker.getDayOfMonth(),
					mTimePicker.getCurrentHour(), mTimePicker.getCurrentMinute(), 0);
		}
		return c.getTime();
	}

	/**
	 * Reads "yyyy-MM-dd HH:mm:ss" or, failing that, its "yyyy-MM-dd" prefix; null when neither
	 * fits.
	 */
	static Calendar parseDate(String text) {
		if (text == null || text.length() == 0) {
			return null;
		}
		String[] patterns = { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" };
		for (String pattern : patterns) {
			try {
				Date d = new SimpleDateFormat(pattern).parse(text);
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				return c;
			} catch (ParseException e) {
				// 尝试下一种格式
			}
		}
		return null;
	}
}
