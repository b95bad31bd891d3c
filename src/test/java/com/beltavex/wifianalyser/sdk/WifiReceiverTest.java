/*
 * Checks how WifiReceiver turns raw scan results into NetworkInfo entries. Six ScanResults are
 * loaded into the shadowed WifiManager, and onReceive is called directly with a scan-results
 * intent. The NetworkScanInfo that reaches the ListenerActivity host is then checked field by
 * field, in input order.
 */
package com.beltavex.wifianalyser.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowScanResult;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiReceiverTest {

    private static ScanResult scan(String ssid, String caps, int level, int frequency, int width, int centerFreq0) {
        // The BSSID's last part is frequency % 100 (2437 gives 37), so the six entries below get
        // distinct BSSIDs.
        ScanResult result = ShadowScanResult.newInstance(ssid, "00:11:22:33:44:" + frequency % 100, caps, level, frequency);
        // Widths 0, 1 and 2 are the platform's 20, 40 and 80 MHz codes; centerFreq0 is left at 0
        // for the 20 MHz entries.
        result.channelWidth = width;
        result.centerFreq0 = centerFreq0;
        return result;
    }

    private static void assertNetwork(NetworkInfo info, String band, int start, int centre, int end, String level, String security) {
        assertEquals(band, info.getBandWidth());
        assertEquals(start, info.getStartFrequency());
        assertEquals(centre, info.getCenterFrequency());
        assertEquals(end, info.getEndFrequency());
        assertEquals(level, info.getSignalLevel());
        assertEquals(security, info.getSecurity());
    }

    @Test
    public void scanResultsBecomeNetworkInfo() {
        ListenerActivity activity = Robolectric.buildActivity(ListenerActivity.class).setup().get();
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                scan("Home", "[WPA2-PSK-CCMP][ESS]", -70, 2437, 0, 0),
                scan("", "[WEP][ESS]", -40, 2412, 0, 0),
                scan("Cafe", "[ESS]", -105, 2472, 0, 0),
                scan("Office", "[WPA-PSK-TKIP][ESS]", -55, 5745, 2, 5775),
                scan("Lab", "[RSN-PSK-CCMP]", -85, 5180, 1, 5190),
                scan("Edge", "[WPA2-EAP-CCMP]", -60, 5865, 0, 0)));

        // The receiver gets the same WifiManager the shadow was loaded into, and the activity as
        // its Context; the result arriving in activity shows that the activity is also reached as
        // the listener.
        new WifiReceiver(wifiManager).onReceive(activity, new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        assertEquals("onNetworkScanInfo", activity.callback);
        List<NetworkInfo> networks = ((NetworkScanInfo) activity.answer).getNetworkinfo();
        assertEquals(6, networks.size());
        // Home at 2437 on 20 MHz is expected to span 2427..2447, 10 MHz on each side.
        assertNetwork(networks.get(0), "2.4 GHz", 2427, 2437, 2447, "8", "WPA2");
        assertEquals("Home", networks.get(0).getSSID());
        assertEquals("-70 dBm", networks.get(0).getSignalStrength());
        assertNetwork(networks.get(1), "2.4 GHz", 2412, 2422, 2432, "12", "WEP");
        // An empty SSID is expected to come back as Unknown.
        assertEquals("Unknown", networks.get(1).getSSID());
        assertNetwork(networks.get(2), "2.4 GHz", 2452, 2462, 2472, "0", null);
        // For 80 MHz the centre comes from centerFreq0, 5775, and the span is 40 MHz on each side:
        // 5735..5815.
        assertNetwork(networks.get(3), "5 GHz", 5735, 5775, 5815, "12", "WPA");
        assertEquals(Integer.valueOf(3), networks.get(3).getGuardBand());
        assertNetwork(networks.get(4), "5 GHz", 5180, 5190, 5200, "4", "PSK");
        assertNetwork(networks.get(5), "5 GHz", 5845, 5855, 5865, "10", "WPA2");
    }
}
