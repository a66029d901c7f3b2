/*
 * Builds a WeChat webpage share with a title, a description and a thumbnail decoded from a
 * drawable, and sends it to a chat session as soon as the activity is created. It then finishes at
 * once without waiting for any reply. The API handle is created and registered before the request
 * goes out, and buildTransaction tags the request. Pause and resume are reported to MobclickAgent.
 */
package com.obvizo.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Window;

import com.torbelor.obvizo.R;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

public class SendMsgTOWxFriendsActivity extends Activity {
	private static final String APP_id = "YOUR_WECHAT_APP_ID";
	private IWXAPI api;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sen_to_wxactivity);
		api = WXAPIFactory.createWXAPI(this, APP_id, true);
		// Registration has to come before sendReq, because the request goes through this handle.
		api.registerApp(APP_id);
		
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://resource.appdownloads.example:8080/downloads/wsdownload/download.html";
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我在车龙九州认识了好多车友，邀请你一起加入车龙九州";
		msg.description = "我在车龙九州认识了好多车友，邀请你一起加入车龙九州。下载链接：http://resource.appdownloads.example:8080/downloads/Obvizo.apk";
		msg.setThumbImage(BitmapFactory.decodeResource(getResources(), R.drawable.share_carlong_new_icon));
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// WXSceneSession sends the message to a single chat rather than to the timeline.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
		// Nothing is shown after the request is handed to the SDK, so the screen closes straight
		// away.
		finish();
	}
	/**
	 * Tags the request with the type followed by the current millisecond count, e.g. "webpage"
	 * plus the digits; a null type yields the digits alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis())
				: type + System.currentTimeMillis();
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
