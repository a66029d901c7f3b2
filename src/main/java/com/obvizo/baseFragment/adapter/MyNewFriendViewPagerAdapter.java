/*
 * Supplies the two pages of the new-friend screen and their tab titles; TITLES and fragments share
 * indexes, so they must change together.
 */
package com.obvizo.baseFragment.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.obvizo.baseFragment.NewClubFragment;
import com.obvizo.baseFragment.NewFriendFragment;

/**
 * 新朋友页的两页：第 0 页搜索车会/车队（NewFriendFragment），第 1 页车会邀请（NewClubFragment）。
 * 两个页面只创建一次：NewFriendActivity 把选品牌的结果交给 getItem(0)，必须是显示中的同一实例，
 * 所以重建时 instantiateItem 换上 FragmentManager 恢复的页面。
 */
public class MyNewFriendViewPagerAdapter extends FragmentPagerAdapter {

	private static final String[] TITLES = { "查找车会", "车会邀请" };

	private Fragment[] fragments = { new NewFriendFragment(), new NewClubFragment() };

	public MyNewFriendViewPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return fragments[position];
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The base class returns the fragment the FragmentManager already holds for this position
		// and calls getItem only when there is none; storing the result keeps getItem pointing at
		// the displayed page.
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragments[position] = fragment;
		return fragment;
	}

	@Override
	public int getCount() {
		return fragments.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return TITLES[position];
	}
}
