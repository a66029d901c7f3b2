package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

import java.util.List;

/**
 * Stand-in for the AMap map SDK's line on the map.
 */
public class Polyline {

	private final AMap map;
	private final PolylineOptions options;

	public Polyline(AMap map, PolylineOptions options) {
		this.map = map;
		this.options = options;
	}

	public PolylineOptions getOptions() {
		return options;
	}

	public List<LatLng> getPoints() {
		return options.getPoints();
	}

	public void remove() {
		map.removePolyline(this);
	}
}
