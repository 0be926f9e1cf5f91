/*
 * Tests the launcher's gate. The phone model must be listed and the carrier's sales code known
 * before the main screen starts, and the carrier also decides the language. launch() first checks
 * that the package's launch intent resolves to LauncherActivity, then builds that activity.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;

/** The launcher's device and carrier gate. */
public class LauncherTest extends PhoneTest {

    private LauncherActivity launch() {
        Intent start = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LauncherActivity.class.getName(), start.getComponent().getClassName());
        return Robolectric.buildActivity(LauncherActivity.class, start).setup().get();
    }

    @Test
    public void unlistedModelGetsDeviceAlertWhoseOkEndsTheApp() {
        carrier("XSG", "ae", PREMIUM_ID);
        LauncherActivity launcher = launch();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("This device is not eligible for the gifts.", shadowOf(alert).getMessage().toString());
        // Nothing starts while the alert shows. Its OK button ends the launcher once the main
        // looper runs.
        assertNull(shadowOf(launcher).getNextStartedActivity());
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void listedModelWithUnknownSalesCodeGetsCountryAlert() {
        ShadowBuild.setModel("SM-G935F");
        // The model passes, so the unknown sales code "ZZZ" brings up the country alert.
        carrier("ZZZ", "ae", PREMIUM_ID);
        LauncherActivity launcher = launch();
        assertEquals("The gifts are not offered in your country.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void listedModelWithKnownCarrierStartsMainAndEnds() {
        // A lowercase form of a listed model is accepted too.
        ShadowBuild.setModel("sm-g930f");
        carrier("KSA", "sa", PREMIUM_ID);
        LauncherActivity launcher = launch();
        Intent main = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The intent that starts the main screen must carry CLEAR_TOP.
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(launcher.isFinishing());
    }

    @Test
    @Config(qualifiers = "fr-rFR")
    public void frenchSwitchesToEnglishExceptForListedCarriers() {
        ShadowBuild.setModel("SM-G930F");
        Locale before = Locale.getDefault();
        // The default locale is swapped here and restored in finally, so later tests keep their
        // own.
        Locale.setDefault(Locale.FRANCE);
        try {
            carrier("KSA", "sa", PREMIUM_ID);
            // Carrier KSA keeps French, while XSG switches the app to English.
            assertEquals(Locale.FRANCE, launch().getResources().getConfiguration().locale);
            carrier("XSG", "ae", PREMIUM_ID);
            assertEquals(Locale.ENGLISH, launch().getResources().getConfiguration().locale);
        } finally {
            Locale.setDefault(before);
        }
    }
}
