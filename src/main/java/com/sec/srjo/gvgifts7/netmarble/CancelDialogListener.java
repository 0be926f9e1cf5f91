/*
 * Cancel listener that holds a SettingsFragment but does nothing when the dialog is cancelled.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final SettingsFragment fragment;

    CancelDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onCancel(DialogInterface dialog) {
    }
}
