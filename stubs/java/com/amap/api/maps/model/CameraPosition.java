/*
 * Keeps target, zoom, tilt and bearing as given; unset Builder values stay null or zero.
 */
package com.amap.api.maps.model;

/**
 * Stand-in for the AMap map SDK's camera: where the map looks, how near, tilted and turned.
 */
public class CameraPosition {

	public final LatLng target;
	public final float zoom;
	public final float tilt;
	public final float bearing;

	public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
		this.target = target;
		this.zoom = zoom;
		this.tilt = tilt;
		this.bearing = bearing;
	}

	public static class Builder {
		private LatLng target;
		private float zoom;
		private float tilt;
		private float bearing;

		public Builder target(LatLng target) {
			this.target = target;
			return this;
		}

		public Builder zoom(float zoom) {
			this.zoom = zoom;
			return this;
		}

		public Builder tilt(float tilt) {
			this.tilt = tilt;
			return this;
		}

		public Builder bearing(float bearing) {
			this.bearing = bearing;
			return this;
		}

		public CameraPosition build() {
			return new CameraPosition(target, zoom, tilt, bearing);
		}
	}
}
