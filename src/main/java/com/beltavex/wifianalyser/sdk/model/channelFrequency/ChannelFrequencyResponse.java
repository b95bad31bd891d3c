/*
 * Carries a result status (code, message, success and failure flags) together with two lists of NW
 * entries, all set and read through accessors with no logic between them. Fields keep Java
 * defaults until set: 0, false and null.
 */
package com.beltavex.wifianalyser.sdk.model.channelFrequency;

import com.beltavex.wifianalyser.sdk.model.connectedDevices.NW;

import java.util.List;

public class ChannelFrequencyResponse {

    private int Code;
    private String Message;
    /**
     * The two flags are independent of each other, so both may be false, as they are before any
     * setter runs, or both true; read each on its own.
     */
    private boolean isSuccess;
    private boolean isFailure;
    private List<NW> NW1;
    private List<NW> NW2;

    public void setNW1(List<NW> NW1) {
        this.NW1 = NW1;
    }

    public List<NW> getNW1() {
        return NW1;
    }

    public void setNW2(List<NW> NW2) {
        this.NW2 = NW2;
    }

    public List<NW> getNW2() {
        return NW2;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return Message;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.isSuccess = IsSuccess;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsFailure(boolean IsFailure) {
        this.isFailure = IsFailure;
    }

    public boolean getIsFailure() {
        return isFailure;
    }

}
