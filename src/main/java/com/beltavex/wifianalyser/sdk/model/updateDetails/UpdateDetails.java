/*
 * Reply model shared by ActWifiManager.updateDetails and updateRouterChannel. Gson fills Code,
 * Success and Message by these exact names; missing ones stay 0, false or null.
 */
package com.beltavex.wifianalyser.sdk.model.updateDetails;

public class UpdateDetails {

    private int Code;
    private boolean Success;
    private String Message;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public boolean getSuccess() {
        return Success;
    }

    public void setSuccess(boolean Success) {
        this.Success = Success;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }
}
