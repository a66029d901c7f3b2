package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's platform handler: adding it would put the platform on the
 * share board, which is not shown here.
 */
public abstract class UMSsoHandler {

	public void addToSocialSDK() {
	}
}
