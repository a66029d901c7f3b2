package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's point of interest: id, place, title, a short text and
 * the city it is in.
 */
public class PoiItem {

	private String poiId;
	private LatLonPoint latLonPoint;
	private String title;
	private String snippet;
	private String cityName;

	public PoiItem(String poiId, LatLonPoint latLonPoint, String title, String snippet) {
		this.poiId = poiId;
		this.latLonPoint = latLonPoint;
		this.title = title;
		this.snippet = snippet;
	}

	public String getPoiId() {
		return poiId;
	}

	public LatLonPoint getLatLonPoint() {
		return latLonPoint;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}
}
