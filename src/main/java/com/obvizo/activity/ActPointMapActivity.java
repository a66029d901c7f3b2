/*
 * Plots itinerary points on a map. The "ActivityDays" intent extra is parsed with Gson into a map
 * from day keys to lists of ActivityDay. For each item, the location field chosen by its bean type
 * is parsed into coordinates and marked with that type's icon, and located points are joined in
 * pairs by blue geodesic lines. The camera starts at Configs.SHENYANG, zoom 12. Lifecycle
 * callbacks are forwarded to the MapView, which the map SDK requires.
 */
package com.obvizo.activity;

import android.graphics.Color;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.ActivityDay;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.google.gson.reflect.TypeToken;
import com.torbelor.obvizo.R;

import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;

@ContentView(R.layout.act_point_map)
public class ActPointMapActivity extends BaseActivity {
	Map<String, List<ActivityDay>> actiMap;
	AMap aMap;
	UiSettings mUiSettings;// 定义一个UiSettings对象
	MapView mapView;
	Polyline polyline;
	/**
	 * Indexed by bean type, matching the cases of the switch in setUpMap.
	 */
	int[] icons = new int[8];
	{
		icons[0] = R.drawable.acti_ico_r1_c13;// 住
		icons[1] = R.drawable.acti_ico_r3_c6;// 游
		icons[2] = R.drawable.acti_ico_r3_c2;// 吃
		icons[4] = R.drawable.acti_ico_r1_c1;// 机
		icons[5] = R.drawable.acti_ico_shoping;// 购
		icons[6] = R.drawable.acti_ico_r1_c5;// 点
		icons[7] = R.drawable.acti_ico_r1_c9;// 看

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mapView = (MapView) findViewById(R.id.map);
		// The MapView must receive onCreate before getMap is used.
		mapView.onCreate(savedInstanceState);// 创建地图
		if (aMap == null) {
			aMap = mapView.getMap();

		}
		mUiSettings = aMap.getUiSettings();
		setUpMap();
	}

	private void setUpMap() {
		
		actiMap = Instance.gson.fromJson(GetIntentStringValue("ActivityDays"),
				new TypeToken<Map<String, List<ActivityDay>>>() {
				}.getType());
		LatLng start = null;
		LatLng end = null;
		aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Configs.SHENYANG, 12));
		// A missing extra leaves the map showing only the centred camera.
		if (actiMap != null) {
			// Items are visited in the map's key order, and pairing carries over from one day to
			// the next.
			for (String day : actiMap.keySet()) {
				for (ActivityDay a : actiMap.get(day)) {

					switch (a.getBeanType()) {
					case 0:
						end = getLocation(a.getAccommodationLocation());
						break;
					case 1:
						end = getLocation(a.getAmusementLocation());
						break;
					case 2:
						end = getLocation(a.getCateringLocation());
						break;
					case 4:
						end = getLocation(a.getApLocation());
						break;
					case 5:
						end = getLocation(a.getShopingLocation());
						break;
					case 6:
						end = getLocation(a.getDcityLocation());
						break;
					case 7:
						end = getLocation(a.getViewLocation());
						break;
					}
					if (end != null) {
						aMap.addMarker(new MarkerOptions()
								.position(end)
								.icon(BitmapDescriptorFactory.fromResource(icons[a
										.getBeanType()])));
					}
					// Points are paired, not chained. The first located point becomes start, the
					// next is joined to it, and start is then cleared. Points A, B, C, D give the
					// lines A-B and C-D but no B-C.
					if (start == null) {
						start = end;
					} else if (end != null) {
						aMap.addPolyline((new PolylineOptions()).add(start,
								end).geodesic(true).color(Color.BLUE));
						start = null;
					}
				}

			}
		}

	}

	@Override
	protected void INIT() {

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}

	@Override
	protected void onResume() {
		super.onResume();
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

	/**
	 * Expects "lat,lon", e.g. "41.8,123.4". Any other number of parts, or no location at all (an
	 * item saved without a picked place), gives null and no marker. Non-numeric parts throw
	 * NumberFormatException.
	 */
	private LatLng getLocation(String string) {
		String[] parts = string == null ? new String[0] : string.split(",");
		LatLng location = null;
		if (parts.length == 2) {
			Double lat = Double.parseDouble(parts[0]);
			Double lon = Double.parseDouble(parts[1]);
			location = new LatLng(lat, lon);
		}
		return location;
	}
}
