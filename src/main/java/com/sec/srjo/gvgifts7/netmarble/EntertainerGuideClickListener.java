/*
 * Launches the Entertainer app from the guide's open button, taking the package name from
 * StreamingApp.ENTERTAINER and the context from the fragment's activity.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;

class EntertainerGuideClickListener implements View.OnClickListener {

	/*
	 * *************************************** CONSTRUCTORS
	 * ****************************************
	 */

	private final EntertainerFragment fragment;

	EntertainerGuideClickListener(EntertainerFragment theFragment) {
		fragment = theFragment;
	}

	/*
	 * *************************************** PUBLIC METHODS
	 * ****************************************
	 */

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// The activity is read from the fragment when the click happens, not when the listener is
		// created.
		Util.launchApp(fragment.activity, StreamingApp.ENTERTAINER.getPackageName());

	}
}
