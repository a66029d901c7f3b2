package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap route SDK's driving path: the points the way goes through, in order.
 */
public class DrivePath {

	private final List<LatLonPoint> points;

	public DrivePath(List<LatLonPoint> points) {
		this.points = new ArrayList<LatLonPoint>(points);
	}

	public List<LatLonPoint> getPoints() {
		return points;
	}
}
