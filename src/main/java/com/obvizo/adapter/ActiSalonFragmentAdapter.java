/*
 * Pages between two fragments of the activity salon: the activity list first, and the user's own
 * activities second.
 */
package com.obvizo.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvizo.baseFragment.AcSalonActivityFragment;
import com.obvizo.baseFragment.AcSalonMyActivityFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动沙龙的两页：活动、我的活动。两个页面在构造时创建一次，之后一直使用同一实例。
 */
public class ActiSalonFragmentAdapter extends FragmentPagerAdapter {

	private List<Fragment> fragmentList = new ArrayList<Fragment>();

	public ActiSalonFragmentAdapter(FragmentManager fm) {
		super(fm);
		fragmentList.add(new AcSalonActivityFragment());
		fragmentList.add(new AcSalonMyActivityFragment());
	}

	@Override
	public Fragment getItem(int position) {
		// Position 0 returns AcSalonActivityFragment and position 1 returns
		// AcSalonMyActivityFragment. getCount is fixed at two.
		return fragmentList.get(position);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
}
