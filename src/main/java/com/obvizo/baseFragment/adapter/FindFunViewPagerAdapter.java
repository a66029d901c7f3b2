/*
 * Serves a fixed list of prebuilt page views. Each page is added to the pager when needed and
 * removed when it leaves, and the view itself is the key that isViewFromObject compares.
 */
package com.obvizo.baseFragment.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 发现页的两个格子页（车会/车队、资讯）。
 */
public class FindFunViewPagerAdapter extends PagerAdapter {

	private List<View> pageViews;

	public FindFunViewPagerAdapter(List<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pageViews.get(position);
		// addView throws if the page still has a parent, so destroyItem removing it is what lets
		// the same view be added again later.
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
