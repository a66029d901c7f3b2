package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng share SDK's settings: no share board is shown here, so the platforms
 * taken off it are not kept.
 */
public class SocializeConfig {

	public void removePlatform(SHARE_MEDIA... platforms) {
	}
}
