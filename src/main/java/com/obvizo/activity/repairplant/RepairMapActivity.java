/*
 * Shows a map centred on a coordinate passed as two string extras, with one marker at that point.
 * Because the map is a MapView embedded in the layout, each activity lifecycle callback is
 * forwarded to it. The map is set up in onCreate, and INIT only wires the back button.
 */
package com.obvizo.activity.repairplant;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 商户位置地图：以 "XPoint"(纬度)、"YPoint"(经度) 为中心，标出商户。
 */
@ContentView(R.layout.repair_map)
public class RepairMapActivity extends BaseActivity {

	@InjectView(R.id.repair_map_back_iv) ImageView back_iv;

	private MapView mapView;
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs after super.onCreate, which has to set the layout first; otherwise the lookup
		// finds no view.
		mapView = (MapView) findViewById(R.id.repair_map_mv);
		// getMap 之前先把 savedInstanceState 交给 MapView
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();

		// A missing or non-numeric extra makes parsing throw, and the page fails to open.
		LatLng point = new LatLng(Double.parseDouble(GetIntentStringValue("XPoint")),
				Double.parseDouble(GetIntentStringValue("YPoint")));
		aMap.addMarker(new MarkerOptions().position(point));
		// The camera jumps straight to the marker at zoom level 16, with no animation.
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(point, 16));
	}

	@Override
	protected void INIT() {
		back_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Forwarding onResume, onPause, onSaveInstanceState and onDestroy keeps the map view in
		// step with the activity, as the map SDK requires for an embedded MapView.
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}
}
