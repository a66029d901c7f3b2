package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for the AMap map SDK's source of the own position: the map activates it when the
 * own-position layer is turned on and shows what it passes to the listener.
 */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
