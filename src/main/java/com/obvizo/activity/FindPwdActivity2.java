/*
 * Second step of password recovery, which checks the verification code sent to the user's phone
 * before moving to FindPwdActivity3. INIT reads the expected code and phone number from the
 * "contacts_flag" preferences. Typed input is compared with that code locally first, and only a
 * match is sent to userInfoService.validateCodeTime. A CheckTimer on a background thread counts
 * down and posts Messages to checkHandler, which relabels the resend button on the UI thread and
 * re-enables it when the count ends or is stopped. The flag field keeps the text watcher from
 * re-enabling the next button while a validation request is pending.
 */
package com.obvizo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.activity_findpwd_2)
public class FindPwdActivity2 extends BaseActivity {
@InjectView(R.id.findpwd_pno_txt)
TextView findpwd_pno_txt;
@InjectView(R.id.findpwd_back_btn)
ImageView findpwd_back_btn;
@InjectView(R.id.findpwd_checkcode_txt)
EditText findpwd_checkcode_txt;
@InjectView(R.id.findpwd_next_btn)
Button findpwd_next_btn;
@InjectView(R.id.findpwd_resend_btn)
Button findpwd_resend_btn;
@InjectView(R.id.title_tv)TextView title_tv;


/**
 * True from a matching code submission until the validateCodeTime result arrives; while true,
 * CheckCodeChange keeps the next button disabled.
 */
private boolean flag=false;
/**
 * Expected verification code, held locally; replaced by a fresh Common.createCode value on each
 * resend.
 */
private String code;
private String pnum;
private SharedPreferences settings;
@Inject
UserInfoService userInfoService;

@Override
protected void INIT() {
	AppUtils.setFontStyle(this, title_tv, 3);
	findpwd_checkcode_txt.addTextChangedListener(myTextWatcher);
	findpwd_back_btn.setOnClickListener(my_OnClickListener);
	findpwd_next_btn.setOnClickListener(my_OnClickListener);
	findpwd_resend_btn.setOnClickListener(my_OnClickListener);
	settings = getSharedPreferences("contacts_flag", MODE_PRIVATE);
	code = settings.getString("checkCode", null);
	pnum=settings.getString("phoneNum", null);
	// Without both a stored code and a phone number, the activity closes before the countdown
	// starts.
	if(Common.NullOrEmpty(code)||Common.NullOrEmpty(pnum)){finish();return;}
	findpwd_next_btn.setEnabled(false);
	findpwd_pno_txt.setText("+86-"+pnum);
	// Counting starts at once with the timer's initial 30 seconds, and resend stays disabled until
	// checkHandler re-enables it.
	checkTimer=new CheckTimer();
	new Thread(checkTimer).start();
	findpwd_resend_btn.setEnabled(false);
}
@Override
protected void onEventMainThread(RdaResultPack http) {
	// Whatever the outcome, the loading view is removed, next is re-enabled and flag is cleared,
	// so the user can try again after a failure.
	if (http.Match(userInfoService.This(), "validateCodeTime")) {
	    RemoveLoading();
	    findpwd_next_btn.setEnabled(true);
	    flag=false;
		   if (http.Success()) {
			   GoTo(FindPwdActivity3.class,true);
		   } else if (http.HttpFail()) {
		       Alert("请求失败，请检查网络");
		   } else if (http.ServerError()) {
			   Alert("验证码失效，请重新申请");
		   }
		}
	// On success the countdown restarts at 60 seconds; on any failure stop() re-enables resend
	// immediately.
	if (http.Match(userInfoService.This(), "GetCheckCodeByModifyPw")) {
	    RemoveLoading();
		   if (http.Success()) {
			   checkTimer.Restart();
		   } else if (http.HttpFail()) {
			   checkTimer.stop();
		       Alert("请求失败，请检查网络");
		   } else if (http.ServerError()) {
			   checkTimer.stop();
			   String errorCode=http.Message().toString().trim();
				// E005 and E003 both show the same not-registered message, E111 the daily-limit
				// message, and other codes show nothing.
				if(errorCode.equals("E005"))
					Alert("手机号码未注册！");
				if(errorCode.equals("E003"))
					Alert("手机号码未注册！");
				if(errorCode.equals("E111"))
					Alert("今日已达验证上限");
		       
		   }
		}
}

private View.OnClickListener my_OnClickListener = new View.OnClickListener() {
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.findpwd_back_btn:
			finish();
			break;
		case R.id.findpwd_next_btn:
			String myCode=findpwd_checkcode_txt.getText().toString().trim();
			// The trimmed code must be exactly 4 characters; otherwise the field is focused and
			// the keyboard shown.
			if(Common.NullOrEmpty(myCode)||myCode.length()!=4){
				Alert("验证码不能为空");
				Focus(findpwd_checkcode_txt);
				ShowInput(findpwd_checkcode_txt);
			}else{
				// A mismatch is reported without contacting the service.
				if(code.equals(myCode)){
					findpwd_next_btn.setEnabled(false);
					flag=true;
					ShowLoading("提交中......");
					userInfoService.validateCodeTime(myCode,pnum);
				}else{
					Alert("验证码输入错误！");
				}
			}
			break;
		case R.id.findpwd_resend_btn:
			ShowLoading("获取中......");
			// The device ID is sent along with the new code and phone number.
			TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
    		String deviceId = tm.getDeviceId();
			code=Common.createCode();
			// Regenerates until createCode gives a non-empty value.
			while (Common.NullOrEmpty(code)) {
				code = Common.createCode();
			}
			userInfoService.GetCheckCodeByModifyPw(code,pnum,deviceId);
			findpwd_resend_btn.setEnabled(false);
			break;
		default:
			break;
		}
	}
};
private TextWatcher myTextWatcher = new TextWatcher() {
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		CheckCodeChange();
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		CheckCodeChange();
	}
	@Override
	public void afterTextChanged(Editable s) {
		CheckCodeChange();
	}
	// Called from all three watcher callbacks; next is enabled only for exactly 4 characters and
	// no pending validation.
	public void CheckCodeChange() {
		if (!Common.NullOrEmpty(findpwd_checkcode_txt.getText().toString())&& findpwd_checkcode_txt.getText().toString().length() == 4&&!flag) {
			findpwd_next_btn.setEnabled(true);
		} else {
			findpwd_next_btn.setEnabled(false);
		}
	}
};


@Override
protected void onPause() {
	super.onPause();
	// Pause and resume are reported to Umeng analytics to track the session.
	MobclickAgent.onPause(this);
}

@Override
protected void onResume() {
	super.onResume();
	MobclickAgent.onResume(this);
}

/**
 * what 0 carries a countdown label; any other what (1 on natural end, 2 on stop) re-enables resend
 * and restores its label.
 */
Handler checkHandler = new Handler() {
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
        	findpwd_resend_btn.setText(msg.obj.toString());
        } else{
        	findpwd_resend_btn.setEnabled(true);
        	findpwd_resend_btn.setText("重新获取");
        }
    }
};
CheckTimer checkTimer;
/**
 * Each run() call counts time down to zero, sleeping a second per step and posting the remaining
 * seconds, e.g. from 30: "29(S)" after one second and "0(S)" after thirty.
 */
class CheckTimer implements Runnable {
    public boolean stop = false;//停止自身  
    private int time = 30;//倒计时30秒
    /**
     * Resets stop and starts a new thread on the same runnable with 60 seconds.
     */
    public void Restart(){
    	stop = false;
    	time=60;
    	new Thread(this).start();
    }
    public void run() {  
        Message msg = new Message();  
        msg.what = 0;  
        while (!stop) {  
            if (time == 0) break;  
            time--;  
            try {  
                Thread.sleep(1000);
            } catch (InterruptedException e) {  
                e.printStackTrace();  
            }  
            msg = new Message();  
            msg.obj = time+"(S)";  
            checkHandler.sendMessage(msg);  
        }  
        // A loop ended by stop sends what 2, otherwise what 1; both re-enable resend.
        if (!stop) {  
        	msg = new Message();  
            msg.what = 1;  
        	checkHandler.sendMessage(msg);
        }else{
        	msg = new Message();  
            msg.what = 2;  
            checkHandler.sendMessage(msg);
        }
    }  
    /**
     * Besides ending the loop, posts what 2 at once so resend re-enables without waiting for the
     * sleeping thread.
     */
    public void stop(){
        stop=true;  
        checkHandler.sendEmptyMessage(2);
    } 
}
}
