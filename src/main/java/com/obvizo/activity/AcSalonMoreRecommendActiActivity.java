/*
 * Lists the current user's recommended activities in a grid and opens the detail page for a tapped
 * entry. INIT stores the user's guid, fires the asynchronous getMoreRecommendActivity request and
 * starts the loading animation. onEventMainThread takes the matching result, parses the
 * resultInfo/recommendActivityList array and fills the grid, then clears the animation or switches
 * to the error animation on failure. ReloadAnime re-sends the request. An item tap derives a
 * join-type code from the activity and passes it, with the guid, to ActiDetailActivity.
 */
package com.obvizo.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.obvizo.adapter.ActiSalonRecommendActivityGridAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 社交化-活动首页-更多-推荐活动
 * 
 */
@ContentView(R.layout.acti_salon_more_recommend_page)
public class AcSalonMoreRecommendActiActivity extends BaseActivity implements
		OnClickListener {

	@InjectView(R.id.home_page_back_iv)
	private ImageView home_page_back_iv;
	@Inject
	private ActivityService activityService;

	/**
	 * Stored so that a reload asks again for the same user.
	 */
	private String userGuid;

	@InjectView(R.id.recommend_activity_gv)
	private GridView recommend_activity_gv;

	/**
	 * Replaced on each successful response; the click listener reads positions from it, so it must
	 * be the list the adapter was built from.
	 */
	private List<Activity> recommendActivityList;// 推荐活动

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Activity activity = recommendActivityList.get(position);

			Long type = GetJoinTypeByActivity(activity);

			// The key pairs become extras for the detail page; the long code is sent as text.
			GoTo(ActiDetailActivity.class, false,
					new String[] { "act_guid", activity.getActGuid() },
					new String[] { "type", type + "" });
		}
	};

	@Override
	protected void INIT() {
		userGuid = Constants.getUserInfo(this).getUserGuid();

		activityService.getMoreRecommendActivity(userGuid);

		home_page_back_iv.setOnClickListener(this);
		ShowAnimeLoading();
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only this screen's request is handled; other results passing through the same callback
		// fall through untouched.
		if (http.Match(activityService.This(), "getMoreRecommendActivity")) {
			if (http.Success()) {
				String json = (String) http.SuccessData();
				recommendActivityList = JsonUtil.GetEntityS(
						JsonUtil.GetJsonArrayByLevel(json, "resultInfo",
								"recommendActivityList"), Activity.class);

				initData();
				RemoveAnime();
			} else {
				ErrorAnime();
			}
		}
	}

	@Override
	protected void ReloadAnime() {
		activityService.getMoreRecommendActivity(userGuid);
	}

	private void initData() {
		// With nothing to show, the grid stays empty and unclickable, yet RemoveAnime still runs
		// afterwards.
		if (recommendActivityList != null && recommendActivityList.size() > 0) {
			recommend_activity_gv.setAdapter(new ActiSalonRecommendActivityGridAdapter(this,recommendActivityList));
			recommend_activity_gv.setOnItemClickListener(mOnItemClickListener);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_page_back_iv:
			finish();
			break;

		default:
			break;
		}
	}

	// 根据活动判断是面基/短拼/卡拼
	private long GetJoinTypeByActivity(Activity activity) {
		long type;
		// Same mapping as the open-activity screen: ActOcType 0 maps to 1, else ActCarpoolType 1
		// maps to 0 and anything else to 2. Neither field may be null when it is read.
		if (activity.getActOcType().equals(Long.valueOf(0))) {// 交友
			type = Long.valueOf(1);
		} else {
			if (activity.getActCarpoolType().equals(Long.valueOf(1))) { // 短拼
				type = Long.valueOf(0);
			} else { // 卡拼
				type = Long.valueOf(2);
			}
		}
		return type;
	}

}
