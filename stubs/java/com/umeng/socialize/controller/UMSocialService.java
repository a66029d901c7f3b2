package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK's share service: it keeps the text and media set for a share
 * and records each opening of the share board (no board is shown, nothing is posted).
 */
public class UMSocialService {

	/**
	 * Hears the result of a post to a platform; the stand-in posts nothing.
	 */
	public interface SnsPostListener {
		void onComplete(int status);
	}

	private final SocializeConfig config = new SocializeConfig();
	private String shareContent;
	private final List<UMediaObject> shareMedia = new ArrayList<UMediaObject>();
	private final List<Activity> openedFrom = new ArrayList<Activity>();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
		shareContent = content;
	}

	public String getShareContent() {
		return shareContent;
	}

	/**
	 * Each call adds one medium (an image, or one platform's share content).
	 */
	public void setShareMedia(UMediaObject media) {
		shareMedia.add(media);
	}

	public List<UMediaObject> getShareMedia() {
		return shareMedia;
	}

	public void openShare(Activity activity, SnsPostListener listener) {
		openedFrom.add(activity);
	}

	/**
	 * The activities the share board was opened from, in order.
	 */
	public List<Activity> getOpenedFrom() {
		return openedFrom;
	}
}
