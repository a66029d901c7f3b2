/*
 * Declares a screen shown with the appointment layout; its INIT and result handler have empty
 * bodies, so it displays only that layout.
 */
package com.obvizo.activity;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;

/**
 * 约车相关
 * 
 */
@ContentView(R.layout.activity_send_appointment)
public class SendAppointmentActivity extends BaseActivity {

	@Override
	protected void INIT() {
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}
}
