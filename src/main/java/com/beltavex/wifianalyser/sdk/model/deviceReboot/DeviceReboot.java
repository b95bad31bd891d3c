/*
 * Gson fills this from the deviceReboot reply, matching keys to the exact field names Code and
 * Message.
 */
package com.beltavex.wifianalyser.sdk.model.deviceReboot;

public class DeviceReboot {

    private int Code;
    private String Message;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
