/*
 * load parses an environment file, builds one ScanResult per network through scan, and passes them
 * with the connected network's fields to set. set configures the WifiManager shadow: Wi-Fi on, 5
 * GHz supported, the scan results, the connection info and the DHCP gateway.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's Wi-Fi radio under Robolectric: Wi-Fi on, the networks a scan finds, the connection
 * and its DHCP gateway, set on the shadow WifiManager.
 */
public class WifiEnvironment {

    /**
     * Reads a file such as stubs/wifi/environment.json: {"connected": {...}, "networks": [...]}.
     */
    public static void load(Context context, String file) throws Exception {
        // The path is resolved against the process's working directory, not the app's assets.
        JSONObject environment = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        JSONArray networks = environment.getJSONArray("networks");
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < networks.length(); i++) {
            JSONObject network = networks.getJSONObject(i);
            // ssid, bssid, capabilities, level and frequency are required, since getString and
            // getInt throw JSONException when a key is absent; channelWidth and centerFreq0 fall
            // back to 0 through optInt.
            results.add(scan(network.getString("ssid"), network.getString("bssid"), network.getString("capabilities"),
                    network.getInt("level"), network.getInt("frequency"), network.optInt("channelWidth"), network.optInt("centerFreq0")));
        }
        // The connected object is required, with ssid, bssid, linkSpeed and gateway.
        JSONObject connected = environment.getJSONObject("connected");
        set(context, results, connected.getString("ssid"), connected.getString("bssid"), connected.getInt("linkSpeed"), connected.getString("gateway"));
    }

    public static ScanResult scan(String ssid, String bssid, String capabilities, int level, int frequency, int channelWidth, int centerFreq0) {
        ScanResult result = ShadowScanResult.newInstance(ssid, bssid, capabilities, level, frequency);
        // Both are public ScanResult fields, set after the shadow builds the result.
        result.channelWidth = channelWidth;
        result.centerFreq0 = centerFreq0;
        return result;
    }

    public static void set(Context context, List<ScanResult> results, String ssid, String bssid, int linkSpeed, String gateway) throws Exception {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setIs5GHzBandSupported(true);
        shadowOf(wifiManager).setScanResults(results);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid);
        shadowOf(info).setLinkSpeed(linkSpeed);
        shadowOf(info).setNetworkId(1);
        shadowOf(wifiManager).setConnectionInfo(info);
        // getByName takes a literal address or resolves a host name.
        byte[] address = InetAddress.getByName(gateway).getAddress();
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = (address[0] & 0xff) | (address[1] & 0xff) << 8 | (address[2] & 0xff) << 16 | (address[3] & 0xff) << 24;
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }
}
