/*
 * Lists the carpool activities and opens the detail page for the one tapped. INIT styles the title
 * and requests the list. The reply arrives in onEventMainThread, which stores it in activities and
 * builds the adapter from it. A server error whose message is E003 shows a no-carpool alert, and
 * other errors show nothing extra. The item click reads the same list by position.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.ActiCarPoolListAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.acti_page_carpool)
public class ActiCarPoolActivity extends BaseActivity {
	@InjectView(R.id.acti_page_carpool_activity_list)
	ListView acti_page_carpool_activity_list;
	@InjectView(R.id.carpool_page_back_btn)
	ImageView carpool_page_back_btn;

	@InjectView(R.id.title_tv)
	TextView title_tv;

	@Inject
	ActivityService service;

	/**
	 * Stays null until the first successful reply; the adapter and the item click both use this
	 * list.
	 */
	List<Activity> activities;

	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		service.GetCarPoolActivity();
		/** 返回上一页面 */
		carpool_page_back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ActiCarPoolActivity.this.finish();
			}
		});
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(service.This(), "GetCarPoolActivity")) {
			if (http.Success()) {
				// Unchecked cast: the success data of this call is taken to be a list of Activity.
				activities = (List<Activity>) http.SuccessData();
				fillCarPool();
			} else if (!http.HttpFail()) {
				if (http.ServerError()) {
					// The message is trimmed before comparing, so surrounding spaces still match
					// E003.
					if (http.Message().toString().trim().equals("E003")) {
						Alert("暂无拼车游信息！");
					}
				}
			}
		}
	}

	private void fillCarPool() {
		ActiCarPoolListAdapter acpadapter = new ActiCarPoolListAdapter(this,
				activities);
		// Color 0 is fully transparent, so tapped rows show no highlight.
		acti_page_carpool_activity_list.setSelector(new ColorDrawable(0));
		acti_page_carpool_activity_list.setAdapter(acpadapter);
		acti_page_carpool_activity_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				intent.setClass(ActiCarPoolActivity.this, ActiDetailActivity.class);
				intent.putExtra("act_guid", activities.get(position)
						.getActGuid());
				// Passed as a long, so it is stored in the Intent as a Long extra.
				intent.putExtra("joinType", (long) 0);
				startActivity(intent);
			}
		});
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
