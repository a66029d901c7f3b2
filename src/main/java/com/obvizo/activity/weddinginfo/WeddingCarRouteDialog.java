/*
 * Collects a wedding-car route (a start, an end and any number of added waypoints) and returns it
 * to the calling screen as an ordered list serialized to JSON. onCreate binds the views and gives
 * the add, submit and send-back controls one shared click listener. Each tap on the "+" control
 * appends a new PoiAutoComplete field to both the on-screen layout and routePointList, and submit
 * walks that list to build the result. The back key and a successful submit both return result
 * code 2, while the send-back button calls finish() without calling setResult.
 */
package com.obvizo.activity.weddinginfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.Polyline;
import com.amap.api.services.core.PoiItem;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.PoiAutoComplete;
import com.obvizo.entity.MarryWayPoint;
import com.obvizo.rda.entity.ActivityDay;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Instance;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 途经点设置
 */
public class WeddingCarRouteDialog extends BaseActivity {
	/** 婚车路线规划起点 **/
	TextView wcr_start_point_lb;
	/** 婚车路线规划终点 **/
	TextView wcr_end_point_lb;

	AMap aMap;
	MapView mapView;
	Polyline polyline;
	UiSettings mUiSettings;

	/** 新建一个Activity时绑定 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wedding_car_route_dialog);
		// Created before the listeners are attached, so the add and submit branches never see a
		// null list.
		routePointList = new ArrayList<PoiAutoComplete>();
		wedding_car_dialog_submit = (Button) findViewById(R.id.wedding_car_dialog_submit);
		route_point_layout = (RelativeLayout) findViewById(R.id.route_point_layout);
		add_route_point = (TextView) findViewById(R.id.add_route_point);
		wcr_end_point_lb = (TextView) findViewById(R.id.wcr_end_point_lb);
		wcr_start_point_lb = (TextView) findViewById(R.id.wcr_start_point_lb);
		wedding_car_send_back_btn = (ImageView) findViewById(R.id.wedding_car_send_back_btn);

		AppUtils.setFontStyle(this, add_route_point, 3);
		AppUtils.setFontStyle(this, wcr_end_point_lb, 3);
		AppUtils.setFontStyle(this, wcr_start_point_lb, 3);

		AppUtils.setFontStyleB(this, wedding_car_dialog_submit, 3);

		route_pass_point = (LinearLayout) findViewById(R.id.route_pass_point);

		wedding_car_sign_pass_route = (TextView) findViewById(R.id.wedding_car_sign_pass_route);

		add_route_point.setOnClickListener(listener);
		wedding_car_dialog_submit.setOnClickListener(listener);
		wedding_car_send_back_btn.setOnClickListener(listener);
	}

	@Override
	protected void onEventMainThread(RdaResultPack pack) {

	}

	/**
	 * 返回键
	 */
	@Override
	public void onBackPressed() {
		// Same result code as a successful submit, but with no data intent, so the caller can only
		// tell the two apart by the null intent.
		setResult(2, null);
		finish();
	}

	@Override
	protected void INIT() {

	}

	MarryWayPoint marryPoint;
	int[] icons = new int[] { R.drawable.acti_ico_r1_c13, R.drawable.acti_ico_r3_c6, R.drawable.acti_ico_r3_c2, 0, R.drawable.acti_ico_r1_c1,
			0, R.drawable.acti_ico_r1_c5, R.drawable.acti_ico_r1_c9 };
	/**
	 * Reused across submit taps and cleared at the start of each, so repeated taps do not pile up
	 * earlier waypoints.
	 */
	List<MarryWayPoint> pointList = new ArrayList<MarryWayPoint>();

	/** 确认按钮 **/
	 Button wedding_car_dialog_submit;
	  RelativeLayout route_point_layout;

	/** 途经点 ：控件（+）(加号) */
	 TextView add_route_point;
	 LinearLayout route_pass_point;
	 Map<String, List<ActivityDay>> actiMap;
	 TextView wedding_car_sign_pass_route;
	/**
	 * Every waypoint field added so far, in tap order; that order becomes the waypoints' mcwpOrder
	 * values.
	 */
	ArrayList<PoiAutoComplete> routePointList;

	 ImageView wedding_car_send_back_btn;
	/** 控件点击事件 */
	private View.OnClickListener listener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.wedding_car_send_back_btn:
				finish();
				break;
			case R.id.add_route_point:
				// 添加途经点 ,使之显示出来
				wedding_car_sign_pass_route.setVisibility(View.VISIBLE);
				PoiAutoComplete poiAutoComplete = new PoiAutoComplete(WeddingCarRouteDialog.this);
				poiAutoComplete.setHint(add_route_point.getText());
				// The field goes into routePointList and into the layout in the same step, so list
				// order always matches on-screen order.
				poiAutoComplete.setTag("poiAutoComplete");
				routePointList.add(poiAutoComplete);
				route_pass_point.addView(poiAutoComplete, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

				break;
			case R.id.wedding_car_dialog_submit:

				PoiAutoComplete startPoint = (PoiAutoComplete) findViewById(R.id.wedding_car_start_point);
				PoiAutoComplete endPoint = (PoiAutoComplete) findViewById(R.id.wedding_car_end_point);
				// Input is rejected when both start and end are empty, or when the start has no
				// chosen place.
				if ((TextUtils.isEmpty(startPoint.getText()) && TextUtils.isEmpty(endPoint.getText())) || startPoint.getPoiItemPoint() == null) {
					Toast.makeText(WeddingCarRouteDialog.this, "请填写信息后在点击确认！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				MarryWayPoint startMarryPoint = new MarryWayPoint();
				// The start point always takes order 0, and waypoints are numbered from 1 after
				// it.
				startMarryPoint.setMcwpOrder(Long.parseLong("0"));
				startMarryPoint.setMcwpLatitude(String.valueOf(startPoint.getPoiItemPoint().getLatLonPoint().getLatitude()));
				startMarryPoint.setMcwpLongitude(String.valueOf(startPoint.getPoiItemPoint().getLatLonPoint().getLongitude()));
				startMarryPoint.setMcwpName(startPoint.getText().toString());
				ArrayList<MarryWayPoint> pList=new ArrayList<MarryWayPoint>();
				pList.add(startMarryPoint);
				StringBuffer sb=new StringBuffer();
				// Only waypoints with a chosen place use up a number. For example, with three
				// fields where the middle one has no chosen place, the waypoints get 1 and 2 and
				// the end gets 3.
				Integer count = 1;
				
				// After onCreate the list is never null, so this only rejects the case where "+"
				// was never tapped. A route with added but unfilled fields still goes on to the
				// end-point check.
				if (routePointList != null && routePointList.size() > 0) {

					pointList.clear();
					for (PoiAutoComplete _routePointItem : routePointList) {
						
						marryPoint = new MarryWayPoint();
						PoiItem poitem = _routePointItem.getPoiItemPoint();
						// A field with typed text but no picked place is skipped without a
						// warning.
						if (poitem != null) {
							System.out.println("添加的途经地点：:"+ _routePointItem.getText().toString() + "    "+ poitem.getLatLonPoint().getLatitude() + "       "+ poitem.getLatLonPoint().getLongitude());

							marryPoint.setMcwpLatitude(String.valueOf(poitem.getLatLonPoint().getLatitude()));
							marryPoint.setMcwpLongitude(String.valueOf(poitem.getLatLonPoint().getLongitude()));
							marryPoint.setMcwpOrder(Long.valueOf(count++));
							marryPoint.setMcwpName(_routePointItem.getText().toString());
							sb.append(marryPoint.getMcwpName()+"-");
							pointList.add(marryPoint);
							
						}
					}
					pList.addAll(pointList);
					// The end needs both text and a picked place. Otherwise the user gets a toast
					// and nothing is returned.
					if (!TextUtils.isEmpty(endPoint.getText()) && endPoint.getPoiItemPoint() != null) {// 终点的经纬度和name填入到集合里
						MarryWayPoint endMarryPoint = new MarryWayPoint();
						endMarryPoint.setMcwpLatitude(String.valueOf(endPoint.getPoiItemPoint().getLatLonPoint().getLatitude()));
						endMarryPoint.setMcwpLongitude(String.valueOf(endPoint.getPoiItemPoint().getLatLonPoint().getLongitude()));
						endMarryPoint.setMcwpName(endPoint.getText().toString());
						// After the loop, count equals the number of accepted waypoints plus one,
						// so the end always sorts last.
						endMarryPoint.setMcwpOrder(Long.valueOf(count));
						pList.add(endMarryPoint);
						// The JSON array is ordered start, accepted waypoints, end, matching the
						// mcwpOrder values.
						String pointJson = Instance.gson.toJson(pList);
						Intent intent = new Intent();
						intent.putExtra("pointJson", pointJson);
						
						// The buffer ends with a trailing "-", for example "A-B-", which is cut
						// back to "A-B". It becomes "" when no waypoint was accepted.
						String pointText=sb.length() > 0 ? sb.toString().substring(0, sb.toString().lastIndexOf("-")) : "";
						intent.putExtra("pointText", pointText);
						intent.putExtra("startPoint", startMarryPoint.getMcwpName());
						intent.putExtra("endPoint", endMarryPoint.getMcwpName());
						
						//非正常起点、终点是否有数据显示
						if(TextUtils.isEmpty(startMarryPoint.getMcwpName()) && TextUtils.isEmpty(endMarryPoint.getMcwpName())){
							intent.putExtra("showData", true);
						}
						setResult(2, intent);
						finish();
					} else {
						Toast.makeText(WeddingCarRouteDialog.this, "请填写终点信息！", Toast.LENGTH_SHORT).show();
					}

				} else {
					Toast.makeText(WeddingCarRouteDialog.this, "您还没有添加途经地点！", Toast.LENGTH_SHORT).show();
				}
			}
		}
	};

}
