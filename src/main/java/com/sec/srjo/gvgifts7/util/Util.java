/*
 * Static helpers for a promotions app, centred on fetchResponse, which sends a GET to one of two
 * service URLs with device, carrier, screen and locale details as request headers and returns the
 * body text. fetchRedeemCode and fetchUserConfig parse that text as JSON into a RedeemResult. When
 * the body is empty or unparsable, the result keeps a default of code 500 with a service-down
 * message. The other helpers build dialogs whose buttons use the package's click listeners, tint
 * and draw shapes in a StreamingApp's color, and launch apps or their store pages. They also read
 * device facts such as model, sales code, device id, network state and screen size.
 */
package com.sec.srjo.gvgifts7.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.sec.srjo.gvgifts7.model.Carrier;
import com.sec.srjo.gvgifts7.model.RedeemResult;
import com.sec.srjo.gvgifts7.model.StreamingApp;
import com.sec.srjo.gvgifts7.model.UserConfig;
import com.sec.srjo.s7gifts.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {

    /**
     * The class is used only through its static members.
     */
    private Util() {}

    /**
     * Rounds to the nearest pixel; e.g. 10dp at density 2.0 gives 20px, and at density 2.625 gives
     * 26.25, which rounds to 26.
     */
    public static int dpToPx(Resources resources, float dp) {
        // Convert dp to pixels using the display metrics
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    public static ProgressDialog createLoadingDialog(AppCompatActivity activity) {
        ProgressDialog dialog = new ProgressDialog(activity, R.style.Theme_AppCompat_Light_Dialog);
        dialog.setMessage(activity.getString(R.string.loading_text));
        // The dialog cannot be cancelled by the user, so the caller must dismiss it once loading
        // ends.
        dialog.setCancelable(false);
        return dialog;
    }

    public static Drawable tintDrawable(Context context, int drawableRes, int colorRes) {

        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        // Wrapping and then calling mutate gives this drawable its own state, so the tint does not
        // change other places that use the same resource drawable.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(context, colorRes));

        return drawable;
    }

    public static RedeemResult fetchRedeemCode(Context context, StreamingApp app) {
        // Android refuses network work on the main thread, so callers must run this on a
        // background thread.
        String response = fetchResponse(context, redeemUrl, app);

        RedeemResult result = new RedeemResult();
        // These defaults stand unless a body parses, so a null or empty response, or a
        // JSONException, leaves code 500 and the service-down text.
        result.responseCode = 500;
        result.responseBody = context.getString(R.string.service_down_message);

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject != null) {
                    // optInt and optString give 0 and an empty string for absent keys, so a parsed
                    // reply without them yields code 0 instead of the 500 default.
                    int code = jsonObject.optInt("responseCode");
                    String body = jsonObject.optString("responseBody");
                    result = new RedeemResult(code, body);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Reads the ro.csc.sales_code system property through reflection, because SystemProperties is
     * not public API. The result is "unknown" when the property is unset, and an empty string if
     * reflection fails.
     */
    public static String getSalesCode(Context context) {
        String strCsc = "";
        try {
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);

            if(getMethod != null) {
                // get is static, so the object passed as the invoke target is ignored.
                strCsc = (String) getMethod.invoke(systemPropertiesClass, "ro.csc.sales_code", "unknown");
            }
        } catch (Exception exception) {
            Log.d(Util.class.getName(), exception.getMessage());
        }
        return strCsc;
    }

    /**
     * Returns the whole body on HTTP 200 and null on any other status. If an exception occurs, it
     * returns whatever text was read before it, which is often empty.
     */
    public static String fetchResponse(Context context, String serviceUrl, StreamingApp app) {
        InputStream inputStream = null;
        InputStreamReader insr = null;
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        HttpURLConnection conn = null;

        try {
            URL url = new URL(serviceUrl);

            Resources resources = context.getResources();

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setRequestProperty("Accept-Encoding", "gzip,deflate,sdch");
            conn.setRequestProperty("Cache-Control", "no-cache");

            if (!TextUtils.isEmpty("")) {
                conn.setRequestProperty("imei", "");
            } else {
                // The imei header takes getDeviceId's result, which is the telephony device id or
                // else the ril.serialnumber property.
                conn.setRequestProperty("imei", getDeviceId(context));
            }

            // The sales code is matched by exact constant name with premium false; e.g. "KSA"
            // sends buyerId "2", while an unmatched code such as "unknown" sends no buyerId
            // header.
            Carrier carrier = Carrier.findByName(Util.getSalesCode(context), false);
            if (carrier != null) {
                conn.setRequestProperty("buyerId", String.valueOf(carrier.buyerId));
            }

            // Only redeem requests carry a promotionId, because fetchUserConfig passes a null app;
            // OCULUS, for instance, sends "7".
            if (app != null) {
                conn.setRequestProperty("promotionId", String.valueOf(app.getCode()));
            }

            conn.setRequestProperty("appSourceId", "2");
            conn.setRequestProperty("ver", "1.0.6");
            conn.setRequestProperty("os", String.valueOf(android.os.Build.VERSION.SDK_INT));
            conn.setRequestProperty("modelID", Util.getDeviceModel());
            conn.setRequestProperty("reswidth", String.valueOf(resources.getDisplayMetrics().widthPixels));
            conn.setRequestProperty("resheight", String.valueOf(resources.getDisplayMetrics().heightPixels));
            conn.setRequestProperty("density", String.valueOf(resources.getDisplayMetrics().density));
            conn.setRequestProperty("lang", Locale.getDefault().getLanguage());
            conn.setRequestProperty("countryCode", getNetworkCountry(context));

            conn.connect();
            // getResponseCode sends the request if it has not gone yet, and any status other than
            // 200 skips the read and ends in a null return after cleanup.
            int status = conn.getResponseCode();

            if (status == HttpURLConnection.HTTP_OK) {
                inputStream = conn.getInputStream();
                // The request invites compressed answers, so the body is inflated as the answer says.
                if ("gzip".equalsIgnoreCase(conn.getContentEncoding())) {
                    inputStream = new GZIPInputStream(inputStream);
                } else if ("deflate".equalsIgnoreCase(conn.getContentEncoding())) {
                    inputStream = new InflaterInputStream(inputStream);
                }
                // Without an explicit charset the reader uses the platform default, which is UTF-8
                // on Android.
                insr = new InputStreamReader(inputStream);
                reader = new BufferedReader(insr);

                String str;
                while ((str = reader.readLine()) != null) {
                    // readLine strips line terminators, so a body spanning several lines comes
                    // back joined into one line, which still parses as JSON.
                    builder.append(str);
                }

                // The finally block still runs after this return, closing the streams and
                // disconnecting.
                return builder.toString();
            }

        } catch(Exception e){
            e.printStackTrace();
            // on failure, whatever was read so far is returned
            return builder.toString();
        } finally {
            // Each close is guarded against null, because the exception may come before any stream
            // exists.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (insr != null) {
                    insr.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // disconnect sits outside the inner try, so it runs even when closing a stream failed.
            if (conn != null) {
                conn.disconnect();
            }
        }

        return null;
    }

    public static String extractCallNumber(String message, String defaultNumber) {

        String number = null;
        // Matches "call", exactly one space and then digits, ignoring case; e.g. "Please CALL
        // 12345" gives "12345", and "recall 42" gives "42" because no word boundary is required.
        Pattern pattern = Pattern.compile("("+"call"+")"+"( )"+"(\\d+)", Pattern.CASE_INSENSITIVE|Pattern.DOTALL);
        Matcher matcher = pattern.matcher(message);

        if (matcher.find()){
            number = matcher.group(3);
            return number;
        }

        // Text such as "call: 123" or "call  123" has no single-space digit run, so it falls back
        // to defaultNumber.
        return defaultNumber;
    }

    public static void showAlertDialog(final Context context, String message, boolean finishOnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
        // The dialog cannot be cancelled, so OK is the only way out; with finishOnClick true the
        // context must be an Activity, because FinishOnClickListener casts it.
        builder.setCancelable(false);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, new FinishOnClickListener(finishOnClick, context));
        builder.show();
    }

    public static boolean isPackageInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        try {
            // Whether the package is present depends only on NameNotFoundException being thrown;
            // GET_ACTIVITIES only widens the info returned.
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    public static boolean isNetworkAvailable(Context context, Integer... type) {
        ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = mgr.getActiveNetworkInfo();
        if (netInfo != null) {
            boolean connected = netInfo.isConnectedOrConnecting();
            // With no type argument, any connected or connecting active network counts; with one,
            // only the first value is compared with the active network type, such as
            // ConnectivityManager.TYPE_WIFI.
            if (type == null || type.length == 0) {
                return connected;
            }
            return connected && netInfo.getType() == type[0];
        }
        // If there is no active network, the result is false whatever type was asked for.
        return false;
    }

    public static int darkenColor(Context context, StreamingApp app) {
        float[] hsv = new float[3];
        int color = ContextCompat.getColor(context, app.getColorRes());
        Color.RGBToHSV(Color.red(color), Color.green(color), Color.blue(color), hsv);
        // Lowers the HSV value by 20 percent and keeps hue and saturation; e.g. pure red 255,0,0
        // has value 1.0, becomes 0.8, and comes back as 204,0,0.
        hsv[2] -= (hsv[2] * 0.2); // value component
        // HSVToColor sets alpha to 255, so the result is always opaque.
        color = Color.HSVToColor(hsv);

        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        System.out.println(r + ", "+g+", "+b);
        return color;
    }

    /**
     * Tries the telephony device id first and, if it is empty, falls back to the ril.serialnumber
     * property with "unknown" as the default. A failure of the telephony lookup, such as a
     * SecurityException without phone-state permission, yields an empty string.
     */
    public static String getDeviceId(Context pContext) {
        String lDeviceIMEI = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
            lDeviceIMEI = telephonyManager.getDeviceId();
            if (TextUtils.isEmpty(lDeviceIMEI)) {
                try {
                    Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
                    Method getMethod = systemPropertiesClass.getMethod("get", String.class, String.class);

                    if (getMethod != null) {
                        lDeviceIMEI = (String) getMethod.invoke(systemPropertiesClass, "ril.serialnumber", "unknown");
                    }
                } catch (Exception e) {
                    Log.d(Util.class.getName(), e.getMessage());
                }
            }
        } catch (Exception e) {
            lDeviceIMEI = "";
        }

        return lDeviceIMEI;
    }

    public static void launchApp(Context context, String packageName) {

        try {
            Intent i = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (i != null) {
                // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the app.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
                context.startActivity(i);
            } else {//app not installed: open its store page
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + packageName)));
            }
        } catch (ActivityNotFoundException anf) {//launch failed: open its store page
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        }

    }

    public static void showCallDialog(final Context context, String message, boolean callDialog) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppThemeDialog);
        builder.setCancelable(false);
        builder.setMessage(message);
        // With callDialog true, the positive button reads Cancel and a neutral Call button dials
        // the number found in message; otherwise a single OK button only dismisses.
        builder.setPositiveButton(callDialog ? android.R.string.cancel : android.R.string.ok, new DismissOnClickListener());
        if (callDialog) {
            builder.setNeutralButton(R.string.call, new CallOnClickListener(message, context));
        }
        builder.show();
    }

    public static boolean isEligibleDevice() {

        boolean result = false;
        String model = Util.getDeviceModel();
        int length = eligibleModels.length;

        for (int i = 0; i<length; i++) {
            // Uses a case-insensitive substring match; e.g. "SM-G930F" contains "G930F" and
            // qualifies, while "SM-G930V" matches neither entry.
            if (model.toLowerCase().contains(eligibleModels[i].toLowerCase())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static Drawable createButtonBackground(Context context, StreamingApp app) {

        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        // The radius is given as 10dp in pixels, so the corners look the same across screen
        // densities.
        shape.setCornerRadius(dpToPx(context.getResources(), 10));
        // The app must have a real color resource, because getColor throws for a colorRes of 0
        // such as OCULUS_ANSHAR's.
        shape.setColor(ContextCompat.getColor(context, app.colorRes));

        return shape;
    }

    public static boolean isRtlLayout(Context context) {
        // Configuration.getLayoutDirection exists from API 17 onward.
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    public static Drawable createCircleDrawable(Context context, StreamingApp app) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(ContextCompat.getColor(context, app.colorRes));
        return shape;
    }

    /**
     * These fields are not final, so a change made before a fetch applies to that fetch.
     */
    public static String redeemUrl = "https://www.gifts-service.example:8080/MobileServiceGateway/flagship/inhouse/redeemCode";
    public static String userConfigUrl = "https://www.gifts-service.example:8080/MobileServiceGateway/flagship/inhouse/userConfig";

    /**
     * Entries are compared as case-insensitive substrings of the device model by isEligibleDevice.
     */
    private static String[] eligibleModels = new String[] {"G930F", "G935F"};

    public static RedeemResult fetchUserConfig(Context context) {
        String response = fetchResponse(context, userConfigUrl, null);

        RedeemResult result = new RedeemResult();
        result.responseCode = 500;
        result.responseBody = context.getString(R.string.service_down_message);

        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject != null) {
                    int code = jsonObject.optInt("responseCode");
                    String body = jsonObject.optString("responseBody");
                    UserConfig userConfig = new UserConfig();
                    // Unlike optInt, getBoolean and getJSONArray throw when the key is missing, so
                    // a reply without premium or promotions falls back to the whole 500 default.
                    userConfig.setPremium(jsonObject.getBoolean("premium"));
                    JSONArray jsonArray = jsonObject.getJSONArray("promotions");

                    for (int i =0; i< jsonArray.length(); i++) {

                        // Each promotion must be an object with an int id; e.g. id 3 adds
                        // SHAHED_3, and an unknown id adds null to the list.
                        int promoCode = ((JSONObject)jsonArray.get(i)).getInt("id");

                        userConfig.getPromotions().add(StreamingApp.findByCode(promoCode));
                    }

                    result = new RedeemResult(code, body, userConfig);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static int[] getScreenSize(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();
        // getSize reports the area available to the app, which can exclude system decorations such
        // as the navigation bar; index 0 holds the width and index 1 the height.
        display.getSize(size);

        return new int[] {size.x, size.y};
    }

    public static int getScreenWidth(Context context)
    {
        return getScreenSize(context)[0];
    }

    public static String getNetworkCountry(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Gives the lowercase ISO country code of the registered network, or an empty string
            // when none is known; any exception in the lookup makes the method return null.
            String networkCountry = tm.getNetworkCountryIso();

            return networkCountry;
        } catch (Exception e) {
            return null;
        }
    }

}
