/*
 * Holds a reply with a numeric code, a message, success and failure flags and a list of Devices
 * entries, which ActWifiAnalyserListener hands over through onUserInfo; each field is read and
 * written only through its own getter and setter.
 */
package com.beltavex.wifianalyser.sdk.model.userInfo;

import java.util.List;

public class UserInfo {

    private int Code;
    private List<Devices> Devices;
    private String Message;
    /**
     * isSuccess and isFailure are set separately, so nothing here keeps them opposite, and both
     * may be true or both false.
     */
    private boolean isSuccess;
    private boolean isFailure;

    public void setDevices(List<Devices> Devices) {
        this.Devices = Devices;
    }

    public List<Devices> getDevices() {
        return Devices;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return Message;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setIsSuccess(boolean IsSuccess) {
        isSuccess = IsSuccess;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsFailure(boolean IsFailure) {
        isFailure = IsFailure;
    }

    public boolean getIsFailure() {
        return isFailure;
    }


}
