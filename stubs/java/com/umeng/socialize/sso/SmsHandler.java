package com.umeng.socialize.sso;

/**
 * Stand-in for the Umeng share SDK's SMS handler: the link an SMS share carries.
 */
public class SmsHandler extends UMSsoHandler {

	private String targetUrl;

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}
}
