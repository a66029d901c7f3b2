package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/**
 * Stand-in for the AMap location SDK's fix: a Location that also carries the province, city,
 * address and area code of the point. The address is also in the extras under "desc".
 */
public class AMapLocation extends Location {

	private String province;
	private String city;
	private String address;
	private String adCode;

	public AMapLocation(String provider, double latitude, double longitude, String province,
			String city, String address, String adCode) {
		super(provider);
		setLatitude(latitude);
		setLongitude(longitude);
		setTime(System.currentTimeMillis());
		this.province = province;
		this.city = city;
		this.address = address;
		this.adCode = adCode;
		Bundle extras = new Bundle();
		extras.putString("desc", address);
		setExtras(extras);
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getAddress() {
		return address;
	}

	public String getAdCode() {
		return adCode;
	}
}
