/*
 * Wraps a single result object behind one getter and setter pair.
 */
package com.beltavex.wifianalyser.sdk.model.vendorDetails;

public class VendorDetailsRoot {


    private result result;

    public result getResult() {
        return result;
    }

    public void setResult(result result) {
        this.result = result;
    }


}
