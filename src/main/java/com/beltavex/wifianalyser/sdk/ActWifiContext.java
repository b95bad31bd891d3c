package com.beltavex.wifianalyser.sdk;

import android.app.Activity;

/**
 * The logged-in user name and the activity that opens the SDK home for it.
 */
public class ActWifiContext {

    private final String userName;
    private final Activity activity;

    /**
     * Both values are kept as given; UIManager starts the SDK home from this activity with this
     * user name.
     */
    public ActWifiContext(String userName, Activity activity) {
        this.userName = userName;
        this.activity = activity;
    }

    public String getUserName() {
        return userName;
    }

    public Activity getActivity() {
        return activity;
    }
}
