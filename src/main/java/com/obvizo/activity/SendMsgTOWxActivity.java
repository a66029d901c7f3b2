/*
 * Shares an invitation web page to WeChat Moments as soon as it is created, then finishes. It
 * registers the app with WeChat, then wraps the link in a WXMediaMessage with a title, a
 * description and a thumbnail decoded from a drawable. The message goes out in a SendMessageToWX
 * request tagged with a time-based transaction id. The activity ends right after sendReq, without
 * waiting for WeChat's response.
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

public class SendMsgTOWxActivity extends Activity {

	private static final String APP_id = "YOUR_WECHAT_APP_ID";

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sen_to_wxactivity);

		// Signature checking is switched on, and the app is registered before any request is sent,
		// as sendReq requires.
		api = WXAPIFactory.createWXAPI(this, APP_id, true);
		// 注册到微信.
		api.registerApp(APP_id);

		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = "http://resource.appshare.example:8080/downloads/wsdownload/download.html";

		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = "我在畅行车友认识了好多车友，邀请你一起加入畅行车友";
		msg.description = "我在畅行车友认识了好多车友，邀请你一起加入畅行车友。下载链接：http://resource.appshare.example:8080/downloads/App.apk";
		// 分享的图片
		msg.setThumbImage(BitmapFactory.decodeResource(this.getResources(),

		R.drawable.share_carlong_new_icon));

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The tag is "webpage" followed by the current millisecond clock value.
		req.transaction = buildTransaction("webpage");
		req.message = msg;
		// 分享到朋友圈
		req.scene = 1;
		api.sendReq(req);

		finish();
	}

	// 构造一个用于请求的唯一标识
	private String buildTransaction(final String type) {
		// A null type gives only the millisecond clock value; two calls in the same millisecond
		// produce the same id.
		return (type == null) ? String.valueOf((System.currentTimeMillis()))
				: (type + (System.currentTimeMillis()));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onResume for the analytics agent's session tracking.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
