/*
 * Callbacks through which the room list passes scan, rename and delete actions to its host.
 */
package com.beltavex.wifianalyser.sdk.view;

public interface WifiSpotLocationInterface {
    void editItem(int id, String name, int runId, int signalLevel, int rssi);
    void scanItem(int id, String name, int runId, int signalLevel, int rssi);
    void deleteItem(int id, int runId);
}
