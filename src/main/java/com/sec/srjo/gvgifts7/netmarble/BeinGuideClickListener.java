/*
 * Opens the beIN app when the guide's open button is tapped, using the package name from
 * StreamingApp.BEIN and the fragment's activity as the context.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;

class BeinGuideClickListener implements View.OnClickListener {

    /*
     * *************************************** CONSTRUCTORS
	 * ****************************************
	 */

    private final BeinFragment fragment;

    BeinGuideClickListener(BeinFragment _fragment) {
        fragment = _fragment;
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
        // The activity is read from the fragment at click time, not when the listener is created.
        Util.launchApp(fragment.activity, StreamingApp.BEIN.getPackageName());

    }

}
