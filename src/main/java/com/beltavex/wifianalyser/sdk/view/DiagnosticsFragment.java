/*
 * Diagnostics screen that shows the current SSID and offers a speed test entry. Tapping the entry
 * opens an external speed-test app if it is installed, or its store listing otherwise. The
 * activity's back and home buttons are wired to refresh the activity's Wi-Fi and data and pop this
 * fragment. The listener callbacks are all empty, and this fragment does not register itself with
 * the activity.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.ActWifiManagerBuilder;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;

import java.io.Serializable;
import java.util.Objects;

public class DiagnosticsFragment extends Fragment implements MainActivityListener, Serializable {

    private View root;
    private ImageView btnBack, btnHome;
    private LinearLayout speedTestLayout;
    private TextView connected_wifi;
    private ActWifiManager actWifiManager;
    private ActWifiManagerBuilder actWifiManagerBuilder;
    private WifiManager wifiManager;
    private String username = "";
    Util util;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_diagnostics,
                container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        // The buttons belong to the activity layout, so they are looked up only while the fragment
        // is attached.
        if (isAdded()) {
            btnBack = getActivity().findViewById(R.id.back_button);
            btnHome = getActivity().findViewById(R.id.home_button);

            // Back pops the fragment before asking for a refresh, while home refreshes first and
            // then pops.
            btnBack.setOnClickListener(view1 -> {
                onBackPressed();
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
            });
            btnHome.setOnClickListener(view1 -> {
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
                onBackPressed();
            });
        }

        speedTestLayout = root.findViewById(R.id.speed_test_layout);
        connected_wifi = root.findViewById(R.id.connected_wifi);

        // The whole speed test layout acts as a single tap target.
        speedTestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSpeedTest();
            }
        });
        // username is read but not used.
        if (getArguments() != null && getArguments().getString("username") != null) {
            username = getArguments().getString("username");
        }
        util = new Util();
        actWifiManager = new ActWifiManager(getContext());
        actWifiManagerBuilder = new ActWifiManagerBuilder();
        // Builds a WifiManager through the builder and keeps it in a field.
        wifiManager = actWifiManagerBuilder.create(getContext());
        // The SSID label keeps its layout text when there is no connected network or it has no
        // SSID.
        ConnectedNetworkWifi connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getContext());
        if (connectedNetworkWifi != null && connectedNetworkWifi.getSSID() != null) {
            connected_wifi.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.your_current_wi_fi, connectedNetworkWifi.getSSID()));
        }
    }

    /**
     * Pops the top back stack entry, returning to the previous screen.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * The empty callbacks here and below only satisfy MainActivityListener.
     */
    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    @Override
    public void onGetSSIDDts(GetSSID getSSID) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

    }

    @Override
    public void onGetChannelNumber(String s) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {

    }

    @Override
    public void onOptimizeClick(boolean b) {

    }

    /**
     * Tries three routes in order: launch the installed app, open its store listing through the
     * market scheme, then open the store web page in any app that handles the https link.
     */
    private void openSpeedTest() {
        Intent intent = getContext().getPackageManager().getLaunchIntentForPackage("org.zwanoo.android.speedtest");
        if (intent != null) {
            startActivity(intent);
        } else {
            try {
                // Throws ActivityNotFoundException when no app handles market links, which moves
                // on to the web fallback.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=org.zwanoo.android.speedtest")));
            } catch (ActivityNotFoundException anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=org.zwanoo.android.speedtest")));
            }
        }
    }
}
