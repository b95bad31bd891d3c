/*
 * Wraps one DeviceInfo object; getDeviceInfo returns null until setDeviceInfo stores one.
 */
package com.beltavex.wifianalyser.sdk.model.deviceInfo;

public class DeviceInfoRoot {

    private DeviceInfo deviceInfo;

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }
}
