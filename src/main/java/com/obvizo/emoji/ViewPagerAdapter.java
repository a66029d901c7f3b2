/*
 * Pages through a fixed list of prebuilt views. Each view is added to the container when
 * instantiated and removed when destroyed. The view itself is the page key, so isViewFromObject is
 * plain identity.
 */
package com.obvizo.emoji;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 表情面板的分页：每页一个表情格子（首尾为空白页）。
 */
public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * Kept by reference; PagerAdapter needs notifyDataSetChanged after the list changes.
	 */
	private List<View> pageViews;

	public ViewPagerAdapter(List<View> pageViews) {
		this.pageViews = pageViews;
	}

	@Override
	public int getCount() {
		return pageViews.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pageViews.get(position);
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
