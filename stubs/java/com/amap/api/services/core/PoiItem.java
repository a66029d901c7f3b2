package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's point of interest: place and title; its city is not known
 * here. The id and the short text it is made with are not kept.
 */
public class PoiItem {

	private LatLonPoint latLonPoint;
	private String title;

	public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
		this.latLonPoint = latLonPoint;
		this.title = title;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getCityName() {
		return null;
	}
}
