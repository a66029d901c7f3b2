/*
 * Shows the page for one push message in a WebView. INIT reads a DPushInfo from the "puId" intent
 * extra and sets the title. It then loads the message page with JavaScript on. The open button
 * sends the same address to an external VIEW intent, and the back button closes the screen.
 */
package com.obvizo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DPushInfo;
import com.obvizo.utils.Configs;
import com.obvizo.v2.utils.NAppUtils;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * webView显示PUSHINFO的内容
 *
 */
@SuppressWarnings({ "unused" })
@ContentView(R.layout.my_4s_webview_layout)
public class showWebViewActi extends BaseActivity {

	@InjectView(R.id.my_4s_back_btn)
	ImageView my_4s_back_btn;//返回按钮
	@InjectView(R.id.my_4s_open_oper_btn)
	ImageView my_4s_open_oper_btn;//在浏览器中打开

	@InjectView(R.id.title_tv)
	TextView title_tv;//标题
	
	@InjectView(R.id.my_4s_webview_store)
	 WebView my_4s_webview_store;
	
	//根据puId
	String webViewUrl = Configs.BASE_URL+"wapPageController/getDPushInfoWap.do?puId=";
	DPushInfo dPushInfo;

	@SuppressLint("SetJavaScriptEnabled") @Override
	protected void INIT() {
		/*
		 * 调用辅助类设置字体
		 */
		NAppUtils.setFontStyle(this,title_tv,3);
		// dPushInfo is used without a null check both here and in openInBrowser, so the "puId"
		// extra must be present.
		dPushInfo = GetIntentJsonValue("puId",DPushInfo.class);
		title_tv.setText("消息详情");
		
		my_4s_back_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showWebViewActi.this.finish();		
			}
		});
		
		// JavaScript is turned on before loadUrl, so the page's scripts run on the first load.
		my_4s_webview_store.getSettings().setJavaScriptEnabled(true);//设置webview能使用javascript脚本
		//加载URL
		my_4s_webview_store.loadUrl(webViewUrl+dPushInfo.getPuId());
		my_4s_open_oper_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				openInBrowser();
			}
		});
	}

	public void openInBrowser(){
		Intent intent = new Intent();
		// This string is the standard VIEW action, so the system picks an app, usually a browser,
		// to show the URL.
		intent.setAction("android.intent.action.VIEW");
		// The base address ends with "puId=", so appending the id completes the query. An id of 42
		// ends the URL with "?puId=42", the same URL the WebView loads.
		Uri content_url = Uri.parse(webViewUrl+dPushInfo.getPuId());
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
	/**Override the system Windows back key*/
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
