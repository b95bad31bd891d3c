/*
 * Lists the Wi-Fi networks found by a scan, apart from the connected one, sorted by signal level,
 * and marks the neighbours whose channel or channel range overlaps the connected network's.
 * onViewCreated checks GPS, location permission and Wi-Fi state, starts a scan, reads the
 * connected network and registers this fragment with the host activity through setOnDataListener.
 * The host then calls onGetAllNetworksData, which builds the list, fills ssid_hashSet and shows or
 * hides the congestion views. The optimize button either opens OptimizeChannelFragment with the
 * neighbour list or, after a confirmation, reports to the host through OptimizeClickListener. The
 * host must implement that interface and is cast to SDKHomeMainActivity throughout.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.ActWifiManagerBuilder;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;
import com.beltavex.wifianalyser.sdk.view.adapter.NeighbourWifiAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lal.adhish.gifprogressbar.GifView;

public class NeighbouriWifiFragment extends Fragment implements MainActivityListener, Serializable {


    /**
     * Stays empty unless the "username" argument is set. While empty, the optimize button opens
     * OptimizeChannelFragment. Otherwise it asks for confirmation and calls optimizePopup.
     */
    private String username = "";
    private View root;
    private RecyclerView neighbourRecyclerView;
    private ImageView btnBack, btnHome;
    private LinearLayout llInterference_part;
    /**
     * Read once in onViewCreated. If it is null, onGetAllNetworksData finds no connected entry in
     * the scan and skips the range tests.
     */
    private ConnectedNetworkWifi connectedNetworkWifi;
    private TextView txt_connected_wifi,txt_congested;
    /**
     * SSIDs judged to interfere with the connected network in the latest scan. It is cleared when
     * each scan result arrives.
     */
    private Set<String> ssid_hashSet = new HashSet<>();
    private GifView pGif;
    /**
     * Set in onAttach and cleared in onDetach, so optimizePopup only works while the fragment is
     * attached.
     */
    private OptimizeClickListener listener;
    private LinearLayout llOptimize, llNoNeighbour;
    private SwipeRefreshLayout pullToRefresh;

    private WifiManager wifiManager;
    private ActWifiManager actWifiManager;
    private ActWifiManagerBuilder actWifiManagerBuilder;
    Util util;
    private GoogleApiClient googleApiClient;
    /**
     * Request code shared by every permission request here. onRequestPermissionsResult acts only
     * on this value.
     */
    private final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;
    /**
     * Passed with the host activity to startResolutionForResult, so the outcome of the location
     * dialog goes to that activity, not to this fragment.
     */
    final int REQUEST_LOCATION = 200;
    LocationManager locationManager;
    RelativeLayout layout_loading;
    private Dialog dialog;

    /**
     * Replaced by each scan result. After onGetAllNetworksData it holds the neighbours with the
     * connected entry removed, sorted by signal level. The optimize button sends it on as "list".
     */
    ArrayList<NetworkInfo> networkInfo = new ArrayList<>();

    public NeighbouriWifiFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.neighbour_wifi, container, false);
        return root;
    }

    /**
     * Runs only from the confirmation dialog's Ok button. It reports true to the host, pops this
     * fragment, and then asks the host to refresh Wi-Fi and data.
     */
    private void optimizePopup() {
        listener.onOptimizedClicked(true);
        onBackPressed();
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
        ((SDKHomeMainActivity) getActivity()).refreshData();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement OptimizeClickListener fails at once with a
        // RuntimeException.
        if (context instanceof OptimizeClickListener) {
            listener = (OptimizeClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement FragmentAListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Pops the top entry of the activity's back stack. The back and home buttons and optimizePopup
     * call it.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }


    /**
     * This callback, like the other MainActivityListener callbacks here except
     * onGetAllNetworksData, has an empty body, so those updates are ignored.
     */
    @Override
    public void onGetSignalStrength(SignalStrength action) {

    }

    @Override
    public void onUpdateWifiDetails(UpdateDetails action) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices action) {

    }

    /**
     * Called by the host once this fragment is registered with setOnDataListener. It stops both
     * loading indicators, finds and removes the connected network, sorts the rest, builds the
     * adapter, and then collects the SSIDs that share or overlap the connected channel.
     */
    @Override
    public void onGetAllNetworksData(NetworkScanInfo action) {
        layout_loading.setVisibility(View.GONE);
        pullToRefresh.setRefreshing(false);
        networkInfo = action.getNetworkinfo();
        ssid_hashSet.clear();

        // Stays empty when no scan entry matches the connected SSID. The same-channel test below
        // then matches only neighbours whose channel number comes back empty, and the null range
        // bounds turn the range tests off.
        String mychannel = "";
        String startChannelFreq = null;
        String endChannelFreq = null;
        NetworkInfo networkInfoOne = null;
        // Stays 0 for a null list, which leads to the no-neighbour panel.
        int length = 0;
        int connectedIndex = 0;
        if (networkInfo != null) {
            length = networkInfo.size();
            layout_loading.setVisibility(View.GONE);

        }
        // A scan holding only the connected network still has a length of 1. It takes this branch
        // and ends with an empty adapter, not the no-neighbour panel.
        if (length > 0) {
            layout_loading.setVisibility(View.GONE);
            llNoNeighbour.setVisibility(View.GONE);

            // The loop does not stop at the first match. If several entries share the connected
            // SSID, the last one supplies the channels and is the only one removed.
            for (int j = 0; j < networkInfo.size(); j++) {
                if (connectedNetworkWifi != null && connectedNetworkWifi.getSSID() != null) {
                    // Strips double quotes from the connected SSID and compares without case, so
                    // "\"Home\"" matches "home".
                    if (connectedNetworkWifi.getSSID().replace("\"", "").equalsIgnoreCase(networkInfo.get(j).getSSID())) {
                        // Channel numbers come from the host's getChannelNumber, which takes a
                        // frequency as a string. It is applied to the centre, start and end
                        // frequencies.
                        mychannel = ((SDKHomeMainActivity) getActivity()).getChannelNumber(networkInfo.get(j).getFrequency());
                        startChannelFreq = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfo.get(j).getStartFrequency()));
                        endChannelFreq = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfo.get(j).getEndFrequency()));
                        networkInfoOne = networkInfo.get(j);
                        connectedIndex = j;

                    }
                }
            }
            // The check is needed because connectedIndex defaults to 0. Without it, an unmatched
            // scan would lose its first entry.
            if (networkInfoOne != null) {
                networkInfo.remove(connectedIndex);
            }

            // Exchange sort in descending order of the parsed signal level, O(n²). A non-numeric
            // level throws NumberFormatException. For example, levels -70, -50, -60: i=0 swaps -70
            // and -50, then i=1 swaps -70 and -60, giving -50, -60, -70.
            for (int i = 0; i < networkInfo.size(); i++) {
                for (int k = i + 1; k < networkInfo.size(); k++) {
                    if (Integer.parseInt(networkInfo.get(i).getSignalLevel()) < Integer.parseInt(networkInfo.get(k).getSignalLevel())) {
                        NetworkInfo networkInfo1 = networkInfo.get(i);
                        NetworkInfo networkInfo2 = networkInfo.get(k);
                        networkInfo.set(i, networkInfo2);
                        networkInfo.set(k, networkInfo1);
                    }
                }
            }
            // A new layout manager and adapter are built for every scan result, and each replaces
            // the previous one.
            neighbourRecyclerView.setHasFixedSize(true);
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            neighbourRecyclerView.setLayoutManager(layoutManager);
            // The adapter also receives the connected channel and its start and end channels.
            // These are "" and null when no connected entry was found.
            NeighbourWifiAdapter adapter = new NeighbourWifiAdapter(networkInfo, mychannel, startChannelFreq, endChannelFreq);
            neighbourRecyclerView.setAdapter(adapter);
        } else {
            // Reached for a null or empty scan list.
            llNoNeighbour.setVisibility(View.VISIBLE);
            layout_loading.setVisibility(View.GONE);

        }
        // This loop also runs when the list is empty. A null list is skipped.
        for (int a = 0; networkInfo != null && a < networkInfo.size(); a++) {
            // The neighbour's centre, start and end channels are looked up the same way as the
            // connected network's.
            String channelother = ((SDKHomeMainActivity) getActivity()).getChannelNumber(networkInfo.get(a).getFrequency());
            String channelOtherChannelStart = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfo.get(a).getStartFrequency()));
            String channelOtherChannelEnd = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfo.get(a).getEndFrequency()));
            // An exact string match of channel numbers. It runs even when no connected network was
            // found.
            if (mychannel.equalsIgnoreCase(channelother)) {
                ssid_hashSet.add(networkInfo.get(a).getSSID());
            }
            // Integer.parseInt throws on null or "", so the range tests run only when a connected
            // network was found and all four bounds are non-empty.
            if (networkInfoOne != null && startChannelFreq != null && endChannelFreq != null
                    && channelOtherChannelStart != null && channelOtherChannelEnd != null
                    && !channelOtherChannelStart.isEmpty() && !channelOtherChannelEnd.isEmpty()
                    && !startChannelFreq.isEmpty() && !endChannelFreq.isEmpty()) {
                // The first test adds a neighbour whose start channel lies inside the connected
                // range. With a connected range of 1 to 5, a start of 3 is added. A start of 0
                // falls into the empty branch and is left to the second test.
                if (Integer.parseInt(channelOtherChannelStart) < Integer.parseInt(startChannelFreq)) {

                } else if (Integer.parseInt(channelOtherChannelStart) >= Integer.parseInt(startChannelFreq) && Integer.parseInt(channelOtherChannelStart) <= Integer.parseInt(endChannelFreq)) {
                    // A set is used, so a neighbour matched by several tests counts once. Two
                    // neighbours with the same SSID also count once.
                    ssid_hashSet.add(networkInfo.get(a).getSSID());
                }
                // The second test adds a neighbour whose range reaches into the connected range
                // from either side.
                if (Integer.parseInt(channelOtherChannelEnd) < Integer.parseInt(startChannelFreq)) {

                } else if (Integer.parseInt(channelOtherChannelEnd) >= Integer.parseInt(startChannelFreq) && Integer.parseInt(channelOtherChannelStart) <= Integer.parseInt(endChannelFreq)) {
                    // With a connected range of 1 to 5 and a neighbour range of 0 to 2: the end 2
                    // is at least 1 and the start 0 is at most 5, so the neighbour is added.
                    ssid_hashSet.add(networkInfo.get(a).getSSID());
                }
            }
        }
        System.out.println("ssid size->" + ssid_hashSet.size());
        // Any overlapping SSID shows the congestion text and the interference panel. With none,
        // both are hidden.
        if (ssid_hashSet.size() > 0) {
            layout_loading.setVisibility(View.GONE);
            txt_congested.setVisibility(View.VISIBLE);
            llInterference_part.setVisibility(View.VISIBLE);
        } else {
            layout_loading.setVisibility(View.GONE);
            txt_congested.setVisibility(View.GONE);
            llInterference_part.setVisibility(View.GONE);
        }

    }

    /**
     * Returns true only when a location manager exists and its provider list includes GPS. Whether
     * GPS is enabled is not checked.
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
     * Builds the Play Services client on the first call only and reuses it later. A suspended
     * connection reconnects, and a connection failure is only logged. It then checks the location
     * settings for a high-accuracy request. Only RESOLUTION_REQUIRED gets a response: the system
     * dialog is shown through the host activity. Other status codes and a failed intent send are
     * ignored.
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
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(connectionResult -> Log.d("Location error", "Location error " + connectionResult.getErrorCode())).build();
            googleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The intervals are in milliseconds: 30000 ms between updates and 5000 ms at the fastest.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();
            if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {

                    status.startResolutionForResult(getActivity(), REQUEST_LOCATION);

                } catch (IntentSender.SendIntentException e) {
                }
            }
        });
    }

    /**
     * Requests fine location only on API 23 and above, and only when it is missing. It starts no
     * scan itself. The scan starts in onRequestPermissionsResult once the permission is granted.
     */
    public void getWifi() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(getContext(),
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    MY_PERMISSIONS_ACCESS_FINE_LOCATION);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_ACCESS_FINE_LOCATION:
                // An empty grantResults array, as after a cancelled request, is handled as a
                // denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    wifiManager.startScan();
                } else {
                    // permission denied
                    Toast.makeText(getContext(), getResources().getString(R.string.enable_loc),
                            Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * The order matters. Views are looked up, then GPS, permission and Wi-Fi are checked, a scan
     * is started, the connected network is read, and then this fragment registers for results.
     */
    @Override
    public void onViewCreated(@NonNull View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txt_connected_wifi = (TextView) root.findViewById(R.id.connected);
        txt_congested = (TextView) root.findViewById(R.id.congestd_text);
        // The back and home buttons belong to the activity layout. OptimizeChannelFragment sets
        // its own listeners on the same buttons, so the last fragment to set them wins.
        btnBack = (ImageView) getActivity().findViewById(R.id.back_button);
        btnHome = (ImageView) getActivity().findViewById(R.id.home_button);
        llInterference_part = (LinearLayout) root.findViewById(R.id.interference_part);
        llNoNeighbour = (LinearLayout) root.findViewById(R.id.no_neighbour);
        llOptimize = (LinearLayout) root.findViewById(R.id.optimize_layout_neighbour);
        pGif = (GifView) root.findViewById(R.id.act_neighour_progressbar);
        layout_loading = (RelativeLayout) root.findViewById(R.id.loadingPanelneighbour);
        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }

        // A missing or null "username" argument keeps the empty default.
        if (getArguments() != null) {
            if (getArguments().getString("username") != null) {
                username = getArguments().getString("username");
            }
        }
        util = new Util();
        actWifiManager = new ActWifiManager(getContext());
        actWifiManagerBuilder = new ActWifiManagerBuilder();
        // This WifiManager is used for startScan and setWifiEnabled. The ActWifiManager field is
        // used for the state checks.
        wifiManager = actWifiManagerBuilder.create(getContext());
        LocationManager locationService = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (!hasGPSDevice(getContext())) {
            Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
        }
        // enableLoc runs only when the device has GPS and the GPS provider is switched off.
        if (!locationService.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
            Log.e("TAG", "Gps already enabled");
            enableLoc();
        } else {
            Log.e("TAG", "Gps already enabled");
        }
        String[] PERMISSIONS = {
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc),
                    Toast.LENGTH_SHORT).show();
        } else {
            if (!actWifiManager.isWifiOnOrOff()) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi),
                        Toast.LENGTH_SHORT).show();
            }
        }
        getWifi();
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            requestPermissions(PERMISSIONS, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
        }
        // When ActWifiManager reports no connection, Wi-Fi is switched on before the scan check
        // below.
        if (!actWifiManager.isWifiConnected()) {
            wifiManager.setWifiEnabled(true);
        }
        // A scan starts only when Wi-Fi reads as on. Otherwise the user gets a toast, and the
        // permission is requested if it is still missing.
        if (actWifiManager.isWifiOnOrOff()) {
            wifiManager.startScan();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_wifi),
                    Toast.LENGTH_SHORT).show();
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }

        }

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
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc),
                    Toast.LENGTH_SHORT).show();
        }
        // A failure to read the connected network is only logged. connectedNetworkWifi then stays
        // null, and onGetAllNetworksData finds no connected network in the scan.
        try {
            // A separate local ActWifiManager is used here; the field created above is left as it
            // is.
            ActWifiManager actWifiManager = new ActWifiManager(getContext());
            connectedNetworkWifi = actWifiManager.getConnectedNetworkInfo(getActivity());
        } catch (Exception ex) {
            Log.i("exception", String.valueOf(ex.getMessage()));
        }
        // The current-network label is filled only when the connected network could be read.
        if (connectedNetworkWifi != null) {
            txt_connected_wifi.setText(getContext().getResources().getString(R.string.your_current_wi_fi,
                    connectedNetworkWifi.getSSID()));
        }
        neighbourRecyclerView = (RecyclerView) root.findViewById(R.id.neighbour_wifi_recycler);
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
        // The loading panel stays visible until onGetAllNetworksData hides it.
        layout_loading.setVisibility(View.VISIBLE);
        ((SDKHomeMainActivity) getActivity()).setOnDataListener(this);
        pullToRefresh = root.findViewById(R.id.pullToRefresh);
        // Repeats the GPS check. With no permission or with Wi-Fi off, it stops the spinner and
        // hides the loader at once, because no scan is started. Otherwise the spinner is stopped
        // when onGetAllNetworksData runs.
        pullToRefresh.setOnRefreshListener(() -> {
            layout_loading.setVisibility(View.VISIBLE);
            LocationManager refreshLocationService = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (!hasGPSDevice(getContext())) {
                Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
            }
            if (!refreshLocationService.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
                Log.e("TAG", "Gps already enabled");
                enableLoc();
            } else {
                Log.e("TAG", "Gps already enabled");
            }
            if (!util.hasPermissions(getContext(), PERMISSIONS)) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc),
                        Toast.LENGTH_SHORT).show();
                pullToRefresh.setRefreshing(false);
                layout_loading.setVisibility(View.GONE);
            } else {
                if (!actWifiManager.isWifiOnOrOff()) {
                    pullToRefresh.setRefreshing(false);
                    layout_loading.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi),
                            Toast.LENGTH_SHORT).show();
                } else {
                    getWifi();
                    ((SDKHomeMainActivity) getActivity()).refreshWifi();
                }
            }
        });
        // With no username, it opens the channel optimizer. With a username, it asks before
        // calling optimizePopup.
        llOptimize.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (username.isEmpty()) {
                    System.out.println("mainlist->" + networkInfo);
                    Bundle args = new Bundle();
                    // Passes networkInfo as it is at click time: the processed list from the last
                    // result, the initial empty list before any result, or null if the last result
                    // carried none.
                    args.putSerializable("list", networkInfo);
                    OptimizeChannelFragment optimizeChannelFragment = new OptimizeChannelFragment();
                    optimizeChannelFragment.setArguments(args);
                    // The new fragment replaces the content of the container that holds this
                    // fragment's view, and goes on the back stack so that back returns here.
                    getActivity().getSupportFragmentManager().beginTransaction()
                            .replace(((ViewGroup) (getView().getParent())).getId(), optimizeChannelFragment, "findThisFragment")
                            .addToBackStack(null).commit();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Your router will be optimized now. You may lose network connectivity. Do you wish to proceed ?");
                    // Being cancelable, the dialog can be dismissed with back or an outside touch
                    // without optimizing.
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Ok",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    optimizePopup();
                                }
                            });
                    builder.setNegativeButton(
                            "Cancel",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });

    }

    @Override
    public void onGetChannelNumber(String action) {

    }

    @Override
    public void onOptimizeClick(boolean action) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails action) {

    }

    @Override
    public void onGetSSIDDts(GetSSID getSSID) {

    }

    /**
     * Implemented by the host activity. It receives true from optimizePopup when the user confirms
     * optimisation.
     */
    public interface OptimizeClickListener {
        public void onOptimizedClicked(boolean message);
    }
}
