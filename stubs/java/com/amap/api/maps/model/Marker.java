package com.amap.api.maps.model;

import com.amap.api.maps.AMap;

/**
 * Stand-in for the AMap map SDK's marker: what is on the map for one MarkerOptions, with its
 * position, rotation and info-window state.
 */
public class Marker {

	private final AMap map;
	private final MarkerOptions options;
	private LatLng position;
	private float rotateAngle;
	private boolean infoWindowShown;

	public Marker(AMap map, MarkerOptions options) {
		this.map = map;
		this.options = options;
		this.position = options.getPosition();
	}

	public MarkerOptions getOptions() {
		return options;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public String getTitle() {
		return options.getTitle();
	}

	public String getSnippet() {
		return options.getSnippet();
	}

	public int getPeriod() {
		return options.getPeriod();
	}

	public float getRotateAngle() {
		return rotateAngle;
	}

	public void setRotateAngle(float rotateAngle) {
		this.rotateAngle = rotateAngle;
	}

	/**
	 * The window's view is asked of the map's InfoWindowAdapter, as the map does when it draws it.
	 */
	public void showInfoWindow() {
		infoWindowShown = true;
		map.infoWindowView(this);
	}

	public void hideInfoWindow() {
		infoWindowShown = false;
	}

	public boolean isInfoWindowShown() {
		return infoWindowShown;
	}

	public void remove() {
		infoWindowShown = false;
		map.removeMarker(this);
	}
}
