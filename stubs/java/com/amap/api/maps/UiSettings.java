package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK's control switches; the map draws no controls here, so they are
 * taken and not kept.
 */
public class UiSettings {

	public void setMyLocationButtonEnabled(boolean enabled) {
	}
}
