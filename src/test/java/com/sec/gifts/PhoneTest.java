package com.sec.gifts;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sec.srjo.gvgifts7.util.Util;
import com.sec.srjo.s7gifts.R;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * The phone the tests run the app on: the gifts service stand-in (stubs/) on loopback with the
 * test's own data, the carrier, network country and device id the phone reports, and the app's
 * background work run on demand.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class PhoneTest {
    static final String PREMIUM_ID = "356938035643809";
    static final String ORDINARY_ID = "356938035640001";
    /** Buyer 1 is carrier XSG; one code in each pool, so a second device finds the pool used up. */
    static final String DATA = "buyer 1 ordinary 8 7 3 9\nbuyer 1 premium 1 7 3 8 6 9\npremium " + PREMIUM_ID
            + "\npool 1 1 BEIN-1\npool 3 3 SHD-1\npool 501 9 EVB-1\npool 502 9 MYK-1\npool 503 9 SVK-1\n"
            + "pool 504 9 TRM-1\npool 701 7 ANS-1\npool 702 7 DRF-1\ncallcentre 8001234\n";

    final Application app = RuntimeEnvironment.getApplication();
    final PausedExecutorService background = new PausedExecutorService();
    private HttpServer service;
    private ActivityController<MainActivity> mainScreen;
    private NetworkInfo network;

    @Before
    public void phone() {
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    @After
    public void cleanUp() {
        if (service != null) {
            service.stop(0);
        }
        background.shutdownNow();
    }

    /** Starts the stand-in gifts service with these data lines and points the app at it. */
    void service(String data) throws Exception {
        Path file = Files.createTempFile("gifts", ".txt");
        Files.writeString(file, data);
        service = (HttpServer) stub("start", new Class<?>[] { int.class, Path.class }, 0, file);
        pointAt("127.0.0.1:" + service.getAddress().getPort());
    }

    static Object stub(String method, Class<?>[] types, Object... args) throws Exception {
        Method call = Class.forName("GiftsService").getDeclaredMethod(method, types);
        call.setAccessible(true);
        return call.invoke(null, args);
    }

    /**
     * Points the app's gifts service settings at this host and port, keeping the app's own scheme
     * and paths, and has the phone trust the stand-in's self-signed certificate.
     */
    static void pointAt(String hostAndPort) throws Exception {
        Util.userConfigUrl = Util.userConfigUrl.replaceFirst("//[^/]+", "//" + hostAndPort);
        Util.redeemUrl = Util.redeemUrl.replaceFirst("//[^/]+", "//" + hostAndPort);
        KeyStore keys = (KeyStore) stub("keys", new Class<?>[0]);
        KeyStore trusted = KeyStore.getInstance(KeyStore.getDefaultType());
        trusted.load(null, null);
        trusted.setCertificateEntry("gifts", keys.getCertificate("gifts"));
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(trusted);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    void stopServiceNow() {
        service.stop(0);
    }

    void carrier(String salesCode, String country, String deviceId) {
        ShadowSystemProperties.override("ro.csc.sales_code", salesCode);
        TelephonyManager phone = app.getSystemService(TelephonyManager.class);
        shadowOf(phone).setNetworkCountryIso(country);
        shadowOf(phone).setDeviceId(deviceId);
    }

    void offline() {
        network = app.getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    }

    void online() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(network);
    }

    /** Starts MainActivity and grants the phone-state permission as the user would. */
    MainActivity startMain() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        grant(main);
        settle();
        return main;
    }

    /** Recreates MainActivity from its saved state, as the phone does after a rotation. */
    MainActivity recreateMain() {
        return mainScreen.recreate().get();
    }

    void grant(MainActivity main) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        main.onRequestPermissionsResult(159357, new String[] { Manifest.permission.READ_PHONE_STATE },
                new int[] { PackageManager.PERMISSION_GRANTED });
    }

    /** Runs the waiting background work and then the main looper, until both are done. */
    void settle() {
        for (int i = 0; i < 5; i++) {
            background.runAll();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The page that MainActivity's pager shows at this tab. */
    <T extends Fragment> T page(MainActivity main, int tab, Class<T> type) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        pager.setCurrentItem(tab);
        settle();
        return type.cast(main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab));
    }

    /** Installs an app with a launcher activity on the phone. */
    void install(String packageName) throws Exception {
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** The activity the app started last, as its intent. */
    Intent started() {
        return shadowOf(app).getNextStartedActivity();
    }

    int color(int res) {
        return ContextCompat.getColor(app, res);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The first view of this type in the tree, depth first. */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    String clipboard() {
        return app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** The message of the dialog on screen, or null when none is showing. */
    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : text(dialog.getWindow().getDecorView(), android.R.id.message);
    }
}
