package com.umeng.socialize.sso;

import android.app.Activity;

/**
 * Stand-in for the Umeng share SDK's QQ handler; the QQ app id and key are taken and not kept.
 */
public class UMQQSsoHandler extends UMSsoHandler {

	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
