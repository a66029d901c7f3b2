package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's look of the own-position dot; nothing is drawn, so the look is
 * taken and not kept.
 */
public class MyLocationStyle {

	public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
		return this;
	}

	public MyLocationStyle strokeColor(int color) {
		return this;
	}

	public MyLocationStyle radiusFillColor(int color) {
		return this;
	}
}
