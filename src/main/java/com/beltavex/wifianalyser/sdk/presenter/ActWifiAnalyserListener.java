/*
 * Callback contract for analyser results, with one method per kind of reply: onAllJsonResponse
 * receives the raw String, and each of the other eleven methods receives a typed model such as
 * GetSSID, DeviceInfo or SignalStrength. No default methods are declared, so an implementer must
 * provide all twelve, even those it ignores.
 */
package com.beltavex.wifianalyser.sdk.presenter;

import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.channelFrequency.ChannelFrequencyResponse;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.deviceInfo.DeviceInfo;
import com.beltavex.wifianalyser.sdk.model.deviceReboot.DeviceReboot;
import com.beltavex.wifianalyser.sdk.model.deviceStatus.DeviceStatus;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.model.userInfo.UserInfo;

public interface ActWifiAnalyserListener {
    void onAllJsonResponse(String response);

    void onGetSSID(GetSSID getSSID);
    void onDeviceInfo(DeviceInfo deviceInfo);
    void onDeviceStatus(DeviceStatus deviceStatus);
    void  onDeviceReboot(DeviceReboot deviceReboot);
    void onConnectedDevices(ConnectedDevices connectedDevices);
    /**
     * Receives the full ChannelFrequencyResponse model, not just a text message.
     */
    void onGetChannelNumber(ChannelFrequencyResponse channelNumber);
    void onUserInfo(UserInfo userDetails);
    void onSignalStrength(SignalStrength signalStrength);
    void onNetworkScanInfo(NetworkScanInfo networkScanInfo);
    void onUpdateDetails(UpdateDetails updateDetails);
    /**
     * Takes the same UpdateDetails type as onUpdateDetails, so an implementer can tell a router
     * channel update from a Wi-Fi details update only by which method is called.
     */
    void onRouterChannelUpdate(UpdateDetails updateDetails);


}
