/*
 * Draws a wedding-car route on a map from the way-point JSON passed in the MarryWayPoint intent
 * extra. onCreate binds the MapView, forwards the saved state to it and calls setUpMap. setUpMap
 * parses the points, places a marker on each and joins each point to the one before it with a blue
 * geodesic line. The lifecycle overrides pass each activity event on to the MapView. INIT and
 * onEventMainThread are empty and no service is called.
 */
package com.obvizo.activity.weddinginfo;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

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
import com.obvizo.entity.MarryWayPoint;
import com.obvizo.utils.Configs;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;

@ContentView(R.layout.wedding_point_map_layout)
public class WeddingPointMapActivity extends BaseActivity {
    MapView mapView;
    AMap aMap;
    UiSettings mUiSettings;
    List<MarryWayPoint> weddingRouteList;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mapView = (MapView) findViewById(R.id.map);
        mapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
        // setUpMap draws on aMap, so aMap has to be taken from mapView before that call.
        if (aMap == null) {
            aMap = mapView.getMap();

        }
        mUiSettings = aMap.getUiSettings();

        setUpMap();
    }

    /**
     * 在地图上描绘婚车路线点
     */
    private void setUpMap() {
        // The extra has to hold an object with a marryWayPointList array. If parsing gives a null
        // list, the map only gets the camera move.
        String point = GetIntentStringValue("MarryWayPoint");
        Log.e("接受信息：", point);
        // add marker
        JsonArray jArry =  JsonUtil.GetJsonArrayByLevel(point, "marryWayPointList");
        weddingRouteList = JsonUtil.GetEntityS(jArry, MarryWayPoint.class);
        LatLng latLng0 = null;
        LatLng latLng = null;
        // The camera goes to Configs.SHENYANG at zoom 12 before any point is added, whatever the
        // points are.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(Configs.SHENYANG, 12));
        if (weddingRouteList != null) {
            for (MarryWayPoint key : weddingRouteList) {
                // Latitude and longitude arrive as strings. One that is not a number makes
                // parseDouble throw NumberFormatException, which ends setUpMap partway through the
                // points.
                Double xDouble = Double.parseDouble(key.getMcwpLatitude());
                Double yDouble = Double.parseDouble(key.getMcwpLongitude());
                latLng = new LatLng(xDouble, yDouble);
                if (latLng != null) {
                    Log.e("addMarker地图描点：", "xDouble：" + xDouble + "                    " + yDouble);
                }

                // Every marker uses icons[0], whatever the point.
                aMap.addMarker(new MarkerOptions()
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromResource(icons[0])));
                // Each point is joined to the one before it, so A, B, C, D give A–B, B–C and C–D.
                if (latLng0 == null) {
                    latLng0 = latLng;
                } else {
                    Log.e("addPolyline地图描点：", "xDouble：" + xDouble + "                    " + yDouble);
                    aMap.addPolyline(new PolylineOptions()
                            .add(latLng0, latLng).geodesic(true)
                            .color(Color.BLUE));
                    latLng0 = latLng;
                }
            }
        }
    }


    /**
     * setUpMap reads only the first entry of this table.
     */
    int[] icons = {
            R.drawable.acti_ico_r1_c13, R.drawable.acti_ico_r3_c6,
            R.drawable.acti_ico_r3_c2, 0,
            R.drawable.acti_ico_r1_c1, 0,
            R.drawable.acti_ico_r1_c5, R.drawable.acti_ico_r1_c9,
    };
    Polyline polyline;

    @Override
    protected void INIT() {

    }

    @Override
    protected void onEventMainThread(RdaResultPack http) {

    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Each lifecycle call is forwarded to mapView after the activity's own call has run.
        mapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }

}
