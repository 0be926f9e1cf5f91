/*
 * Preference screen loaded from R.xml.preferences in onCreate, which then links the build-details
 * preference to an open-source dialog and sets the version preference's summary. The dialog shows
 * HTML from a string resource in a WebView inside an AlertDialog. It closes on OK, on back, or on
 * a tap outside it.
 */
package com.sec.srjo.gvgifts7.netmarble;

import android.os.Bundle;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;

import com.sec.srjo.s7gifts.R;

public class SettingsFragment extends PreferenceFragment {
    private void bindBuildDetailsClick() {
        findPreference(getString(R.string.preferences_build_details_key)).setOnPreferenceClickListener(new OpenSourceClickListener(this));
    }

    private void setVersionSummary() {
        findPreference(getString(R.string.preferences_key_version)).setSummary("1.0.6");
    }

    final void showOpenSourceDialog() {
        WebView webView = new WebView(getActivity());
        // The HTML comes straight from the string resource as UTF-8 text with no base or history
        // URL.
        webView.loadDataWithBaseURL(null, getString(R.string.settings_opensource_html), "text/html", "utf-8", null);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity(), R.style.SettingsDialogTheme);
        dialogBuilder.setTitle(getString(R.string.preferences_open_source_title));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setView(webView);
        dialogBuilder.setPositiveButton(android.R.string.ok, new DismissDialogListener(this));
        AlertDialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new CancelDialogListener(this));
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Both lookups need the preferences added first, because findPreference returns null for a
        // key that isn't in the loaded hierarchy.
        bindBuildDetailsClick();
        setVersionSummary();
    }
}
