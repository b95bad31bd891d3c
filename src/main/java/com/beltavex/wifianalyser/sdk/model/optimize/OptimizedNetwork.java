/*
 * Pairs a Wi-Fi type with its current and optimized channels. The current channel is an int that
 * reads 0 until set; the optimized one is a String, so it can hold text as well as a number.
 */
package com.beltavex.wifianalyser.sdk.model.optimize;

public class OptimizedNetwork {

    private String WifiType;
    private int CurrentChannelNo;
    private String OptimizedChannelNo;

    public String getWifiType() {
        return WifiType;
    }

    public void setWifiType(String WifiType) {
        this.WifiType = WifiType;
    }

    public int getCurrentChannelNo() {
        return CurrentChannelNo;
    }

    public void setCurrentChannelNo(int CurrentChannelNo) {
        this.CurrentChannelNo = CurrentChannelNo;
    }

    public String getOptimizedChannelNo() {
        return OptimizedChannelNo;
    }

    public void setOptimizedChannelNo(String OptimizedChannelNo) {
        this.OptimizedChannelNo = OptimizedChannelNo;
    }
}
