/*
 * A hub screen that opens other feature activities and shows per-user counts. onCreate sets the
 * title, applies font style 3 to the title and count labels, and routes four buttons plus the
 * wedding-car layout to onClick. onClick starts a different activity for each view id. Every time
 * the screen resumes, onResume asks UserInfoService for the current user's counts.
 * onEventMainThread writes three of those counts from the reply's resultInfo object into their
 * labels, showing "0" when a value is missing.
 */
package com.obvizo.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.activity.AcSalonActivity;
import com.obvizo.activity.ActiCarPoolActivity;
import com.obvizo.activity.PlayListActivity;
import com.obvizo.activity.search.SearchCarOrgActivity;
import com.obvizo.activity.weddinginfo.WeddingCarMainListActivity;
import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.service.UserInfoService;
import com.obvizo.utils.Common;
import com.obvizo.utils.Constants;
import com.obvizo.utils.JsonUtil;
import com.obvizo.utils.SysApplication;
import com.obvizo.v2.utils.NAppUtils;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import roboguice.inject.InjectView;

public class FindFunActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(R.id.recruit_count_tv)
	TextView recruit_count_tv;
	@InjectView(R.id.acti_count_tv)
	TextView acti_count_tv;
	@InjectView(R.id.play_count_tv)
	TextView play_count_tv;
	@Inject
	UserInfoService userService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nmain_activity_1);
		SysApplication.getInstance().addActivity(this);
		// title_textview is looked up inside the included title_s1 view, so the id is resolved
		// within that container.
		TextView title_textview = (TextView) findViewById(R.id.title_s1)
				.findViewById(R.id.title_textview);
		title_textview.setText("车龙九州");
		// Every title and count label below receives the same style argument 3.
		NAppUtils.setFontStyle(FindFunActivity.this, title_textview, 3);

		TextView play_title_tv = (TextView) findViewById(R.id.play_title_tv);
		NAppUtils.setFontStyle(this, play_title_tv, 3);
		NAppUtils.setFontStyle(this, play_count_tv, 3);

		TextView recruit_title_tv = (TextView) findViewById(R.id.recruit_title_tv);
		NAppUtils.setFontStyle(this, recruit_title_tv, 3);
		NAppUtils.setFontStyle(this, recruit_count_tv, 3);

		TextView marry_title_tv = (TextView) findViewById(R.id.marry_title_tv);
		NAppUtils.setFontStyle(this, marry_title_tv, 3);
		

		TextView acti_title_tv = (TextView) findViewById(R.id.acti_title_tv);
		NAppUtils.setFontStyle(this, acti_title_tv, 3);
		NAppUtils.setFontStyle(this, acti_count_tv, 3);

		TextView carpool_title_tv = (TextView) findViewById(R.id.carpool_title_tv);
		NAppUtils.setFontStyle(this, carpool_title_tv, 3);

		TextView carpool_count_tv = (TextView) findViewById(R.id.carpool_count_tv);
		NAppUtils.setFontStyle(this, carpool_count_tv, 3);

		LinearLayout weddingLayout = (LinearLayout) findViewById(R.id.wedding_car_layout);
		weddingLayout.setOnClickListener(this);
		
		Button find_org_btn = (Button) findViewById(R.id.find_org_btn);
		Button carpool_btn = (Button) findViewById(R.id.carpool_btn);
		Button activity_btn = (Button) findViewById(R.id.activity_btn);
		Button play_btn = (Button) findViewById(R.id.play_btn);
		find_org_btn.setOnClickListener(this);
		carpool_btn.setOnClickListener(this);
		activity_btn.setOnClickListener(this);
		play_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A single Intent is shared by all cases. A view id with no case starts nothing.
		Intent i = new Intent();
		switch (v.getId()) {
		case R.id.play_btn:

			i.setClass(this, PlayListActivity.class);
			startActivity(i);
			break;
		case R.id.carpool_btn:
			i.setClass(this, ActiCarPoolActivity.class);
			startActivity(i);
			break;
		case R.id.wedding_car_layout:
			i.setClass(this, WeddingCarMainListActivity.class);
			startActivity(i);
			break;
		case R.id.find_org_btn:
			i.setClass(this, SearchCarOrgActivity.class);
			startActivity(i);

			break;
		case R.id.activity_btn:
			i.setClass(this, AcSalonActivity.class);
			startActivity(i);
			break;
		}
	}

	@Override
	protected void INIT() {

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
		// Only successful replies are handled; on failure the labels keep their previous text.
		if (http.Match(userService.This(), "getInfoCountByGuid")
				&& http.Success()) {
			// Each count sits at resultInfo.<key> in the JSON. For example, clubcount fills
			// recruit_count_tv.
			String json = (String) http.SuccessData();
			setValue(play_count_tv,
					JsonUtil.GetStringByLevel(json, "resultInfo", "clplaycount"));
			setValue(recruit_count_tv,
					JsonUtil.GetStringByLevel(json, "resultInfo", "clubcount"));
			setValue(acti_count_tv,
					JsonUtil.GetStringByLevel(json, "resultInfo",
							"activitycount"));
		}
	}

	/**
	 * Falls back to "0" whenever Common.NullOrEmpty reports the value as empty, so a missing key
	 * never leaves a blank label.
	 */
	private void setValue(TextView tv, String value) {
		if (!Common.NullOrEmpty(value)) {
			tv.setText(value);
		} else {
			tv.setText("0");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The request lives in onResume rather than onCreate, so the counts refresh each time the
		// user comes back from one of the launched screens. It uses the guid of the stored user
		// info.
		userService.getInfoCountByGuid(Constants.getUserInfo(this).getUserGuid());

	}
}
