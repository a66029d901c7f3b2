/*
 * Collects the start, each path point and the end at construction. addToMap adds a start marker,
 * an end marker and one line through them, and removeFromMap removes them. zoomToSpan centres on
 * their bounds with zoom floor(log2(360/span)) held to 3–18; for example, a span of 0.5 gives 9.
 */
package com.amap.api.maps.overlay;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap SDK's driving route overlay: a start marker, an end marker and one line
 * from start through the path's points to the end, put on the map with addToMap.
 */
public class DrivingRouteOverlay {

	private final AMap map;
	private final List<LatLng> points = new ArrayList<LatLng>();
	private final List<Marker> markers = new ArrayList<Marker>();
	private Polyline line;

	public DrivingRouteOverlay(Context context, AMap map, DrivePath path, LatLonPoint start,
			LatLonPoint end) {
		this.map = map;
		points.add(toLatLng(start));
		for (LatLonPoint p : path.getPoints()) {
			points.add(toLatLng(p));
		}
		points.add(toLatLng(end));
	}

	public void addToMap() {
		markers.add(map.addMarker(new MarkerOptions().position(points.get(0)).title("起点")
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE))));
		markers.add(map.addMarker(new MarkerOptions().position(points.get(points.size() - 1))
				.title("终点")
				.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))));
		line = map.addPolyline(new PolylineOptions().add(points.toArray(new LatLng[0]))
				.color(Color.BLUE));
	}

	public void removeFromMap() {
		for (Marker m : markers) {
			m.remove();
		}
		markers.clear();
		if (line != null) {
			line.remove();
			line = null;
		}
	}

	/**
	 * Centres the camera on the route and zooms so that its span fits a 256 px tile.
	 */
	public void zoomToSpan() {
		double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
		for (LatLng p : points) {
			minLat = Math.min(minLat, p.latitude);
			maxLat = Math.max(maxLat, p.latitude);
			minLng = Math.min(minLng, p.longitude);
			maxLng = Math.max(maxLng, p.longitude);
		}
		double span = Math.max(maxLat - minLat, maxLng - minLng);
		float zoom = span <= 0 ? 18 : (float) Math.min(18,
				Math.max(3, Math.floor(Math.log(360.0 / span) / Math.log(2))));
		map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng((minLat + maxLat) / 2,
				(minLng + maxLng) / 2), zoom));
	}

	private static LatLng toLatLng(LatLonPoint p) {
		return new LatLng(p.getLatitude(), p.getLongitude());
	}
}
