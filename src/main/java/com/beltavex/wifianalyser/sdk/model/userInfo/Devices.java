package com.beltavex.wifianalyser.sdk.model.userInfo;

/**
 * A router reply that no screen reads a member of.
 */
public class Devices {
}
