/*
 * Shows the user's own activities as an expandable list, with one group per title in a string
 * resource array. On creation it sends one request for the user's activities. The reply arrives as
 * an RdaResultPack event and is split into one child list per key in a second string array, read
 * in order, so key i fills group i. Whatever the reply, initData pads missing groups with empty
 * lists before setting the adapter. Tapping a child opens its detail screen, and groups with no
 * children do not expand.
 */
package com.obvizo.baseFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.obvizo.activity.ActiDetailActivity;
import com.obvizo.adapter.ActiSalonMyActivityExpandableListAdapter;
import com.obvizo.base.RdaResultPack;
import com.obvizo.eventbus.EBCache;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.http.ActivityHttp;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// 车生活-我的活动 (前台)
public class AcSalonMyActivityFragment extends Fragment implements ExpandableListView.OnChildClickListener,
		ExpandableListView.OnGroupClickListener {

	private ExpandableListView acti_salon_my_activity_list;
	private List<String> groupList;
	/**
	 * Matches groupList index for index. It is filled from the reply and padded to groupList's
	 * size before it reaches the adapter.
	 */
	private List<List<Activity>> childList;

	private ActiSalonMyActivityExpandableListAdapter adapter;

	ActivityService activityService;

	private String userGuid;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.acti_salon_my_activity_fragment, null);
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initView();
		EBCache.EB_HTTP.register(this);
		userGuid = Constants.getUserInfo(getActivity()).getUserGuid();
		activityService = new ActivityHttp();
		activityService.getMyActivityInfo(userGuid);
		groupList = Arrays.asList(getResources().getStringArray(R.array.acti_salon_my_activity_title_array));
		childList = new ArrayList<List<Activity>>();
	}


	@Override
	public void onDestroyView() {
		EBCache.EB_HTTP.unregister(this);
		super.onDestroyView();
	}


	private void initView() {
		acti_salon_my_activity_list = (ExpandableListView) getActivity().findViewById(R.id.acti_salon_my_activity_list);
		acti_salon_my_activity_list.setGroupIndicator(null);// 不显示小箭头
		acti_salon_my_activity_list.setDescendantFocusability(ExpandableListView.FOCUS_AFTER_DESCENDANTS);
		acti_salon_my_activity_list.setOnChildClickListener(this);
		acti_salon_my_activity_list.setOnGroupClickListener(this);
	}



	/**
	 * Handles only replies from this fragment's service for getMyActivityInfo. initData runs on
	 * success and failure alike, so a failed request still shows every title with no activities
	 * under it.
	 */
	protected void onEventMainThread(RdaResultPack http) {

		if (http.Match(activityService.This(), "getMyActivityInfo")) {
			if (http.Success()) {
				String json = (String) http.SuccessData();
				List<String> keyList = Arrays.asList(getResources().getStringArray(
						R.array.acti_salon_my_activity_key_array));
				for (String key : keyList) {
					List<Activity> activityList = JsonUtil.GetEntityS(
							JsonUtil.GetJsonArrayByLevel(json, "resultInfo", key), Activity.class);
					// A null result becomes an empty list, so each key adds exactly one entry and
					// the children stay aligned with the titles.
					if (activityList == null) {
						activityList = new ArrayList<Activity>();
					}
					childList.add(activityList);
				}
			}
			initData();
		}
	}


	private void initData() {
		// With three titles and a failed reply, childList is empty, so three empty lists are added
		// here.
		while (groupList.size() > childList.size()) {// 如果未请求成功，补空列表
			childList.add(new ArrayList<Activity>());
		}
		adapter = new ActiSalonMyActivityExpandableListAdapter(getActivity(), groupList, childList);
		acti_salon_my_activity_list.setAdapter(adapter);
	}


	/**
	 * 获得活动的所属类型
	 */
	public long GetJoinTypeByActivity(Activity activity) {
		// actOcType 0 gives 1; otherwise carpool type 1 gives 0; anything else gives 2. For
		// example, actOcType 1 with a carpool type other than 1 gives 2.
		long joinType;
		if (activity.getActOcType().equals(0L)) {
			joinType = 1;
		} else if (activity.getActCarpoolType().equals(1L)) {
			joinType = 0;
		} else {
			joinType = 2;
		}
		return joinType;
	}


	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Opens the detail screen with the activity guid and the join type as a string. Returning
		// false leaves the click unconsumed.
		Activity activity = adapter.getChild(groupPosition, childPosition);
		long type = GetJoinTypeByActivity(activity);
		Intent intent = new Intent();
		intent.setClass(getActivity(), ActiDetailActivity.class);
		intent.putExtra("act_guid", activity.getActGuid());
		intent.putExtra("type", type + "");
		startActivity(intent);
		return false;
	}


	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// 没有子项的分组不展开
		if (adapter.getChildrenCount(groupPosition) == 0) {
			// Returning true consumes the click, so an empty group never expands. Returning false
			// lets the list expand or collapse the group.
			return true;
		} else {
			return false;
		}
	}

}
