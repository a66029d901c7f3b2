/*
 * Shows a web page and lets the user share it. The address, title and content come from intent
 * extras. INIT calls initView, which reads the extras into fields and wires the back and share
 * icons, and then initWebView, which loads the url extra into a WebView with JavaScript enabled.
 * Tapping the share icon builds a Umeng share configuration with WeChat, WeChat Moments, QQ and
 * SMS handlers and per-platform content, then opens the share panel. The back icon finishes the
 * activity.
 */
package com.obvizo.v2.activity;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.SmsHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.mylove_car_web_view)
public class MyloveCarWebView extends BaseActivity implements View.OnClickListener {
	private WebView webView;
	private Intent intent;
	private String title, url, content;

	@InjectView(R.id.acti_page_search_back_news)
	ImageView acti_page_search_back_iv;
	@InjectView(R.id.title_function_icon)
	ImageView title_function_icon;

	@Override
	protected void INIT() {
		initView();
		// Order matters: initWebView reads the intent field that initView assigns, so calling it
		// first would use a null intent.
		initWebView();
	}

	public void initView() {
		intent = getIntent();
		title = intent.getStringExtra("title");
		url = intent.getStringExtra("url");
		content = intent.getStringExtra("content");

		acti_page_search_back_iv.setOnClickListener(this);
		title_function_icon.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The whole share setup is rebuilt on each tap against the controller registered
				// under the descriptor com.umeng.share.
				final UMSocialService mController = UMServiceFactory
						.getUMSocialService("com.umeng.share");

				String appID = "YOUR_WEIXIN_APP_ID";

				// 移除人人、豆瓣、腾讯微博、新浪微博平台
				mController.getConfig().removePlatform(
						SHARE_MEDIA.RENREN,
						 
						SHARE_MEDIA.DOUBAN, SHARE_MEDIA.TENCENT,SHARE_MEDIA.SINA);
				// Default text is the title and url joined with no separator. For example, title
				// "Car" and url "page.html" give "Carpage.html".
				mController.setShareContent(title + url);

				mController.setShareMedia(new UMImage(MyloveCarWebView.this, R.drawable.share_carlong_new_icon));

				// 添加微信平台
				UMWXHandler wxHandler = new UMWXHandler(
						MyloveCarWebView.this, appID);
				wxHandler.addToSocialSDK();

				// A second WeChat handler with setToCircle(true) targets Moments. It is registered
				// further down, just before the Moments content is built.
				UMWXHandler wxCircleHandler = new UMWXHandler(
						MyloveCarWebView.this, appID);
				wxCircleHandler.setToCircle(true);

				UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(
						MyloveCarWebView.this, "YOUR_QQ_APP_ID",
						"YOUR_QQ_APP_KEY");

				qqSsoHandler.addToSocialSDK();
				// The SMS handler carries the page url as its target link.
				SmsHandler smsHandler = new SmsHandler();

				smsHandler.setTargetUrl(url);

				smsHandler.addToSocialSDK();

				// 设置朋友圈分享的内容

				wxCircleHandler.addToSocialSDK();

				// Moments content uses the page content as text, the title as heading, and the url
				// as both site and link.
				CircleShareContent circleMedia = new CircleShareContent(
						new UMImage(MyloveCarWebView.this,
								R.drawable.share_carlong_new_icon));

				circleMedia.setShareContent(content);

				circleMedia.setAppWebSite(url);

				circleMedia.setTargetUrl(url);
				circleMedia.setTitle(title);

				UMImage mUMImgBitmap = new UMImage(MyloveCarWebView.this,
						R.drawable.share_carlong_new_icon);

				WeiXinShareContent weixinContent = new WeiXinShareContent(
						mUMImgBitmap);

				weixinContent.setShareContent(content);

				weixinContent.setTargetUrl(url);

				weixinContent.setTitle(title);

				UMImage QQImgBitmap = new UMImage(MyloveCarWebView.this,
						R.drawable.share_carlong_new_icon);

				QQShareContent qqContent = new QQShareContent(QQImgBitmap);

				qqContent.setAppWebSite(url);

				qqContent.setShareContent(content);

				qqContent.setTargetUrl(url);
				// QQ分享标题最多取前4个字符
				qqContent.setTitle(title.length() > 4 ? title.substring(0, 4) : title);
				qqContent.setShareImage(QQImgBitmap);
				qqContent.setShareMedia(QQImgBitmap);
				// Each platform-specific content object is registered with the controller, which
				// then uses the matching one for each platform.
				mController.setShareMedia(weixinContent);
				mController.setShareMedia(circleMedia);

				mController.setShareMedia(qqContent);

				// A null listener means no callback runs when sharing completes or fails.
				mController.openShare(MyloveCarWebView.this, null);

			}
		});
		
	}

	public void initWebView() {
		webView = (WebView) findViewById(R.id.car_webview);

		webView.getSettings().setJavaScriptEnabled(true);

		webView.requestFocus();

		// Loads the same url extra that initView stored in the url field.
		webView.loadUrl(intent.getStringExtra("url"));
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.acti_page_search_back_news:
			finish();
			break;

		default:
			break;
		}

	}
}
