package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK's answer about a newer version.
 */
public class UpdateResponse {

	public final boolean hasUpdate;

	public UpdateResponse(boolean hasUpdate) {
		this.hasUpdate = hasUpdate;
	}
}
