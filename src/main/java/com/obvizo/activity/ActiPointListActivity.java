/*
 * Shows the gathering points of the activity whose guid arrives as "actGuid" and returns the one
 * tapped to the caller. INIT starts the request, and the result event stores the list and builds a
 * SimpleAdapter of time and name rows. A tap sets RESULT_OK with the point's guid and name, then
 * finishes.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.ActPoint;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动详情——集结点列表
 * 
 */
@ContentView(R.layout.acti_detail_pointlist)
public class ActiPointListActivity extends BaseActivity {

	@Inject
	ActivityService service;

	@InjectView(R.id.acti_detail_pointlist_list)
	ListView acti_detail_pointlist_list;
	/**
	 * Row positions match indexes in this list, because the adapter rows are built from it in the
	 * same order.
	 */
	List<ActPoint> actPoints;

	@Override
	protected void INIT() {
		ShowLoading("加载中......");
		String actGuid = getIntent().getStringExtra("actGuid");
		service.GetActivityPointList(actGuid);
	}

	public void initActPoints() {

		// Each map's keys "data" and "name" are bound position by position to the two view ids
		// passed to the adapter.
		List<HashMap<String, Object>> listItems = new ArrayList<HashMap<String, Object>>();
		for (ActPoint actPoint : actPoints) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// The shown time is the point's begin time formatted to minutes, for example
			// "时间：2020-01-02 08:30".
			String pointTime = "时间："
					+ AppUtils.getFormatDate(actPoint.getBeginTime(),
							"yyyy-MM-dd HH:mm");
			String pointName = actPoint.getApNm();
			map.put("data", pointTime);
			map.put("name", pointName);
			listItems.add(map);
		}
		SimpleAdapter adapter = new SimpleAdapter(this, listItems,
				R.layout.acti_detail_pointlist_item, new String[] { "data",
						"name" }, new int[] { R.id.acti_detail_list_time_txt,
						R.id.acti_detail_list_apnm_txt });
		acti_detail_pointlist_list.setAdapter(adapter);
		acti_detail_pointlist_list.setOnItemClickListener(oic_listener);
	}
	private AdapterView.OnItemClickListener oic_listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent();
			// position indexes actPoints directly, relying on the one-to-one row order.
			intent.putExtra("pointGuid", actPoints.get(position)
					.getApGuid());
			intent.putExtra("pointNm", actPoints.get(position)
					.getApNm());
			setResult(RESULT_OK, intent);
			finish();

		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(service.This(), "GetActivityPointList")) {
			if (http.Success()) {
				actPoints = (List<ActPoint>) http.SuccessData();
				// Both a null list and a server error alert that there are no points and close the
				// screen.
				if (actPoints != null) {
					initActPoints();
				} else {
					Alert("暂无集结点信息！");
					finish();
				}
			} else if (!http.HttpFail()) {
				if (http.ServerError()) {
					Alert("暂无集结点信息！");
					finish();
				}
			}
			RemoveLoading();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
}
