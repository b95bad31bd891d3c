package com.beltavex.wifianalyser.sdk.model.signalStrength;

/**
 * A router reply that no screen reads a member of.
 */
public class SignalStrength {
}
