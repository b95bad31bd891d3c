package com.beltavex.wifianalyser.sdk.model.deviceInfo;

/**
 * A router reply that no screen reads a member of.
 */
public class DeviceInfo {
}
