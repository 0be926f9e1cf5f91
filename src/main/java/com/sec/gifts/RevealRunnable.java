/*
 * Runs one circular reveal when a tab is chosen. layer1 takes the previous tab's colour, layer2
 * takes the new one, and layer2 grows as a circle from a point on the tab row.
 * RevealAnimatorListener completes the switch when the animation starts.
 */
package com.sec.gifts;

import android.animation.Animator;
import android.annotation.TargetApi;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

class RevealRunnable implements Runnable {
	final TabSelectedListener tabListener;
	final StreamingApp entry;
	final TabLayout.Tab tab;

	RevealRunnable(TabSelectedListener tabListener, StreamingApp entry, TabLayout.Tab tab) {
		this.tabListener = tabListener;
		this.entry = entry;
		this.tab = tab;
	}

	/**
	 * createCircularReveal exists only from API 21.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void run() {
		tabListener.activity.layer2.setVisibility(View.INVISIBLE);
		// The radius is the larger side of layer2; for example, 1080 by 300 gives 1080.
		int finalRadius = Math.max(tabListener.activity.layer2.getWidth(), tabListener.activity.layer2.getHeight());
		tabListener.activity.layer1.setBackgroundColor(ContextCompat
				.getColor(tabListener.activity, tabListener.activity.currentEntry.getColorRes()));
		tabListener.activity.layer2.setBackgroundColor(ContextCompat.getColor(tabListener.activity,
				entry.getColorRes()));
		Animator anim = null;

		// The tab index stored by setupTabs picks the centre. The first tab uses half the tab
		// width, the last tab uses the screen width minus half the tab width (1080 and 200 give
		// 980), and any other tab uses the screen centre.
		int mode = (Integer) tab.getCustomView().getTag(R.id.tabMode);
		if (mode != 0) {
			if (mode == tabListener.activity.tabLayout.getTabCount() - 1) {
				tabListener.activity.revealCenterX = Util.getScreenWidth(tabListener.activity) - tab.getCustomView().getWidth()
						/ 2;
			} else {
				tabListener.activity.revealCenterX = Util.getScreenWidth(tabListener.activity) / 2;

			}
		} else {
			tabListener.activity.revealCenterX = tab.getCustomView().getWidth() / 2;
		}
		anim = ViewAnimationUtils.createCircularReveal(tabListener.activity.layer2, tabListener.activity.revealCenterX,
				tabListener.activity.revealCenterY, 0, finalRadius);
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setDuration(tabListener.activity.getResources().getInteger(android.R.integer.config_mediumAnimTime));
		anim.addListener(new RevealAnimatorListener(this));
		anim.start();
	}
}
