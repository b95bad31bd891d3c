/*
 * Wraps a single ConnectedDevices object, which getConnectedDevices returns as null until
 * setConnectedDevices is called.
 */
package com.beltavex.wifianalyser.sdk.model.connectedDevices;

public class ConnectedDeviceRoot {

    private ConnectedDevices connectedDevices;

    public void setConnectedDevices(ConnectedDevices connectedDevices) {
        this.connectedDevices = connectedDevices;
    }

    public ConnectedDevices getConnectedDevices() {
        return this.connectedDevices;
    }

}
