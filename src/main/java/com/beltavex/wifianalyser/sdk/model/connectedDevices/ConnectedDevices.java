/*
 * Groups a status reply (code, message, flags) with identifying strings and three lists of NW
 * entries, NW1, NW2 and Ethernet, each exposed through a setter and getter. Nothing is validated
 * or derived: every getter returns exactly what its setter last stored, or the Java default if it
 * was never set.
 */
package com.beltavex.wifianalyser.sdk.model.connectedDevices;

import java.util.List;

public class ConnectedDevices {

    private String Message;
    private String Sn;
    private String Oui;
    private int Code;
    private int Source;
    private List<NW> NW1;
    private List<NW> NW2;
    private List<NW> Ethernet;
    private boolean isSuccess;
    private boolean isFailure;
    /**
     * Count is stored separately and never computed from the three lists, so it can disagree with
     * their sizes unless the caller keeps them in step.
     */
    private int Count;


    public void setMessage(String Message) {
        this.Message = Message;
    }

    public String getMessage() {
        return Message;
    }

    public void setSn(String Sn) {
        this.Sn = Sn;
    }

    public String getSn() {
        return Sn;
    }

    public void setOui(String Oui) {
        this.Oui = Oui;
    }

    public String getOui() {
        return Oui;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public int getCode() {
        return Code;
    }

    public void setSource(int Source) {
        this.Source = Source;
    }

    public int getSource() {
        return Source;
    }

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

    public void setCount(int Count) {
        this.Count = Count;
    }

    public int getCount() {
        return Count;
    }

    public List<NW> getEthernet() {
        return Ethernet;
    }

    /**
     * The parameter is lowercase, so the unqualified assignment still targets the field without
     * needing this.
     */
    public void setEthernet(List<NW> ethernet) {
        Ethernet = ethernet;
    }
}
