package com.amap.api.maps.model;

import android.view.View;

/**
 * Stand-in for the AMap map SDK's icon handle: it keeps where the icon comes from (a drawable
 * id, a view, or a default marker hue) instead of a rendered bitmap.
 */
public class BitmapDescriptor {

	private final int resourceId;
	private final View view;
	private final float hue;

	BitmapDescriptor(int resourceId, View view, float hue) {
		this.resourceId = resourceId;
		this.view = view;
		this.hue = hue;
	}

	public int getResourceId() {
		return resourceId;
	}

	public View getView() {
		return view;
	}

	public float getHue() {
		return hue;
	}

	/**
	 * Nothing is held outside the Java heap, and markers keep the descriptor they were given.
	 */
	public void recycle() {
	}
}
