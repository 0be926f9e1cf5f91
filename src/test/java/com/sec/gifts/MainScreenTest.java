/*
 * Tests the main screen: asking for the phone-state permission, loading the campaigns into tabs
 * and pages, showing the error page when the service gives no answer, and changing colours when
 * tabs change. Most tests start through startMain(). The permission test builds the activity
 * directly so it can answer the request itself. Native graphics mode lets tab icons be drawn into
 * a bitmap so their pixels can be read.
 */
package com.sec.gifts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.netmarble.BeinFragment;
import com.sec.srjo.gvgifts7.netmarble.EntertainerFragment;
import com.sec.srjo.gvgifts7.netmarble.ErrorFragment;
import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The phone-state permission, loading the campaigns, switching tabs. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest extends PhoneTest {

    /**
     * Each tab carries its promotion code as an Integer tag, and the list keeps the tabs in order.
     */
    private static List<Integer> tabCodes(MainActivity main) {
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        List<Integer> codes = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            codes.add((Integer) tabs.getTabAt(i).getTag());
        }
        return codes;
    }

    /** The colour at the middle of a tab's icon as it is drawn. */
    private static int iconColor(MainActivity main, int tab) {
        Drawable icon = ((ImageView) ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(tab).getCustomView())
                .getDrawable();
        // The icon is drawn at 32 by 32, so pixel (16, 16) is its middle, with tint and alpha
        // included.
        Bitmap bitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, 32, 32);
        icon.draw(new Canvas(bitmap));
        return bitmap.getPixel(16, 16);
    }

    @Test
    public void permissionIsAskedAtStartAndAskedAgainOrEndedAfterDenial() throws Exception {
        service(DATA);
        carrier("XSG", "ae", PREMIUM_ID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Without a grant, the permission is asked at once and no tabs exist yet.
        assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(main.findViewById(R.id.tab_layout));

        // When a rationale is due, a denial shows the explanation dialog instead of ending the
        // app.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_PHONE_STATE, true);
        main.onRequestPermissionsResult(159357, new String[] { Manifest.permission.READ_PHONE_STATE },
                new int[] { PackageManager.PERMISSION_DENIED });
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("The gifts are tied to this phone, so the app needs to read its identity.", dialogMessage());
        Object first = shadowOf(main).getLastRequestedPermission();
        rationale.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // The positive button asks again with a new request object carrying the same code 159357,
        // and the activity stays open.
        assertNotSame(first, shadowOf(main).getLastRequestedPermission());
        assertEquals(159357, shadowOf(main).getLastRequestedPermission().requestCode);
        assertFalse(main.isFinishing());

        main.onRequestPermissionsResult(159357, new String[] { Manifest.permission.READ_PHONE_STATE },
                new int[] { PackageManager.PERMISSION_DENIED });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // A second denial answered with the negative button ends the activity.
        settle();
        assertTrue(main.isFinishing());
    }

    @Test
    public void grantedLoadShowsOneTabAndPagePerPromotionInTheServiceOrder() throws Exception {
        service(DATA);
        carrier("XSG", "ae", PREMIUM_ID);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        grant(main);
        // The progress bar shows until the load settles.
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress).getVisibility());
        settle();
        // The tabs follow the order of the service data, with one page per tab.
        assertEquals(List.of(1, 7, 3, 8, 6, 9), tabCodes(main));
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals(6, pager.getAdapter().getCount());
        assertTrue(((TabPagerAdapter) pager.getAdapter()).getItem(0) instanceof BeinFragment);
        assertTrue(main.findViewById(R.id.toolbar) instanceof Toolbar);
        // layer2 holds the first page's colour, and the status bar holds a darker shade of it.
        assertEquals(color(R.color.bein_color), ((ColorDrawable) main.findViewById(R.id.layer2).getBackground()).getColor());
        assertEquals(Util.darkenColor(app, StreamingApp.BEIN), main.getWindow().getStatusBarColor());
        // With six tabs the tab layout scrolls, while three tabs stay fixed in the next test.
        assertEquals(TabLayout.MODE_SCROLLABLE, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabMode());
        assertNull(dialogMessage());
    }

    @Test
    public void threeOrFewerPromotionsKeepFixedTabs() throws Exception {
        service("buyer 2 ordinary 7 3 8\n");
        carrier("KSA", "sa", ORDINARY_ID);
        MainActivity main = startMain();
        assertEquals(List.of(7, 3, 8), tabCodes(main));
        assertTrue(((TabPagerAdapter) ((ViewPager) main.findViewById(R.id.pager)).getAdapter()).getItem(2)
                instanceof EntertainerFragment);
        assertEquals(TabLayout.MODE_FIXED, ((TabLayout) main.findViewById(R.id.tab_layout)).getTabMode());
    }

    @Test
    public void buyerWithNoCampaignGetsNotStartedAlert() throws Exception {
        service(DATA);
        // For carrier "TUR" this data has no campaign, so an alert appears and the content stays
        // invisible.
        carrier("TUR", "tr", PREMIUM_ID);
        MainActivity main = startMain();
        assertEquals("The campaigns have not started yet. Please come back later.", dialogMessage());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.main_content).getVisibility());
    }

    @Test
    public void noAnswerShowsErrorPageWhoseTapRetriesOnlineAndAnimatesOffline() throws Exception {
        service(DATA);
        // Stopping the service before startMain() means the load gets no answer.
        stopServiceNow();
        carrier("XSG", "ae", PREMIUM_ID);
        MainActivity main = startMain();
        ErrorFragment error = (ErrorFragment) main.getSupportFragmentManager().findFragmentByTag(ErrorFragment.TAG);
        assertEquals("No internet connection.", text(error.getView(), R.id.error_message));
        assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());

        // Offline, a tap on the error page only runs its seven-frame animation. Online with the
        // service back, the same tap loads the tabs.
        offline();
        error.getView().performClick();
        AnimationDrawable frames = (AnimationDrawable) error.getView().findViewById(R.id.error_image).getBackground();
        assertEquals(7, frames.getNumberOfFrames());
        assertTrue(frames.isRunning());

        online();
        service(DATA);
        error.getView().performClick();
        settle();
        assertEquals(List.of(1, 7, 3, 8, 6, 9), tabCodes(main));
    }

    @Test
    public void errorPageKeepsItsTextWhenRecreated() throws Exception {
        service(DATA);
        stopServiceNow();
        carrier("XSG", "ae", PREMIUM_ID);
        startMain();
        // After recreation, the error fragment found by its tag still shows its message.
        MainActivity main = recreateMain();
        ErrorFragment error = (ErrorFragment) main.getSupportFragmentManager().findFragmentByTag(ErrorFragment.TAG);
        assertEquals("No internet connection.", text(error.getView(), R.id.error_message));
    }

    @Test
    public void selectingTabRevealsItsColourTintsIconsAndMovesPager() throws Exception {
        service(DATA);
        carrier("XSG", "ae", PREMIUM_ID);
        MainActivity main = startMain();
        // The selected tab's icon draws white.
        assertEquals(0xFFFFFFFF, iconColor(main, 0));
        ((TabLayout) main.findViewById(R.id.tab_layout)).getTabAt(2).select();
        settle();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
        // After moving to tab 2, layer1 keeps the old page's colour and layer2 takes the new one.
        assertEquals(color(R.color.bein_color), ((ColorDrawable) main.findViewById(R.id.layer1).getBackground()).getColor());
        assertEquals(color(R.color.shahid_color), ((ColorDrawable) main.findViewById(R.id.layer2).getBackground()).getColor());
        assertEquals(Util.darkenColor(app, StreamingApp.SHAHED_3), main.getWindow().getStatusBarColor());
        assertEquals(0xFFFFFFFF, iconColor(main, 2));
        // The unselected icon's alpha is 0x80, about half opacity. The unsigned shift >>> keeps
        // the top byte from sign-extending, so a pixel such as 0x80FFFFFF gives 0x80.
        assertEquals(0x80, iconColor(main, 0) >>> 24);
    }
}
