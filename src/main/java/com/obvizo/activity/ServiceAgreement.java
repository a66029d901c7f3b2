/*
 * Shows the service agreement. A WebView loads a fixed page and the injected back button closes
 * the screen. INIT and onEventMainThread are empty because this screen makes no service calls, and
 * MobclickAgent is told of pause and resume.
 */
package com.obvizo.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 服务协议
 */
@ContentView(R.layout.reg_service_agreement)
public class ServiceAgreement extends BaseActivity {
	@InjectView(R.id.serv_amt_back_btn)
	ImageView serv_amt_back_btn;
	/**
	 * Not injected, unlike the back button, so onCreate looks it up by hand after super.onCreate
	 * has set the content view.
	 */
	WebView serv_amt_content_view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		serv_amt_content_view = (WebView) findViewById(R.id.serv_amt_content_view);
		serv_amt_content_view.loadUrl("http://203.0.113.10:8080/downloads/obvizo_user_protocol.html");
		serv_amt_content_view.getSettings().setJavaScriptEnabled(true);
		serv_amt_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void INIT() {
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}
	protected void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	protected void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
}
