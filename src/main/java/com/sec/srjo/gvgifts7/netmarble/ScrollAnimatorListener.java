/*
 * Scroll step for scrollToGames' animator: each frame, the current animated int from
 * ValueAnimator.ofInt is passed to smoothScrollTo as the scroll view's Y position.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.animation.ValueAnimator;
import android.support.v4.widget.NestedScrollView;

class ScrollAnimatorListener implements ValueAnimator.AnimatorUpdateListener {

  final NetmarbleFragment owner;
  final NestedScrollView scrollView;

  ScrollAnimatorListener(NetmarbleFragment f, NestedScrollView s) {
    owner = f;
    scrollView = s;
  }
  
  @Override
  public void onAnimationUpdate(ValueAnimator animation) {
    int animatedValue = (Integer) animation.getAnimatedValue();
    scrollView.smoothScrollTo(0, animatedValue);
  }

}
