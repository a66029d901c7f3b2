/*
 * Searches activities by name and an optional time range. Begin and end times are picked through
 * TDialogDatePicker under request codes iBeginTime and iEndTime and kept in dBeginTime and
 * dEndTime. Submit builds a query Activity through checkInfo and calls GetActivityByKey. The
 * result event hands the list to ActiSearchAdapter, and tapping a row opens ActiDetailActivity for
 * that activity.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obvizo.adapter.ActiSearchAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.TDialogDatePicker;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 活动搜索
 * 
 */ 
@ContentView(R.layout.acti_page_search)
public class ActiSearchActivity extends BaseActivity {

	@InjectView(R.id.acti_page_search_begin_tv)
	TextView acti_page_search_begin_tv;
	@InjectView(R.id.acti_page_search_end_tv)
	TextView acti_page_search_end_tv;
	@InjectView(R.id.acti_page_search_back_iv)
	ImageView acti_page_search_back_iv;
	@InjectView(R.id.acti_page_search_list)
	ListView acti_page_search_list;
	@InjectView(R.id.acti_page_search_nm_et)
	EditText acti_page_search_nm_et;
	@InjectView(R.id.acti_page_search_submit_btn)
	ImageView acti_page_search_submit_btn;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@Inject
	ActivityService service;

	List<Activity> activities;

	/**
	 * Pairs position by position with itemKey: "title", "begin" and "end" fill the name, begin and
	 * end views.
	 */
	private int[] itemCtrl = { R.id.acti_page_search_item_nm_tv,
			R.id.acti_page_search_item_begin_tv,
			R.id.acti_page_search_item_end_tv };
	private String[] itemKey = { "title", "begin", "end" };

	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		acti_page_search_submit_btn.setOnClickListener(onClickListener);
		acti_page_search_begin_tv.setOnClickListener(onClickListener);
		acti_page_search_end_tv.setOnClickListener(onClickListener);
		acti_page_search_back_iv.setOnClickListener(onClickListener);
	}

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			Intent intent = new Intent(ActiSearchActivity.this,
					ActiDetailActivity.class);
			// joinType is sent as a long, so the receiver must read it as a long extra.
			intent.putExtra("act_guid", activities.get(position).getActGuid());
			intent.putExtra("joinType", 2L);
			startActivity(intent);
		}
	};

	@SuppressWarnings("unchecked")
	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(service.This(), "GetActivityByKey")) {
			if (http.Success()) {
				activities = (List<Activity>) http.SuccessData();
				loadActivity();
			} else if (!http.HttpFail()) {
				// On a server error the list is replaced by an empty one and reloaded, so rows
				// from an earlier search do not stay on screen.
				if (http.ServerError()) {
					Alert("未找到相关信息！");
					activities = new ArrayList<Activity>();
					loadActivity();
				}
			}
			RemoveLoading();
		}
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.acti_page_search_submit_btn:
				Activity activity = checkInfo();
				if (activity != null) {
					ShowLoading("加载中......");
					service.GetActivityByKey(activity);
				}
				break;
			case R.id.acti_page_search_begin_tv:
				intent = new Intent(getBaseContext(), TDialogDatePicker.class);
				// The distinct request codes tell onActivityResult which of the two times the
				// picker returned.
				startActivityForResult(intent, iBeginTime);
				break;
			case R.id.acti_page_search_end_tv:
				intent = new Intent(getBaseContext(), TDialogDatePicker.class);
				startActivityForResult(intent, iEndTime);
				break;
			case R.id.acti_page_search_back_iv:
				finish();
				break;
			}
		}
	};

	/**
	 * 加载活动信息
	 */
	public void loadActivity() {
		// A new adapter is built on each load, so the list always shows the latest result set.
		ActiSearchAdapter adapter = new ActiSearchAdapter(this, activities);
		acti_page_search_list.setAdapter(adapter);
		acti_page_search_list.setOnItemClickListener(onItemClickListener);
		adapter.notifyDataSetChanged();
	}


	/**
	 * 填入数据
	 */
	public List<Map<String, String>> GetList() {
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// activities must already be set by a search result, because iterating a null list throws.
		// Dates are cut to the day here, while the picked times are shown to the minute.
		for (Activity activity : activities) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", activity.getActNm());
			map.put("begin",
					AppUtils.getFormatDate(activity.getActStartTime(),
							"yyyy-MM-dd"));
			map.put("end",
					AppUtils.getFormatDate(activity.getActStopTime(),
							"yyyy-MM-dd"));
			list.add(map);
		}
		return list;
	}

	private final static int iBeginTime = 1;
	private final static int iEndTime = 2;
	Date dBeginTime;
	Date dEndTime;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns null data, leaving the earlier time and label unchanged.
		if (data != null) {
			switch (requestCode) {
			case iBeginTime:
				dBeginTime = (Date) data.getExtras().get("result");
				acti_page_search_begin_tv.setText(AppUtils.getFormatDate(
						dBeginTime, "yyyy-MM-dd HH:mm"));
				break;
			case iEndTime:
				dEndTime = (Date) data.getExtras().get("result");
				acti_page_search_end_tv.setText(AppUtils.getFormatDate(
						dEndTime, "yyyy-MM-dd HH:mm"));
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 检查输入信息的合法性
	 */
	private Activity checkInfo() {
		// The name is always set, even when empty. Times are sent only when both are chosen, and
		// exactly one chosen gives an alert and null, so no search runs. For example, a begin time
		// with no end alerts "请选择结束时间!", while neither time searches by name alone.
		Activity activity = new Activity();
		// 活动名称
		activity.setActNm(acti_page_search_nm_et.getText().toString());
		if (!Common.NullOrEmpty(dBeginTime) && !Common.NullOrEmpty(dEndTime)) {
			activity.setActStartTime(dBeginTime);
			activity.setActStopTime(dEndTime);
		} else if (Common.NullOrEmpty(dBeginTime)
				&& !Common.NullOrEmpty(dEndTime)) {
			Alert("请选择开始时间!");
			activity = null;
		} else if (!Common.NullOrEmpty(dBeginTime)
				&& Common.NullOrEmpty(dEndTime)) {
			Alert("请选择结束时间!");
			activity = null;
		}
		return activity;
	}

}
