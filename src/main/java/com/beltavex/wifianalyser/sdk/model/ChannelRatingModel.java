/*
 * Holds one channel's rating as four plain values with paired accessors; nothing is computed or
 * checked, so the ints stay 0 and band stays null until their setters run.
 */
package com.beltavex.wifianalyser.sdk.model;

public class ChannelRatingModel {

    /**
     * Stored exactly as given; no range is enforced, so negative or very large ratings are kept.
     */
    private int ratingNum;
    private int channelNum;
    private int accessPoint;
    private String band;

    public int getRatingNum() {
        return ratingNum;
    }

    public void setRatingNum(int ratingNum) {
        this.ratingNum = ratingNum;
    }

    public int getChannelNum() {
        return channelNum;
    }

    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }

    public int getAccessPoint() {
        return accessPoint;
    }

    public void setAccessPoint(int accessPoint) {
        this.accessPoint = accessPoint;
    }

    public String getBand() {
        return band;
    }

    public void setBand(String band) {
        this.band = band;
    }
}
