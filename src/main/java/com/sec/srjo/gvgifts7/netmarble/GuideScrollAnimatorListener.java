/*
 * Per-frame update listener for the scroll animation that LayoutScrollListener starts; each
 * integer the animator produces becomes the vertical scroll target of that listener's
 * NestedScrollView.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.animation.ValueAnimator;

class GuideScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {
    final LayoutScrollListener layoutListener;

    GuideScrollAnimatorListener(LayoutScrollListener listener) {
        this.layoutListener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int animatedValue = (Integer) animation.getAnimatedValue();
        this.layoutListener.scrollView.smoothScrollTo(0, animatedValue);
    }
}
