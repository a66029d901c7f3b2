package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Umeng share SDK's settings: platforms taken off the share board, and the
 * platform handlers added to the SDK (shared by every share service, as in the SDK).
 */
public class SocializeConfig {

	private static final List<UMSsoHandler> ssoHandlers = new ArrayList<UMSsoHandler>();
	private final List<SHARE_MEDIA> removedPlatforms = new ArrayList<SHARE_MEDIA>();

	public void removePlatform(SHARE_MEDIA... platforms) {
		removedPlatforms.addAll(Arrays.asList(platforms));
	}

	public List<SHARE_MEDIA> getRemovedPlatforms() {
		return removedPlatforms;
	}

	public static synchronized void addSsoHandler(UMSsoHandler handler) {
		if (!ssoHandlers.contains(handler)) {
			ssoHandlers.add(handler);
		}
	}

	public static synchronized List<UMSsoHandler> getSsoHandlers() {
		return new ArrayList<UMSsoHandler>(ssoHandlers);
	}
}
