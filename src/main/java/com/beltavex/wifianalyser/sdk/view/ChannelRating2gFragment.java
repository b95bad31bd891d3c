/*
 * Shows a per-channel rating for the 2.4 GHz band. onViewCreated reads the scanned network list
 * from the fragment arguments, sets up the RecyclerView and Wi-Fi helpers, runs the location and
 * permission checks, and then counts how many networks overlap each channel from 1 to 13. A
 * channel is marked best when no network overlaps it and none overlaps the two channels on either
 * side. The counts and the best set go to a ChannelRatingAdapter. The location prompts may show
 * dialogs, but the counts are worked out straight after from the argument list, whatever the user
 * answers.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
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
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

public class ChannelRating2gFragment extends Fragment implements MainActivityListener {

    public static final String ARG_PAGE = "ARG_PAGE";
    /**
     * Rebuilt from scratch on each getAccessPointCounts call, one model per key of
     * noOfAPWith80RSSI, and handed to the adapter.
     */
    private ArrayList<ChannelRatingModel> channelModelArrayList = new ArrayList<>();
    private int mPage;
    private String SSID_2G, SSID_5G;
    private RecyclerView channelRatingRecyclerView;
    private ChannelRatingAdapter channelRatingAdapter;
    private ConnectedNetworkWifi connectedNetworkWifi;
    private ArrayList<NetworkInfo> mainList = new ArrayList<>();
    private Util util;
    private WifiManager wifiManager;
    private ActWifiManager actWifiManager;

    /**
     * Request code passed to every requestPermissions call here and matched in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;

    /**
     * Request code given to startResolutionForResult when the location settings dialog is shown.
     */
    private final int REQUEST_LOCATION = 200;

    private final String[] PERMISSIONS = {
            ACCESS_FINE_LOCATION
    };

    private NetworkInfo currentlyConnectedWifi = null;
    /**
     * Channels judged best. The same set instance is passed to the adapter, and it is never
     * cleared here, so entries from earlier calls stay.
     */
    private Set<Integer> finalBestChannel = new HashSet<>();
    private List<String> fiveGHzchannelList = new ArrayList<>();
    /**
     * Maps channel number to the number of 2.4 GHz networks whose span covers it. Keys 1 to 13 are
     * seeded with zero before counting.
     */
    private HashMap<Integer, Integer> noOfAPWith80RSSI = new HashMap<>();
    private ArrayList<OptimizedNetwork> optimizedNetworkList = new ArrayList<>();
    private ArrayList<NetworkInfo> currentNetworkList = new ArrayList<>();
    private ArrayList<String> wifiTypeList = new ArrayList<>();
    private List<Object> optimizedNetworkCh = new ArrayList<>();
    private String connected_channelnum = "";
    private String connectedNWType = "";
    private String username="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.channel_ratings_page, container, false);
    }

    private boolean is5GSupported = false;
    private ArrayList<NetworkInfo> wifiList = new ArrayList<>();

    /**
     * Fills the per-channel counts, builds the rating models and the best-channel set, then
     * attaches a new adapter. It needs channelRatingRecyclerView to be set first.
     */
    private void getAccessPointCounts(ArrayList<NetworkInfo> networkInfoArrayList) {

        String startChannel = null, endChannel = null, channelNum2g = null;
        // Seeds only channels 1 to 13, so later increments for any other channel number are
        // dropped by the containsKey check.
        for (int j = 1; j < 14; j++) {
            noOfAPWith80RSSI.put(j, 0);
        }

        for (int i = 0; i < networkInfoArrayList.size(); i++) {

            // only the current network may contribute to the channel counts
            startChannel = null;
            endChannel = null;

            // Only entries whose band string equals "2.4 GHz" (case ignored) are converted to
            // channels. Others keep null bounds and are skipped below.
            if (networkInfoArrayList.get(i).getBandWidth().equalsIgnoreCase("2.4 GHz")) {

                // getActivity is cast to SDKHomeMainActivity, so this fragment must be hosted by
                // that activity. When the fragment is not added, the bounds stay null and the
                // network is not counted.
                if (isAdded()) {
                    Objects.requireNonNull(getActivity());
                    startChannel = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getStartFrequency()));
                    endChannel = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getEndFrequency()));
                    channelNum2g = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getFrequency()));
                }
            }

            // Both bounds must be present and non-empty. Integer.parseInt then throws if either
            // holds non-numeric text.
            if (startChannel != null && endChannel != null && !endChannel.isEmpty() &&
                    !startChannel.isEmpty()) {

                int channel = Integer.parseInt(startChannel);
                int lastChannel = Integer.parseInt(endChannel);

                // Adds one to every channel from start to end inclusive. For example, if
                // getChannelNumber gives 4 and 8, channels 4, 5, 6, 7 and 8 each gain one. The
                // do-while always counts the start channel, even when end is below start.
                do {
                    if (noOfAPWith80RSSI.size() > 0) {
                        if (noOfAPWith80RSSI.containsKey(channel))
                            noOfAPWith80RSSI.put(channel, noOfAPWith80RSSI.get(channel) + 1);
                    }
                    channel++;
                } while (channel <= lastChannel);
            }
        }

        channelModelArrayList.clear();
        ChannelRatingModel channelRatingModel;
        for (Map.Entry<Integer, Integer> map : noOfAPWith80RSSI.entrySet()) {
            channelRatingModel = new ChannelRatingModel();
            Integer channel = map.getKey();
            Integer accessPointCount = map.getValue();
            System.out.println("2.4 Channel: " + channel + ", AP Count: " + accessPointCount);
            channelRatingModel.setChannelNum(channel);
            channelRatingModel.setAccessPoint(accessPointCount);
            channelRatingModel.setBand("2.4 GHz");
            channelModelArrayList.add(channelRatingModel);
        }

        System.out.println("channel list 2g array " + channelModelArrayList);

        List<Integer> listChannelInt = new ArrayList<>();
        listChannelInt.addAll(noOfAPWith80RSSI.keySet());

        // The loop bounds are the first and last keys in the map's iteration order. Channels
        // inside that range with a zero count are tested against their neighbours.
        for (int i = listChannelInt.get(0); i <= listChannelInt.get(listChannelInt.size() - 1); i++) {
            if (noOfAPWith80RSSI.get(i) == 0) {

                //check channel next and previous channels also
                int prevSecChannel = 0;
                int prevChannel = 0;
                int nextChannel = 0;
                int nextSecChannel = 0;

                // A neighbour outside the seeded keys (for example channels -1 and 0 when testing
                // channel 1) is treated as zero, so edge channels need only their existing
                // neighbours to be empty.
                if (noOfAPWith80RSSI.containsKey(i - 2))
                    prevSecChannel = noOfAPWith80RSSI.get(i - 2);

                if (noOfAPWith80RSSI.containsKey(i - 1))
                    prevChannel = noOfAPWith80RSSI.get(i - 1);

                if (noOfAPWith80RSSI.containsKey(i + 1))
                    nextChannel = noOfAPWith80RSSI.get(i + 1);

                if (noOfAPWith80RSSI.containsKey(i + 2))
                    nextSecChannel = noOfAPWith80RSSI.get(i + 2);

                // For example, with counts ch1=0, ch2=0, ch3=0, ch4=2, channel 1 qualifies (ch2
                // and ch3 are zero), but channel 2 does not, because ch4 is two channels away and
                // non-zero.
                if (prevSecChannel == 0
                        && prevChannel == 0
                        && nextChannel == 0
                        && nextSecChannel == 0) {
                    finalBestChannel.add(i);
                } else {
                    System.out.println("interference: Connected : " + connected_channelnum + ", channel : " + i);
                }
            }
        }
        if (finalBestChannel.size() > 0) {
            for (Integer i : finalBestChannel)
                Log.i("2g best: ", String.valueOf(i));
        } else {
            Log.i("2g best: ", "no channel");
        }


        // The "2g" tag and the best set are passed to the adapter along with the models.
        channelRatingAdapter = new ChannelRatingAdapter(getActivity(), channelModelArrayList, "2g", finalBestChannel);
        channelRatingRecyclerView.setAdapter(channelRatingAdapter);

    }

    /**
     * Runs the location checks and Wi-Fi checks in order. It needs util, actWifiManager and
     * wifiManager to be set, and onViewCreated sets them before calling it.
     */
    private void permissionCheck() {

        // Check whether user had enabled or Disabled the Location.
        LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

        // Check if the GPS Hardware is present in the user device or not.
        if (!hasGPSDevice(getContext())) {
            Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
        }

        // Check if the user had enabled or disabled the GPS.
        if (!manager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
            Log.e("TAG", "Gps already enabled");
            enableLoc();
        } else {
            Log.e("TAG", "Gps already enabled");
        }


        // check if permission is enabled
        String[] PERMISSIONS = {ACCESS_FINE_LOCATION};
        // These toasts only inform the user. The flow goes on to getWifi and the scan whatever
        // they report.
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
        } else if (!actWifiManager.isWifiOnOrOff()) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
        }

        getWifi();

        // Wi-Fi is switched on whenever no network is connected, even if the radio is already on.
        if (!actWifiManager.isWifiConnected()) {
            wifiManager.setWifiEnabled(true);
        }

        // A scan is started only when Wi-Fi reports on. Otherwise the permission is requested
        // again if it is still missing. The scan result is not read in this fragment.
        if (actWifiManager.isWifiOnOrOff()) {
            wifiManager.startScan();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_wifi), Toast.LENGTH_SHORT).show();

            if (ActivityCompat.checkSelfPermission(getContext(), ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                Objects.requireNonNull(getActivity());
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * Returns true only when the location service exists and its full provider list, enabled or
     * not, includes the GPS provider.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null)
            return false;
        final List<String> providers = mgr.getAllProviders();
        if (providers == null)
            return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }


    /**
     * On API 23 and above, asks for fine location at runtime if it is not yet granted. Below 23,
     * it does nothing. The answer arrives in onRequestPermissionsResult.
     */
    public void getWifi() {

        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(Objects.requireNonNull(getContext()), ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                Objects.requireNonNull(getActivity());
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }
    }

    private GoogleApiClient googleApiClient;

    private void enableLoc() {

        // The client is built and connected only once per fragment and is reused on later calls.
        // onDestroy disconnects it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(Objects.requireNonNull(getContext()))
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(@Nullable Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects straight away when the connection is suspended.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(connectionResult -> Log.d("Location error", "Location error " + connectionResult.getErrorCode())).build();
            googleApiClient.connect();
        }

        // A high-accuracy request with a 30 s interval and a 5 s fastest interval. It is used only
        // to ask whether the device settings can satisfy it.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // setAlwaysShow(true) asks Play services to show the settings dialog even when the user
        // has turned it down before.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();
            // Only RESOLUTION_REQUIRED leads to any action. SUCCESS and
            // SETTINGS_CHANGE_UNAVAILABLE fall through with nothing done.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:

                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Show the dialog by calling startResolutionForResult(), and check the result in onActivityResult().
                        Objects.requireNonNull(getActivity());
                        status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    // Location settings are inadequate, and cannot be fixed here. Dialog not created.
                    break;
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null) googleApiClient.disconnect();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Matches the code passed to requestPermissions above. An empty result
        // array counts as denial.
        if (requestCode == MY_PERMISSIONS_ACCESS_FINE_LOCATION) {
            // Only the first result is read, since each request here asks for a single permission.
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Expects a serializable ArrayList of NetworkInfo under the "list" key. Missing arguments
        // or a missing list make the lines below throw.
        wifiList = (ArrayList<NetworkInfo>) getArguments().getSerializable("list");

        for (int i = 0; i < wifiList.size(); i++) {
            Log.i("check ", wifiList.get(i).getSSID());
        }

        // The RecyclerView must be set up here, before getAccessPointCounts runs, because that
        // method attaches the adapter to it.
        channelRatingRecyclerView = view.findViewById(R.id.recyclerView);
        channelRatingRecyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        channelRatingRecyclerView.setLayoutManager(llm);

        actWifiManager = new ActWifiManager(getContext());
        util = new Util();

        // The WifiManager is taken from the application context rather than from the fragment's
        // context.
        wifiManager = (WifiManager) Objects.requireNonNull(getContext()).getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getContext());


        // The location and permission checks run before the counts. The counts use the argument
        // list, not the results of the scan started inside permissionCheck.
        permissionCheck();
        //get access point counts for 2.4 GHz
        getAccessPointCounts(wifiList);

    }

    /**
     * Every MainActivityListener callback in this class has an empty body, so updates sent through
     * the listener do not change this page.
     */
    @Override
    public void onGetSSIDDts(GetSSID getSSID) {

    }

    @Override
    public void onGetChannelNumber(String channelNumber) {

    }

    @Override
    public void onGetAllNetworksData(NetworkScanInfo list) {

    }

    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onOptimizeClick(boolean optimize) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }
}
