package com.amap.api.maps;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.location.LocationManagerProxy;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the AMap map SDK's map: nothing is drawn; markers, lines, the camera and the
 * own-position layer's switch are kept in memory; the looks (text layer, own-position style and
 * angle) and the drag listener are taken and not kept. tapMarker and tapInfoWindow do what a
 * user's tap on a marker and on its info window do.
 */
public class AMap {

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMapLoadedListener {
		void onMapLoaded();
	}

	public interface OnMarkerDragListener {
		void onMarkerDragStart(Marker marker);

		void onMarkerDrag(Marker marker);

		void onMarkerDragEnd(Marker marker);
	}

	public interface InfoWindowAdapter {
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	public interface CancelableCallback {
		void onFinish();

		void onCancel();
	}

	private final MapView mapView;
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private final List<Polyline> polylines = new ArrayList<Polyline>();
	private CameraPosition camera = new CameraPosition(new LatLng(
			LocationManagerProxy.DEFAULT_LAT, LocationManagerProxy.DEFAULT_LNG), 10, 0, 0);

	private OnMarkerClickListener markerClickListener;
	private OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	private LocationSource locationSource;
	private boolean myLocationEnabled;

	// 定位源把位置交给地图，地图不画，也不记下它
	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
		}
	};

	AMap(MapView mapView) {
		this.mapView = mapView;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void moveCamera(CameraUpdate update) {
		camera = update.applyTo(camera);
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Projection getProjection() {
		return new Projection(camera, mapView.getWidth(), mapView.getHeight());
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(this, options);
		markers.add(marker);
		return marker;
	}

	public Polyline addPolyline(PolylineOptions options) {
		Polyline polyline = new Polyline(this, options);
		polylines.add(polyline);
		return polyline;
	}

	/**
	 * Removes every marker and line; the camera and the own-position layer stay.
	 */
	public void clear() {
		for (Marker m : new ArrayList<Marker>(markers)) {
			m.hideInfoWindow();
		}
		markers.clear();
		polylines.clear();
	}

	/**
	 * The markers on the map, in the order they were added.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}

	public List<Polyline> getPolylines() {
		return new ArrayList<Polyline>(polylines);
	}

	public void removeMarker(Marker marker) {
		markers.remove(marker);
	}

	public void removePolyline(Polyline polyline) {
		polylines.remove(polyline);
	}

	/**
	 * The view the InfoWindowAdapter gives for the marker's window (getInfoWindow, else
	 * getInfoContents); null without an adapter.
	 */
	public View infoWindowView(Marker marker) {
		if (infoWindowAdapter == null) {
			return null;
		}
		View v = infoWindowAdapter.getInfoWindow(marker);
		return v != null ? v : infoWindowAdapter.getInfoContents(marker);
	}

	public void setMapTextZIndex(int zIndex) {
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setOnMarkerDragListener(OnMarkerDragListener listener) {
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}

	/**
	 * The map is loaded at once: the listener hears so on the main looper.
	 */
	public void setOnMapLoadedListener(final OnMapLoadedListener listener) {
		if (listener != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					listener.onMapLoaded();
				}
			});
		}
	}

	public void setLocationSource(LocationSource source) {
		locationSource = source;
	}

	/**
	 * Turning the own-position layer on activates the location source; turning it off
	 * deactivates it.
	 */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled == myLocationEnabled) {
			return;
		}
		myLocationEnabled = enabled;
		if (locationSource != null) {
			if (enabled) {
				locationSource.activate(myLocationListener);
			} else {
				locationSource.deactivate();
			}
		}
	}

	public void setMyLocationStyle(MyLocationStyle style) {
	}

	public void setMyLocationRotateAngle(float angle) {
	}

	/**
	 * A tap on the marker: the click listener decides; when it does not take the tap (returns
	 * false, or there is none) the marker's info window is shown.
	 */
	public void tapMarker(Marker marker) {
		boolean consumed = markerClickListener != null && markerClickListener.onMarkerClick(marker);
		if (!consumed) {
			marker.showInfoWindow();
		}
	}

	/**
	 * A tap on the marker's shown info window.
	 */
	public void tapInfoWindow(Marker marker) {
		if (infoWindowClickListener != null) {
			infoWindowClickListener.onInfoWindowClick(marker);
		}
	}

	/**
	 * The map view is gone: the own-position layer stops its source.
	 */
	void destroy() {
		setMyLocationEnabled(false);
	}
}
