/*
 * Shows the user protocol page in a WebView loaded from a fixed server address, with JavaScript
 * enabled, and closes when the back button is tapped.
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

@ContentView(R.layout.reg_privacy_protection)
public class PrivacyProtection  extends BaseActivity {

	WebView priv_prot_content_view;
	
	@InjectView(R.id.priv_prot_back_btn) ImageView priv_prot_back_btn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the injected back button, the WebView is looked up by hand, so it is available
		// only after this line runs.
		priv_prot_content_view = (WebView) findViewById(R.id.priv_prot_content_view);
		priv_prot_content_view.loadUrl("http://203.0.113.10:8080/downloads/obvizo_user_protocol.html");
		priv_prot_content_view.getSettings().setJavaScriptEnabled(true);
		priv_prot_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				PrivacyProtection.this.finish();
			}
		});
	}

	/**
	 * Setup happens in onCreate, so INIT and the result handler stay empty.
	 */
	@Override
	protected void INIT() {

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		//友盟数据分析
		MobclickAgent.onPause(this);

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		//友盟数据分析
		MobclickAgent.onResume(this);
	}

}
