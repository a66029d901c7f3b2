package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SocializeConfig;

/**
 * Stand-in for the Umeng share SDK's platform handler: adding it puts the platform on the
 * share board (recorded in SocializeConfig).
 */
public abstract class UMSsoHandler {

	public void addToSocialSDK() {
		SocializeConfig.addSsoHandler(this);
	}
}
