/*
 * Rates 5 GHz Wi-Fi channels 36 to 99 by how many scanned networks overlap each one, shows the
 * counts in a RecyclerView, and passes as best the channels that are free along with the two
 * channels on each side. On view creation it checks GPS, location permission and Wi-Fi state,
 * starts a scan, and rates the network list from its arguments through getAccessPointCounts. When
 * onGetAllNetworksData receives scan results, getOptimizedChannelNo sorts them and removes the
 * connected network via removeConnectedNetwork. It then resets the channel map and calls
 * findBestChannels, which recounts and rebuilds the adapter. Both paths share noOfAPWith80RSSI,
 * finalBestChannel and channelModelArrayList.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.model.ChannelRatingModel;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.optimize.OptimizedNetwork;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;
import com.beltavex.wifianalyser.sdk.view.adapter.ChannelRatingAdapter;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Implements MainActivityListener, but only onGetAllNetworksData has a body; the other callbacks
 * are left empty.
 */
public class ChannelRating5gFragment extends Fragment implements MainActivityListener {

    public static final String ARG_PAGE = "ARG_PAGE";

    /**
     * Rows handed to ChannelRatingAdapter, one per key of noOfAPWith80RSSI; cleared and refilled
     * on every count.
     */
    private ArrayList<ChannelRatingModel> channelModelArrayList = new ArrayList<>();
    private ChannelRatingAdapter channelRatingAdapter;

    /**
     * Networks from the latest scan result; getOptimizedChannelNo sorts this list in place and
     * removeConnectedNetwork deletes the connected network's entries from it before counting.
     */
    private ArrayList<NetworkInfo> mainList = new ArrayList<>();
    private RecyclerView channelRatingRecyclerView;
    private ActWifiManager actWifiManager;
    private Util util;
    private WifiManager wifiManager;
    private String SSID_2G, SSID_5G;
    /**
     * Request code for the location permission dialog, matched in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;
    /**
     * Request code passed when showing the location-settings resolution dialog in enableLoc.
     */
    private final int REQUEST_LOCATION = 200;
    /**
     * Created lazily by enableLoc and reused on later calls; disconnected in onDestroy.
     */
    private GoogleApiClient googleApiClient;
    private final String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private ConnectedNetworkWifi connectedNetworkWifi;
    private NetworkInfo currentlyConnectedWifi = null;
    /**
     * Channels whose count is zero and whose neighbours up to two on each side also count zero;
     * this same set object is given to each adapter built here.
     */
    private Set<Integer> finalBestChannel = new HashSet<>();
    private List<String> fiveGHzchannelList = new ArrayList<>();
    /**
     * Maps each integer channel from 36 to 99 to the number of networks whose start-to-end channel
     * span covers it. Every integer in that range is a key, not only the standard 5 GHz channel
     * numbers.
     */
    private HashMap<Integer, Integer> noOfAPWith80RSSI = new HashMap<>();
    private ArrayList<OptimizedNetwork> optimizedNetworkList = new ArrayList<>();
    /**
     * Scan entries whose SSID matches the connected SSID, collected before mainList is sorted and
     * trimmed.
     */
    private ArrayList<NetworkInfo> currentNetworkList = new ArrayList<>();
    private ArrayList<String> wifiTypeList = new ArrayList<>();
    private List<Object> optimizedNetworkCh = new ArrayList<>();
    /**
     * Channel of the connected network as returned by getChannelNumber; empty means
     * removeConnectedNetwork found no match, and then no rating is computed for that entry.
     */
    private String connected_channelnum = "";
    private String connectedNWType = "";
    private String username = "";
    /**
     * Read from the activity each time getOptimizedChannelNo runs; only the else-branch of
     * removeConnectedNetwork uses it.
     */
    private boolean is5GSupported = false;
    private int mPage;
    /**
     * Network list read from the fragment's "list" argument in onViewCreated and rated once there.
     */
    private ArrayList<NetworkInfo> wifiList = new ArrayList<>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; all
     * setup happens in onViewCreated.
     */
    public ChannelRating5gFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.channel_ratings_page, container, false);
    }

    /**
     * Counts, for every channel key 36 to 99, how many 5 GHz networks in the given list span it,
     * turns the counts into adapter rows, picks best channels and installs a new adapter. Unlike
     * findBestChannels it fills its own map keys and does not remove the connected network. It
     * adds to finalBestChannel without clearing it first. channelRatingRecyclerView must already
     * be set.
     */
    private void  getAccessPointCounts(ArrayList<NetworkInfo> networkInfoList){

        // Puts zero for channels 36 to 99, end exclusive; counts only go to keys present here, and
        // any earlier count for these keys is overwritten.
        for (int i = 36; i < 100; i++) {
            noOfAPWith80RSSI.put(i, 0);
        }

        for(int n=0; n<networkInfoList.size();n++){

            String startCh = null,endCh = null;

            // isAdded guards the cast of getActivity(); while the fragment is detached no network
            // is counted.
            if(networkInfoList.get(n).getBandWidth().equalsIgnoreCase("5 GHz") && isAdded()){

                startCh =  ((SDKHomeMainActivity)getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(n).getStartFrequency()));

                // Only spans whose start channel is 36 to 100 get an end channel; for any other
                // start, endCh stays null and the check below skips the network.
                if (noOfAPWith80RSSI.containsKey(36) && startCh != null && !startCh.isEmpty() && Integer.parseInt(startCh) >= 36  && Integer.parseInt(startCh) <= 100){

                    startCh =  ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(n).getStartFrequency()));
                    endCh = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(n).getEndFrequency()));
                }

            }

            // Both ends must be non-empty; a non-numeric channel string makes parseInt throw out
            // of this method.
            if (startCh != null && endCh != null && !startCh.isEmpty() && !endCh.isEmpty()) {

                int start = Integer.parseInt(startCh);
                int end = Integer.parseInt(endCh);

                // Counts each channel from start to end inclusive that is a key. For a network
                // spanning start channel 36 to end channel 48, keys 36 through 48 each gain one.
                // The do-while always processes start once, so a span whose end is below its start
                // still counts its start channel.
                do {
                    if (noOfAPWith80RSSI.size() > 0 && noOfAPWith80RSSI.containsKey(start)) {
                        int count = noOfAPWith80RSSI.get(start);
                        noOfAPWith80RSSI.put(start, count + 1);
                    }
                    start++;

                } while (start <= end);
            }
        }


        // Rows are rebuilt from scratch so entries from an earlier count are not duplicated.
        channelModelArrayList.clear();

        for (Map.Entry<Integer, Integer> entry : noOfAPWith80RSSI.entrySet()) {

            ChannelRatingModel channelRatingModel = new ChannelRatingModel();

            Integer channelNumber = entry.getKey();
            Integer apWithHighPower = entry.getValue();

            System.out.println("5g Channel: " + channelNumber + ", AP Count: " + apWithHighPower);

            channelRatingModel.setChannelNum(channelNumber);
            channelRatingModel.setAccessPoint(apWithHighPower);
            channelRatingModel.setBand("5 GHz");
            channelModelArrayList.add(channelRatingModel);
        }

        System.out.println("channel list 5g array "+channelModelArrayList);


        List<Integer> fiveAvailableChannelList = new ArrayList<>();
        // Bounds for the scan below are the first and last keys in the key set's iteration order;
        // every integer between them is looked up, so each must be a key or unboxing the null from
        // get throws a NullPointerException.
        fiveAvailableChannelList.addAll(noOfAPWith80RSSI.keySet());

        // a free channel counts as best only when the two channels on each side are free as well
        for (int i =fiveAvailableChannelList.get(0); i <= fiveAvailableChannelList.get(fiveAvailableChannelList.size()-1); i++) {

            int value_next_next = 0,value_previous_previous = 0,value_previous = 0,value_next = 0;

            if (noOfAPWith80RSSI.get(i)==0) {

                if (noOfAPWith80RSSI.containsKey(i-2)) {
                    value_previous_previous = noOfAPWith80RSSI.get(i-2);
                }

                if (noOfAPWith80RSSI.containsKey(i-1)) {
                    value_previous = noOfAPWith80RSSI.get(i-1);
                }

                if (noOfAPWith80RSSI.containsKey(i+1)) {
                    value_next = noOfAPWith80RSSI.get(i+1);
                }

                if (noOfAPWith80RSSI.containsKey(i+2)) {
                    value_next_next = noOfAPWith80RSSI.get(i+2);
                }


                // Neighbours outside the key range count as zero. Example: if 36 to 48 each hold 1
                // and 49 onward hold 0, channel 50 is rejected because 48 holds 1, while 51 is
                // accepted since 49, 50, 52 and 53 all hold 0.
                if (value_previous_previous == 0 && value_previous == 0 && value_next == 0 && value_next_next == 0) {
                    finalBestChannel.add(i);

                }else {
                    System.out.println("interference: Connected : " + connected_channelnum +", channel : "+i);
                }
            }

        }

        if(finalBestChannel.size()>0){
            for (Integer bestCh : finalBestChannel) {

                System.out.println("5g best channels: "+bestCh);
            }
        }else{
            System.out.println("no best channels in 5g ");
        }

        // A fresh adapter replaces any earlier one; it gets the rows, the tag "5g" and the shared
        // finalBestChannel set.
        channelRatingAdapter = new ChannelRatingAdapter(getActivity(), channelModelArrayList, "5g", finalBestChannel);
        channelRatingRecyclerView.setAdapter(channelRatingAdapter);

    }

    /**
     * Receives scan results and reruns the rating. A null argument is ignored and leaves the
     * current list and adapter as they are.
     */
    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {
        if(networkScanInfo!=null) {
            Log.i("scan", String.valueOf(networkScanInfo));
            // Empties the previous list object, then points the field at the scan's list, which
            // getOptimizedChannelNo later sorts and trims.
            mainList.clear();
            mainList = networkScanInfo.getNetworkinfo();
            // The connected network is read afresh on each delivery so the SSID compared against
            // matches the current connection.
            connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getContext());
            // Any exception from the rating, such as a non-numeric signal level or channel, is
            // caught and logged here, so it does not reach the caller.
            try {
                getOptimizedChannelNo();
            } catch (Exception e) {
                Log.i("exception", e.getMessage());
            }
        }
    }

    @Override
    public void onGetChannelNumber(String frequency) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {
    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedNetworkInfo) {

    }

    @Override
    public void onGetSSIDDts(GetSSID connectedNetworkInfo) {

    }

    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    @Override
    public void onOptimizeClick(boolean optimizeYourNetwork) {

    }

    /**
     * Checks GPS hardware and provider state, location permission and Wi-Fi state, showing a toast
     * for each problem, asks for Wi-Fi to be turned on when not connected, and starts a scan when
     * Wi-Fi is on. It uses util, actWifiManager and wifiManager, which onViewCreated sets before
     * calling it.
     */
    @SuppressLint("MissingPermission")
    private void permissionCheck() {

        LocationManager lm = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // Without a GPS provider the toast is shown but the remaining checks still run.
        if (!hasGPSDevice(getContext())) {
            Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
        }

        // The settings dialog in enableLoc is attempted only when the device has a GPS provider
        // and that provider is disabled.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {

            Log.e("TAG", "Gps already enabled");
            enableLoc();
        } else {
            Log.e("TAG", "Gps already enabled");
        }

        // The Wi-Fi toast is shown only when the location permission is already held; a missing
        // permission takes precedence.
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
        } else if (!actWifiManager.isWifiOnOrOff()) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
        }
        // Requests the location permission if it is not granted.
        getWifi();


        // The enable request is made whenever Wi-Fi is not connected, even when the radio is
        // already on.
        if (!actWifiManager.isWifiConnected()) {
            wifiManager.setWifiEnabled(true);


        }

        if (actWifiManager.isWifiOnOrOff()) {
            wifiManager.startScan();

        } else {
            // When Wi-Fi is off no scan is started.
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_wifi), Toast.LENGTH_SHORT).show();


            // The permission is requested again here, only when Wi-Fi is off.
            if (ActivityCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }

        }

    }

    /**
     * Reports whether the system lists a GPS location provider at all, whether or not it is
     * enabled; a missing LocationManager or provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }


    /**
     * Requests the fine location permission on API 23 and above when not granted; below 23
     * permissions are granted at install time, so nothing is asked. The answer comes back with
     * request code MY_PERMISSIONS_ACCESS_FINE_LOCATION.
     */
    public void getWifi() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (ContextCompat.checkSelfPermission(getContext(),
                    Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {

                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }
    }


    /**
     * Asks Google Play services whether the location settings meet a high-accuracy request and, if
     * the user can fix them, shows the system dialog. The client is built and connected only on
     * the first call.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects after a suspension so later settings checks keep a usable
                            // client.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult connectionResult) {

                            Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();
        }

        // The interval of 30 seconds and fastest interval of 5 seconds are given in milliseconds;
        // the request only describes the settings to check, and no location updates are requested
        // here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE need no action; only RESOLUTION_REQUIRED shows
        // the dialog, whose outcome goes to the activity with REQUEST_LOCATION.
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();

            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings can be fixed by showing the user a dialog.
                    try {
                        status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects only a client that enableLoc created.
        if (googleApiClient != null) googleApiClient.disconnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_ACCESS_FINE_LOCATION: {

                // An empty result array, as when the request is interrupted, is treated the same
                // as a denial.
                if (grantResults.length <= 0
                        || grantResults[0] != PackageManager.PERMISSION_GRANTED) {

                    Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
                }

                // Other request codes fall through the switch with no action.
                return;
            }
        }
    }


    /**
     * Reruns the rating for the latest scan: clears shared state, collects the connected SSID's
     * entries and sorts mainList by signal. For each connected entry it removes that network from
     * mainList and, if a channel was found, resets keys 36 to 99 and calls findBestChannels. Each
     * successful pass replaces the adapter, so the last one is what is shown. connectedNetworkWifi
     * must be set first, as onGetAllNetworksData does.
     */
    public void getOptimizedChannelNo() throws Exception {


        // With an empty scan or a detached fragment nothing is reset and only a toast appears.
        if (mainList.size() > 0 && getActivity() != null) {

            noOfAPWith80RSSI.clear();
            finalBestChannel.clear();
            wifiTypeList.clear();
            currentNetworkList.clear();
            optimizedNetworkList.clear();
            optimizedNetworkCh.clear();

            SSID_2G = connectedNetworkWifi.getSSID();
            // The connected SSID is reported with surrounding quotes, which are stripped so it
            // compares equal to scan SSIDs. A null SSID throws here, and the exception goes to the
            // caller.
            SSID_2G = SSID_2G.replace("\"", "");

            String connectedNwSSID = SSID_2G;

            System.out.println("ssid->" + SSID_2G + " conn ssid->" + connectedNwSSID);

            is5GSupported = ((SDKHomeMainActivity) getActivity()).is5GSupportedMobile();
            for (NetworkInfo n : mainList) {

                Log.i("5g", "false");
                // currentNetworkList holds only the connected network's entries, taken before
                // sorting and removal; every other network stays in mainList to be counted.
                if (n.getSSID().equalsIgnoreCase(SSID_2G))
                    currentNetworkList.add(n);
            }

            // sort by signal level, strongest first
            for (int i = 0; i < mainList.size(); i++) {
                // Swaps whenever a later entry has a higher level, so after pass i position i
                // holds the strongest remaining entry; with levels "-70" and "-40", "-40" ends up
                // first. A non-numeric level throws NumberFormatException.
                for (int j = i + 1; j < mainList.size(); j++) {
                    if (Integer.parseInt(mainList.get(i).getSignalLevel()) < Integer.parseInt(mainList.get(j).getSignalLevel())) {

                        NetworkInfo temp = mainList.get(i);
                        mainList.set(i, mainList.get(j));
                        mainList.set(j, temp);
                    }
                }
            }

            if (currentNetworkList.size() > 0) {
                for (NetworkInfo nwInfo : currentNetworkList) {
                    // Each connected entry starts from an empty map, no connected channel and no
                    // best channels.
                    noOfAPWith80RSSI.clear();
                    connected_channelnum = "";
                    finalBestChannel.clear();

                    Log.i("control", "1");
                    // The first call removes every mainList entry with the connected SSID and the
                    // same band, so a later entry of that band finds nothing, leaves
                    // connected_channelnum empty and is skipped. Example: with two 5 GHz entries
                    // for the connected SSID, only the first produces a rating.
                    removeConnectedNetwork(nwInfo);
                    Log.i("control", "2");
                    if (!connected_channelnum.equals("")) {

                        fiveGHzchannelList.clear();
                        fiveGHzchannelList.add("36-100");

                        for (int n = 0; n < fiveGHzchannelList.size(); n++) {
                            String[] channelNumberRange = fiveGHzchannelList.get(n).split("-");
                            int start = Integer.parseInt(channelNumberRange[0]);
                            int end = Integer.parseInt(channelNumberRange[1]);
                            // End is exclusive, giving keys 36 to 99; 100 is not a key.
                            for (int temp = start; temp < end; temp++) {
                                noOfAPWith80RSSI.put(temp, 0);
                            }
                            Log.i("control", "3");
                            findBestChannels("5 GHz");
                            Log.i("control", "4");
                        }
                    }
                }
                if (optimizedNetworkList.size() > 0) {
                    optimizedNetworkCh.size();
                }
            }

        } else {

            Toast.makeText(getContext(),"GetActivity is null",Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Finds the entry in mainList whose SSID matches n. If n is the connected network, it must
     * also match the connected SSID and n's band. The entry is recorded as currentlyConnectedWifi
     * with its channel and band, then removed from mainList so it isn't counted against its own
     * channel. Nothing happens when the connected SSID is null.
     */
    public void removeConnectedNetwork(NetworkInfo n) {

        if (connectedNetworkWifi.getSSID() != null) {

            // For calls from getOptimizedChannelNo, n's SSID always equals the stripped connected
            // SSID, so the first branch is taken for every index.
            for (int i = 0; i < mainList.size(); i++) {


                String conSSID = connectedNetworkWifi.getSSID();
                conSSID = conSSID.replace("\"", "");
                if (n.getSSID().equalsIgnoreCase(conSSID)) {
                    if (conSSID.equalsIgnoreCase(mainList.get(i).getSSID()) && n.getBandWidth().equalsIgnoreCase(mainList.get(i).getBandWidth())) {

                        currentlyConnectedWifi = mainList.get(i);
                        connected_channelnum = ((SDKHomeMainActivity) getActivity()).getChannelNumber(mainList.get(i).getFrequency());
                        connectedNWType = currentlyConnectedWifi.getBandWidth();
                        // Decrementing i keeps the loop from skipping the entry that slides into
                        // the removed slot; when several entries match, the channel and band of
                        // the last one remain.
                        mainList.remove(i--);
                    }
                } else if (is5GSupported) {
                    if (n.getSSID().equalsIgnoreCase(mainList.get(i).getSSID())) {
                        currentlyConnectedWifi = mainList.get(i);
                        connected_channelnum = ((SDKHomeMainActivity) getActivity()).getChannelNumber(mainList.get(i).getFrequency());
                        connectedNWType = currentlyConnectedWifi.getBandWidth();
                        mainList.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * Counts how many remaining mainList networks of the given band span each key already in
     * noOfAPWith80RSSI, rebuilds the rows and adapter, then marks best channels. Only "2.4 GHz"
     * and "5 GHz" are handled, and the caller must fill the map. An empty map skips everything but
     * the final log; a detached fragment skips all of it.
     */
    public void findBestChannels(String band) throws Exception {

        int start, end;

        if (getActivity() != null) {
            if (noOfAPWith80RSSI.size() > 0) {


                for (int j = 0; j < mainList.size(); j++) {

                    String channel_num = ((SDKHomeMainActivity) getActivity()).getChannelNumber(mainList.get(j).getFrequency());
                    String strtCh = null, endCh = null;
                    // For 2.4 GHz every matching span is counted; for 5 GHz only spans starting at
                    // channel 36 to 100 get an end channel, and only while key 36 exists.
                    if (mainList.get(j).getBandWidth().equalsIgnoreCase(band) && band.equalsIgnoreCase("2.4 GHz")) {
                        strtCh = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(j).getStartFrequency()));
                        endCh = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(j).getEndFrequency()));
                        channel_num = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(j).getFrequency()));
                    } else if (mainList.get(j).getBandWidth().equalsIgnoreCase(band) && band.equalsIgnoreCase("5 GHz")) {
                        strtCh = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(j).getStartFrequency()));

                        // A null or non-numeric start channel makes parseInt throw, which leaves
                        // this method.
                        if (noOfAPWith80RSSI.containsKey(36) && Integer.parseInt(strtCh) >= 36 && Integer.parseInt(strtCh) <= 100) {
                            strtCh = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(j).getStartFrequency()));
                            endCh = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(j).getEndFrequency()));
                        }
                    }

                    if (strtCh != null && endCh != null) {
                        start = Integer.parseInt(strtCh);
                        end = Integer.parseInt(endCh);

                        // Same inclusive count as in getAccessPointCounts: a span from 52 to 64
                        // adds one to each key 52 through 64.
                        do {
                            if (noOfAPWith80RSSI.size() > 0 && noOfAPWith80RSSI.containsKey(start)) {
                                int count = noOfAPWith80RSSI.get(start);
                                noOfAPWith80RSSI.put(start, count + 1);
                            }
                            start++;

                        } while (start <= end);
                    }
                }

                channelModelArrayList.clear();

                for (Map.Entry<Integer, Integer> entry : noOfAPWith80RSSI.entrySet()) {

                    ChannelRatingModel channelRatingModel = new ChannelRatingModel();

                    Integer channelNumber = entry.getKey();
                    Integer apWithHighPower = entry.getValue();

                    System.out.println("Channel: " + channelNumber + ", AP Count: " + apWithHighPower);

                    channelRatingModel.setChannelNum(channelNumber);
                    channelRatingModel.setAccessPoint(apWithHighPower);
                    channelRatingModel.setBand(band);
                    channelModelArrayList.add(channelRatingModel);
                }

                System.out.println("channel list 5g array "+channelModelArrayList);
                Toast.makeText(getContext(), "page->" + mPage, Toast.LENGTH_SHORT).show();

                // The adapter is tagged "5g" whatever band was passed, and it receives
                // finalBestChannel before the loop below fills that same set object.
                channelRatingAdapter = new ChannelRatingAdapter(getActivity(), channelModelArrayList, "5g", finalBestChannel);
                channelRatingRecyclerView.setAdapter(channelRatingAdapter);
                channelRatingAdapter.notifyDataSetChanged();
                // update clears the adapter's list, which is channelModelArrayList, before adding, so
                // it is given a copy.
                channelRatingAdapter.update(new ArrayList<>(channelModelArrayList));

                List<Integer> lst = new ArrayList<>();
                lst.addAll(noOfAPWith80RSSI.keySet());

                // Same rule as in getAccessPointCounts: a zero channel is best only if any
                // existing channels within two on either side are also zero; keys must run without
                // gaps from first to last.
                for (int i = lst.get(0); i <= lst.get(lst.size() - 1); i++) {
                    int value_next_next = 0, value_previous_previous = 0, value_previous = 0, value_next = 0;

                    if (noOfAPWith80RSSI.get(i) == 0) {

                        if (noOfAPWith80RSSI.containsKey(i - 2)) {
                            value_previous_previous = noOfAPWith80RSSI.get(i - 2);
                        }
                        if (noOfAPWith80RSSI.containsKey(i - 1)) {
                            value_previous = noOfAPWith80RSSI.get(i - 1);
                        }

                        if (noOfAPWith80RSSI.containsKey(i + 1)) {
                            value_next = noOfAPWith80RSSI.get(i + 1);
                        }
                        if (noOfAPWith80RSSI.containsKey(i + 2)) {
                            value_next_next = noOfAPWith80RSSI.get(i + 2);
                        }

                        if (value_previous_previous == 0 && value_previous == 0 && value_next == 0 && value_next_next == 0) {
                            finalBestChannel.add(i);
                        } else {
                            System.out.println("interference: Connected : " + connected_channelnum +", channel : "+i);
                        }
                    }
                }


                OptimizedNetwork on = new OptimizedNetwork();

                if(finalBestChannel.size()>0){
                    for (Integer bestCh : finalBestChannel) {

                        System.out.println("best channels: "+bestCh);
                    }
                }else{
                    System.out.println("no best channels: ");
                }

            }

            Log.i("best channels", new Gson().toJson(optimizedNetworkList, new TypeToken<List<OptimizedNetwork>>() {
            }.getType()));
        }
    }

    /**
     * Order matters: the managers and util must exist before permissionCheck uses them, and the
     * RecyclerView needs its layout manager before getAccessPointCounts sets an adapter. The
     * "list" argument must be a serialized ArrayList of NetworkInfo; a missing argument or list
     * throws here.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actWifiManager = new ActWifiManager(getContext());
        util = new Util();
        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        permissionCheck();

        wifiList = (ArrayList<NetworkInfo>) getArguments().getSerializable("list");

        for(int i=0;i<wifiList.size();i++){
            Log.i("check 5g ", wifiList.get(i).getSSID());
        }

        channelRatingRecyclerView = view.findViewById(R.id.recyclerView);
        channelRatingRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager channelRatingLayoutManager = new LinearLayoutManager(getContext());
        channelRatingRecyclerView.setLayoutManager(channelRatingLayoutManager);
        getAccessPointCounts(wifiList);

    }
}
