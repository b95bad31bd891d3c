package com.beltavex.wifianalyser.sdk;

import android.content.Intent;

import com.beltavex.wifianalyser.sdk.view.SDKHomeMainActivity;

/**
 * Opens the SDK's screens for a logged-in user.
 */
public class UIManager {

    /**
     * Starts SDKHomeMainActivity from the context's activity, carrying the user name.
     */
    public void openActSDKHome(ActWifiContext actWifiContext) {
        Intent intent = new Intent(actWifiContext.getActivity(), SDKHomeMainActivity.class);
        // SDKHomeMainActivity reads this "username" extra and treats a null name as "", which
        // skips the ACS calls.
        intent.putExtra("username", actWifiContext.getUserName());
        actWifiContext.getActivity().startActivity(intent);
    }
}
