package com.amap.api.maps.model;

import android.view.View;

/**
 * Stand-in for the AMap map SDK's icon factory: nothing is drawn, so every descriptor is alike.
 */
public class BitmapDescriptorFactory {

	public static final float HUE_RED = 0.0F;
	public static final float HUE_YELLOW = 60.0F;
	public static final float HUE_BLUE = 240.0F;

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor();
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor();
	}
}
