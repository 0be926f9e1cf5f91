/*
 * Open-button listener that launches the SHAHED_6 app by package name through Util, using its
 * fragment's activity as the context.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;

class OpenButtonListener implements View.OnClickListener
{
    final ShahedFragment fragment;

    OpenButtonListener(ShahedFragment fragment)
    {
        this.fragment = fragment;
    }

    public void onClick(View view)
    {
        Util.launchApp(fragment.activity, StreamingApp.SHAHED_6.getPackageName());
    }
}
