/*
 * Shows the current user's open activities in a grid and opens the detail page for the one tapped.
 * INIT reads the user's guid, starts the asynchronous getMoreOpenActivity request and shows the
 * loading animation. The answer arrives in onEventMainThread, which parses the list, fills the
 * grid and then removes the animation, or shows the error animation on failure. ReloadAnime
 * repeats the same request. A tap turns the chosen activity's two type fields into a join-type
 * code and sends it, with the activity's guid, to ActiDetailActivity.
 */
package com.obvizo.activity;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;

import com.obvizo.adapter.ActiSalonActivityGridAdapter;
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
 * 社交化-活动首页-更多-开放活动
 * 
 */
@ContentView(R.layout.acti_salon_more_open_page)
public class AcSalonMoreOpenActiActivity extends BaseActivity implements
		OnClickListener {

	@InjectView(R.id.home_page_back_iv)
	private ImageView home_page_back_iv;
	@Inject
	private ActivityService activityService;

	/**
	 * Kept so that ReloadAnime can repeat the request for the same user.
	 */
	private String userGuid;

	@InjectView(R.id.open_activity_gv)
	private GridView open_activity_gv;

	/**
	 * Set only by a successful response. The grid adapter is built from this same list, so a
	 * clicked position indexes it directly.
	 */
	private List<Activity> openActivityList;// 开放活动

	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			Activity activity = openActivityList.get(position);

			Long type = GetJoinTypeByActivity(activity);

			// The code travels as a string, e.g. 2 becomes "2".
			GoTo(ActiDetailActivity.class, false,
					new String[] { "act_guid", activity.getActGuid() },
					new String[] { "type", type + "" });
		}
	};

	@Override
	protected void INIT() {
		userGuid = Constants.getUserInfo(this).getUserGuid();

		activityService.getMoreOpenActivity(userGuid);

		home_page_back_iv.setOnClickListener(this);
		ShowAnimeLoading();
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Results for other services or methods on the same event stream are ignored here.
		if (http.Match(activityService.This(), "getMoreOpenActivity")) {
			if (http.Success()) {
				String json = (String) http.SuccessData();
				openActivityList = JsonUtil.GetEntityS(
						JsonUtil.GetJsonArrayByLevel(json, "resultInfo",
								"openActivityList"), Activity.class);

				// The grid is filled before the animation is removed, so the content is in place
				// when the loading view goes away.
				initData();
				RemoveAnime();
			} else {
				ErrorAnime();
			}
		}
	}

	@Override
	protected void ReloadAnime() {
		activityService.getMoreOpenActivity(userGuid);
	}

	private void initData() {

		// A null or empty list leaves the grid with no adapter and no click listener, but the
		// animation is still removed.
		if (openActivityList != null && openActivityList.size() > 0) {
			open_activity_gv.setAdapter(new ActiSalonActivityGridAdapter(this,
					openActivityList, 1));
			open_activity_gv.setOnItemClickListener(mOnItemClickListener);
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

	// 根据开放活动判断是面基/短拼/卡拼
	private long GetJoinTypeByActivity(Activity activity) {
		long type;
		// ActOcType 0 gives 1. Otherwise ActCarpoolType 1 gives 0 and any other value gives 2; for
		// example, ActOcType 3 with ActCarpoolType 1 gives 0. Each field read must be non-null,
		// because equals is called on it.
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
