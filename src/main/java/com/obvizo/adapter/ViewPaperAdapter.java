/*
 * Pages a fixed list of prebuilt views for the first-launch guide. instantiateItem adds the view
 * to the pager and returns the view itself as its key, so isViewFromObject is an identity check
 * and destroyItem removes that same view.
 */
package com.obvizo.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.activity.LoginNewActivity;

import java.util.List;

/**
 * 首次启动的引导页。最后一页点击后进入登录页并关闭引导。
 */
public class ViewPaperAdapter extends PagerAdapter {

	private List<View> views;
	private Activity activity;

	public ViewPaperAdapter(List<View> views, Activity activity) {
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
		// Only the final page gets a listener; a tap opens login, and finishing the activity keeps
		// back from returning to the guide.
		if (position == views.size() - 1) {
			// 最后一页：进入登录
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.startActivity(new Intent(activity, LoginNewActivity.class));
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
