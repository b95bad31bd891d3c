/*
 * Parsed getSSID reply: a code, a success flag, a message and two NW blocks. Gson matches JSON
 * keys to the field names exactly, so the flag comes from a key named isSuccess even though its
 * accessors are getIsSuccess and setIsSuccess.
 */
package com.beltavex.wifianalyser.sdk.model.getSSID;

public class GetSSID {

    private int Code;
    private boolean isSuccess;
    private String Message;
    /**
     * NW1 and NW2 stay null when the reply omits them.
     */
    private NW NW1;
    private NW NW2;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public boolean getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(boolean IsSuccess) {
        this.isSuccess = IsSuccess;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    public NW getNW1() {
        return NW1;
    }

    public void setNW1(NW NW1) {
        this.NW1 = NW1;
    }

    public NW getNW2() {
        return NW2;
    }

    public void setNW2(NW NW2) {
        this.NW2 = NW2;
    }
}
