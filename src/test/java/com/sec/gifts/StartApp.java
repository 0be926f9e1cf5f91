/*
 * Starts the app and reports what it shows, asserting nothing. It points the app at a gifts
 * service that is already running. It then opens either the launcher screen and whatever that
 * screen starts next, or MainActivity with a given carrier, and lets about four seconds of app
 * time pass. The report lists the texts on the showing dialog, or on the current pager page when
 * the screen has tabs, or else on the whole window. It then saves a PNG of the activity window
 * with any dialog drawn centred on top.
 */
package com.sec.gifts;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.s7gifts.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start (README, start.sh), not a test: the plain test run leaves it out. Robolectric is
 * the phone. It starts the manifest's launcher activity on the phone as it comes or, given
 * -Dstart.salesCode, MainActivity behind the launcher's check with that carrier sales code, network
 * country (-Dstart.country) and device id (-Dstart.deviceId), granting the phone-state permission
 * when asked. The gifts service is at -Dgifts.address (host:port). It prints what the screen
 * shows and writes it to -Dstart.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends PhoneTest {

    @Test
    public void start() throws Exception {
        pointAt(System.getProperty("gifts.address", "127.0.0.1:18080"));
        String salesCode = System.getProperty("start.salesCode", "");
        Activity screen;
        // An empty sales code means the launcher path: its screen decides where to go, and only
        // one further started activity is followed.
        if (salesCode.isEmpty()) {
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            screen = start(launch);
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                screen = start(next);
            }
        } else {
            carrier(salesCode, System.getProperty("start.country", ""), System.getProperty("start.deviceId", ""));
            screen = start(new Intent(app, MainActivity.class));
        }
        // The permission is granted only when MainActivity actually asked for one, as a user
        // answering the prompt would.
        if (screen instanceof MainActivity && shadowOf(screen).getLastRequestedPermission() != null) {
            grant((MainActivity) screen);
        }
        // Lets the main looper and the app's background work run, the clock going on for 4 s.
        for (int i = 0; i < 40; i++) {
            // Each of the 40 rounds runs queued work and then moves the clock 100 ms, so delayed
            // posts such as a 500 ms reveal get their turn.
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        System.out.println("=== screen: " + screen.getClass().getSimpleName());
        // A dialog that was shown and then dismissed is still the latest one, so it counts only
        // while showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && !dialog.isShowing()) {
            dialog = null;
        }
        View shown;
        if (dialog != null) {
            shown = dialog.getWindow().getDecorView();
            System.out.println("dialog: " + texts(shown));
        } else {
            shown = screen.getWindow().getDecorView();
            TabLayout tabs = (TabLayout) screen.findViewById(R.id.tab_layout);
            if (tabs != null) {
                List<String> names = new ArrayList<>();
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    // Each tab's tag is taken as a promotion code and named by its StreamingApp;
                    // an untagged tab prints as ?.
                    Object code = tabs.getTabAt(i).getTag();
                    names.add(code == null ? "?" : StreamingApp.findByCode((Integer) code).name());
                }
                System.out.println("tabs: " + names);
                ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
                // Only the current page's view is read, because ViewPager keeps neighbouring pages
                // attached to the same window.
                shown = ((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
                System.out.println("page " + names.get(pager.getCurrentItem()) + ": " + texts(shown));
            } else {
                System.out.println("texts: " + texts(shown));
            }
        }
        screenshot(screen, dialog);
    }

    /**
     * Builds the activity named by the intent's component and runs it through setup, passing the
     * intent so that its extras reach it. A component that is not an Activity fails in asSubclass.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Collects the non-empty texts of shown TextViews, including Buttons and EditTexts, depth
     * first in child order. isShown also leaves out text under a hidden parent.
     */
    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            found.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static void screenshot(Activity screen, Dialog dialog) throws Exception {
        View root = screen.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the window must already have been
        // laid out by setup.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null) {
            View window = dialog.getWindow().getDecorView();
            // Centres the dialog over the window. For a 1080x1920 window and a 900x600 dialog, the
            // canvas moves by (90, 660) before the dialog draws.
            canvas.translate((root.getWidth() - window.getWidth()) / 2f, (root.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        String file = System.getProperty("start.png", "target/screen.png");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture of the screen: " + file);
    }
}
