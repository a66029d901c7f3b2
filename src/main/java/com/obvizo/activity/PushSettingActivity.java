/*
 * Edits the push notification settings kept in the SharedPreferences from
 * ObviZoApplication.getJPushState and applies them to JPush. INIT loads the six stored values into
 * fields and checkboxes. initView then shows or hides the detail sections and prints the
 * quiet-hours window. Tapping a row only flips its checkbox and refreshes the view, while the time
 * section starts TimePickerActivity, whose result replaces the start and end times. Nothing
 * reaches JPush or storage until the commit button applies the checkbox states, writes all six
 * values and finishes.
 */
package com.obvizo.activity;

import android.app.Notification;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.ObviZoApplication;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;

import java.text.NumberFormat;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.push_setting_page)
public class PushSettingActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.back_btn)                   private ImageView    back_btn;
	@InjectView(R.id.title_tv)                   private TextView     title_tv;
	
	@InjectView(R.id.push_setting_push)          private LinearLayout push_setting_push;
	@InjectView(R.id.push_setting_push_switch)   private CheckBox     push_setting_push_switch;
	@InjectView(R.id.push_setting_push_detail)   private LinearLayout push_setting_push_detail;
	@InjectView(R.id.push_setting_sound)         private LinearLayout push_setting_sound;
	@InjectView(R.id.push_setting_sound_switch)  private CheckBox     push_setting_sound_switch;
	@InjectView(R.id.push_setting_vibrate)       private LinearLayout push_setting_vibrate;
	@InjectView(R.id.push_setting_vibrate_switch)private CheckBox     push_setting_vibrate_switch;
	@InjectView(R.id.push_setting_time)          private LinearLayout push_setting_time;
	@InjectView(R.id.push_setting_time_switch)   private CheckBox     push_setting_time_switch;
	@InjectView(R.id.push_setting_time_detail)   private LinearLayout push_setting_time_detail;
	
	@InjectView(R.id.push_setting_start_time)    private LinearLayout push_setting_start_time;
	@InjectView(R.id.push_setting_start_time_tv) private TextView     push_setting_start_time_tv;
	@InjectView(R.id.push_setting_end_time)      private LinearLayout push_setting_end_time;
	@InjectView(R.id.push_setting_end_time_tv)   private TextView     push_setting_end_time_tv;
	
	@InjectView(R.id.push_setting_commit_bt)     private Button    push_setting_commit_bt;
	
	
	
	/**
	 * Stored states use ON = 0 and OFF = 1.
	 */
	public static final int ON = 0;
	public static final int OFF = 1;
	/**
	 * Mirrors of the stored values: the switches hold ON or OFF, and the times are HHMM integers,
	 * so 2300 means 23:00.
	 */
	private int pushState;
	private int soundState;
	private int vibrateState;
	private int timeState;
	private int startTime;
	private int endTime;
	
	private SharedPreferences sp;
	
	/**
	 * Matched in onActivityResult so that only the time picker's result is accepted.
	 */
	private final int REQUEST_TIME_PICK = 123;
	
	private NumberFormat nf;
	
	@Override
	protected void INIT() {
		sp = ObviZoApplication.getJPushState();
		nf = NumberFormat.getInstance();
		// Pads and cuts to exactly two integer digits, so 7 prints "07" and 0 prints "00".
		nf.setMinimumIntegerDigits(2);
		nf.setMaximumIntegerDigits(2);
		initState();
		back_btn.setOnClickListener(this);
		push_setting_commit_bt.setOnClickListener(this);
		push_setting_push.setOnClickListener(this);
		push_setting_sound.setOnClickListener(this);
		push_setting_vibrate.setOnClickListener(this);
		push_setting_time.setOnClickListener(this);
		push_setting_time_detail.setOnClickListener(this);
	}
	
	private void initState(){
		pushState    = sp.getInt("pushState", ON);
		soundState   = sp.getInt("soundState", ON);
		vibrateState = sp.getInt("vibrateState", ON);
		// On first run push, sound and vibration are on, quiet hours are off, and the window is
		// 23:00 to 07:00.
		timeState    = sp.getInt("timeState", OFF);
		startTime    = sp.getInt("startTime", 2300);
		endTime      = sp.getInt("endTime", 700);
		
		push_setting_push_switch.  setChecked(pushState == ON);
		push_setting_sound_switch. setChecked(soundState == ON);
		push_setting_vibrate_switch.setChecked(vibrateState == ON);
		push_setting_time_switch.  setChecked(timeState == ON);
		
		initView();
	}
	
	private void initView(){
		
		// Time details show only when both push and the time switch are checked; turning push off
		// hides both sections.
		if(push_setting_push_switch.isChecked()){
			push_setting_push_detail.setVisibility(View.VISIBLE);
			if(push_setting_time_switch.isChecked()){
				push_setting_time_detail.setVisibility(View.VISIBLE);
			}else{
				push_setting_time_detail.setVisibility(View.GONE);
			}
		}else{
			push_setting_push_detail.setVisibility(View.GONE);
			push_setting_time_detail.setVisibility(View.GONE);
		}
		
		// HHMM is split by division and remainder: 2300 gives 23 and 0, printed "23:00"; 700 gives
		// 7 and 0, printed "07:00".
		push_setting_start_time_tv.setText(nf.format(startTime/100)+":"+nf.format(startTime%100));
		push_setting_end_time_tv.  setText(nf.format( endTime/100 )+":"+nf.format( endTime%100));
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn:
			finish();
			break;
		case R.id.push_setting_commit_bt:
			// States are read from the checkboxes, not the fields, so toggles made on this screen
			// take effect here.
			if(push_setting_push_switch.isChecked()){
				JPushInterface.resumePush(getApplicationContext());
				pushState = ON;
				if(push_setting_time_switch.isChecked()){
					timeState = ON;
					// Hours and minutes come from the same HHMM split; for example, start 2300 and
					// end 700 pass 23, 0, 7, 0.
					JPushInterface.setSilenceTime(getApplicationContext(), startTime/100, startTime%100, endTime/100, endTime%100);
				}else{
					timeState = OFF;
					// With the time switch off, 0 is passed for all four hour and minute
					// arguments.
					JPushInterface.setSilenceTime(getApplicationContext(), 0, 0, 0, 0);
				}
				if(push_setting_sound_switch.isChecked()){
					soundState = ON;
				}else{
					soundState = OFF;
				}
				if(push_setting_vibrate_switch.isChecked()){
					vibrateState = ON;
				}else{
					vibrateState = OFF;
				}
				
				// ON is 0 and OFF is 1, so sound weighs 2 and vibration 1. Both on gives 0, sound
				// only gives 1, vibration only gives 2, and neither gives 3; every case keeps the
				// lights default.
				int stateCode = soundState*2 + vibrateState;
				
				BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(getApplicationContext());
				builder.statusBarDrawable = R.drawable.app_notification_icon;
				builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
				switch (stateCode) {
				case 0:
					builder.notificationDefaults = Notification.DEFAULT_ALL;
					break;
				case 1:
					builder.notificationDefaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND;//只有声音
					break;
				case 2:
					builder.notificationDefaults = Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;//设置振动
					break;
				case 3:
					builder.notificationDefaults = Notification.DEFAULT_LIGHTS;//无振动和声音
					break;
				default:
					break;
				}
				
				JPushInterface.setDefaultPushNotificationBuilder(builder);
				
			}else{
				// When push is off, the sound, vibration and time states keep the values loaded in
				// INIT and are saved unchanged.
				JPushInterface.stopPush(getApplicationContext());
				pushState = OFF;
			}
			
			SharedPreferences.Editor edit = sp.edit();
			
			edit.putInt("pushState",    pushState);
			edit.putInt("soundState",   soundState);
			edit.putInt("vibrateState", vibrateState);
			edit.putInt("timeState",    timeState);
			edit.putInt("startTime",    startTime);
			edit.putInt("endTime",      endTime);
			
			// commit writes synchronously, so the values are stored before the screen finishes.
			edit.commit();
			
			finish();
			break;
		case R.id.push_setting_time_detail:
			Intent intent = new Intent();
			intent.setClass(PushSettingActivity.this, TimePickerActivity.class);
			intent.putExtra("startTime", startTime);
			intent.putExtra("endTime", endTime);
			startActivityForResult(intent, REQUEST_TIME_PICK);
			break;
		default:
			// The four row clicks share this nested switch; any other id only reruns initView.
			switch (v.getId()) {
			case R.id.push_setting_push:
				push_setting_push_switch.setChecked(!push_setting_push_switch.isChecked() ? true : false);
				break;
			case R.id.push_setting_sound:
				push_setting_sound_switch.setChecked(!push_setting_sound_switch.isChecked() ? true : false);
				break;
			case R.id.push_setting_vibrate:
				push_setting_vibrate_switch.setChecked(!push_setting_vibrate_switch.isChecked() ? true : false);
				break;
			case R.id.push_setting_time:
				push_setting_time_switch.setChecked(!push_setting_time_switch.isChecked() ? true : false);
				break;
			default:
				break;
			}
			// Runs after every toggle so the detail sections follow the new checkbox states at
			// once.
			initView();
			break;
		}
	}
	
	 @Override
	 protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 // A cancelled picker leaves the times unchanged; missing extras fall back to 2300 and
		 // 700.
		 if(requestCode == REQUEST_TIME_PICK && resultCode == RESULT_OK){
			 startTime = data.getIntExtra("startTime", 2300);
			 endTime = data.getIntExtra("endTime", 700);
			 initView();
		 }
	 }

}
