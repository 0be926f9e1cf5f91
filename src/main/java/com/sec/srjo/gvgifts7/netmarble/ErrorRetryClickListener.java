/*
 * Handles a tap on the error screen's retry target. With a network connection it passes the tap to
 * the fragment's retryListener; without one it plays a short animation in the fragment's image
 * view instead.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

class ErrorRetryClickListener implements View.OnClickListener {

    /*
     * *************************************** CONSTRUCTORS
     * ****************************************
     */

    final ErrorFragment fragment;

    /**
     * <p>
     * Creates the listener for the given error fragment.
     * </p>
     *
     * @param _fragment the error fragment.
     */
    ErrorRetryClickListener(final ErrorFragment _fragment) {
        fragment = _fragment;
    }

    /*
     * *************************************** PUBLIC METHODS
     * ****************************************
     */

    /**
     * <p>
     * Invokes when user clicks on retry option in the error screen.
     * </p>
     *
     * @param v view of retry control.
     */
    @Override
    public void onClick(final View v) {
        // When the network is up but no retryListener is set, the tap does nothing.
        if (Util.isNetworkAvailable(fragment.getActivity())) {
            if (fragment.retryListener != null) {
                fragment.retryListener.onActionClick(v);
            }
        } else {
            AnimationDrawable animationDrawable = new AnimationDrawable();
            // Being one-shot, the animation runs once and stops on its last frame.
            animationDrawable.setOneShot(true);
            // Seven frames of 300 ms each show images 1, 2, 3, 4, 3, 2 and 1: a sequence that goes
            // forward and back, lasts 2100 ms and ends on the first image.
            animationDrawable.addFrame(fragment.getContext()
                    .getDrawable(R.drawable.no_internet_1), 300);
            animationDrawable.addFrame(fragment.getContext()
                    .getDrawable(R.drawable.no_internet_2), 300);
            animationDrawable.addFrame(fragment.getContext()
                    .getDrawable(R.drawable.no_internet_3), 300);
            animationDrawable.addFrame(fragment.getContext()
                    .getDrawable(R.drawable.no_internet_4), 300);
            animationDrawable.addFrame(fragment.getContext()
                    .getDrawable(R.drawable.no_internet_3), 300);
            animationDrawable.addFrame(fragment.getContext()
                    .getDrawable(R.drawable.no_internet_2), 300);
            animationDrawable.addFrame(fragment.getContext()
                    .getDrawable(R.drawable.no_internet_1), 300);
            // This replaces any background showError set on the image view; showError sets it
            // again the next time it runs, for example on a configuration change.
            fragment.imageView.setBackground(animationDrawable);
            animationDrawable.start();
        }
    }
}
