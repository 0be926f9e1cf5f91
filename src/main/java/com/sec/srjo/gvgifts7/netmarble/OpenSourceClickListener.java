/*
 * Preference click handler that opens the settings fragment's open-source dialog; returning false
 * reports the click as not handled.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.preference.Preference;

class OpenSourceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsFragment fragment;

    OpenSourceClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.showOpenSourceDialog();
        return false;
    }
}
