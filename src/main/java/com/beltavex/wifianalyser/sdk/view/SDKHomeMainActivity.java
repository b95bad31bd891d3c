/*
 * On creation the activity reads the user name and fills the channel-frequency table if it is
 * empty. It then registers for scan broadcasts, adds HomeFragment on a fresh start and asks the
 * ACS for the connected devices. Screens register through setOnDataListener, and only the latest
 * registrant receives forwarded results. Results that arrive while no screen is registered are
 * dropped, not queued. An optimize confirmation arriving through onOptimizedClicked waits in
 * optimizeClicked until the next registration.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.ActWifiManagerBuilder;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.WifiReceiver;
import com.beltavex.wifianalyser.sdk.localDB.DatabaseHelper;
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
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;

/**
 * Host of the SDK screens. It shows HomeFragment for the user name it was opened with (empty
 * without ACS), receives scan results and router replies as ActWifiAnalyserListener, and hands
 * each one to the screen that set itself as data listener.
 */
public class SDKHomeMainActivity extends AppCompatActivity implements ActWifiAnalyserListener,
        OptimizeMyWifiFragment.OptimizeClickListener, NeighbouriWifiFragment.OptimizeClickListener {

    private WifiManager wifiManager;
    private BroadcastReceiver scanReceiver;
    private DatabaseHelper databaseHelper;
    /**
     * A single slot: each setOnDataListener call replaces the previous listener.
     */
    private MainActivityListener mainActivityListener;
    private String username;
    /**
     * Set by onOptimizedClicked, and read then reset to false by the next setOnDataListener.
     */
    private boolean optimizeClicked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_home_main);
        // A missing extra becomes "", which refreshData treats as no logged-in user, so it skips
        // the ACS call.
        username = getIntent().getStringExtra("username") != null ? getIntent().getStringExtra("username") : "";
        wifiManager = new ActWifiManagerBuilder().create(this);
        databaseHelper = new DatabaseHelper(this);
        // Fills only an empty table, so the 160 rows (14 at 2.4 GHz plus 146 at 5 GHz) are
        // inserted once and reused on later launches.
        if (databaseHelper.getCount() == 0) {
            fillFrequencyTable();
        }
        WifiReceiver wifiReceiver = new WifiReceiver(wifiManager);
        // WifiReceiver answers the context it is handed, so each scan broadcast reaches it with
        // this activity as that context.
        scanReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wifiReceiver.onReceive(SDKHomeMainActivity.this, intent);
            }
        };
        // Registered on the activity; onDestroy unregisters this same object.
        registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Adds the fragment only on a fresh start. After a recreate the FragmentManager restores
        // the existing fragment, and replacing it again would reset that screen.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putString("username", username);
            HomeFragment homeFragment = new HomeFragment();
            homeFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.sdk_container, homeFragment).commit();
        }
        // Runs on every onCreate, including after a recreate, so the connected devices are
        // requested again each time.
        refreshData();
    }

    /**
     * Every 2.4 GHz channel (1-13 at 2412-2472 MHz and 14 at 2484 MHz) and every 5 GHz channel
     * number from 32 to 177 (5000 + 5 x channel MHz).
     */
    private void fillFrequencyTable() {
        for (int channel = 1; channel <= 14; channel++) {
            // Stored as strings, so lookups must match the text exactly: channel 6 is stored as
            // "2437" (2407 + 5 × 6).
            databaseHelper.insertData("2.4 GHz", String.valueOf(channel), String.valueOf(channel == 14 ? 2484 : 2407 + 5 * channel));
        }
        for (int channel = 32; channel <= 177; channel++) {
            // For example, channel 36 gives 5000 + 5 × 36 = 5180.
            databaseHelper.insertData("5 GHz", String.valueOf(channel), String.valueOf(5000 + 5 * channel));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs the registerReceiver in onCreate and runs before super.onDestroy. Without it, the
        // receiver would leak once the activity is gone.
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    /**
     * An optimize confirmed on another screen reaches the next screen to register, the home screen
     * that screen returns to.
     */
    public void setOnDataListener(MainActivityListener listener) {
        mainActivityListener = listener;
        // The flag is cleared before the call, so a listener that registers again from inside
        // onOptimizeClick does not receive the click twice.
        if (optimizeClicked) {
            optimizeClicked = false;
            listener.onOptimizeClick(true);
        }
    }

    /**
     * Starts a scan; WifiReceiver hands its results back through onNetworkScanInfo.
     */
    public void refreshWifi() {
        // Only requests a scan; the system may throttle or refuse it, and its boolean result is
        // ignored. Results arrive later as a SCAN_RESULTS_AVAILABLE_ACTION broadcast.
        wifiManager.startScan();
    }

    /**
     * Asks the ACS for the connected devices when a user is logged in.
     */
    public void refreshData() {
        if (username.isEmpty()) {
            return;
        }
        try {
            // The reply reaches onConnectedDevices on this activity, which request casts to
            // ActWifiAnalyserListener.
            new ActWifiManager(this).getConnectedDevice(this, username);
        } catch (Exception e) {
            Log.e("Error", String.valueOf(e.getMessage()));
        }
    }

    /**
     * Channel number for a frequency in MHz, or "" when the frequency is no channel's.
     */
    public String getChannelNumber(String frequency) {
        // For example, "2437" gives "6" and "5180" gives "36", matching the rows
        // fillFrequencyTable stored.
        return databaseHelper.getChannelFromFrequency(frequency);
    }

    public boolean is5GSupportedMobile() {
        // Describes this phone's radio, not the router: true when the device can use the 5 GHz
        // band.
        return wifiManager.is5GHzBandSupported();
    }

    @Override
    public void onOptimizedClicked(boolean optimizedClicked) {
        // Only records the choice; the click reaches a screen when that screen next calls
        // setOnDataListener.
        optimizeClicked = optimizedClicked;
    }

    @Override
    public void onNetworkScanInfo(NetworkScanInfo networkScanInfo) {
        // The same pattern holds for every forwarding callback below: results pass through only
        // when a screen is registered, and a null reply from a failed request is passed on as is.
        if (mainActivityListener != null) {
            mainActivityListener.onGetAllNetworksData(networkScanInfo);
        }
    }

    @Override
    public void onGetSSID(GetSSID getSSID) {
        if (mainActivityListener != null) {
            mainActivityListener.onGetSSIDDts(getSSID);
        }
    }

    @Override
    public void onConnectedDevices(ConnectedDevices connectedDevices) {
        if (mainActivityListener != null) {
            mainActivityListener.onGetConnectedDevices(connectedDevices);
        }
    }

    @Override
    public void onUpdateDetails(UpdateDetails updateDetails) {
        if (mainActivityListener != null) {
            mainActivityListener.onUpdateWifiDetails(updateDetails);
        }
    }

    @Override
    public void onRouterChannelUpdate(UpdateDetails updateDetails) {
        if (mainActivityListener != null) {
            mainActivityListener.onUpdateRouterChannel(updateDetails);
        }
    }

    @Override
    public void onSignalStrength(SignalStrength signalStrength) {
        if (mainActivityListener != null) {
            mainActivityListener.onGetSignalStrength(signalStrength);
        }
    }

    @Override
    public void onAllJsonResponse(String response) {
    }

    @Override
    public void onDeviceInfo(DeviceInfo deviceInfo) {
    }

    @Override
    public void onDeviceStatus(DeviceStatus deviceStatus) {
    }

    @Override
    public void onDeviceReboot(DeviceReboot deviceReboot) {
        // A null reply means the request or its parsing failed, so the generic error string is
        // shown. Otherwise the router's Message is shown whatever its Code.
        Toast.makeText(this, deviceReboot != null ? deviceReboot.getMessage() : getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGetChannelNumber(ChannelFrequencyResponse channelNumber) {
    }

    @Override
    public void onUserInfo(UserInfo userDetails) {
    }
}
