/*
 * Backs a pager of four service-list tabs. The constructor builds one MyServiceFragment each for
 * all, paid, not-paid and expired services, tagged with the matching index constant in that order.
 * getItem returns these prebuilt instances, and tab titles come from the my_service_list_title
 * string array.
 */
package com.obvizo.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obvizo.baseFragment.MyServiceFragment;
import com.torbelor.obvizo.R;

import java.util.ArrayList;
import java.util.List;

public class MyCostFragmentPagerAdapter extends FragmentPagerAdapter{
	
	private Context context;
	/**
	 * The list order fixes tab order: position 0 is all services and position 3 is expired.
	 */
	private List<MyServiceFragment> fragmentList =new ArrayList<MyServiceFragment>();

	public MyCostFragmentPagerAdapter(Context context,
			FragmentManager fm) {
		super(fm);
		this.context = context;
		
		MyServiceFragment serviceAll = new MyServiceFragment();
		MyServiceFragment servicePaid = new MyServiceFragment();
		MyServiceFragment serviceNotPay = new MyServiceFragment();
		MyServiceFragment serviceExpired = new MyServiceFragment();
		serviceAll.setIndex(MyServiceFragment.SERVICE_ALL);
		servicePaid.setIndex(MyServiceFragment.SERVICE_PAID);
		serviceNotPay.setIndex(MyServiceFragment.SERVICE_NOTPAY);
		serviceExpired.setIndex(MyServiceFragment.SERVICE_EXPIRED);
		fragmentList.add(serviceAll);
		fragmentList.add(servicePaid);
		fragmentList.add(serviceNotPay);
		fragmentList.add(serviceExpired);
	}

	@Override
	public Fragment getItem(int arg0) {
		// FragmentPagerAdapter asks for a fragment only when its manager lacks one for that
		// position, and each request gets the same prebuilt instance.
		return fragmentList.get(arg0);
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		String[] titles=context.getResources().getStringArray(R.array.my_service_list_title);
		// Titles are reloaded on each call and indexed modulo the array length. With two titles,
		// position 3 would reuse title 1. Each title is uppercased in the default locale.
		return titles[position % titles.length].toUpperCase();
	}

}
