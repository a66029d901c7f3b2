/*
 * Hosts three child activities as swipeable pages: each is started through a LocalActivityManager
 * and its decor view is placed into a ViewPager. The children add themselves to the static ehList
 * in their onCreate, and this class calls onLoadMethod on ehList entries by index, so the indexes
 * assume the children register in page order. On each resume the pager is rebuilt, the "clubType"
 * intent extra picks the starting page, and a cursor image under the three title tabs is
 * positioned and then follows swipes. Leaving through the back button or back key, or being
 * destroyed, calls onDestory on every registered child and empties ehList.
 */
package com.obvizo.activity.setting;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.obvizo.base.BaseActivity;
import com.obvizo.base.RdaResultPack;
import com.obvizo.rda.service.ClubService;
import com.obvizo.utils.AppUtils;
import com.obvizo.utils.Common;
import com.google.inject.Inject;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.my_approve_main_layout)
public class MyApproveActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Created with dispatchCreate in onCreate, before any child is started through getView.
	 */
	LocalActivityManager manager = null;// 为了显示多个Activity
	@InjectView(R.id.my_approve_back_btn)
	ImageView my_approve_back_btn;
	@InjectView(R.id.title_tv)
	TextView title_tv;
	@InjectView(R.id.my_approve_title1)
	TextView my_approve_title1;
	@InjectView(R.id.my_approve_title2)
	TextView my_approve_title2;
	@InjectView(R.id.my_approve_title3)
	TextView my_approve_title3;

	ViewPager pager = null;
	TabHost tabHost = null;
	int screenW;
	/**
	 * Static and shared with the child pages, which append themselves when created; it is read
	 * here only by position.
	 */
	public static ArrayList<EventLoader> ehList = new ArrayList<EventLoader>();
	@Inject
	ClubService clubService;
	private ImageView cursor;// 动画图片
	private int offset = 0;// 动画图片偏移量
	private int bmpW;// 动画图片宽度
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Static handle the child pages use to forward their back key to this host.
	 */
	static MyApproveActivity context = null;
	/**
	 * Makes the start-up load in initPagerViewer happen at most once, even though onResume
	 * rebuilds the pager every time; clubLoading and teamLoading pass true on their page's first
	 * selection and false afterwards.
	 */
	private boolean actLoading = true;
	private boolean clubLoading = true;
	private boolean teamLoading = true;
	private String refreshType = "";

	// 切换时加载
	public interface EventLoader {
		// 加载
		public void onLoadMethod(boolean isRefresh);

		public void onDestory();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		context = this;
		if (GetIntentStringValue("clubType") != null) {
			refreshType = GetIntentStringValue("clubType");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// InitImageView must run first because it sets cursor, bmpW and screenW, which
		// initPagerViewer reads.
		InitImageView();
		initPagerViewer();
	}

	/**
	 * 初始化ViewPager
	 */
	private void initPagerViewer() {

		pager = (ViewPager) findViewById(R.id.viewpage);
		ArrayList<View> list = new ArrayList<View>();

		// Each child is started under a fixed id ("A", "B", "C"); its list position is its page
		// index.
		Intent intent = new Intent(this, ActiApprActivity.class);
		list.add(getView("A", intent));
		Intent intent2 = new Intent(this, MyApproveClubActivity.class);
		list.add(getView("B", intent2));
		Intent intent3 = new Intent(this, MyApproveTeamActivity.class);
		list.add(getView("C", intent3));

		pager.setAdapter(new MyPagerAdapter(list));
		// "0" or "2" opens page 1 and "1" opens page 2; any other non-empty value keeps currIndex,
		// and an empty value loads page 0.
		if (!Common.NullOrEmpty(refreshType)) {
			refreshType = GetIntentStringValue("clubType");
			if ("0".equals(refreshType) || "2".equals(refreshType)) {
				currIndex = 1;
				if (actLoading) {
					// Assumes at least two children have registered by now; the first call passes
					// actLoading, which is still true.
					ehList.get(1).onLoadMethod(actLoading);
					actLoading = false;
				}
			} else if ("1".equals(refreshType)) {
				currIndex = 2;
				if (actLoading) {
					ehList.get(2).onLoadMethod(actLoading);
					actLoading = false;
				}
			}

		} else {
			if (actLoading) {
				ehList.get(0).onLoadMethod(actLoading);
				actLoading = false;
			}
		}
		pager.setCurrentItem(currIndex);
		// Centres the cursor under a third of the screen: with screenW 1080 and bmpW 200, offset
		// is (360 - 200) / 2 = 80, and on page 2 the cursor sits at 80 + 360 * 2 = 800.
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset + screenW / 3 * pager.getCurrentItem(), 0);
		cursor.setImageMatrix(matrix);
		pager.setOnPageChangeListener(new MyOnPageChangeListener());

	}

	/**
	 * 初始化ImageView
	 */
	private void InitImageView() {
		cursor = (ImageView) findViewById(R.id.cursor);
		// The drawable is decoded only to read its pixel width for the cursor arithmetic.
		bmpW = BitmapFactory.decodeResource(getResources(),
				R.drawable.chat_a_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenW = dm.widthPixels;
		offset = (screenW / 3 - bmpW) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		cursor.setImageMatrix(matrix);
	}

	private View getView(String id, Intent intent) {
		// Uses the child's whole window view as the page content.
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	protected void INIT() {
		AppUtils.setFontStyle(this, title_tv, 3);
		AppUtils.setFontStyle(this, my_approve_title1, 3);
		AppUtils.setFontStyle(this, my_approve_title2, 3);
		AppUtils.setFontStyle(this, my_approve_title3, 3);

		my_approve_back_btn.setOnClickListener(this);
		// Tab clicks only move the pager; any loading then comes from onPageSelected.
		my_approve_title1.setOnClickListener(new MyOnClickListener(0));
		my_approve_title2.setOnClickListener(new MyOnClickListener(1));
		my_approve_title3.setOnClickListener(new MyOnClickListener(2));

	}

	@Override
	protected void onEventMainThread(RdaResultPack http) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_approve_back_btn:
			clearActi();
			finish();
			break;
		}

	}

	/**
	 * Each child's onDestory finishes that child; clearing the static list afterwards keeps
	 * finished children from being called again later.
	 */
	private void clearActi() {
		for (int i = 0; i < ehList.size(); i++) {
			ehList.get(i).onDestory();
		}
		ehList.clear();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		clearActi();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Also when the screen goes without the back paths (a rotation), so the next one starts
		// with an empty ehList.
		clearActi();
		super.onDestroy();
	}

	/**
	 * Pages are the fixed views passed in, indexed directly by position; saveState returns null,
	 * so no page state is kept.
	 */
	public class MyPagerAdapter extends PagerAdapter {

		List<View> list = new ArrayList<View>();

		public MyPagerAdapter(ArrayList<View> list) {
			this.list = list;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {

			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.removeView(list.get(position));
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			ViewPager pViewPager = ((ViewPager) container);
			pViewPager.addView(list.get(position));
			return list.get(position);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * ViewPager变化事件
	 * 
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		int one = offset * 2 + bmpW;// 页卡1 -> 页卡2 偏移量
		int two = one * 2;// 页卡1 -> 页卡3 偏移量

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			Matrix matrix = new Matrix();
			int count = pager.getAdapter().getCount();
			float offset2;
			// The cursor tracks the swipe fraction: with offset 80, screenW 1080 and three pages,
			// halfway from page 0 to page 1 gives 80 + 360 * 0.5 = 260.
			offset2 = offset + screenW / count * (arg0 + arg1);
			matrix.postTranslate(offset2, 0);
			cursor.setImageMatrix(matrix);
		}

		@Override
		public void onPageSelected(int arg0) {
			Animation animation = null;
			switch (arg0) {
			case 1:
				// The size check skips the load when that child has not registered yet.
				if (ehList != null && ehList.size() > 1) {
					// Passes true only on the first selection of this page, then clears the flag.
					ehList.get(1).onLoadMethod(clubLoading);
					clubLoading = false;
				}
				break;
			case 2:
				if (ehList != null && ehList.size() > 2) {
					ehList.get(2).onLoadMethod(teamLoading);
					teamLoading = false;
				}
				break;
			}
			change(animation, arg0);
		}

		private void change(Animation animation, int arg0) {
			// currIndex follows the pager, so a resume reopens this page. onPageSelected passes
			// null, so this branch runs and reloads the page just selected.
			currIndex = arg0;
			if (animation == null) {
				if (1 == currIndex) {
					ehList.get(1).onLoadMethod(true);
					clubLoading = false;
				} else if (2 == currIndex) {
					ehList.get(2).onLoadMethod(true);
					teamLoading = false;
				}
			} else {
				animation.setFillAfter(true);// True:图片停在动画结束位置
				animation.setDuration(300);
				cursor.startAnimation(animation);
			}
		}

	}

	/**
	 * 头标点击监听
	 */
	public class MyOnClickListener implements View.OnClickListener {
		private int index = 0;

		public MyOnClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			pager.setCurrentItem(index);
		}
	};
}
