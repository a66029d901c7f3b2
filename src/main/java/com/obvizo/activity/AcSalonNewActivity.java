/*
 * Hosts the activity home page: a two-page ViewPager switched by two header tabs, a cursor image
 * that slides under the tabs, a city label and a search box that opens the search screen. onCreate
 * builds the views, registers on EBCache.EB_CAR_INFO and sets the region, which comes either from
 * the "region" intent extra or from a built-in default. Region picks made in
 * SelectProvinceActivity come back as CarBM events, which update both the label and its tag.
 * onDestroy unregisters. initImageView measures the cursor once, and onPageScrolled then moves it
 * in step with the pager.
 */
package com.obvizo.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.obvizo.adapter.ActiSalonFragmentAdapter;
import com.obvizo.entity.CarBM;
import com.obvizo.eventbus.EBCache;
import com.obvizo.utils.Common;
import com.torbelor.obvizo.R;

import java.util.HashMap;
import java.util.Map;

public class AcSalonNewActivity extends FragmentActivity implements
		OnTouchListener, OnPageChangeListener, OnClickListener {

	private ViewPager activity_view_pager; // 切换界面ViewPager
	private ImageView cursor; // 移动游标
	/**
	 * Left margin that centres the cursor bitmap inside the first tab's half of the screen; set in
	 * initImageView.
	 */
	private int offset = 0; // 移动条图片偏移量
	private int screenW;
	private int bmpW;

	private EditText acti_search;// 搜索框

	private TextView acti_salon_head_activity; // 热门活动按钮
	private TextView acti_salon_head_my_activity; // 我的活动

	private TextView acti_salon_city; // 城市

	private ImageView acti_salon_page_back_btn;

	private SharedPreferences settings;

	private CarBM regionm;
	private LocationManagerProxy aMapLocManager = null;
	/**
	 * Full region string, kept as the city label's tag. The intent extra or a region event can
	 * replace this default.
	 */
	private String region = "辽宁省沈阳";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acti_salon_page_new);
		initView();
		// Must be paired with the unregister in onDestroy; without it, region choices never reach
		// onEventMainThread(CarBM).
		EBCache.EB_CAR_INFO.register(this);
		// Only a non-empty extra overrides the default.
		if (!Common.NullOrEmpty(getIntent().getStringExtra("region"))) {
			region = getIntent().getStringExtra("region");
		}
		SharedPreferences sp = getSharedPreferences("longitude_and_latitude",
				MODE_PRIVATE);
		// The label text comes from preferences while its tag holds the region string, so the two
		// can come from different sources until a region event sets both.
		String city = sp.getString("cityfun", "沈阳");
		acti_salon_city.setText(city);
		acti_salon_city.setTag(region);
	}

	/**
	 * Returns the stored coordinates as strings, with "0" for any that are missing, and also
	 * caches the preferences object in settings.
	 */
	public Map<String, String> initSharedPrefence() {
		settings = getSharedPreferences("longitude_and_latitude", MODE_PRIVATE);
		String longitude = settings.getString("longitude", "0");
		String latitude = settings.getString("latitude", "0");
		Map<String, String> map = new HashMap<String, String>();
		map.put("longitude", longitude);
		map.put("latitude", latitude);
		return map;
	}

	/**
	 * The chosen region returns as an event-bus message, not as an activity result.
	 */
	OnClickListener regionClickListenser = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			intent.setClass(AcSalonNewActivity.this,
					SelectProvinceActivity.class);
			startActivity(intent);
		}
	};

	@Override
	protected void onDestroy() {
		EBCache.EB_CAR_INFO.unregister(this);
		super.onDestroy();
	}

	// 事件处理：选择区域事件
	public void onEventMainThread(CarBM cbm) {
		if (cbm != null) {
			// Only events named "SelectRegionActivity" are taken. The label shows modelname alone,
			// while the tag gets brand_name and modelname joined with no separator.
			if (cbm.getName().equals("SelectRegionActivity")) {
				regionm = cbm;
				acti_salon_city.setText(cbm.getModelname());
				region = cbm.getBrand_name() + cbm.getModelname();
				acti_salon_city.setTag(region);
			}
		}
	}

	private void initView() {
		activity_view_pager = (ViewPager) findViewById(R.id.activity_view_pager);
		cursor = (ImageView) findViewById(R.id.cursor);

		acti_search = (EditText) findViewById(R.id.acti_search);
		acti_salon_head_activity = (TextView) findViewById(R.id.acti_salon_head_activity);
		acti_salon_head_my_activity = (TextView) findViewById(R.id.acti_salon_head_my_activity);
		acti_salon_page_back_btn = (ImageView) findViewById(R.id.acti_salon_page_back_btn);
		acti_salon_city = (TextView) findViewById(R.id.acti_salon_city);

		activity_view_pager.setAdapter(new ActiSalonFragmentAdapter(
				getSupportFragmentManager()));
		activity_view_pager.setOnTouchListener(this);
		activity_view_pager.setOnPageChangeListener(this);

		acti_search.setOnClickListener(this); // 跳转到搜索页
		acti_salon_city.setOnClickListener(regionClickListenser);
		// With no input type the soft keyboard does not open, so a tap on the box acts only as a
		// button to the search page.
		acti_search.setInputType(InputType.TYPE_NULL);

		initImageView();

		acti_salon_head_activity.setOnClickListener(this);
		acti_salon_head_my_activity.setOnClickListener(this);
		acti_salon_page_back_btn.setOnClickListener(this);
	}

	private void initImageView() {
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.activity_a_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		// Integer math. With a screen width of 1080 and a bitmap width of 200, (540 - 200) / 2
		// gives 170.
		offset = (screenW / 2 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		hideKeyboard();
		return super.onTouchEvent(event);
	}

	private void hideKeyboard() {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the pager handle its own swipes.
		return false;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		Matrix matrix = new Matrix();

		// The division is on ints before widening, so 1080 pixels over 2 pages gives 540.
		float scaleW = (screenW / activity_view_pager.getAdapter().getCount());

		// arg0 is the left page index and arg1 the fraction scrolled. With offset 170, halfway
		// from page 0 gives 170 + 540 * 0.5 = 440.
		float translate = offset + scaleW * (arg0 + arg1);

		matrix.postTranslate(translate, 0);
		cursor.setImageMatrix(matrix);
	}

	@Override
	public void onPageSelected(int arg0) {

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.acti_salon_page_back_btn:
			hideKeyboard();
			finish();
			break;
		case R.id.acti_search:
			intent.setClass(this, AcSalonSearchActivity.class);
			startActivity(intent);
			break;
		case R.id.acti_salon_head_activity: // 点击热门活动，显示第一页面
			hideKeyboard();
			// The pager scrolls, and onPageScrolled moves the cursor with it.
			activity_view_pager.setCurrentItem(0);
			break;
		case R.id.acti_salon_head_my_activity: // 点击我的活动，显示第二页面
			hideKeyboard();
			activity_view_pager.setCurrentItem(1);
			break;
		}

	}

}
