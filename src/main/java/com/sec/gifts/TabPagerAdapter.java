package com.sec.gifts;

import android.support.v4.b.af;
import android.support.v4.b.as;
import android.support.v4.b.t;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages follow the order they were added; position indexes the list directly and the count is its
 * size.
 */
class TabPagerAdapter extends as {
	final MainActivity activity;
	/**
	 * 5 is only the starting capacity; more pages may be added.
	 */
	private final List fragments = new ArrayList(5);

	public TabPagerAdapter(MainActivity activity, af fm) {
		super(fm);
		this.activity = activity;
	}

	@Override
	public t a(int position) {
		return (t) fragments.get(position);
	}

	public void addFragment(t fragment) {
		fragments.add(fragment);
	}

	@Override
	public int b() {
		return fragments.size();
	}
}
