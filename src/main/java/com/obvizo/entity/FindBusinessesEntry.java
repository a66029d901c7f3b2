/*
 * Value for one business found by search. The constructor fills all four string fields at once,
 * and the setters can replace any of them later.
 */
package com.obvizo.entity;

import java.io.Serializable;

/**
 * 大众点评查到的商户
 */
public class FindBusinessesEntry implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;//名称
	private String address;//地址
	private String latitude;//纬度
	private String longitude;//经度

	/**
	 * Declaring this constructor removes the implicit no-argument one. The argument order is name,
	 * address, latitude, longitude, so swapping the last two misplaces the business.
	 */
	public FindBusinessesEntry(String name, String address, String latitude, String longitude) {
		this.name = name;
		this.address = address;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
