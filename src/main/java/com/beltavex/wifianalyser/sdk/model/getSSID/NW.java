/*
 * One network block of the getSSID reply, with every value kept as a String. Gson fills them from
 * keys named exactly SSID, CHANNEL and PASSWORD, and a missing key stays null.
 */
package com.beltavex.wifianalyser.sdk.model.getSSID;

public class NW {

    private String SSID;
    private String CHANNEL;
    private String PASSWORD;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public String getCHANNEL() {
        return CHANNEL;
    }

    public void setCHANNEL(String CHANNEL) {
        this.CHANNEL = CHANNEL;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }
}
