package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's icon handle: nothing is drawn, so it holds no bitmap.
 */
public class BitmapDescriptor {

	BitmapDescriptor() {
	}

	/**
	 * Nothing is held outside the Java heap.
	 */
	public void recycle() {
	}
}
