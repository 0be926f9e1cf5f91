/*
 * Click handler attached to the first guide text line; it launches the installed app whose package
 * name StreamingApp.OCULUS supplies, through Util.launchApp.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;

class GuideLinkListener implements View.OnClickListener {
    final OculusFragment fragment;

    GuideLinkListener(OculusFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Util.launchApp(fragment.activity, StreamingApp.OCULUS.getPackageName());
    }
}
