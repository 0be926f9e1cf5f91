package com.sec.srjo.gvgifts7.netmarble;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
    final SettingsFragment outer;

    CancelDialogListener(SettingsFragment settingsfragment) {
        outer = settingsfragment;
    }

    /**
     * Cancelling the dialog triggers no further action here.
     */
    public void onCancel(DialogInterface dialoginterface) {
    }
}
