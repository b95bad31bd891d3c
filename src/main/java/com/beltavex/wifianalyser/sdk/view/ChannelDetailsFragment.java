/*
 * Shows channel details for networks handed in as JSON, and works out which channels of the
 * selected band are free of nearby access points. onCreateView inflates the layout into root.
 * onViewCreated then finds the views, wires the host activity's back and home buttons and this
 * fragment's done button, and fills the RecyclerView from the "channelDts" argument.
 * findBestChannels counts networks of selectedWifiType into noOfAPWith80RSSI across their
 * start-to-end channel span. It then calls calculateInterference, which turns those counts into
 * finalBestChannel and writes them to noChannel. Every view-touching method relies on
 * onViewCreated having run first.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.ActWifiManagerBuilder;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.optimize.OptimizedNetwork;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;
import com.beltavex.wifianalyser.sdk.view.adapter.ChannelDtsFragmentAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import lal.adhish.gifprogressbar.GifView;

/**
 * Implements MainActivityListener so the host activity can push results here. Of those callbacks,
 * only onGetAllNetworksData does anything.
 */
public class ChannelDetailsFragment extends Fragment implements MainActivityListener, Serializable {


    private WifiManager wifiManager;
    private Set<String> ssid_hashSet = new HashSet<>();
    private View root;
    private ImageView btnBack, btnHome;
    private GifView pGif;
    private RelativeLayout loading_layout;
    /**
     * Request code that onRequestPermissionsResult compares against to recognise the location
     * permission reply.
     */
    private final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;

    /**
     * Maps a channel number to a count of access points whose span covers it. findBestChannels
     * only increments keys that already exist, so the key set fixes which channels are considered.
     * calculateInterference unboxes the value of every channel from the lowest to the highest key,
     * so each channel in that span needs an entry.
     */
    HashMap<Integer, Integer> noOfAPWith80RSSI = new HashMap<Integer, Integer>();

    private List<String> channelList = new ArrayList<>();
    private List<String> fiveGHzchannelList = new ArrayList<>();
    private List<Integer> best2GHzChannelList = new ArrayList<>();

    private TextView fiveGHZ, twoGHZ;
    private RecyclerView recyclerView;
    private ChannelDtsFragmentAdapter channelDtsFragmentAdapter;
    private TextView noChannel;
    private Button okayBtn;

    private ActWifiManager actWifiManager;
    private ActWifiManagerBuilder actWifiManagerBuilder;
    Util util;
    ArrayList<NetworkInfo> availableNetworks = new ArrayList<NetworkInfo>();
    ArrayList<OptimizedNetwork> optimizedNetworkList = new ArrayList();

    /**
     * Filled by calculateInterference. As a HashSet it holds each channel once, but the order in
     * which channels are printed is not guaranteed.
     */
    Set<Integer> finalBestChannel = new HashSet<>();
    String connected_channelnum = "";
    /**
     * Expected to be "2.4 GHz" or "5 GHz". It is compared case-insensitively with each network's
     * getBandWidth().
     */
    String selectedWifiType = "";
    String connectedNWType = "";

    private NetworkInfo currentlyConnectedWifi = null;
    private ConnectedNetworkWifi connectedNetworkWifi;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Kept in a field because onViewCreated looks up every child view through root rather than
        // its view parameter.
        root = inflater.inflate(R.layout.fragment_channel_details, container, false);

        return root;
    }


    /**
     * Shows the loader, records the band and asks the host to rescan. The loader is hidden again
     * when onGetAllNetworksData arrives. It then enlarges and colours the 2.4 GHz label and dims
     * the 5 GHz one.
     */
    public void select2GType() {
        loading_layout.setVisibility(View.VISIBLE);
        selectedWifiType = "2.4 GHz";
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
        twoGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        twoGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        fiveGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        fiveGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
    }

    public void getWifi() {

        // Runtime permission checks only apply from API 23. Below that, and when the permission is
        // already granted, nothing happens here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_ACCESS_FINE_LOCATION) {
            // An empty grantResults array, as when the request is interrupted, takes the toast
            // branch just like a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                wifiManager.startScan();
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {
        // Only the loader is affected. The scan data passed in is not read here.
        loading_layout.setVisibility(View.GONE);
    }

    /*interface implemented functions*/
    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    @Override
    public void onOptimizeClick(boolean b) {

    }

    @Override
    public void onGetChannelNumber(String s) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

    }

    @Override
    public void onGetSSIDDts(GetSSID getSSID) {

    }

    /*interface implemented functions end*/

    public void findBestChannels() {
        // Without an attached activity the host's getChannelNumber cannot be reached, so only a
        // toast is shown. An empty count map skips both the counting and calculateInterference.
        if (getActivity() != null) {
            if (noOfAPWith80RSSI.size() > 0) {

                // For each network of the selected band, its start and end frequencies are
                // converted to channels and every existing key in that range gets one more AP. For
                // example, a span of channels 4 to 8 adds one to keys 4 through 8.
                for (int i = 0; i < availableNetworks.size(); i++) {

                    String endFreq = null;
                    String startFreq = null;

                    ((SDKHomeMainActivity) getActivity()).getChannelNumber(availableNetworks.get(i).getFrequency());

                    // Networks matching the selected band get both a start and an end channel, so
                    // the range check below counts them.
                    if (availableNetworks.get(i).getBandWidth().equalsIgnoreCase(selectedWifiType) && selectedWifiType.equalsIgnoreCase("2.4 GHz")) {
                        startFreq = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(availableNetworks.get(i).getStartFrequency()));
                        endFreq = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(availableNetworks.get(i).getEndFrequency()));
                        ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(availableNetworks.get(i).getFrequency()));

                    } else if (availableNetworks.get(i).getBandWidth().equalsIgnoreCase(selectedWifiType) && selectedWifiType.equalsIgnoreCase("5 GHz")) {
                        // Same conversion as the 2.4 GHz branch. Networks of any other band leave
                        // both ends null and are skipped.
                        startFreq = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(availableNetworks.get(i).getStartFrequency()));
                        endFreq = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(availableNetworks.get(i).getEndFrequency()));
                    }

                    /*calculate APs in the particular channel range*/
                    if ((startFreq != null && endFreq != null) && (!startFreq.isEmpty() && !endFreq.isEmpty())) {
                        // Integer.parseInt throws NumberFormatException if getChannelNumber
                        // returns a non-numeric string.
                        int startLevel = Integer.parseInt(startFreq);
                        int endLevel = Integer.parseInt(endFreq);
                        // The do-while always checks the start channel once. If start equals end,
                        // exactly one channel is counted, and if start exceeds end only the start
                        // channel is counted.
                        do {
                            if (noOfAPWith80RSSI.size() > 0 && noOfAPWith80RSSI.containsKey(startLevel)) {
                                noOfAPWith80RSSI.put(startLevel, noOfAPWith80RSSI.get(startLevel) + 1);
                            }
                            startLevel++;
                        } while (startLevel <= endLevel);


                    }
                }

                Log.d("Ap count", "");
                for (Map.Entry<Integer, Integer> entry : noOfAPWith80RSSI.entrySet()) {
                    Integer key = entry.getKey();
                    Integer value = entry.getValue();
                    System.out.println("Key: " + key + ", Value: " + value);
                }
                // Reached only with a non-empty map, which satisfies calculateInterference's need
                // for at least one key.
                calculateInterference();
            }
        } else {
            Toast.makeText(getContext(), "Getactivity is null", Toast.LENGTH_SHORT).show();
        }


    }


    /**
     * Treats a channel as best when its own count and the counts two channels either side are all
     * zero. Neighbours missing from the map count as zero, so edge channels only need their inner
     * neighbours clear. Example: keys 1 to 11 with one AP spanning 4 to 8 gives channel 1 (2 and 3
     * are empty) and 11 (9 and 10 are empty). Channel 2 fails because channel 4 is busy.
     */
    public void calculateInterference() {

        System.out.println("Entry set: " + noOfAPWith80RSSI.keySet());

        List<Integer> channelKeys = new ArrayList<>();
        channelKeys.addAll(noOfAPWith80RSSI.keySet());
        Collections.sort(channelKeys);

        // The sorted keys give the lowest and highest channels. An empty map throws
        // IndexOutOfBoundsException here, so callers must check size first, as findBestChannels
        // does.
        int lowIndex = channelKeys.get(0);
        int highIndex = channelKeys.get(channelKeys.size() - 1);
        // Cleared before each run so the displayed result reflects only the current counts.
        finalBestChannel.clear();


        for (int iter = lowIndex; iter <= highIndex; iter++) {

            // Only channels with no APs of their own are candidates. Busy channels are skipped
            // without any neighbour check.
            if (noOfAPWith80RSSI.get(iter) == 0) {

                int previous2ChannelAP = noOfAPWith80RSSI.containsKey(iter - 2) ? noOfAPWith80RSSI.get(iter - 2) : 0;
                int previousChannelAP = noOfAPWith80RSSI.containsKey(iter - 1) ? noOfAPWith80RSSI.get(iter - 1) : 0;
                int nextChannelAP = noOfAPWith80RSSI.containsKey(iter + 1) ? noOfAPWith80RSSI.get(iter + 1) : 0;
                int next2ChannelAP = noOfAPWith80RSSI.containsKey(iter + 2) ? noOfAPWith80RSSI.get(iter + 2) : 0;

                if (previous2ChannelAP == 0 && previousChannelAP == 0
                        && nextChannelAP == 0 && next2ChannelAP == 0) {
                    System.out.println("interference: -2 : " + noOfAPWith80RSSI.containsKey(iter - 2) + ", -1 : "
                            + noOfAPWith80RSSI.containsKey(iter - 1) + "+2 : " + noOfAPWith80RSSI.containsKey(iter + 2)
                            + ", +1 : " + noOfAPWith80RSSI.containsKey(iter + 1));

                    // finalBestChannel is cleared above, so only this run's channels are shown.
                    finalBestChannel.add(iter);
                } else {
                    System.out.println("interference: Connected : " + connected_channelnum + ", channel : " + iter);
                }
            }


        }

        // Channels are appended as "n,\t", so the text ends with a trailing comma. With no
        // qualifying channel, "Auto" is shown instead.
        if (finalBestChannel.size() > 0) {
            noChannel.setVisibility(View.VISIBLE);
            noChannel.setText("Best " + selectedWifiType + " Channel : ");

            for (int channel : finalBestChannel) {
                System.out.println("best channels: " + channel);
                noChannel.append(channel + ",\t");
            }

        } else {
            noChannel.setVisibility(View.VISIBLE);
            noChannel.setText("Best " + selectedWifiType + " Channel : Auto");
        }

    }

    /**
     * The isAdded guard avoids calling getActivity() on a detached fragment, where it would be
     * null.
     */
    public void onBackPressed() {

        if (isAdded()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Looked up from root, which onCreateView set, so this must run after onCreateView.
        pGif = root.findViewById(R.id.act_channel_details_progressBar);
        loading_layout = root.findViewById(R.id.loadingPaneldevice);

        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }


        /*Code for fragment_channel_detail*/


        recyclerView = root.findViewById(R.id.channelList);
        noChannel = root.findViewById(R.id.noChannel);
        okayBtn = root.findViewById(R.id.btn_done);

        if (isAdded()) {

            // The back and home buttons live in the host activity's layout, so they are found
            // through getActivity() rather than root.
            btnBack = getActivity().findViewById(R.id.back_button);
            btnHome = getActivity().findViewById(R.id.home_button);

            // Back pops the fragment before refreshing the host, while home refreshes first and
            // pops afterwards. popBackStack is asynchronous, so getActivity() is still available
            // for the refresh calls that follow it.
            btnBack.setOnClickListener(v -> {
                onBackPressed();
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();

            });

            btnHome.setOnClickListener(v -> {
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
                onBackPressed();
            });
        }

        util = new Util();
        actWifiManager = new ActWifiManager(getContext());
        actWifiManagerBuilder = new ActWifiManagerBuilder();
        // This WifiManager is the one onRequestPermissionsResult uses to start a scan after the
        // permission is granted.
        wifiManager = actWifiManagerBuilder.create(getContext());

        // Requires a non-null arguments bundle. "channelDts" holds a JSON array of
        // OptimizedNetwork, and an empty string leaves the list empty.
        if (getArguments().getString("channelDts") != null) {
            String json = getArguments().getString("channelDts");
            if(!json.isEmpty()){
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic List<OptimizedNetwork> type,
                // so Gson builds OptimizedNetwork elements rather than maps.
                Type listType = new TypeToken<List<OptimizedNetwork>>() {}.getType();
                optimizedNetworkList = gson.fromJson(json, listType);
            }

        }


        // The adapter is given the parsed list, and its channel-click callback does nothing.
        channelDtsFragmentAdapter = new ChannelDtsFragmentAdapter(optimizedNetworkList, new ChannelDtsFragmentAdapter.PositionClickListener() {
            @Override
            public void onChannelClick(int position) {

            }
        });


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(channelDtsFragmentAdapter);
        channelDtsFragmentAdapter.notifyDataSetChanged();


        // Done refreshes the host's Wi-Fi and data before leaving, the same as the home button.
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAdded()) {
                    ((SDKHomeMainActivity) getActivity()).refreshWifi();
                    ((SDKHomeMainActivity) getActivity()).refreshData();
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

    }




}
