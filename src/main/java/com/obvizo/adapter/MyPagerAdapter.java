/*
 * Pages over a fixed list of views built by the caller. instantiateItem adds the view at that
 * position to the container and destroyItem removes it, so a view must have no other parent when
 * its page is created.
 */
package com.obvizo.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 以现成的 View 为页面的 ViewPager 适配器。
 */
public class MyPagerAdapter extends PagerAdapter {

	private List<? extends View> mListViews;

	public MyPagerAdapter(List<? extends View> mListViews) {
		this.mListViews = mListViews;
	}

	@Override
	public int getCount() {
		return mListViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = mListViews.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
