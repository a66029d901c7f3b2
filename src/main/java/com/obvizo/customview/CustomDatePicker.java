/*
 * Lets the user pick a date and time and returns it to the caller as a java.util.Date under the
 * "result" extra with RESULT_OK. onCreate binds the pickers and the button, and initDate fills
 * them from the "date" string extra. The click listener reads the pickers back, builds the Date
 * through DateTime and finishes.
 */
package com.obvizo.customview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TimePicker;

import com.obvizo.utils.DateTime;
import com.torbelor.obvizo.R;

import java.util.Date;

public class CustomDatePicker extends Activity {

  DatePicker mDate;
  TimePicker mTime;
  EditText mTemp;

  Button mButton;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.custom_datepicker);
    mDate=(DatePicker)findViewById(R.id.dialog_datepicker);
    mTime=(TimePicker)findViewById(R.id.dialog_timepicker);
    mButton=(Button)findViewById(R.id.dialog_submit);
    mTemp=(EditText)findViewById(R.id.dialog_edittext);
    mButton.setOnClickListener(onClickListener);
    initDate();
    mTemp.requestFocus();
  }


  private View.OnClickListener onClickListener=new View.OnClickListener() {
    @Override
    public void onClick(View v) {
      try {
        mTemp.requestFocus();
        // The DatePicker month is passed on zero-based, as it comes from the picker, and seconds
        // are fixed at 0.
        Date date=new DateTime(mDate.getYear(),mDate.getMonth(),mDate.getDayOfMonth(),mTime.getCurrentHour(),mTime.getCurrentMinute(),0).getDate();
        Intent i=new Intent();
        i.putExtra("result",date);
        CustomDatePicker.this.setResult(android.app.Activity.RESULT_OK,i);
        CustomDatePicker.this.finish();
      }
      catch (Exception e) {
    	  // On any failure the message is only logged, no result is set, and the activity stays
    	  // open.
    	  Log.i("CustomDatePicker", " -------->  "+e.getMessage());
      }
    }
  };

  private void initDate(){
    String date=this.getIntent().getStringExtra("date");
    // Without a date extra, the string from a new DateTime's toLongDateString is parsed instead,
    // using the same yyyy-MM-dd HH:mm pattern.
    if(date==null){
      date=new DateTime().toLongDateString();
    }
    DateTime  dt=new DateTime(date,"yyyy-MM-dd HH:mm");
    // DatePicker months run from 0 to 11, so one is subtracted from DateTime's month.
    mDate.updateDate(dt.Year(),dt.Month()-1,dt.Day());
    mTime.setCurrentHour(dt.Hour());
    mTime.setCurrentMinute(dt.Minute());
  }

}
