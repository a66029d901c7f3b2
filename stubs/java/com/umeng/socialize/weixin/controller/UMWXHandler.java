package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's WeChat handler: chat, or moments when set to circle.
 */
public class UMWXHandler extends UMSsoHandler {

	private final String appId;
	private boolean toCircle;

	public UMWXHandler(Context context, String appId) {
		this.appId = appId;
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public boolean isToCircle() {
		return toCircle;
	}

	public String getAppId() {
		return appId;
	}
}
