/*
 * Describes one entry as fourteen text fields, each written by a setter and read by a getter with
 * no checks or conversions. Because every value, including SignalStrength, RxRate, TxRate and the
 * Total counters, is a String, callers must parse numbers themselves and handle null, which every
 * getter returns until its setter runs. ConnectedDevices and ChannelFrequencyResponse hold lists
 * of this type.
 */
package com.beltavex.wifianalyser.sdk.model.connectedDevices;

public class NW {

    private String HostName;
    private String MACAddress;
    private String IpAddress;
    private String Type;
    /**
     * Kept as text exactly as supplied, so any unit or format in the string passes through
     * unchanged; comparing two strengths needs parsing first.
     */
    private String SignalStrength;
    private String ConnectionSpeed;
    private String Standard;
    private String RxRate;
    private String BandWidth;
    private String TxRate;
    /**
     * The four Total fields are strings too, so values beyond int or long range survive here, but
     * arithmetic on them requires conversion by the caller.
     */
    private String TotalBytesSent;
    private String TotalBytesReceived;
    private String TotalPacketSent;
    private String TotalPacketReceived;

    /**
     * Setters store the argument as given, including null or empty strings, and overwrite any
     * earlier value.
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

    /**
     * Type is stored as free text; no fixed set of values is enforced.
     */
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
