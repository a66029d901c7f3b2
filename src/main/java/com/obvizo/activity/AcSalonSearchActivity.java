/*
 * Searches activities by name and shows the hits in a grid. The user types into the search box and
 * touches its right edge, which hides the keyboard and sends searchActivity with the trimmed text.
 * onEventMainThread parses the resultInfo/openActivityList array from the matching result and
 * installs a new grid adapter. A tapped item is read back from the adapter, mapped to a join-type
 * code and opened in ActiDetailActivity with its guid.
 */
package com.obvizo.activity;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;

import com.obvizo.adapter.ActiSalonActivityGridAdapter;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.customview.common.CustomGridView;
import com.obvizo.rda.entity.Activity;
import com.obvizo.rda.service.ActivityService;
import com.obvizo.utils.JsonUtil;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/**
 * 社交化-活动首页-搜索(目前只查询开放活动)
 * 
 */
@ContentView(R.layout.acti_salon_search_page)
public class AcSalonSearchActivity extends BaseActivity implements
		OnClickListener, OnTouchListener, OnItemClickListener {

	@InjectView(R.id.acti_salon_page_back_btn)
	private ImageView acti_salon_page_back_btn;
	@InjectView(R.id.search_car_team_org_editText)
	private EditText search_car_team_org_editText;
	@Inject
	private ActivityService activityService;

	/* ----------------------------开放活动--------------------- */
	@InjectView(R.id.open_activity_gv)
	private CustomGridView open_activity_gv;

	@Override
	protected void INIT() {
		acti_salon_page_back_btn.setOnClickListener(this);
		search_car_team_org_editText.setOnTouchListener(this);
		open_activity_gv.setOnItemClickListener(this);
		// Focus starts in the search box so typing can begin at once.
		search_car_team_org_editText.requestFocus();
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only search results are handled; a failed search changes nothing on screen.
		if (http.Match(activityService.This(), "searchActivity")) {
			if (http.Success()) {
				String json = (String) http.SuccessData();
				List<Activity> openActivityList = JsonUtil.GetEntityS(JsonUtil
						.GetJsonArrayByLevel(json, "resultInfo",
								"openActivityList"), Activity.class);

				// An empty result keeps the previous adapter, so hits from an earlier search stay
				// visible.
				if (openActivityList != null && openActivityList.size() > 0) {
					open_activity_gv.setAdapter(new ActiSalonActivityGridAdapter(this,openActivityList,1));
				}
			}
		}
	}

	// ---------------------------事件处理------------------------------
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// No list field is kept here, so the item comes from the grid's own adapter.
		Activity activity = (Activity) parent.getAdapter().getItem(position);
		Long type = GetJoinTypeByActivity(activity);

		Intent intent = new Intent();
		intent.setClass(this, ActiDetailActivity.class);
		intent.putExtra("act_guid", activity.getActGuid());
		// Carries the code from GetJoinTypeByActivity as text.
		intent.putExtra("type", type + "");
		startActivity(intent);
	}

	// 根据开放活动判断是面基还是短拼还是卡拼
	private long GetJoinTypeByActivity(Activity activity) {
		long type;
		// ActOcType 0 gives 1. Otherwise ActCarpoolType 1 gives 0 and any other value 2. Each
		// field read must be non-null.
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

	// 隐藏键盘
	private void hideKeyboard() {
		/* 隐藏键盘 */
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(
				search_car_team_org_editText.getWindowToken(), 0);
		// Dropping focus after hiding the keyboard keeps the box from staying active.
		search_car_team_org_editText.clearFocus();
	}

	// 点击搜索框右侧图标时执行搜索
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.search_car_team_org_editText:

			// A touch within 80 px of the right edge counts as the right drawable, e.g. width 600
			// and x 540 gives 60 < 80.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				if ((search_car_team_org_editText.getWidth() - event.getX()) < 80) // 点击DrawRight
				{
					hideKeyboard();

					// An empty box still sends a search, with an empty name.
					String actName = search_car_team_org_editText.getText()
							.toString().trim();

					activityService.searchActivity(actName); // 查询活动

					// The down event is consumed so the EditText does not handle it. All other
					// touches return false and reach the EditText as usual.
					return true;
				}
			}

			break;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.acti_salon_page_back_btn:
			this.finish();
			break;

		default:
			break;
		}
	}
}
