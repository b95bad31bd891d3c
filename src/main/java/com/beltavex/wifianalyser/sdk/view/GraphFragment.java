/*
 * Plots the connected Wi-Fi network and nearby 2.4 GHz networks as humped curves on a line chart,
 * with channel number on the x axis and signal in dBm on the y axis. onCreateView configures the
 * chart, wires the host activity's back and home buttons, reads the connected network, runs the
 * location and Wi-Fi checks, and registers this fragment as the activity's data listener. The host
 * activity is cast to SDKHomeMainActivity throughout, and its getChannelNumber turns frequencies
 * into channel-number strings. When scan results arrive through onGetAllNetworksData, the
 * connected network is found by SSID and drawn as the first data set. The remaining networks are
 * ordered by signal level, and each 2.4 GHz one gets its own three-point data set.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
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
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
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
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public class GraphFragment extends Fragment implements MainActivityListener, Serializable {
    public LineChart lineChartDownFill;

    int[] numArr = {1, 2, 3, 4, 5, 6};
    private View root;
    private ImageView btnBack, btnHome;

    WifiManager wifiManager;
    private final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;
    final int REQUEST_LOCATION = 200;
    private GoogleApiClient googleApiClient;
    private ActWifiManager actWifiManager;
    private ConnectedNetworkWifi connectedNetworkWifi;
    private Set<String> ssid_hashSet= new HashSet<>();
    private Set<Integer> interferenceChannel_hashSet= new HashSet<>();
    private Set<Integer> signalStrength_hashSet= new HashSet<>();
    Util util;
    HashMap<String, Integer> channelNumMap = new HashMap<>();
    HashMap<String, Integer> signalStrengthMap = new HashMap<>();

    public GraphFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root = inflater.inflate(R.layout.graph_view, container, false);
        lineChartDownFill = root.findViewById(R.id.chart1);

        // The back and home buttons belong to the activity's layout, not this fragment's root, so
        // they are looked up on the activity. Setting a click listener replaces whatever listener
        // another fragment set on them earlier.
        btnBack = (ImageView) getActivity().findViewById(R.id.back_button);
        btnHome = (ImageView) getActivity().findViewById(R.id.home_button);
        actWifiManager = new ActWifiManager(getContext());
        util = new Util();

        wifiManager = (WifiManager) getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // permissionCheck uses actWifiManager, util and wifiManager, so it must run after those
        // are assigned above.
        permissionCheck();

        btnBack.setOnClickListener(view -> {
            onBackPressed();
            ((SDKHomeMainActivity) getActivity()).refreshWifi();
            ((SDKHomeMainActivity) getActivity()).refreshData();
        });

        btnHome.setOnClickListener(view -> {
            ((SDKHomeMainActivity) getActivity()).refreshWifi();
            ((SDKHomeMainActivity) getActivity()).refreshData();
            onBackPressed();
        });

        // Get Connected Wifi Details Of User
        try {
            // On any exception connectedNetworkWifi keeps its previous value, which is null on
            // first creation; onGetAllNetworksData then matches no connected network.
            connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getActivity());

        } catch (Exception e) {
            Log.i("Error", String.valueOf(e.getMessage()));
        }

        ((SDKHomeMainActivity) getActivity()).refreshWifi();
        ((SDKHomeMainActivity) getActivity()).setOnDataListener(this);

        lineChartDownFill.getAxisRight().setEnabled(false);

        XAxis xAxis = lineChartDownFill.getXAxis();
        YAxis yAxis = lineChartDownFill.getAxisLeft();
        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        // Forcing 14 labels across 0..13 gives one label per unit step, matching the 2.4 GHz
        // channel numbers.
        xAxis.setLabelCount(14, true);
        // The visible range is -90 to -20 dBm. The -100 base points of each curve therefore lie
        // below the axis minimum.
        yAxis.setAxisMinimum(-90);
        yAxis.setAxisMaximum(-20);
        xAxis.setAxisMinimum(0);
        xAxis.setAxisMaximum(13);
        lineChartDownFill.getDescription().setEnabled(false);

        return root;
    }


    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    @Override
    public void onOptimizeClick(boolean bool) {

    }

    @Override
    public void onGetSSIDDts(GetSSID getSSID) {

    }

    /**
     * Finds the connected network by SSID and removes it from networkinfo, orders the rest, then
     * rebuilds the whole chart data. The connected set goes first, followed by one set per 2.4 GHz
     * neighbour whose three channel lookups are all non-null.
     */
    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {

        ArrayList<NetworkInfo> networkinfo = networkScanInfo.getNetworkinfo();
        int size = 0;
        if (networkinfo != null) {
            size = networkinfo.size();
        }

        /**
         *  connected Channels Data
         */
        int signalStrength = 0;
        NetworkInfo obj = null;
        int pos = 0;
        String connStartFreqNum = "", connCenterFreqNum = "", connEndtFreqNum = "";
        if (size > 0) {
            // Every entry is checked, and each SSID match overwrites obj, pos and the channel
            // strings. If the same SSID appears twice, for example on two bands, only the last
            // match is drawn as connected and removed.
            for (int i = 0; i < networkinfo.size(); i++) {
                if (connectedNetworkWifi != null && connectedNetworkWifi.getSSID() != null) {
                    // Quotes are stripped and case is ignored, so a connected SSID of "Home" in
                    // quotes matches a scan entry named home or HOME.
                    if (connectedNetworkWifi.getSSID().replace("\"", "").equalsIgnoreCase(networkinfo.get(i).getSSID())) {
                        ((SDKHomeMainActivity) getActivity()).getChannelNumber(networkinfo.get(i).getFrequency());
                        // A non-numeric rssi makes parseInt throw here, which aborts the whole
                        // chart update.
                        signalStrength = Integer.parseInt(networkinfo.get(i).getRssi());
                        Log.i("end freq conn", String.valueOf(networkinfo.get(i).getEndFrequency()));
                        connStartFreqNum = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkinfo.get(i).getStartFrequency()));
                        connEndtFreqNum = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkinfo.get(i).getEndFrequency()));
                        connCenterFreqNum = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkinfo.get(i).getCenterFrequency()));
                        obj = networkinfo.get(i);
                        pos = i;
                    }

                }
            }

            // The removal waits until after the loop so indices stay valid during the search. The
            // obj check stops pos, which defaults to 0, from removing the first entry when nothing
            // matched. Removing the match keeps the connected network from also being drawn as a
            // neighbour.
            if (obj != null) {
                networkinfo.remove(pos);
            }

            // sort the remaining networks by signal level, strongest first
            for (int j = 0; j < networkinfo.size(); j++) {
                for (int k = j + 1; k < networkinfo.size(); k++) {
                    if (Integer.parseInt(networkinfo.get(j).getSignalLevel()) < Integer.parseInt(networkinfo.get(k).getSignalLevel())) {
                        NetworkInfo temp = networkinfo.get(j);
                        networkinfo.set(j, networkinfo.get(k));
                        networkinfo.set(k, temp);
                    }
                }

            }
        }


        Description des = new Description();
        des.setText("Channel Numbers");
        des.setTextAlign(Paint.Align.LEFT);
        lineChartDownFill.setDescription(des);
        ArrayList<Entry> dataVals = new ArrayList<>();

        // The strings start empty and are only filled when a connected match is found. Without a
        // match no points are added, but the empty "connected" set below is still added first. For
        // example, channels 4, 6 and 8 with rssi -55 give the points (4,-100), (6,-55) and
        // (8,-100).
        if (connStartFreqNum != null && connEndtFreqNum != null && connCenterFreqNum != null
                && !connStartFreqNum.isEmpty() && !connEndtFreqNum.isEmpty() && !connCenterFreqNum.isEmpty()) {
            dataVals.add(new Entry(Integer.parseInt(connStartFreqNum), -100));
            dataVals.add(new Entry(Integer.parseInt(connCenterFreqNum), signalStrength));
            dataVals.add(new Entry(Integer.parseInt(connEndtFreqNum), -100));
        }
        System.out.println("connected start->" + connStartFreqNum + " center->" + connCenterFreqNum + " end->" + connEndtFreqNum);

        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        LineDataSet lineDataSet = new LineDataSet(dataVals, "connected");
        lineDataSet = setLinaProperty(lineDataSet);
        dataSets.add(lineDataSet);

        ArrayList<Entry> neighbourDataVals;

        /**
         * neighbours channel data
         */
        // Only entries whose bandwidth reads "2.4 GHz", ignoring case, are plotted. The rssi is
        // parsed before that check, so a non-numeric rssi on any entry throws.
        for (int i = 0; networkinfo != null && i < networkinfo.size(); i++) {
            int rssi = Integer.parseInt(networkinfo.get(i).getRssi());
            if (networkinfo.get(i).getBandWidth().equalsIgnoreCase("2.4 GHz")) {
                // requireNonNull throws if the fragment is no longer attached when results arrive.
                String startFreqNum = ((SDKHomeMainActivity) Objects.requireNonNull(getActivity())).getChannelNumber(String.valueOf(networkinfo.get(i).getStartFrequency()));
                String endFreqNum = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkinfo.get(i).getEndFrequency()));
                String centerFreqNum = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkinfo.get(i).getFrequency()));
                // A network is skipped when any of its three channel lookups returns null.
                if (startFreqNum != null && centerFreqNum != null && endFreqNum != null) {
                    System.out.println("Neighbour " + i + " start->" + startFreqNum + " center->" + centerFreqNum + " end->" + endFreqNum);
                    // Each neighbour gets a fresh list, so each curve holds only its own points.
                    neighbourDataVals = new ArrayList<>();
                    neighbourDataVals.add(new Entry(Float.parseFloat(startFreqNum), -100));
                    neighbourDataVals.add(new Entry(Float.parseFloat(centerFreqNum), rssi));
                    neighbourDataVals.add(new Entry(Float.parseFloat(endFreqNum), -100));
                    LineDataSet neighbourDataSet = new LineDataSet(neighbourDataVals, "This is y bill");
                    neighbourDataSet = setLinaProperty(neighbourDataSet);
                    dataSets.add(neighbourDataSet);
                }

            }
        }
        // All sets go into one LineData. setData plus invalidate replaces the previous drawing
        // entirely, so each callback redraws from scratch rather than appending.
        LineData lineData = new LineData(dataSets);
        lineData.setValueTextSize(10f);
        lineData.setValueTextColor(Color.BLACK);
        lineChartDownFill.setData(lineData);
        lineChartDownFill.invalidate();

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

    }

    @Override
    public void onGetChannelNumber(String getChannelNumber) {

    }

    private ArrayList<Entry> dataValues1() {
        ArrayList<Entry> dataVals = new ArrayList<>();
        dataVals.add(new Entry(0, -60));
        dataVals.add(new Entry(1, -50));
        dataVals.add(new Entry(2, -80));
        dataVals.add(new Entry(3, -70));
        dataVals.add(new Entry(4, -40));
        dataVals.add(new Entry(5, -90));
        return dataVals;

    }


    /**
     * Mutates the given set and returns the same instance. CUBIC_BEZIER at intensity 0.5 rounds
     * each start–peak–end triple into a hump. It also turns on the chart's legend on every call.
     */
    public LineDataSet setLinaProperty(LineDataSet dataSets) {
        dataSets.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        dataSets.setCubicIntensity(0.5f);
        dataSets.setFillColor(Color.BLACK);
        dataSets.setFillAlpha(80);
        dataSets.setFillDrawable(ContextCompat.getDrawable(getContext(), R.drawable.gradiant));
        lineChartDownFill.getLegend().setEnabled(true);

        return dataSets;
    }

    /**
     * The checks run in this order: GPS hardware presence, prompting to switch location on, a
     * toast for missing permission or Wi-Fi off, a permission request, turning Wi-Fi on, and
     * finally starting a scan or asking the user to connect.
     */
    private void permissionCheck() {
        final LocationManager manager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE );
        if ( !hasGPSDevice( getContext() ) ) {
            Toast.makeText( getContext(), "Gps not Supported", Toast.LENGTH_SHORT ).show();
        }

        // The settings prompt in enableLoc is only attempted when GPS hardware exists and its
        // provider is switched off.
        if ( !manager.isProviderEnabled( LocationManager.GPS_PROVIDER )  && hasGPSDevice( getContext() ) ) {
            Log.e( "TAG", "Gps already enabled" );
            enableLoc();
        }else{
            Log.e( "TAG", "Gps already enabled" );
        }

        String[] Location = new String[]{ Manifest.permission.ACCESS_FINE_LOCATION};
        // The else-if means the Wi-Fi-off toast shows only when the location permission is already
        // held.
        if(!util.hasPermissions(getContext(), Location)){
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc),Toast.LENGTH_SHORT).show();
        }
        else if(!actWifiManager.isWifiOnOrOff()){
            Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi),Toast.LENGTH_SHORT).show();
        }
        getWifi();
        if (!actWifiManager.isWifiConnected()) {
            wifiManager.setWifiEnabled(true);
        }
        // Wi-Fi state is read again after the enable attempt, so a scan starts only if
        // actWifiManager now reports Wi-Fi on. Otherwise the permission is requested if it is
        // still missing.
        if(actWifiManager.isWifiOnOrOff()) {
            wifiManager.startScan();
        }else{
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_wifi), Toast.LENGTH_SHORT).show();
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * Returns true only when the location service exists and lists the GPS provider. A null
     * manager or a null provider list gives false.
     */
    private boolean hasGPSDevice(Context context) {
        final LocationManager mgr = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if ( mgr == null )
            return false;
        final List<String> providers = mgr.getAllProviders();
        if ( providers == null )
            return false;
        return providers.contains( LocationManager.GPS_PROVIDER );
    }

    /**
     * Runtime permission requests exist only from API 23, so older versions skip the request. The
     * request uses code MY_PERMISSIONS_ACCESS_FINE_LOCATION.
     */
    public void getWifi(){
        if ( Build.VERSION.SDK_INT >= 23 &&
                ContextCompat.checkSelfPermission( getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED ) {

            ActivityCompat.requestPermissions( getActivity(), new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION }, MY_PERMISSIONS_ACCESS_FINE_LOCATION );

        }
    }

    /**
     * The Play services client is built and connected only once and reused afterwards. On
     * suspension it reconnects itself. The request's priority and intervals serve only the
     * settings check below, since no location updates are requested here.
     */
    private void enableLoc() {
        if ( googleApiClient == null ) {
            googleApiClient = new GoogleApiClient.Builder( getContext() )
                    .addApi( LocationServices.API )
                    .addConnectionCallbacks( new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected( Bundle bundle ) {

                        }

                        @Override
                        public void onConnectionSuspended( int i ) {
                            googleApiClient.connect();
                        }
                    } )
                    .addOnConnectionFailedListener( connectionResult -> Log.d( "Location error",
                            "Location error " + connectionResult.getErrorCode() ) ).build();
            googleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority( LocationRequest.PRIORITY_HIGH_ACCURACY );
        locationRequest.setInterval( 30 * 1000 );
        locationRequest.setFastestInterval( 5 * 1000 );
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest( locationRequest );

        // setAlwaysShow makes the settings dialog appear without a "never" option.
        builder.setAlwaysShow( true );

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings( googleApiClient, builder.build() );
        result.setResultCallback( settingsResult -> {
            final Status status = settingsResult.getStatus();
            switch ( status.getStatusCode() ) {
                case LocationSettingsStatusCodes.SUCCESS:
                    // All location settings are satisfied. The client can initialize location
                    // requests here.

                    break;
                // The system dialog's outcome comes back to the activity under request code
                // REQUEST_LOCATION.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    // Location settings are not satisfied, but this can be fixed
                    // by showing the user a dialog.
                    try {
                        // Show the dialog by calling startResolutionForResult(),
                        // and check the result in onActivityResult().
                        status.startResolutionForResult(
                                getActivity(),
                                REQUEST_LOCATION );
                    } catch ( IntentSender.SendIntentException e ) {
                        // Ignore the error.
                    }
                    break;
                case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                    //Location settings are not satisfied. However, we have no way
                    // to fix the settings so we won't show the dialog.

                    break;
            }
        } );
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client exists only if enableLoc ran, so it is disconnected only in that case.
        if ( googleApiClient != null ) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch ( requestCode ) {
            case MY_PERMISSIONS_ACCESS_FINE_LOCATION: {
                // A grant needs no further action. An empty or denied result shows the
                // enable-location message.
                if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED ) {

                } else {
                    Toast.makeText( getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT ).show();
                }
                return;
            }

        }
    }

    /**
     * Pops the top entry of the activity's fragment back stack, which removes this fragment if it
     * was the last one pushed.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }
    /**
     * Returns the magnitude of a dBm value as a float, for example -67 becomes 67.0.
     */
    public float getAbsoluteSignalValue(int signal) {
        return Math.abs(signal);
    }
}
