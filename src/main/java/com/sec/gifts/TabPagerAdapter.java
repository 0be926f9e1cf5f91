/*
 * Pager adapter over a list of fragments: pages appear in the order addFragment was called, and
 * the page count is the list size.
 */
package com.sec.gifts;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

class TabPagerAdapter extends FragmentPagerAdapter {
	final MainActivity activity;
	private final List<Fragment> fragments = new ArrayList<>(5);

	public TabPagerAdapter(MainActivity activity, FragmentManager fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * setupPager adds all pages before it calls setAdapter.
	 */
	public void addFragment(Fragment fragment) {
		fragments.add(fragment);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
