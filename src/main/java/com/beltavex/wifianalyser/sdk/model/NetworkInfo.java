/*
 * Serializable bean for one network from a scan. It is the element type of the list in
 * NetworkScanInfo, which SDKHomeMainActivity passes to screens through onGetAllNetworksData. Most
 * values are kept as Strings, so channel, RSSI, frequency and similar numbers must be parsed
 * before any arithmetic. Being Serializable lets an instance travel in a Bundle or an Intent
 * extra.
 */
package com.beltavex.wifianalyser.sdk.model;

import java.io.Serializable;

public class NetworkInfo implements Serializable {

    private String SSID;
    private String MacAddress;
    /**
     * Text, not a number. Compare it as a string, or parse it first.
     */
    private String Channel;
    private String SignalLevel;
    private String SignalStrength;
    private String Rssi;
    private String Security;
    /**
     * Held as text. SDKHomeMainActivity.getChannelNumber looks channels up by frequency text, so a
     * value is only found there if it matches the stored form exactly.
     */
    private String Frequency;
    private String BandWidth;
    /**
     * Boxed, so it reads null when never set, and unboxing it into an int then throws
     * NullPointerException.
     */
    private Integer GuardBand;
    /**
     * The three frequency fields are primitive ints. They default to 0 until set and can never be
     * null, unlike GuardBand.
     */
    private int StartFrequency;
    private int CenterFrequency;
    private int EndFrequency;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public void setMacAddress(String MacAddress) {
        this.MacAddress = MacAddress;
    }

    public String getChannel() {
        return Channel;
    }

    public void setChannel(String Channel) {
        this.Channel = Channel;
    }

    public String getSignalLevel() {
        return SignalLevel;
    }

    public void setSignalLevel(String SignalLevel) {
        this.SignalLevel = SignalLevel;
    }

    public String getSignalStrength() {
        return SignalStrength;
    }

    public void setSignalStrength(String SignalStrength) {
        this.SignalStrength = SignalStrength;
    }

    public String getRssi() {
        return Rssi;
    }

    public void setRssi(String Rssi) {
        this.Rssi = Rssi;
    }

    public String getSecurity() {
        return Security;
    }

    public void setSecurity(String Security) {
        this.Security = Security;
    }

    public String getFrequency() {
        return Frequency;
    }

    public void setFrequency(String Frequency) {
        this.Frequency = Frequency;
    }

    public String getBandWidth() {
        return BandWidth;
    }

    public void setBandWidth(String BandWidth) {
        this.BandWidth = BandWidth;
    }

    public Integer getGuardBand() {
        return GuardBand;
    }

    public void setGuardBand(Integer GuardBand) {
        this.GuardBand = GuardBand;
    }

    public int getStartFrequency() {
        return StartFrequency;
    }

    public void setStartFrequency(int StartFrequency) {
        this.StartFrequency = StartFrequency;
    }

    public int getCenterFrequency() {
        return CenterFrequency;
    }

    public void setCenterFrequency(int CenterFrequency) {
        this.CenterFrequency = CenterFrequency;
    }

    public int getEndFrequency() {
        return EndFrequency;
    }

    public void setEndFrequency(int EndFrequency) {
        this.EndFrequency = EndFrequency;
    }
}
