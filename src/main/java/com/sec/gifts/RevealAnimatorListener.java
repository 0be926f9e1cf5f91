/*
 * Animator listener for the tab colour reveal; only the start callback acts, updating
 * MainActivity's state for the newly selected tab.
 */
package com.sec.gifts;

import android.animation.Animator;
import android.view.View;

import com.sec.srjo.gvgifts7.util.Util;

class RevealAnimatorListener implements Animator.AnimatorListener {
	final RevealRunnable revealRunnable;

	RevealAnimatorListener(RevealRunnable revealRunnable) {
		this.revealRunnable = revealRunnable;
	}

	@Override
	public void onAnimationCancel(Animator animation) {

	}

	@Override
	public void onAnimationEnd(Animator animation) {

	}

	@Override
	public void onAnimationRepeat(Animator animation) {

	}

	@Override
	public void onAnimationStart(Animator animation) {
		// RevealRunnable.run hid layer2, and showing it here lets the circle grow from radius 0.
		// currentEntry changes only now, after run has used it as the old colour.
		revealRunnable.tabListener.activity.layer2.setVisibility(View.VISIBLE);
		revealRunnable.tabListener.activity.getWindow().setStatusBarColor(
				Util.darkenColor(revealRunnable.tabListener.activity, revealRunnable.entry));
		revealRunnable.tabListener.activity.currentEntry = revealRunnable.entry;
		revealRunnable.tabListener.activity.updateTabIcons(revealRunnable.entry);
		revealRunnable.tabListener.activity.viewPager.setCurrentItem(revealRunnable.tab.getPosition());

	}
}
