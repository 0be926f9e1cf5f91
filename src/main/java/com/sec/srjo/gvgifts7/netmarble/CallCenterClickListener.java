package com.sec.srjo.gvgifts7.netmarble;

import android.view.View;

import com.sec.srjo.gvgifts7.util.Util;

/**
 * Opens the call dialog with the country's call-centre text when its row is tapped; the dialog's
 * Call button dials the number in that text.
 */
class CallCenterClickListener implements View.OnClickListener {
    final AdhFragment fragment;
    final String message;

    CallCenterClickListener(AdhFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    @Override
    public void onClick(View view) {
        Util.showCallDialog(fragment.activity, message, true);
    }
}
