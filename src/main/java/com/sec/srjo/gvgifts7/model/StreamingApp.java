/*
 * Lists the promotions the app knows, each with a numeric code sent to the service as the
 * promotion id, a display-name string resource, an Android package name and a color resource.
 * findByCode maps codes from the service back to constants, and Util reads code and colorRes when
 * it builds requests and draws buttons.
 */
package com.sec.srjo.gvgifts7.model;

import com.sec.srjo.s7gifts.R;

public enum StreamingApp {

    BEIN(1, R.string.bein_app_name, "ptv.bein.mena", R.color.bein_color),
    SHAHED_3(3, R.string.shahid_app_name, "net.mbc.shahid", R.color.shahid_color),
    /**
     * SHAHED_6 shares code 3 with SHAHED_3, so findByCode(3) returns SHAHED_3, the earlier
     * constant.
     */
    SHAHED_6(3, R.string.shahid_app_name, "net.mbc.shahid", R.color.shahid_color),
    ADH(6, R.string.adh_app_name, "", R.color.adh_color),
    OCULUS(7, R.string.oculus_app_name, "com.oculus.horizon", R.color.oculus_color),
    /**
     * A resource value of 0 is not a valid Android resource id, so these entries carry no name or
     * color.
     */
    OCULUS_ANSHAR(701, 0, "", 0),
    OCULUS_DRIFT(702, 0, "", 0),
    OCULUS_DARKNET(703, 0, "", 0),
    OCULUS_STARCHART(704, 0, "", 0),
    OCULUS_KEPPTALKIN(705, 0, "", 0),
    OCULUS_HEROBOUND(706, 0, "", 0),
    ENTERTAINER(8, R.string.entertainer_app_name, "com.theentertainerme.samsungentertainer", R.color.entertainer_color),
    NETMARBLE(9, 0, "", R.color.netmarble_color),
    NETMARBLE_EVILBANE(501, R.string.evilbane_app_name, "com.netmarble.ravgl", R.color.netmarble_color),
    NETMARBLE_MYSTIC_KINGDOM(502, R.string.mystic_kingdom_app_name, "com.netmarble.cxgb", R.color.netmarble_color),
    NETMARBLE_SEVEN_KNIGHTS(503, R.string.seven_knights_app_name, "com.netmarble.sknightsgb", R.color.netmarble_color),
    NETMARBLE_TRAVELLING_MILLIONAIRE(504, R.string.travelling_millionaire_app_name, "com.netmarbletr.momatr", R.color.netmarble_color);


    public int code;
    public int nameRes;
    public String packageName;
    public int colorRes;
    /**
     * Starts equal to colorRes, because the constructor takes no separate highlight color.
     */
    public int highlightColorRes;

    // constructor - the params go in the constructor
    StreamingApp(int code, int nameRes, String packageName, int colorRes) {
        this.code = code;
        this.nameRes = nameRes;
        this.packageName = packageName;
        this.colorRes = colorRes;
        this.highlightColorRes = colorRes;
    }

    // looks up an app by its promotion code
    public static StreamingApp findByCode(int code) {
        // The first match in declaration order wins, and an unknown code such as 999 returns null.
        for(StreamingApp app : values()) {
            if (app.code == code) {
                return app;
            }
        }
        return null;
    }

    public int getCode() {
        return code;
    }

    public String getPackageName() {
        return packageName;
    }

    public int getColorRes() {
        return colorRes;
    }
}
