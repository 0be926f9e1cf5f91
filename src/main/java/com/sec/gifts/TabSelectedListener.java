/*
 * Turns a tab selection into a posted RevealRunnable for the app whose code the tab carries.
 */
package com.sec.gifts;

import android.support.design.widget.TabLayout;

import com.sec.srjo.gvgifts7.model.StreamingApp;

class TabSelectedListener implements TabLayout.OnTabSelectedListener {
	final MainActivity activity;

	TabSelectedListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(TabLayout.Tab tab) {
		// Selections on tabs without a code tag from setupTabs, or made while the activity is
		// finishing or destroyed, are ignored.
		if (activity.isDestroyed() || activity.isFinishing() || tab.getTag() == null) {
			return;
		}
		StreamingApp tc = StreamingApp.findByCode((Integer) tab.getTag());
		activity.layer2.post(new RevealRunnable(this, tc, tab));

	}

	@Override
	public void onTabUnselected(TabLayout.Tab tab) {

	}

	@Override
	public void onTabReselected(TabLayout.Tab tab) {
	}
}
