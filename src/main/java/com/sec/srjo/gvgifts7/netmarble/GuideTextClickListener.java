package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.util.Util;

class GuideTextClickListener implements View.OnClickListener
{
    final ShahedFragment outer;

    GuideTextClickListener(ShahedFragment shahedfragment)
    {
        outer = shahedfragment;
    }

    /**
     * Tapping the guide's link text launches the streaming app by its package name.
     */
    public void onClick(View view)
    {
        Util.launchApp(outer.activity, StreamingApp.SHAHED_6.getPackageName());
    }
}
