package com.beltavex.wifianalyser.sdk.model;

public class ConnectedNetworkWifi {

    private String SSID;
    private Integer LinkSpeed;
    private String Gateway;

    public String getSSID() {
        return SSID;
    }

    public void setSSID(String SSID) {
        this.SSID = SSID;
    }

    public Integer getLinkSpeed() {
        return LinkSpeed;
    }

    public void setLinkSpeed(Integer LinkSpeed) {
        this.LinkSpeed = LinkSpeed;
    }

    public String getGateway() {
        return Gateway;
    }

    public void setGateway(String Gateway) {
        this.Gateway = Gateway;
    }
}
