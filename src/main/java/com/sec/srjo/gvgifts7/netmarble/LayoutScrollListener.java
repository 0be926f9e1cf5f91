/*
 * One-shot layout listener that waits for the guide area to be laid out, then scrolls its
 * container from the top down to the guide area's top edge over one second.
 * GuideScrollAnimatorListener applies each animation frame to the scroll view.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.animation.ValueAnimator;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;

class LayoutScrollListener implements View.OnLayoutChangeListener {
    final OculusRedeemTask task;
    final LinearLayout layout;
    final NestedScrollView scrollView;

    LayoutScrollListener(OculusRedeemTask task, LinearLayout linearLayout, NestedScrollView nestedScrollView) {
        this.task = task;
        this.layout = linearLayout;
        this.scrollView = nestedScrollView;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Unregistered before animating, so later layout passes of the same area don't start
        // another scroll.
        this.layout.removeOnLayoutChangeListener(this);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{0, this.layout.getTop()});
        valueAnimator.setDuration(1000);
        valueAnimator.addUpdateListener(new GuideScrollAnimatorListener(this));
        valueAnimator.start();
    }
}
