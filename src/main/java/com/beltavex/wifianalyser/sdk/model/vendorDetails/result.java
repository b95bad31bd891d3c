package com.beltavex.wifianalyser.sdk.model.vendorDetails;

/**
 * A router reply that no screen reads a member of.
 */
public class result {
}
