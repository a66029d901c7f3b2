package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's marker description: what AMap.addMarker puts on the map. Its
 * looks (icon, anchor, dragging, perspective) are taken and not kept: nothing is drawn.
 */
public class MarkerOptions {

	private LatLng position;
	private String title;
	private String snippet;
	private int period;

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		this.snippet = snippet;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	public MarkerOptions perspective(boolean perspective) {
		return this;
	}

	/**
	 * An int the caller keeps on the marker (Marker.getPeriod gives it back).
	 */
	public MarkerOptions period(int period) {
		this.period = period;
		return this;
	}

	public LatLng getPosition() {
		return position;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public int getPeriod() {
		return period;
	}
}
