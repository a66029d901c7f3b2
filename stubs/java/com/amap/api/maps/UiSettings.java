package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK's control switches; the map draws no controls here, so they are
 * only kept.
 */
public class UiSettings {

	private boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}

	public boolean isMyLocationButtonEnabled() {
		return myLocationButtonEnabled;
	}
}
