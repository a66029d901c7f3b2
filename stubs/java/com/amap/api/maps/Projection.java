/*
 * Maps LatLng to view pixels and back by Web Mercator arithmetic centred on the camera target,
 * ignoring tilt and bearing.
 */
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

/**
 * Stand-in for the AMap map SDK's screen projection: Web Mercator (256 px tiles) around the
 * camera target, which sits at the centre of the map view.
 */
public class Projection {

	private final CameraPosition camera;
	private final int width;
	private final int height;

	Projection(CameraPosition camera, int width, int height) {
		this.camera = camera;
		this.width = width;
		this.height = height;
	}

	public Point toScreenLocation(LatLng latLng) {
		double[] p = world(latLng);
		double[] c = world(camera.target);
		return new Point((int) Math.round(p[0] - c[0] + width / 2.0),
				(int) Math.round(p[1] - c[1] + height / 2.0));
	}

	public LatLng fromScreenLocation(Point point) {
		double[] c = world(camera.target);
		double size = worldSize();
		double x = c[0] + point.x - width / 2.0;
		double y = c[1] + point.y - height / 2.0;
		double lng = x / size * 360.0 - 180.0;
		double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / size))));
		return new LatLng(lat, lng);
	}

	private double worldSize() {
		return 256.0 * Math.pow(2, camera.zoom);
	}

	private double[] world(LatLng latLng) {
		double size = worldSize();
		double lat = Math.toRadians(latLng.latitude);
		double x = (latLng.longitude + 180.0) / 360.0 * size;
		double y = (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2 * size;
		return new double[] { x, y };
	}
}
