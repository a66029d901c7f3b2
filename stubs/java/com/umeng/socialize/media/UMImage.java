package com.umeng.socialize.media;

import android.content.Context;

/**
 * Stand-in for the Umeng share SDK's image: a drawable of the app.
 */
public class UMImage implements UMediaObject {

	private final int resourceId;

	public UMImage(Context context, int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
