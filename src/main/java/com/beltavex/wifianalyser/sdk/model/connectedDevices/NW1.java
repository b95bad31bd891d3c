/*
 * Holds the same fourteen text fields as NW with the same plain setter and getter pairs, but as an
 * unrelated class, so an NW1 cannot be placed in a List<NW> and values must be copied field by
 * field to move between them. No value is checked or converted; each getter returns null until its
 * setter runs.
 */
package com.beltavex.wifianalyser.sdk.model.connectedDevices;

public class NW1 {

    private String HostName;
    private String MACAddress;
    private String IpAddress;
    private String Type;
    /**
     * SignalStrength, like every other field, is a String, so numeric comparisons need the caller
     * to parse it first.
     */
    private String SignalStrength;
    private String ConnectionSpeed;
    private String Standard;
    /**
     * RxRate, BandWidth and TxRate are stored as text with whatever units the supplier included;
     * nothing here normalises them.
     */
    private String RxRate;
    private String BandWidth;
    private String TxRate;

    /**
     * The byte and packet totals are strings, so large counts are not limited by int or long range
     * here, but summing them requires conversion.
     */
    private String TotalBytesSent;
    private String TotalBytesReceived;
    private String TotalPacketSent;
    private String TotalPacketReceived;

    /**
     * Each setter replaces the earlier value outright and accepts null or an empty string without
     * complaint.
     */
    public void setMACAddress(String MACAddress) {
        this.MACAddress = MACAddress;
    }

    public String getMACAddress() {
        return MACAddress;
    }

    public void setRxRate(String RxRate) {
        this.RxRate = RxRate;
    }

    public String getRxRate() {
        return RxRate;
    }

    public void setBandWidth(String BandWidth) {
        this.BandWidth = BandWidth;
    }

    public String getBandWidth() {
        return BandWidth;
    }

    public void setConnectionSpeed(String ConnectionSpeed) {
        this.ConnectionSpeed = ConnectionSpeed;
    }

    public String getConnectionSpeed() {
        return ConnectionSpeed;
    }

    public void setHostName(String HostName) {
        this.HostName = HostName;
    }

    public String getHostName() {
        return HostName;
    }

    public void setSignalStrength(String SignalStrength) {
        this.SignalStrength = SignalStrength;
    }

    public String getSignalStrength() {
        return SignalStrength;
    }

    public void setStandard(String Standard) {
        this.Standard = Standard;
    }

    public String getStandard() {
        return Standard;
    }

    public void setTotalBytesReceived(String TotalBytesReceived) {
        this.TotalBytesReceived = TotalBytesReceived;
    }

    public String getTotalBytesReceived() {
        return TotalBytesReceived;
    }

    public void setTotalBytesSent(String TotalBytesSent) {
        this.TotalBytesSent = TotalBytesSent;
    }

    public String getTotalBytesSent() {
        return TotalBytesSent;
    }

    public void setTotalPacketReceived(String TotalPacketReceived) {
        this.TotalPacketReceived = TotalPacketReceived;
    }

    public String getTotalPacketReceived() {
        return TotalPacketReceived;
    }

    public void setTotalPacketSent(String TotalPacketSent) {
        this.TotalPacketSent = TotalPacketSent;
    }

    public String getTotalPacketSent() {
        return TotalPacketSent;
    }

    public void setTxRate(String TxRate) {
        this.TxRate = TxRate;
    }

    public String getTxRate() {
        return TxRate;
    }

    public void setType(String Type) {
        this.Type = Type;
    }

    public String getType() {
        return Type;
    }

    public void setIpAddress(String IpAddress) {
        this.IpAddress = IpAddress;
    }

    public String getIpAddress() {
        return IpAddress;
    }

}
