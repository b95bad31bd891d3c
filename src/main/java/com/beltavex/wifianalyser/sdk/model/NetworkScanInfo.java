/*
 * Wraps the list of scanned networks that SDKHomeMainActivity forwards to its data listener. The
 * list is null until set.
 */
package com.beltavex.wifianalyser.sdk.model;

import java.util.ArrayList;

public class NetworkScanInfo {

    private ArrayList<NetworkInfo> Networkinfo;

    public ArrayList<NetworkInfo> getNetworkinfo() {
        return Networkinfo;
    }

    public void setNetworkinfo(ArrayList<NetworkInfo> Networkinfo) {
        this.Networkinfo = Networkinfo;
    }
}
