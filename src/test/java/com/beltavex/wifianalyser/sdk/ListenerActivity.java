/*
 * A test host Activity that also acts as the SDK listener. Each typed callback goes through got,
 * so callback holds the name of the latest call and answer holds its payload, while the raw JSON
 * callback only fills raw. Each call overwrites the previous one, so tests can only check the most
 * recent result.
 */
package com.beltavex.wifianalyser.sdk;

import android.app.Activity;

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
import com.beltavex.wifianalyser.sdk.presenter.ActWifiAnalyserListener;

/** Test-only host that records which listener callback was called last, with what. */
public class ListenerActivity extends Activity implements ActWifiAnalyserListener {
    /**
     * Package-private so tests in this package, such as WifiReceiverTest, can read it directly; it
     * stays null until a typed callback runs.
     */
    String callback;
    Object answer;
    /**
     * Set only by onAllJsonResponse, which leaves callback and answer as they were.
     */
    String raw;

    private void got(String name, Object value) { callback = name; answer = value; }

    @Override public void onAllJsonResponse(String response) { raw = response; }
    @Override public void onGetSSID(GetSSID data) { got("onGetSSID", data); }
    @Override public void onDeviceInfo(DeviceInfo data) { got("onDeviceInfo", data); }
    @Override public void onDeviceStatus(DeviceStatus data) { got("onDeviceStatus", data); }
    @Override public void onDeviceReboot(DeviceReboot data) { got("onDeviceReboot", data); }
    @Override public void onConnectedDevices(ConnectedDevices data) { got("onConnectedDevices", data); }
    @Override public void onGetChannelNumber(ChannelFrequencyResponse data) { got("onGetChannelNumber", data); }
    @Override public void onUserInfo(UserInfo data) { got("onUserInfo", data); }
    @Override public void onSignalStrength(SignalStrength data) { got("onSignalStrength", data); }
    @Override public void onNetworkScanInfo(NetworkScanInfo data) { got("onNetworkScanInfo", data); }
    @Override public void onUpdateDetails(UpdateDetails data) { got("onUpdateDetails", data); }
    /**
     * Shares its payload type with onUpdateDetails, so only the stored name tells the two apart.
     */
    @Override public void onRouterChannelUpdate(UpdateDetails data) { got("onRouterChannelUpdate", data); }
}
