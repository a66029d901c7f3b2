package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the AMap location SDK's manager: each request gets one fix, posted on the main
 * looper so it arrives after the request call returns. The fix comes from the system properties
 * amap.location.lat, amap.location.lng, amap.location.province, amap.location.city,
 * amap.location.address and amap.location.adcode, read when it is delivered; unset ones default
 * to Shenyang.
 */
public class LocationManagerProxy {

	public static final double DEFAULT_LAT = 41.8057;
	public static final double DEFAULT_LNG = 123.4315;
	public static final String DEFAULT_PROVINCE = "辽宁省";
	public static final String DEFAULT_CITY = "沈阳市";
	public static final String DEFAULT_AD_CODE = "210100";

	private final Handler handler = new Handler(Looper.getMainLooper());
	// 尚未送达的定位请求
	private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();
	private boolean gpsEnable;

	private LocationManagerProxy() {
	}

	/**
	 * Every call gives a new manager, so destroying one does not stop another screen's.
	 */
	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy();
	}

	public void setGpsEnable(boolean enable) {
		gpsEnable = enable;
	}

	public void requestLocationUpdates(final String provider, long minTime, float minDistance,
			final AMapLocationListener listener) {
		removeUpdates(listener);
		Runnable deliver = new Runnable() {
			@Override
			public void run() {
				pending.remove(listener);
				listener.onLocationChanged(currentLocation(provider));
			}
		};
		pending.put(listener, deliver);
		handler.post(deliver);
	}

	public void removeUpdates(AMapLocationListener listener) {
		Runnable r = pending.remove(listener);
		if (r != null) {
			handler.removeCallbacks(r);
		}
	}

	public void destory() {
		for (Runnable r : pending.values()) {
			handler.removeCallbacks(r);
		}
		pending.clear();
	}

	/**
	 * The fix that the settings describe.
	 */
	public static AMapLocation currentLocation(String provider) {
		double lat = Double.parseDouble(System.getProperty("amap.location.lat", "" + DEFAULT_LAT));
		double lng = Double.parseDouble(System.getProperty("amap.location.lng", "" + DEFAULT_LNG));
		String province = System.getProperty("amap.location.province", DEFAULT_PROVINCE);
		String city = System.getProperty("amap.location.city", DEFAULT_CITY);
		String address = System.getProperty("amap.location.address", province + city);
		String adCode = System.getProperty("amap.location.adcode", DEFAULT_AD_CODE);
		return new AMapLocation(provider, lat, lng, province, city, address, adCode);
	}
}
