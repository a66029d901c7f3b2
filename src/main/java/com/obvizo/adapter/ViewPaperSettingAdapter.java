/*
 * Pages the same kind of view list as the first-launch guide. Pages are added and removed by
 * identity, and the final page only closes the guide.
 */
package com.obvizo.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 从设置打开的引导页。最后一页点击后关闭引导，回到设置。
 */
public class ViewPaperSettingAdapter extends PagerAdapter {

	private List<View> views;
	private Activity activity;

	public ViewPaperSettingAdapter(List<View> views, Activity activity) {
		this.views = views;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		if (position == views.size() - 1) {
			// 最后一页：关闭引导
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// No new screen is started, so finishing leaves the back stack on whatever
					// opened the guide.
					activity.finish();
				}
			});
		}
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
