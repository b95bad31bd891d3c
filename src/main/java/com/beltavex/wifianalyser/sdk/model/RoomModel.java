/*
 * Serializable record of one room's signal reading: an id, the room name, a signal level, a run id
 * and an RSSI. Every value except the name is a primitive int, so it reads 0 until set rather than
 * null.
 */
package com.beltavex.wifianalyser.sdk.model;

import java.io.Serializable;

public class RoomModel implements Serializable {

    /**
     * Id and RunId are separate, so several readings can share one run.
     */
    private int Id;
    private String RoomName;
    private int SignalLevel;
    private int RunId;
    private int Rssi;

    public int getId() {
        return Id;
    }

    public void setId(int Id) {
        this.Id = Id;
    }

    public String getRoomName() {
        return RoomName;
    }

    public void setRoomName(String RoomName) {
        this.RoomName = RoomName;
    }

    public int getSignalLevel() {
        return SignalLevel;
    }

    public void setSignalLevel(int SignalLevel) {
        this.SignalLevel = SignalLevel;
    }

    public int getRunId() {
        return RunId;
    }

    public void setRunId(int RunId) {
        this.RunId = RunId;
    }

    public int getRssi() {
        return Rssi;
    }

    public void setRssi(int Rssi) {
        this.Rssi = Rssi;
    }
}
