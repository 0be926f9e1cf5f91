package com.sec.srjo.gvgifts7.netmarble;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final SettingsFragment outer;

    DismissDialogListener(SettingsFragment settingsfragment) {
        outer = settingsfragment;
    }

    /**
     * Dismisses the dialog whichever button was pressed.
     */
    public void onClick(DialogInterface dialoginterface, int i) {
        dialoginterface.dismiss();
    }
}
