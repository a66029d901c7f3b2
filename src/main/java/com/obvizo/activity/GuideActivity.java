/*
 * Shows five inflated welcome pages in a ViewPager, with a row of dot images whose enabled state
 * marks the selected page. The adapter is picked from the "isFromSetting" intent extra, and
 * initViews must run before initDots because the dot count comes from the page list. While alive,
 * the activity is registered on an event bus, and an "update" string event starts a background
 * task that clears shared preferences and files. Selecting a page fades it in and moves the dot
 * marker.
 */
package com.obvizo.activity;

import DataCleanManager.DataCleanManager_2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obvizo.adapter.ViewPaperAdapter;
import com.obvizo.adapter.ViewPaperSettingAdapter;
import com.obvizo.dbt.DBHelper;
import com.obvizo.eventbus.EBCache;
import com.torbelor.obvizo.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements OnPageChangeListener {
	private ViewPaperAdapter VPAdapter;
	private ViewPaperSettingAdapter VPSettingAdapter;
	private ViewPager vp;
	private List<View> viewlist;
	/**
	 * One dot per page, taken from the children of the "ll" layout, so that layout needs at least
	 * as many children as there are pages.
	 */
	private ImageView[] dots;
	/**
	 * Index of the single disabled dot, which means the selected one; setCurrentDot keeps it in
	 * step with dots.
	 */
	private int currentIndex;
	private DBHelper dbh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 隐藏标题栏
		setContentView(R.layout.guide_activity);
		initViews();
		initDots();
		// Paired with unregister in onDestroy, so onEventMainThread only gets events while the
		// activity exists.
		EBCache.EB_HTTP.register(this);

		dbh = new DBHelper(this);

	}

	protected void onEventMainThread(String flag) {
		if (flag.equals("update")) {
			// The clean-up runs on a worker thread rather than the UI thread.
			new LoadAT().execute();
		}
	}

	class LoadAT extends AsyncTask<Object, Object, Object> {
		protected Object doInBackground(Object... params) {
			DataCleanManager_2.cleanSharedPreference(GuideActivity.this);
			DataCleanManager_2.cleanFiles(GuideActivity.this);
			return null;
		}

		protected void onPostExecute(Object result) {
			super.onPostExecute(result);
		}
	}

	public void initViews() {
		LayoutInflater inflater = LayoutInflater.from(this);
		viewlist = new ArrayList<View>();
		viewlist.add(inflater.inflate(R.layout.welcome_page_01, null));
		viewlist.add(inflater.inflate(R.layout.welcome_page_02, null));
		viewlist.add(inflater.inflate(R.layout.welcome_page_03, null));
		viewlist.add(inflater.inflate(R.layout.welcome_page_05, null));
		viewlist.add(inflater.inflate(R.layout.welcome_page_04, null));
		vp = (ViewPager) findViewById(R.id.viewpager);

		VPAdapter = new ViewPaperAdapter(viewlist, this);
		VPSettingAdapter = new ViewPaperSettingAdapter(viewlist, this);
		Intent intent = this.getIntent();
		// Needs intent extras containing "isFromSetting"; only the exact string "true" picks the
		// settings adapter. Both adapters are built over the same page list.
		if (intent.getExtras().getString("isFromSetting").equals("true")) {
			vp.setAdapter(VPSettingAdapter);
		} else {
			vp.setAdapter(VPAdapter);
		}
		vp.setOnPageChangeListener(this);
	}

	private void initDots() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll);
		dots = new ImageView[viewlist.size()];
		// 循环取得小点图片
		for (int i = 0; i < viewlist.size(); i++) {
			dots[i] = (ImageView) ll.getChildAt(i);
			dots[i].setEnabled(true);// 都设为灰色
		}
		currentIndex = 0;
		// Disabled means selected here, so page 0 starts marked.
		dots[currentIndex].setEnabled(false);// 设置为白色，即选中状态
	}

	private void setCurrentDot(int position) {
		// Drops out-of-range and repeated positions; with 5 pages, position 5 is ignored, and
		// selecting 2 while currentIndex is 2 changes nothing.
		if (position < 0 || position > viewlist.size() - 1
				|| currentIndex == position) {
			return;
		}
		dots[position].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = position;
	}

	// 当滑动状态改变时调用
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	// 当当前页面被滑动时调用
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	// 当新的页面被选中时调用
	@Override
	public void onPageSelected(int arg0) {

		final View view = viewlist.get(arg0);
		view.setAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
		setCurrentDot(arg0);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Analytics pause and resume are paired with the activity's own lifecycle calls.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		EBCache.EB_HTTP.unregister(this);
		super.onDestroy();
	}

}
