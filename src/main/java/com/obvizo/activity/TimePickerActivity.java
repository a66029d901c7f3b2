/*
 * Lets the user pick a start time and an end time on two 24-hour TimePickers and returns them to
 * the caller. Times travel as integers in HHMM form, both in the incoming extras and in the
 * result. Confirming sets RESULT_OK with both values; tapping the background closes the screen
 * without a result.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.time_picker_page)
public class TimePickerActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.start_time)
	private TimePicker start_time;
	@InjectView(R.id.end_time)
	private TimePicker end_time;
	@InjectView(R.id.time_picker_bt)
	private Button time_pick_bt;
	@InjectView(R.id.time_picker_bg)
	private View time_picker_bg;
	@InjectView(R.id.time_picker_main)
	private View time_picker_main;
	private int startTime;
	private int endTime;
	
	@Override
	protected void INIT() {
		Intent intent = getIntent();
		// The defaults 2300 and 700 apply when the caller omits the extras, i.e. 23:00 to 07:00.
		startTime = intent.getIntExtra("startTime", 2300);
		endTime = intent.getIntExtra("endTime", 700);
		start_time.setIs24HourView(true);
		end_time.setIs24HourView(true);
		// Decodes HHMM: 2300 / 100 gives 23 hours and 2300 % 100 gives 0 minutes; 730 gives 7 and
		// 30.
		start_time.setCurrentHour(startTime / 100);
		start_time.setCurrentMinute(startTime % 100);
		end_time.setCurrentHour(endTime / 100);
		end_time.setCurrentMinute(endTime % 100);
		time_pick_bt.setOnClickListener(this);
		time_picker_bg.setOnClickListener(this);
		// Clicks on the main panel fall to the default branch and do nothing; only a background
		// click closes the screen.
		time_picker_main.setOnClickListener(this);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.time_picker_bt:
			Intent data = new Intent();
			// Encodes back to HHMM, e.g. 7:05 gives 7 * 100 + 5 = 705.
			data.putExtra("startTime", start_time.getCurrentHour() * 100 + start_time.getCurrentMinute());
			data.putExtra("endTime", end_time.getCurrentHour() * 100 + end_time.getCurrentMinute());
			setResult(RESULT_OK, data);
			finish();
			break;
		case R.id.time_picker_bg:
			// Closes without setResult, so the caller gets RESULT_CANCELED and no data.
			finish();
			break;
		default:
			break;
		}
	}

}
