/*
 * Dialog button listener that holds a SettingsFragment and dismisses the dialog on any button.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    DismissDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
