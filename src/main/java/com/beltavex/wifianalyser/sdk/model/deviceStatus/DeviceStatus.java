package com.beltavex.wifianalyser.sdk.model.deviceStatus;

/**
 * A router reply that no screen reads a member of.
 */
public class DeviceStatus {
}
