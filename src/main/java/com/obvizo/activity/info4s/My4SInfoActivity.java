/*
 * Shows a merchant's profile and location. onCreate creates the embedded map view, reads
 * "dUserInfoId" from the intent, shows a loading overlay and requests the info through
 * UserInfoService. The reply arrives in onEventMainThread(RdaResultPack), which parses
 * resultInfo/4SInfo into a DuserinfoInfo, fills the text views, and centres the map on the stored
 * coordinates with a marker there. A String event carrying this class's name repeats the request.
 * The map view follows the activity's resume, pause and destroy callbacks.
 */
package com.obvizo.activity.info4s;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.entity.DuserinfoInfo;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Configs;
import com.obvizo.utils.Instance;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonObject;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_info4s)
public class My4SInfoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Taken once from mapView in setUpMap and used when the reply arrives, so it must be set
	 * before any result is handled.
	 */
	AMap aMap;
	MapView mapView;

	@InjectView(R.id.img_back)
	private ImageView img_back;
	@InjectView(R.id.tv_name)
	private TextView tv_name;
	@InjectView(R.id.tv_instroduce)
	private TextView tv_instroduce;
	@InjectView(R.id.img_icon)
	private ImageView img_icon;
	@InjectView(R.id.tv_addr)
	private TextView tv_addr;
	@InjectView(R.id.tv_phone)
	private TextView tv_phone;
	@InjectView(R.id.tv_titleName)
	private TextView tv_titleName;

	@Inject
	UserInfoService userService;
	private DuserinfoInfo duserinfoInfo;
	private String frontPhone;
	private Intent intent;

	private String dUserInfoId;
	@InjectView(R.id.ll_client)
	private LinearLayout ll_client;
	@InjectView(R.id.fl_loading)
	FrameLayout fl_loading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The map view is looked up after super.onCreate, once the ContentView layout is in place.
		mapView = (MapView) findViewById(R.id.map);

		mapView.onCreate(savedInstanceState);// 地图生命周期需随 Activity 调用

		setUpMap();

		intent = getIntent();
		dUserInfoId = intent.getStringExtra("dUserInfoId");
		// The overlay is tagged with this class name, the same tag that onEventMainThread(String)
		// answers by re-sending the request.
		addLoading(fl_loading, getClass().getName());

		userService.getMy4SInfo(dUserInfoId);

	}

	private void setUpMap() {
		if (aMap == null) {
			aMap = mapView.getMap();
	
		}

	}

	@Override
	protected void INIT() {

		img_back.setOnClickListener(this);
		ll_client.setOnClickListener(this);

	}

	@Override
	protected void onEventMainThread(String tag) {
		// Only events tagged with this class's name trigger a new request; all others are ignored.
		if (tag.equals(this.getClass().getName())) {
			userService.getMy4SInfo(dUserInfoId);
		}

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only getMy4SInfo replies from this service are handled, and the overlay is removed
		// whether or not the call succeeded.
		if (http.Match(userService.This(), "getMy4SInfo")) {

			removeLoading(http);
			if (http.Success()) {
				// Reads the object nested under resultInfo and then 4SInfo in the response text.
				JsonObject jObj = JsonUtil.GetJsonObjByLevel(String.valueOf(http.SuccessData()), "resultInfo", "4SInfo");

				duserinfoInfo = JsonUtil.GetEntity(jObj, DuserinfoInfo.class);

				if (duserinfoInfo == null)
					Alert("获取商户信息失败");
				else {
					set4SInfoINIT();

					// Latitude and longitude arrive as strings; Double.parseDouble throws on null
					// or non-numeric text. The camera zoom level is 16.
					aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(Double.parseDouble(duserinfoInfo.getLatitude()), Double.parseDouble(duserinfoInfo.getLongitude())), 16));
					aMap.addMarker(new MarkerOptions().position(new LatLng(Double.parseDouble(duserinfoInfo.getLatitude()), Double.parseDouble(duserinfoInfo.getLongitude()))).icon(BitmapDescriptorFactory.fromResource(R.drawable.n_obvizo_where_icon_3)).draggable(true));
				}
			} else
				Alert("获取商户信息失败");
		}
	}

	private void set4SInfoINIT() {
		// Backslashes in the photo path become slashes before being joined to the base URL.
		Instance.imageLoader.displayImage(Configs.BASE_URL + duserinfoInfo.getPhoto().replace('\\', '/'), img_icon,
				Instance.options_acti);

		tv_name.setText(duserinfoInfo.getName());
		tv_instroduce.setText(duserinfoInfo.getIntroduce());
		tv_titleName.setText(duserinfoInfo.getName());
		// Kept for the call button. It stays null until a reply fills it, so a tap before then
		// shows the no-phone notice.
		frontPhone = duserinfoInfo.getFrontPhone();
		tv_phone.setText(frontPhone);
		tv_addr.setText(duserinfoInfo.getAddress());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_client:
			if (frontPhone == null)
				Alert("暂无商户电话");
			else {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + frontPhone));
				startActivity(intent);
			}
			break;

		}

	}

	/**
	 * The map view must get resume, pause and destroy alongside the activity.
	 */
	@Override
	public void onResume() {
		super.onResume();
		mapView.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

}
