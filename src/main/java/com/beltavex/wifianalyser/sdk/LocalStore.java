/*
 * Static helpers read and write two string values in one private SharedPreferences file named by
 * PREFS. Nothing needs initialising: each call looks the file up again from the Context it is
 * given.
 */
package com.beltavex.wifianalyser.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the SDK screens share, kept in the app's SharedPreferences. The getters give "" when a
 * value was never set.
 */
public class LocalStore {

    private static final String PREFS = "wifi_analyser_sdk";
    private static final String CONNECTED_BAND = "connected_band";
    private static final String LOGED_NAME = "loged_name";

    public static void setConnectedBand(Context context, String band) {
        // apply writes to disk in the background, but the in-memory copy updates at once, so a
        // getter called right after sees the new value.
        prefs(context).edit().putString(CONNECTED_BAND, band).apply();
    }

    public static String getConnectedBand(Context context) {
        return prefs(context).getString(CONNECTED_BAND, "");
    }

    public static void setLogedName(Context context, String name) {
        prefs(context).edit().putString(LOGED_NAME, name).apply();
    }

    /**
     * ActWifiManager.deviceReboot reads this name as the user for its request.
     */
    public static String getLogedName(Context context) {
        return prefs(context).getString(LOGED_NAME, "");
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
