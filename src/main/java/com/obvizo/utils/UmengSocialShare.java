/*
 * Configures the share service and opens its panel. Unwanted platforms are removed, and WeChat
 * friend, WeChat moments, QQ and SMS handlers are registered. Each of the three app platforms then
 * gets its own content object carrying the same title, text, link and app icon.
 */
package com.obvizo.utils;

import android.app.Activity;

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

/**
 * 友盟分享：微信好友、朋友圈、QQ、短信
 */
public class UmengSocialShare {

	/** 特价活动分享的链接(应用下载页) */
	public static final String UM_SPECIAL_SHARE_URL = "http://resource.appshare.example:8080/downloads/wsdownload/download.html";

	private static final String WX_APP_ID = "YOUR_WEIXIN_APP_ID";
	private static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
	private static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

	/**
	 * 打开分享面板
	 */
	public static void SocialShare(Activity activity, String url, String title, String content) {
		UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");

		// 移除人人、豆瓣、腾讯微博、新浪微博平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.TENCENT, SHARE_MEDIA.SINA);
		// The default text is title and url joined with no separator.
		mController.setShareContent(title + url);
		mController.setShareMedia(new UMImage(activity, R.drawable.share_carlong_new_icon));

		// 微信好友、朋友圈
		UMWXHandler wxHandler = new UMWXHandler(activity, WX_APP_ID);
		wxHandler.addToSocialSDK();
		// A second WeChat handler with setToCircle(true) registers the moments target alongside
		// the friends target.
		UMWXHandler wxCircleHandler = new UMWXHandler(activity, WX_APP_ID);
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();

		// QQ、短信
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity, QQ_APP_ID, QQ_APP_KEY);
		qqSsoHandler.addToSocialSDK();
		SmsHandler smsHandler = new SmsHandler();
		// SMS gets the link as its target.
		smsHandler.setTargetUrl(url);
		smsHandler.addToSocialSDK();

		WeiXinShareContent weixinContent = new WeiXinShareContent(
				new UMImage(activity, R.drawable.share_carlong_new_icon));
		weixinContent.setShareContent(content);
		weixinContent.setTargetUrl(url);
		weixinContent.setTitle(title);

		CircleShareContent circleMedia = new CircleShareContent(
				new UMImage(activity, R.drawable.share_carlong_new_icon));
		circleMedia.setShareContent(content);
		circleMedia.setTargetUrl(url);
		circleMedia.setTitle(title);

		UMImage qqImg = new UMImage(activity, R.drawable.share_carlong_new_icon);
		QQShareContent qqContent = new QQShareContent(qqImg);
		qqContent.setShareContent(content);
		qqContent.setTargetUrl(url);
		qqContent.setTitle(title);
		// The QQ content carries the icon both from its constructor and as its share image.
		qqContent.setShareImage(qqImg);

		// Platform contents are set after the generic image and text, and all registration is done
		// before openShare shows the panel.
		mController.setShareMedia(weixinContent);
		mController.setShareMedia(circleMedia);
		mController.setShareMedia(qqContent);
		mController.openShare(activity, null);
	}
}
