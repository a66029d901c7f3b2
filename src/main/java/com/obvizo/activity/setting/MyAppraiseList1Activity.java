/*
 * Shows the current user's appraisals in three lists, appraised, not yet appraised and all, as one
 * page controlled by MyAppraiseMainActivity. It adds itself to that activity's ehList in onCreate.
 * Its onLoadMethod callback clears the lists and requests GetAppraiseList when asked to load, then
 * shows the list for the given index. The reply is turned into row maps and bound to three
 * adapters in onEventMainThread. A FreshAppraise event, posted after a score is sent, triggers the
 * same clear-and-reload, and tapping a row opens either the red-package detail or
 * MyAppraiseDetailActivity.
 */
package com.obvizo.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obvizo.activity.redpack.MyRedPackageDetailActi;
import com.obvizo.adapter.MyAppraiseAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Appraise;
import com.obvizo.rda.entity.UserInfo;
import com.obvizo.rda.service.MarryCarService;
import com.obvizo.sqllite.UserInfoDaoImpl;
import com.obvizo.utils.Constants;
import com.obvizo.utils.FreshAppraise;
import com.obvizo.utils.JsonUtil;
import com.google.gson.JsonArray;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 
 * 
 * @description:我的评价列表
 * 
 */
@ContentView(R.layout.n_myappraise_layout)
public class MyAppraiseList1Activity extends BaseActivity implements MyAppraiseMainActivity.EventHandler {

	@Inject
	MarryCarService marryCarService;
	List<Appraise> appraiseInfoList;
	private List<Appraise> notAppraiseInfoList;
	@InjectView(R.id.select_myappraise_list)
	ListView select_myappraise_list;

	@InjectView(R.id.select_myunappraise_list)
	ListView select_myunappraise_list;
	@InjectView(R.id.select_allappraise_list)
	ListView select_allappraise_list;

	@InjectView(R.id.select_allappraise_layout)
	LinearLayout select_allappraise_layout;

	@InjectView(R.id.select_myappraise_layout)
	LinearLayout select_myappraise_layout;

	@InjectView(R.id.select_myunappraise_layout)
	LinearLayout select_myunappraise_layout;

	private MyAppraiseAdapter adapter1;
	private MyAppraiseAdapter adapter2;
	private MyAppraiseAdapter adapter3;

	private UserInfoDaoImpl userInfoSqllite;
	private UserInfo userInfo;
	private PopupWindow pop;

	private List<Appraise> appraiseList;

	/**
	 * Backs the "all" list; it is filled from the other two lists, unappraised rows first.
	 */
	ArrayList<HashMap<String, Object>> allAppraiseData = new ArrayList<HashMap<String, Object>>();

	ArrayList<HashMap<String, Object>> unAppraiseData = new ArrayList<HashMap<String, Object>>();
	ArrayList<HashMap<String, Object>> AppraisedData = new ArrayList<HashMap<String, Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Joining ehList is what lets MyAppraiseMainActivity call onLoadMethod and onDestory on
		// this page.
		MyAppraiseMainActivity.ehList.add(this);

	}

	@Override
	protected void INIT() {
		userInfoSqllite = new UserInfoDaoImpl(this);
		userInfo = Constants.getUserInfo(this);
		select_allappraise_layout.setVisibility(View.VISIBLE);
		// Registration lets onEvent receive the refresh posted by MyAppraiseDetailActivity; it is
		// undone in onDestroy.
		EBCache.EB_FRESH_APPRAISE.register(this);

	}

	/**
	 * Shared by all three lists; it reads the message id, type tag, flag and comment from views
	 * inside the tapped row.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
			TextView msgId = (TextView) view.findViewById(R.id.wedding_appraise_msg_id);
			final TextView appraiseTextView = (TextView) view.findViewById(R.id.wedding_appraise_flag);
			TextView appraiseContent = (TextView) view.findViewById(R.id.wedding_appraise_content_item);
			String appActiType = String.valueOf(appraiseTextView.getTag());
			String appActiId = String.valueOf(msgId.getTag());
			System.out.println(String.valueOf("类型：" + appActiType));
			String appraiseType = "true";
			// A row whose flag view shows "0" opens the detail with appraiseType "false", which
			// makes that screen lock its form; any other flag text leaves it enabled.
			if ("0".equals(appraiseTextView.getText().toString())) {
				appraiseType = "false";
			}

			Intent intent = new Intent();
			// Type tag "2" goes to the red-package detail with the id from the row's tag and the
			// row's comment; every other type goes to the appraisal detail.
			if (appActiType != null && appActiType.equals("2")) {
				intent.setClass(MyAppraiseList1Activity.this, MyRedPackageDetailActi.class);
				intent.putExtra("appraise_msgId", appActiId);

				intent.putExtra("appraise_comments", appraiseContent.getText().toString());
			} else {
				intent.setClass(MyAppraiseList1Activity.this, MyAppraiseDetailActivity.class);
			}
			// Both targets receive appraiseType and the msgId taken from the row's text, which
			// MyAppraiseDetailActivity uses for its detail request.
			intent.putExtra("appraiseType", appraiseType);
			intent.putExtra("msgId", String.valueOf(msgId.getText()));

			startActivity(intent);
		}
	};

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		if (http.Match(marryCarService.This(), "GetAppraiseList")) {
			if (http.Success()) {
				// The payload carries two arrays, "appraiseInfoList" for rated items and
				// "notAppraiseInfoList" for unrated ones; a null list simply adds no rows.
				JsonArray appraiseInfoListArray = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()),
						"appraiseInfoList");
				JsonArray notAppraiseInfoListArray = JsonUtil.GetJsonArrayByLevel(String.valueOf(http.SuccessData()),
						"notAppraiseInfoList");
				appraiseInfoList = JsonUtil.GetEntityS(appraiseInfoListArray, Appraise.class);
				notAppraiseInfoList = JsonUtil.GetEntityS(notAppraiseInfoListArray, Appraise.class);
				
				// 已评价
				if (appraiseInfoList != null) {
					for (Appraise appraise : appraiseInfoList) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("appraise_guid", appraise.getRelationGuid());
						map.put("appraise_msgId", appraise.getId());
						map.put("appraise_name", appraise.getAppraiseRemark1());
						map.put("appraise_title", appraise.getAppraiseRemark3());
						// Flag 0 marks rows from the rated list, and flag 1 marks rows from the
						// unrated list.
						map.put("appraise_flag", 0L);
						map.put("appraise_type", appraise.getAppraiseType());
						map.put("appraise_status", appraise.getScore());
						map.put("appraise_content", appraise.getComments());
						AppraisedData.add(map);
					}
				}// 未评价
				if (notAppraiseInfoList != null) {
					for (Appraise appraise : notAppraiseInfoList) {
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("appraise_guid", appraise.getRelationGuid());
						map.put("appraise_msgId", appraise.getId());
						map.put("appraise_name", appraise.getAppraiseRemark1());
						map.put("appraise_title", appraise.getAppraiseRemark3());
						map.put("appraise_flag", 1L);
						map.put("appraise_type", appraise.getAppraiseType());
						map.put("appraise_status", appraise.getScore());
						map.put("appraise_content", appraise.getComments());
						unAppraiseData.add(map);
					}
				}
				// The "all" list gets unrated rows first, e.g. 2 unrated and 3 rated items give 5
				// rows with the 2 unrated on top.
				allAppraiseData.addAll(unAppraiseData);
				allAppraiseData.addAll(AppraisedData);
				// New adapters are made on every reply, so a reload needs no adapter notify calls.
				adapter1 = new MyAppraiseAdapter(this, AppraisedData);
				adapter2 = new MyAppraiseAdapter(this, unAppraiseData);
				adapter3 = new MyAppraiseAdapter(this, allAppraiseData);

				select_myappraise_list.setAdapter(adapter1);
				select_myunappraise_list.setAdapter(adapter2);
				select_allappraise_list.setAdapter(adapter3);

				select_myappraise_list.setOnItemClickListener(itemClickListener);
				select_myunappraise_list.setOnItemClickListener(itemClickListener);
				select_allappraise_list.setOnItemClickListener(itemClickListener);

			} else if (!http.HttpFail()) {
				http.ServerError();
			}
			RemoveLoading();
		}
	}

	/**
	 * Index 0 shows the rated list, 1 the unrated list and 2 the all list; any other index leaves
	 * visibility unchanged.
	 */
	private void hiddenView(int type) {
		switch (type) {
		// select_myappraise_list
		case 0:
			select_allappraise_layout.setVisibility(View.GONE);
			select_myunappraise_layout.setVisibility(View.GONE);
			select_myappraise_layout.setVisibility(View.VISIBLE);
			break;
		// select_myunappraise_list
		case 1:
			select_allappraise_layout.setVisibility(View.GONE);
			select_myunappraise_layout.setVisibility(View.VISIBLE);
			select_myappraise_layout.setVisibility(View.GONE);
			break;
		// select_allappraise_list
		case 2:
			select_allappraise_layout.setVisibility(View.VISIBLE);
			select_myunappraise_layout.setVisibility(View.GONE);
			select_myappraise_layout.setVisibility(View.GONE);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyAppraiseActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MyAppraiseActivity");
		MobclickAgent.onResume(this);

	}

	/**
	 * 接收评价完成后的消息
	 * 
	 * @param freshAppraise
	 */
	public void onEvent(FreshAppraise freshAppraise) {
		// Reloads only for the event shape that MyAppraiseDetailActivity posts, a tag of "fresh"
		// with fresh set to true.
		if (freshAppraise != null && freshAppraise.isFresh() && "fresh".equals(freshAppraise.getTag())) {
			// The lists must be emptied first because the reply handler appends to them; otherwise
			// every reload would duplicate rows.
			if (AppraisedData != null && AppraisedData.size() > 0)
				AppraisedData.clear();
			if (allAppraiseData != null && allAppraiseData.size() > 0)
				allAppraiseData.clear();
			if (unAppraiseData != null && unAppraiseData.size() > 0)
				unAppraiseData.clear();
			select_myappraise_list.setAdapter(null);
			select_myunappraise_list.setAdapter(null);
			select_allappraise_list.setAdapter(null);

			marryCarService.GetAppraiseList(userInfo.getUserGuid());
		}
	}

	@Override
	protected void onDestroy() {
		// Unregistering before teardown stops refresh events from reaching a destroyed activity.
		EBCache.EB_FRESH_APPRAISE.unregister(this);
		super.onDestroy();
	}

	private boolean LOADING = true;

	@Override
	public void onLoadMethod(int index, boolean isLoading) {
		// Only a loading request clears the lists and refetches; otherwise the page just switches
		// which list is visible.
		if (isLoading) {
			if (AppraisedData != null && AppraisedData.size() > 0)
				AppraisedData.clear();
			if (allAppraiseData != null && allAppraiseData.size() > 0)
				allAppraiseData.clear();
			if (unAppraiseData != null && unAppraiseData.size() > 0)
				unAppraiseData.clear();
			select_myappraise_list.setAdapter(null);
			select_myunappraise_list.setAdapter(null);
			select_allappraise_list.setAdapter(null);
			marryCarService.GetAppraiseList(userInfo.getUserGuid());
		}
		hiddenView(index);
	}

	@Override
	public void onDestory() {
		finish();
	}

}
