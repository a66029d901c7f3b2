package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng share SDK's per-platform share content: text, title, link and image.
 */
public abstract class BaseShareContent implements UMediaObject {

	private String shareContent;
	private String title;
	private String targetUrl;
	private String appWebSite;
	private UMImage shareImage;
	private UMediaObject shareMedia;

	protected BaseShareContent(UMImage image) {
		shareImage = image;
		shareMedia = image;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public String getTargetUrl() {
		return targetUrl;
	}

	public void setAppWebSite(String appWebSite) {
		this.appWebSite = appWebSite;
	}

	public String getAppWebSite() {
		return appWebSite;
	}

	public void setShareImage(UMImage shareImage) {
		this.shareImage = shareImage;
	}

	public UMImage getShareImage() {
		return shareImage;
	}

	public void setShareMedia(UMediaObject shareMedia) {
		this.shareMedia = shareMedia;
	}

	public UMediaObject getShareMedia() {
		return shareMedia;
	}
}
