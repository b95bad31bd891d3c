/*
 * Turns a Wi-Fi scan-results broadcast into a NetworkScanInfo and hands it to the receiving
 * Context, which is cast to ActWifiAnalyserListener. onReceive reads getScanResults from the
 * WifiManager passed to the constructor and builds one NetworkInfo per ScanResult, with name,
 * BSSID, signal values, security, band, guard band and a start/center/end frequency span.
 * calculateCenterFrequency, which calls extensionFrequency, and calculateSignalLevel supply the
 * derived numbers. Spans that run past the band edges are replaced by fixed edge values. The
 * listener is called only when at least one result was converted.
 */
package com.beltavex.wifianalyser.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.presenter.ActWifiAnalyserListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WifiReceiver extends BroadcastReceiver {

    WifiManager wifiManager;
    StringBuilder builder;
    ActWifiManager actWifiManager;
    NetworkScanInfo networkScanInfo;
    /**
     * Reassigned for every ScanResult in onReceive, so after a scan it holds the last entry built.
     */
    NetworkInfo networkinfoDetails;
    ActWifiAnalyserListener actWifiAnalyserListener;

    public WifiReceiver(WifiManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    public WifiReceiver() {

    }

    @Override
    public void onReceive(Context context, Intent intent) {

         actWifiManager = new ActWifiManager(context);
        // Other broadcast actions are ignored; only the scan-results action builds and delivers a
        // list.
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {

            builder = new StringBuilder();

            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null) {
                ArrayList<NetworkInfo> networkArrayList = new ArrayList<>();
                networkScanInfo = new NetworkScanInfo();
                for (ScanResult scanResult : scanResults) {
                    Log.i("scan reults->", scanResult.toString());
                    Integer guardBand = 0;
                    networkinfoDetails = new NetworkInfo();
                    networkinfoDetails.setSSID(scanResult.SSID);
                    if (scanResult.SSID.isEmpty()) {
                        networkinfoDetails.setSSID("Unknown");
                    }
                    networkinfoDetails.setMacAddress(scanResult.BSSID);
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        // The channel field receives the ScanResult channel-width code (0 for 20
                        // MHz up to 4 for 80+80 MHz), not a channel number; below API 23 it stays
                        // unset.
                        networkinfoDetails.setChannel(String.valueOf(scanResult.channelWidth));
                    }
                    // frequency in GHz, rounded down to one decimal
                    Double roundOff ;
                    // For 2437 MHz: 2437 / 1000 * 10 = 24.37, floored to 24, divided by 10 gives
                    // 2.4, so the string starts with '2'; 5180 MHz gives 5.1.
                    roundOff = Math.floor((float) scanResult.frequency / 1000 * 10) / 10;
                    String frequency = String.valueOf(roundOff);
                    int level = calculateSignalLevel(scanResult.level, 12);
                    networkinfoDetails.setSignalLevel(String.valueOf(level));
                    networkinfoDetails.setSignalStrength(scanResult.level +" dBm");
                    networkinfoDetails.setRssi(String.valueOf(scanResult.level));

                    // WPA2 is tested before WPA because any capabilities string containing "WPA2"
                    // also contains "WPA"; a string with none of the four tokens leaves security
                    // unset.
                    if (scanResult.capabilities.contains("WPA2")) {
                        networkinfoDetails.setSecurity("WPA2");
                    } else if (scanResult.capabilities.contains("WPA")) {
                        networkinfoDetails.setSecurity("WPA");
                    } else if (scanResult.capabilities.contains("WEP")) {
                        networkinfoDetails.setSecurity("WEP");
                    } else if (scanResult.capabilities.contains("PSK")) {
                        networkinfoDetails.setSecurity("PSK");
                    }
                    networkinfoDetails.setFrequency(String.valueOf(scanResult.frequency));
                    Boolean isLegacy = false;
                    // Starts at 20 so that below API 23, where channelWidth is not read, every
                    // channel counts as 20 MHz.
                    int width = 20;
                    int centerFrequency;
                    int startFreq;
                    int endFreq;
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                        width = (scanResult.channelWidth);
                    }
                    // Converts the channelWidth code to MHz: 0 is 20, 1 is 40, 2 is 80, 3 is 160
                    // and 4 (80+80) counts as 80; 20 MHz channels and unknown codes get guard band
                    // 2, wider ones 3.
                    switch (width) {
                        case 0:
                            width = 20;
                            guardBand = 2;
                            break;
                        case 1:
                            width = 40;
                            guardBand = 3;
                            break;
                        case 2:
                            width = 80;
                            guardBand = 3;
                            break;
                        case 4:
                            width = 80;
                            guardBand = 3;
                            break;
                        case 3:
                            width = 160;
                            guardBand = 3;
                            break;
                        default:
                            width = 20;
                            guardBand = 2;
                            break;
                    }
                    // The span is the channel width centered on the computed center: a 20 MHz
                    // channel at 2437 gives 2427..2447.
                    int distance = width / 2;
                    centerFrequency = calculateCenterFrequency(scanResult, width);
                    startFreq = centerFrequency - distance;
                    endFreq = centerFrequency + distance;
                    networkinfoDetails.setGuardBand(guardBand);

                    // The band is chosen from the first character of the rounded GHz string; a
                    // string starting with any other digit gets no band and no span.
                    if (frequency.charAt(0) == '5') {
                        Gson gson = new Gson();
                        String json = gson.toJson(scanResults,new TypeToken<List<ScanResult>>() {}.getType());
                        Log.i("gson scan reults->", json);
                        networkinfoDetails.setBandWidth("5 GHz");
                        // A 20 MHz channel at 5180 has start 5170, below 5180, so it is stored as
                        // 5180..5200 with center 5190; a center at or above 5865 is stored as
                        // 5845..5865.
                        if (startFreq < 5180) {
                            networkinfoDetails.setStartFrequency(5180);
                            networkinfoDetails.setCenterFrequency(5190);
                            networkinfoDetails.setEndFrequency(5200);
                        } else if (centerFrequency >= 5865) {
                            networkinfoDetails.setStartFrequency(5845);
                            networkinfoDetails.setCenterFrequency(5855);
                            networkinfoDetails.setEndFrequency(5865);
                        } else {
                            networkinfoDetails.setStartFrequency(startFreq);
                            networkinfoDetails.setCenterFrequency(centerFrequency);
                            networkinfoDetails.setEndFrequency(endFreq);
                        }
                    } else if (frequency.charAt(0) == '2') {
                        networkinfoDetails.setBandWidth("2.4 GHz");
                        // Same clamping for 2.4 GHz: 2412..2432 below the first channel, and
                        // 2452..2472 when the span runs past 2472.
                        if (startFreq < 2412) {
                            Log.i("start freq->", String.valueOf(startFreq));
                            Log.i("end freq->", String.valueOf(endFreq));
                            Log.i("center freq->", String.valueOf(centerFrequency));
                            isLegacy = true;
                            networkinfoDetails.setStartFrequency(2412);
                            networkinfoDetails.setEndFrequency(2432);
                            networkinfoDetails.setCenterFrequency(2422);
                        } else if (endFreq > 2472) {
                            networkinfoDetails.setStartFrequency(2452);
                            networkinfoDetails.setCenterFrequency(2462);
                            networkinfoDetails.setEndFrequency(2472);
                        }
                        else {
                            networkinfoDetails.setStartFrequency(startFreq);
                            networkinfoDetails.setCenterFrequency(centerFrequency);
                            networkinfoDetails.setEndFrequency(endFreq);
                        }
                    }
                    networkArrayList.add(networkinfoDetails);
                }

                if (networkArrayList.size() > 0) {
                    networkScanInfo.setNetworkinfo(networkArrayList);
                    // The cast happens outside the try block, so a Context that does not implement
                    // ActWifiAnalyserListener throws ClassCastException from onReceive; only
                    // exceptions from onNetworkScanInfo are caught and logged.
                    actWifiAnalyserListener = (ActWifiAnalyserListener) context;
                    try {
                        actWifiAnalyserListener.onNetworkScanInfo(networkScanInfo);
                    } catch (Exception e) {
                        Log.e("Error", String.valueOf(e.getMessage()), e);
                    }
                }
            }
        }
    }
    /**
     * Returns the channel center in MHz. From API 23 it starts from centerFreq0 when that is
     * nonzero, otherwise from the primary frequency; when extensionFrequency returns true it gives
     * the midpoint, e.g. center 5190 and primary 5210 give 5200. Below API 23 the primary
     * frequency is returned.
     */
    public int calculateCenterFrequency(ScanResult scanResult, int width) {
        int centerFreq;
        int primaryFreq = scanResult.frequency;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            if (scanResult.centerFreq0 != 0) {
                centerFreq = scanResult.centerFreq0;
            } else {
                centerFreq = scanResult.frequency;
            }
            boolean isExtension = extensionFrequency(primaryFreq, width, centerFreq);
            if(isExtension){
                return  (centerFreq + scanResult.frequency)/2;
            }
            return centerFreq;

        }else {
            return scanResult.frequency;
        }
    }
    /**
     * True only when width equals 1 and the primary frequency lies at least 20 MHz from the
     * center; any other width returns false without comparing frequencies.
     */
    public boolean extensionFrequency(int primaryFrequency, int width, int centerFreq) {
        if(width != 1 ){
            return false;
        }
        return Math.abs(primaryFrequency - centerFreq) >= 20;
    }
    /**
     * Linear scale from -100 dBm (0) to -55 dBm (numLevel) over the 45 dB between them, truncated
     * toward zero: -70 dBm with 12 levels gives 30 * 12 / 45 = 8.
     */
    public int calculateSignalLevel(int rssiLevel, int numLevel) {
        if (rssiLevel <= -100)
            return 0;
        else if (rssiLevel >= -55)
            return numLevel;
        else {
            return (int) ((float) (rssiLevel - -100) * numLevel / 45.0F);
        }
    }

}
