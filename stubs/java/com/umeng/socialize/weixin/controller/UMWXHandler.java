package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

/**
 * Stand-in for the Umeng share SDK's WeChat handler (chat, or moments when set to circle); the
 * app id and the choice are taken and not kept.
 */
public class UMWXHandler extends UMSsoHandler {

	public UMWXHandler(Context context, String appId) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
