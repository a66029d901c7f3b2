/*
 * Picks either a date with a time or a date alone, then returns it as a Date under "result".
 * onCreate reads the intent extras that set the mode, the allowed date range, the initial date and
 * time, and whether minutes snap to half hours, and then wires the submit button. Before
 * returning, the chosen day is checked with TimerUtil or TripTimerUtil and registered through the
 * same class. A day that is already known is refused with a toast, and the activity stays open.
 */
package com.obvizo.customview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TimePicker;
import android.widget.Toast;

import com.obvizo.utils.AppUtils;
import com.obvizo.utils.TimerUtil;
import com.obvizo.utils.TripTimerUtil;
import com.torbelor.obvizo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 自定义时间日期选择器
 *
 */

public class CustomDateSelect extends Activity {
	DatePicker mDatePicker;
	TimePicker mTimePicker;
	EditText mEditText;
	Button mButton;
	int type,update,isOrder;
	Date date;
	RelativeLayout mlayout;
	LinearLayout mTimeLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog_datepicker);
		mlayout=(RelativeLayout) findViewById(R.id.dialog_layout);
		mDatePicker=(DatePicker)findViewById(R.id.dialog_datepicker);
	    mTimePicker=(TimePicker)findViewById(R.id.dialog_timepicker);
	    mTimeLayout=(LinearLayout) findViewById(R.id.dialog_time_layout);
	    mEditText=(EditText)findViewById(R.id.dialog_edittext);
		type=getIntent().getIntExtra("type", 0);//0为时间，1为日期
		isOrder = getIntent().getIntExtra("isOrder", 0);
		update=getIntent().getIntExtra("update", 0);
		if(type==1){//type为日期时，不让出现时间
			mTimeLayout.setVisibility(View.GONE);
		}
		
		// max and min are epoch milliseconds for the DatePicker. A value of 0, which is also what
		// a missing extra gives, means no limit on that side.
		long max= this.getIntent().getLongExtra("max", 0);
		if(max!=0){
			mDatePicker.setMaxDate(max);
		}
		long min=this.getIntent().getLongExtra("min", 0);
		if(min!=0){
			mDatePicker.setMinDate(min);
		}
		
		String defDateStr=this.getIntent().getStringExtra("date");
		if(defDateStr!=null){
			// If AppUtils.getDateByString returns null for the string, the picker keeps its
			// default date.
			Calendar calendar=AppUtils.getDateByString(defDateStr, "yyyy-MM-dd");
			if(calendar!=null){
				mDatePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
			}
		}
		
		String defTimeStr=this.getIntent().getStringExtra("time");
		if(defTimeStr!=null){
			// Only the hour and minute are taken from the HH:mm string, and the date picker is
			// left alone.
			Calendar calendar=AppUtils.getDateByString(defTimeStr, "HH:mm");
			if(calendar!=null){
				mTimePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
				mTimePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
			}
		}
		//开始时间限制
		String timeType=this.getIntent().getStringExtra("timeType");
		// Only the exact string "1" turns on the half-hour snapping listener.
		if(timeType!=null&&"1".equals(timeType)){
			mTimePicker.setOnTimeChangedListener(mStartTimeChangedListener);
		}
		
		mButton=(Button)findViewById(R.id.dialog_submit);
		mButton.setOnClickListener(new View.OnClickListener(){
		    @Override
		    public void onClick(View v) {
		     try {
		       SimpleDateFormat sdf = new SimpleDateFormat( "yyyy-MM-dd" );
		       mEditText.requestFocus();
		       switch(type){
		         case 0:
		             // java.util.Date's deprecated constructor counts years from 1900 and months
		             // from 0. So the picker year is reduced by 1900, and its zero-based month is
		             // used as it is.
		             date=new Date(mDatePicker.getYear()-1900,mDatePicker.getMonth(),mDatePicker.getDayOfMonth(),mTimePicker.getCurrentHour(),mTimePicker.getCurrentMinute());
		             // The duplicate check and the stored value both use only yyyy-MM-dd. A second
		             // pick on the same day is therefore refused even when the time differs.
		             if(date!=null&&!TimerUtil.comparisonRQ(sdf.format(date))){
		               TimerUtil.addBeginTime(sdf.format(date));
		             }else{
		               Toast.makeText(CustomDateSelect.this, "您所选择的时间中，已包含该日期请重新选择！", Toast.LENGTH_SHORT).show();
		               return;
		             }
		             break;
		         case 1:
		             date=new Date(mDatePicker.getYear()-1900, mDatePicker.getMonth(), mDatePicker.getDayOfMonth());
		             if(date!=null&&!TripTimerUtil.TripTimePointExist(sdf.format(date))){
		               TripTimerUtil.addTripTime( sdf.format(date));
		             }else{
		               Toast.makeText(CustomDateSelect.this, "您所选择的时间中，已包含该日期请重新选择！", Toast.LENGTH_SHORT).show();
		               return;
		             }
		             break;
		         // For any other type, date keeps its previous value, which is null on the first
		         // click, and that value is what gets returned.
		         default:
		             break;
		       }
		       Intent i=new Intent();
		       i.putExtra("result", date);
		       CustomDateSelect.this.setResult(android.app.Activity.RESULT_OK,i);
		        CustomDateSelect.this.finish();
		     } catch (Exception e) {
		       // Errors are only printed, so the activity stays open without a result.
		       e.printStackTrace();
		     }
		   }
		  });
	}
	
	 /**
	  * Snaps the minute down to 0 or 30, so 10:17 becomes 10:00 and 10:42 becomes 10:30. The hour
	  * is left unchanged.
	  */
	 private void updateDisplay(TimePicker timePicker,int hour,int minute) {  
		 int time=0;
		 if(minute>=30){
			 time=30;
		 }
		 // The no-op listener is swapped in around setCurrentMinute so that the change it makes is
		 // not handed back to the snapping listener. The snapping listener is put back afterwards.
		 timePicker.setOnTimeChangedListener(mNullTimeChangedListener);
		 timePicker.setCurrentMinute(time);
		 timePicker.setOnTimeChangedListener(mStartTimeChangedListener);
	 } 
	 
	 private TimePicker.OnTimeChangedListener mNullTimeChangedListener= new TimePicker.OnTimeChangedListener(){

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {}
	 };
	 
	 /**
	  * 开始时间限制监听
	  */
	 private TimePicker.OnTimeChangedListener mStartTimeChangedListener= new TimePicker.OnTimeChangedListener(){

		@Override
		public void onTimeChanged(TimePicker view, int hourOfDay, int minute) {
			updateDisplay(view,hourOfDay,minute);
		}
	 };
	 
}
