package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's per-platform share content: text, title, link and image are
 * taken and not kept, as nothing is posted.
 */
public abstract class BaseShareContent implements UMediaObject {

	protected BaseShareContent(UMImage image) {
	}

	public void setShareContent(String shareContent) {
	}

	public void setTitle(String title) {
	}

	public void setTargetUrl(String targetUrl) {
	}

	public void setAppWebSite(String appWebSite) {
	}

	public void setShareImage(UMImage shareImage) {
	}

	public void setShareMedia(UMediaObject shareMedia) {
	}
}
