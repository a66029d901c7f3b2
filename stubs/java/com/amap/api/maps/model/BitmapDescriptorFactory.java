package com.amap.api.maps.model;

import android.view.View;

/**
 * Stand-in for the AMap map SDK's icon factory: descriptors that name their source.
 */
public class BitmapDescriptorFactory {

	public static final float HUE_RED = 0.0F;
	public static final float HUE_YELLOW = 60.0F;
	public static final float HUE_BLUE = 240.0F;

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId, null, -1);
	}

	public static BitmapDescriptor fromView(View view) {
		return new BitmapDescriptor(0, view, -1);
	}

	public static BitmapDescriptor defaultMarker(float hue) {
		return new BitmapDescriptor(0, null, hue);
	}
}
