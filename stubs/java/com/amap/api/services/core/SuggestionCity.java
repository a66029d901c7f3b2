package com.amap.api.services.core;

/**
 * Stand-in for the AMap search SDK's "try this city" hint; the stand-in search gives none.
 */
public class SuggestionCity {

	private String cityName;

	public SuggestionCity(String cityName) {
		this.cityName = cityName;
	}

	public String getCityName() {
		return cityName;
	}
}
