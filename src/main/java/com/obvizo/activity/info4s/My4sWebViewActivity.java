/*
 * Shows one fixed web page in an embedded WebView with JavaScript enabled. The same address can
 * also be handed to another app through the system view action. INIT does all the setup: it styles
 * the title, wires the back button to finish the screen, loads the page, and wires the second
 * button to openInBrowser.
 */
package com.obvizo.activity.info4s;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.v2.utils.NAppUtils;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * @Description: 4s店
 */
@ContentView(R.layout.my_4s_webview_layout)
public class My4sWebViewActivity extends BaseActivity {
	@InjectView(R.id.my_4s_back_btn)
	ImageView my_4s_back_btn;
	@InjectView(R.id.my_4s_webview_store)
	WebView my_4s_webview_store;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.my_4s_open_oper_btn)
	ImageView my_4s_open_oper_btn;

	/**
	 * The single address used both by the WebView and by openInBrowser, so changing it changes
	 * both.
	 */
	String webViewUrl = "http://resource.app.example:8080/downloads/cl_banner/index3.html";

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void INIT() {
		NAppUtils.setFontStyle(this, title_tv, 3);
		my_4s_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		my_4s_webview_store.getSettings().setJavaScriptEnabled(true);
		my_4s_webview_store.loadUrl(webViewUrl);
		my_4s_open_oper_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInBrowser();
			}
		});
	}

	/**
	 * Builds a VIEW intent whose data is the parsed page address, so the system picks an app that
	 * can show it.
	 */
	public void openInBrowser() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		Uri content_url = Uri.parse(webViewUrl);
		intent.setData(content_url);
		startActivity(intent);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

}
