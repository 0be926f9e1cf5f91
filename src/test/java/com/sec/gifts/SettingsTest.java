/*
 * Walks the settings screen end to end. The main screen's settings menu item starts
 * SettingsActivity, whose preference list shows the app version. The list's second row opens a
 * licences dialog holding an HTML page, and the up button closes the screen.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceFragment;
import android.support.v7.app.AlertDialog;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen, opened from the main screen's menu. */
public class SettingsTest extends PhoneTest {

    @Test
    public void menuOpensSettingsWithVersionAndOpenSourceDialogAndUpEnds() throws Exception {
        service(DATA);
        carrier("XSG", "ae", PREMIUM_ID);
        MainActivity main = startMain();
        shadowOf(main).clickMenuItem(com.sec.srjo.s7gifts.R.id.settings);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), open.getComponent().getClassName());

        // The started intent is only recorded, not run, so the activity is built by hand from that
        // same intent.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, open).setup().get();
        settle();
        PreferenceFragment fragment = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("1.0.6", fragment.findPreference("version").getSummary());

        ListView list = (ListView) fragment.getView().findViewById(android.R.id.list);
        // populateItems makes the list create its row views, so the click at position 1 has a view
        // to hit.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Open source licences", text(dialog.getWindow().getDecorView(), android.support.v7.appcompat.R.id.alertTitle));
        WebView page = find(dialog.getWindow().getDecorView(), WebView.class);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.startsWith("<html>"));

        // android.R.id.home is the up arrow; handling it must both return true and finish the
        // activity.
        assertTrue(settings.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(settings.isFinishing());
    }
}
