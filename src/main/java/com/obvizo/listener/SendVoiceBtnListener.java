/*
 * Both handlers are empty, and onTouch returns false, so touches are not consumed and the view
 * handles them as usual.
 */
package com.obvizo.listener;

import android.view.MotionEvent;
import android.view.View;

/**
 * 
 * @ClassName: SendVoiceBtnListener
 * @Description: 发送语音
 *
 */
public class SendVoiceBtnListener implements View.OnClickListener, View.OnTouchListener{

	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		return false;
	}

}
