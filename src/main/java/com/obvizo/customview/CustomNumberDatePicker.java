/*
 * Picks a date plus a half-hour time and returns it as a Date under "result" with RESULT_OK. On
 * SDK levels up to FROYO it shows a 24-hour TimePicker. On later levels it sets up three
 * NumberPickers for a 1 to 12 hour, 00 or 30 minutes, and 上午 or 下午. initDate loads the "date"
 * extra, or DateTime's toLongDateString when that extra is absent, into whichever controls are in
 * use, and applies an optional "max" limit. The click listener turns the controls back into a
 * 24-hour time for DateTime.
 */
package com.obvizo.customview;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TimePicker;

import com.obvizo.utils.DateTime;
import com.torbelor.obvizo.R;

import java.util.Date;

public class CustomNumberDatePicker extends Activity {

  DatePicker mDate;
  NumberPicker mHour;
  NumberPicker mMinute;
  NumberPicker mType;
  TimePicker  mHourMP;
  EditText mTemp;
  Button mButton;
  /**
   * Set once in onCreate. Both onCreate and initDate branch on it, so mHourMP is only assigned and
   * used on the FROYO-or-older path.
   */
  int version;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.custom_number_datepicker);
    version=getAndroidSDKVersion();
    mDate=(DatePicker)findViewById(R.id.dialog_datepicker);
    mHour=(NumberPicker)findViewById(R.id.dialog_hour_np);
    mMinute=(NumberPicker)findViewById(R.id.dialog_minute_np);
    mType=(NumberPicker)findViewById(R.id.dialog_time_type);
    mTemp=(EditText)findViewById(R.id.dialog_edittext);
    mButton=(Button)findViewById(R.id.dialog_submit);
    mButton.setOnClickListener(onClickListener);
    // A version of 0, which is returned when the SDK string does not parse, also takes this older
    // path.
    if(version<=Build.VERSION_CODES.FROYO){
      mHourMP=(TimePicker)findViewById(R.id.dialog_hour_tp);
      mHourMP.setIs24HourView(true);
      mHourMP.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);
      mHourMP.setVisibility(View.VISIBLE);
      mHour.setVisibility(View.GONE);
      mMinute.setVisibility(View.GONE);
      mType.setVisibility(View.GONE);
    }
    else{
      // Hours run from 1 to 12 and are drawn two digits wide, so 3 shows as 03.
      this.initHour(1,12);
      this.initMinute();
      this.initType();
    }
    initDate();
    mTemp.requestFocus();
  }

  /**
   * Parses the string field Build.VERSION.SDK. If that throws NumberFormatException, the error is
   * logged and 0 is returned.
   */
  public static int getAndroidSDKVersion(){
    int version=0;
    try{
      version= Integer.valueOf(Build.VERSION.SDK);
    }catch(NumberFormatException e){
      Log.i("getAndroidSDKVersion", " -------->  "+e.getMessage());
    }
    return version;
   }

  private void initHour(int min,int max){
    mHour.setMinValue(min);
    mHour.setMaxValue(max);
    mHour.setFormatter(new NumberPicker.Formatter() {
      @Override
      public String format(int value) {
        return formatHour(value);
      }
    });
  }
  private void initMinute(){
    mMinute.setMinValue(0);
    // Index 0 shows 00 and index 1 shows 30, and the click listener maps index 1 to 30 minutes.
    mMinute.setMaxValue(1);
    mMinute.setDisplayedValues(new String[] { "00", "30" });
  }
  private void initType(){
    mType.setMinValue(0);
    mType.setMaxValue(1);
    // Index 0 is 上午 and index 1 is 下午. That index decides whether the click listener adds 12 to
    // the hour.
    mType.setDisplayedValues(new String[] { "上午", "下午" });

  }
  private String formatHour(int hour){
    String temp=""+hour;
    if(hour<10){
      temp="0"+hour;
    }
    return temp;
  }
  private String formatMinute(int minute){
    String temp="00";
    if(minute!=0){
      temp="30";
    }
    return temp;
  }


  private View.OnClickListener onClickListener=new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      try {
        mTemp.requestFocus();
        int hour=0;
        int minut=0;
        // The hour is 12 for 下午 plus the hour picker value, where 12 counts as 0. For example,
        // 下午 with 3 gives 15, 下午 with 12 gives 12, and 上午 with 12 gives 0.
        if(mType.getValue()==1){
          hour=hour+12;
        }
        hour=hour+mHour.getValue()%12;

        if(mMinute.getValue()==1){
          minut=30;
        }

        // On the older path, the values computed from the NumberPickers are overwritten. The hour
        // comes straight from the 24-hour TimePicker, and its minute is floored to 0 or 30, so
        // 7:45 becomes 7:30.
        if(version<=Build.VERSION_CODES.FROYO){
          hour=mHourMP.getCurrentHour();
          if(mHourMP.getCurrentMinute()<30){
            minut=0;
          }
          else{
            minut=30;
          }
        }
        Date date=new DateTime(mDate.getYear(),mDate.getMonth(),mDate.getDayOfMonth(),hour,minut,0).getDate();
        Intent i=new Intent();
        i.putExtra("result",date);
        CustomNumberDatePicker.this.setResult(android.app.Activity.RESULT_OK,i);
        CustomNumberDatePicker.this.finish();
      }
      catch (Exception e) {
    	  // Failure is only logged, no result is set, and the activity stays open.
    	  Log.i("CustomNumberDatePicker", " -------->  "+e.getMessage());
      }
    }
  };

  private void initDate(){
    String date=this.getIntent().getStringExtra("date");
    if(date==null){
      date=new DateTime().toLongDateString();
    }
    DateTime  dt=new DateTime(date,"yyyy-MM-dd HH:mm");
    mDate.updateDate(dt.Year(),dt.Month()-1,dt.Day());
    if(version<=Build.VERSION_CODES.FROYO){
      mHourMP.setCurrentHour(dt.Hour());
      mHourMP.setCurrentMinute(dt.Minute());
    }
    else{
      // 0 点与 12 点在钟点选择中显示为 12
      if(dt.Hour()<12){
        mHour.setValue(dt.Hour()==0?12:dt.Hour());
      }
      else{
        mHour.setValue(dt.Hour()==12?12:dt.Hour()-12);
        // For morning times, mType is not set here and keeps its starting value of 0.
        mType.setValue(1);
      }
      // A minute below 30 selects 00 and anything else selects 30, so 15:45 loads as 03, 30 and
      // 下午.
      mMinute.setValue(dt.Minute()<30?0:1);
    }
    String max=getIntent().getStringExtra("max");
    if(max!=null){
      // The max string is parsed with the pattern yyyy-MM-dd hh:mm, and its epoch milliseconds
      // become the DatePicker's upper limit.
      mDate.setMaxDate(new DateTime(max,"yyyy-MM-dd hh:mm").getDate().getTime());
    }
  }

}
