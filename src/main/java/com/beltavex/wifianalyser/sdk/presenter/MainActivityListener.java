/*
 * Callback contract for the main screen: most methods pass a scan, SSID, device, signal or update
 * model, while the channel and optimize callbacks pass plainer values.
 */
package com.beltavex.wifianalyser.sdk.presenter;

import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;

public interface MainActivityListener {
    void onGetAllNetworksData(NetworkScanInfo responseBody);
    void onUpdateWifiDetails(UpdateDetails updateDetails);
    void onUpdateRouterChannel(UpdateDetails updateDetails);
    void onGetSSIDDts(GetSSID getSSID);
    void onGetConnectedDevices(ConnectedDevices connectedDevices);
    void onGetSignalStrength(SignalStrength signalStrength);
    /**
     * Receives only a String message, unlike onGetChannelNumber in ActWifiAnalyserListener, which
     * receives a ChannelFrequencyResponse.
     */
    void onGetChannelNumber(String channelMsg);
    /**
     * Passes only a flag saying whether a loader should show, not a result model.
     */
    void onOptimizeClick(boolean showLoader);
}
