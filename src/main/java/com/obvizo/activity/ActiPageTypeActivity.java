/*
 * Menu screen offering seven activity-type entries. Tapping one starts the matching screen, such
 * as points, traffic, views, accommodation, catering, amusement or shopping, and finishes this
 * one, so Back does not return here. onCreate attaches one shared listener to all seven views
 * after super.onCreate. INIT and the result-event handler have empty bodies, so the screen makes
 * no service requests.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

/*
 * 选择活动类型
 */
@ContentView(R.layout.acti_page_type_list_button)
public class ActiPageTypeActivity extends BaseActivity {
	@InjectView(R.id.acti_page_type_point)
	TextView acti_page_type_point_tv;
	@InjectView(R.id.acti_page_type_trafic)
	TextView acti_page_type_trafic_tv;
	@InjectView(R.id.acti_page_type_view)
	TextView acti_page_type_view_tv;
	@InjectView(R.id.acti_page_type_accommodation)
	TextView acti_page_type_accommodation_tv;
	@InjectView(R.id.acti_page_type_catering)
	TextView acti_page_type_catering_tv;
	@InjectView(R.id.acti_page_type_amusement)
	TextView acti_page_type_amusement_tv;
	@InjectView(R.id.acti_page_type_shoping)
	TextView acti_page_type_shoping_tv;

	@Override
	protected void INIT() {
		
	}

	/**
	 * Dispatches on the clicked view id. An id without a case starts nothing and leaves the screen
	 * open.
	 */
	private View.OnClickListener acti_tv_ocl = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// A fresh Intent is built on each click and given its target class in the matching
			// case.
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.acti_page_type_point:
				intent.setClass(ActiPageTypeActivity.this, ActiPointActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.acti_page_type_trafic:
				System.out.println("1gb");
				intent.setClass(ActiPageTypeActivity.this, ActiTrafficActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.acti_page_type_view:
				intent.setClass(ActiPageTypeActivity.this, ActiViewActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.acti_page_type_accommodation:
				intent.setClass(ActiPageTypeActivity.this, ActiAccommodationActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.acti_page_type_catering:
				intent.setClass(ActiPageTypeActivity.this, ActiCateringActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.acti_page_type_amusement:
				intent.setClass(ActiPageTypeActivity.this, ActiAmusementActivity.class);
				startActivity(intent);
				finish();
				break;
			case R.id.acti_page_type_shoping:
				intent.setClass(ActiPageTypeActivity.this, ActiShopingActivity.class);
				startActivity(intent);
				finish();
				break;
			}

		}

	};

	/**
	 * The listener is attached after super.onCreate, because the text views are used from this
	 * point on.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		acti_page_type_accommodation_tv.setOnClickListener(acti_tv_ocl);
		acti_page_type_amusement_tv.setOnClickListener(acti_tv_ocl);
		acti_page_type_catering_tv.setOnClickListener(acti_tv_ocl);
		acti_page_type_point_tv.setOnClickListener(acti_tv_ocl);
		acti_page_type_shoping_tv.setOnClickListener(acti_tv_ocl);
		acti_page_type_trafic_tv.setOnClickListener(acti_tv_ocl);
		acti_page_type_view_tv.setOnClickListener(acti_tv_ocl);
	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {

	}
	/**
	 * Analytics pause and resume calls are paired with the lifecycle, as on the sign-up screen.
	 */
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
