package com.beltavex.wifianalyser.sdk;

import android.content.Context;
import android.net.wifi.WifiManager;

/**
 * Gives the system WifiManager, taken from the application context.
 */
public class ActWifiManagerBuilder {

    /**
     * The application context keeps the returned manager from being tied to one activity.
     */
    public WifiManager create(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }
}
