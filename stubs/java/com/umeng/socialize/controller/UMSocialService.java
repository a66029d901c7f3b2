package com.umeng.socialize.controller;

import android.app.Activity;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.UMediaObject;

/**
 * Stand-in for the Umeng share SDK's share service: it takes the text and media set for a share
 * and the opening of the share board, and keeps none of them (no board is shown, nothing is
 * posted).
 */
public class UMSocialService {

	/**
	 * Hears the result of a post to a platform; the stand-in posts nothing.
	 */
	public interface SnsPostListener {
		void onComplete(int status);
	}

	private final SocializeConfig config = new SocializeConfig();

	UMSocialService() {
	}

	public SocializeConfig getConfig() {
		return config;
	}

	public void setShareContent(String content) {
	}

	public void setShareMedia(UMediaObject media) {
	}

	public void openShare(Activity activity, SnsPostListener listener) {
	}
}
