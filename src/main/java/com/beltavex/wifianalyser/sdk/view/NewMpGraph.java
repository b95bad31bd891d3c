/*
 * Draws a line chart of nearby Wi-Fi networks. Each network is a filled hump across the channels
 * it spans, peaking at a 0–100 signal level derived from its RSSI, and the connected network is
 * drawn in the primary colour. onViewCreated wires the band and 5 GHz sub-range tabs, runs the
 * location and Wi-Fi checks, fixes the axes and registers the fragment as the host activity's data
 * listener. Scan results then arrive in onGetAllNetworksData, which rebuilds every series. The tab
 * handlers and pull-to-refresh set selection fields and ask the host, which must be
 * SDKHomeMainActivity, to refresh; channel numbers come from the host's getChannelNumber.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.LocalStore;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.VerticalTextView;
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
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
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
import java.util.List;

import lal.adhish.gifprogressbar.GifView;

/**
 * Chart state lives in fields so that colour cycling and the band and sub-range choices persist
 * between scan callbacks. Several paths cast getActivity() to SDKHomeMainActivity, so any other
 * host activity fails with a ClassCastException.
 */
public class NewMpGraph extends Fragment implements MainActivityListener, Serializable {

    /**
     * Set in onViewCreated; every scan result replaces its data wholesale rather than appending to
     * it.
     */
    public LineChart lineChartDownFill;
    /**
     * Neighbour colours, read from the androidcolors resource array in onViewCreated and indexed
     * by colorPos.
     */
    private int[] androidColors;
    private XAxis xAxis;
    private YAxis yAxis;
    /**
     * Next index into androidColors for a neighbour series. It is kept across scans, so the same
     * network can get a different colour after each update.
     */
    private int colorPos = 0;
    private int randomNeighbourColor = 0;
    private int randomGradient = 0;
    private int gradientDrawableList[];
    /**
     * Band to draw, "2.4 GHz" or "5 GHz" once a select method has run, compared case-insensitively
     * with each network's getBandWidth value. A non-empty scan overwrites it with the stored
     * connected band.
     */
    private String selectedWifiType = "";
    /**
     * 5 GHz sub-range: "36-64", "100-144" or "149-173". It sets the x-axis span and the neighbour
     * filter only when the band is not 2.4 GHz, and any other value is treated as 149-173.
     */
    private String selectedChannelType = "36-64";
    /**
     * Band that LocalStore holds from the last scan that found the connected network; read once in
     * onViewCreated to pick the opening tab.
     */
    private String connectedBand = "";
    private Util util;
    /**
     * Connected network as reported by ActWifiManager. It is refreshed at view creation and on
     * each scan result, and stays null if every one of those calls throws.
     */
    private ConnectedNetworkWifi connectedNetworkWifi;
    private WifiManager wifiManager;
    private TextView twoGHZ, fiveGHZ, txtThirtysix, txtHundred, txtOneFortyNine;
    private RelativeLayout layout_loading;
    private ActWifiManager actWifiManager;
    /**
     * Request code for fine-location permission requests, and the only code
     * onRequestPermissionsResult handles.
     */
    private final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;
    /**
     * Request code passed to startResolutionForResult when the location settings need the user's
     * action.
     */
    private final int REQUEST_LOCATION = 200;
    /**
     * Built lazily by enableLoc on its first call and disconnected in onDestroy.
     */
    private GoogleApiClient googleApiClient;
    private SwipeRefreshLayout pullToRefresh;
    private ImageView btnBack, btnHome;
    private VerticalTextView yAxisText;
    private String TAG = "GraphActivity";
    private View root;
    private LinearLayout channelTabsFiveG;
    private GifView pGif;

    /**
     * Only inflates the layout and keeps its root; onViewCreated reads every view through this
     * root field.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.graph_view, container, false);
        return root;
    }

    /**
     * Order matters here. Views are looked up before the select methods, which restyle them, and
     * actWifiManager, util and wifiManager are assigned before permissionCheck reads them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        yAxisText = (VerticalTextView) root.findViewById(R.id.sig);
        pGif = (GifView) root.findViewById(R.id.act_graph_progressBar);
        layout_loading = (RelativeLayout) root.findViewById(R.id.loadingPanelgraph);

        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }

        // The loader stays visible until onGetAllNetworksData hides it as the first scan result is
        // drawn.
        layout_loading.setVisibility(View.VISIBLE);

        twoGHZ = (TextView) root.findViewById(R.id.wifi_2ghz);
        fiveGHZ = (TextView) root.findViewById(R.id.wifi_5ghz);
        txtThirtysix = (TextView) root.findViewById(R.id.ch_36_64);
        txtHundred = (TextView) root.findViewById(R.id.ch_100_144);
        txtOneFortyNine = (TextView) root.findViewById(R.id.ch_149_173);
        channelTabsFiveG = (LinearLayout) root.findViewById(R.id.channel5g__tab);
        lineChartDownFill = (LineChart) root.findViewById(R.id.chart1);

        // The stored band decides which band tab is shown first, and only that tab is visible. For
        // 5 GHz the 36-64 sub-range is also preselected; any other value, including an empty one,
        // falls back to 2.4 GHz.
        connectedBand = LocalStore.getConnectedBand(getContext());
        Log.i(TAG, "connected band " + connectedBand);

        if (connectedBand.equalsIgnoreCase("5 GHz")) {
            fiveGHZ.setVisibility(View.VISIBLE);
            twoGHZ.setVisibility(View.GONE);
            select5GType();
            select_36_64_ChannelType();
        } else {
            fiveGHZ.setVisibility(View.GONE);
            twoGHZ.setVisibility(View.VISIBLE);
            select2GType();
        }

        // Tab clicks only change the selection and request a refresh; the chart redraws when the
        // next scan result arrives.
        twoGHZ.setOnClickListener(v -> select2GType());

        fiveGHZ.setOnClickListener(v -> select5GType());
        txtThirtysix.setOnClickListener(v -> select_36_64_ChannelType());
        txtHundred.setOnClickListener(v -> select_100_144_ChannelType());
        txtOneFortyNine.setOnClickListener(v -> select_149_173_ChannelType());

        try {
            connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The back and home buttons belong to the host activity's layout, not this fragment's, so
        // they are found through getActivity(). Both refresh the host and then pop this fragment
        // off the back stack.
        btnBack = (ImageView) getActivity().findViewById(R.id.back_button);
        btnHome = (ImageView) getActivity().findViewById(R.id.home_button);

        btnBack.setOnClickListener(v -> {
            ((SDKHomeMainActivity)getActivity()).refreshWifi();
            ((SDKHomeMainActivity)getActivity()).refreshData();
            onBackPressed();
        });

        btnHome.setOnClickListener(v -> {
            ((SDKHomeMainActivity)getActivity()).refreshWifi();
            ((SDKHomeMainActivity)getActivity()).refreshData();
            onBackPressed();
        });

        // All three must be set before permissionCheck on the next line, which reads each of them.
        actWifiManager = new ActWifiManager(getContext());
        util = new Util();
        wifiManager = (WifiManager) getContext().getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        permissionCheck();

        try {
            connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        ((SDKHomeMainActivity)getActivity()).refreshWifi();
        ((SDKHomeMainActivity)getActivity()).setOnDataListener(NewMpGraph.this);

        androidColors = getResources().getIntArray(R.array.androidcolors);
        gradientDrawableList = new int[]{R.drawable.gradiant_pink,
                R.drawable.gradiant_orange,
                R.drawable.gradiant_blue,
                R.drawable.gradiant_green};


        // Pull-to-refresh repeats the GPS and permission checks from permissionCheck and then asks
        // the host to refresh. The spinner is cleared only in onGetAllNetworksData, so it keeps
        // spinning until a scan result arrives.
        pullToRefresh = (SwipeRefreshLayout) root.findViewById(R.id.pullToRefresh);
        pullToRefresh.setOnRefreshListener(() -> {

            LocationManager locationManager = (LocationManager) getContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            if (!hasGPSDevice(getContext())) {

                Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT)
                        .show();
            }
            // The settings prompt in enableLoc runs only when the device has a GPS provider and
            // that provider is switched off.
            if (!locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER)
                    && hasGPSDevice(getContext())) {

                Log.e("TAG", "Gps already enabled");
                enableLoc();

            } else {
                Log.e("TAG", "Gps already enabled");
            }

            // A missing permission only shows a hint here; getWifi issues the actual request on
            // API 23 and above.
            String[] perms = {"android.permission.ACCESS_FINE_LOCATION"};
            if (!util.hasPermissions(getContext(), perms)) {

                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc),
                        Toast.LENGTH_SHORT).show();

            }
            getWifi();
            ((SDKHomeMainActivity)getActivity()).refreshWifi();
        });

        // The right axis is hidden and the left axis carries the signal level. These defaults
        // cover 2.4 GHz channels 1 to 13 with one label per channel, since a span of 12 with 13
        // forced labels gives a step of 1.
        xAxis = lineChartDownFill.getXAxis();
        yAxis = lineChartDownFill.getAxisLeft();

        YAxis yAxisRight = lineChartDownFill.getAxisRight();
        yAxisRight.setEnabled(false);

        xAxis.setDrawLabels(true);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);

        xAxis.setLabelCount(13, true);
        xAxis.setAxisMinimum(1);
        xAxis.setAxisMaximum(13);


        // Y runs from 10 to 110 with 11 forced labels, so labels fall every 10. Each hump's edge
        // points are placed at y=10, so they sit on the axis floor.
        yAxis.setAxisMinimum(10f);
        yAxis.setAxisMaximum(110f);
        yAxis.setLabelCount(11, true);

        // Dragging and zooming are off, so the fixed channel ranges set here and in
        // onGetAllNetworksData stay in view.
        Description description = lineChartDownFill.getDescription();
        description.setEnabled(false);
        lineChartDownFill.setDragEnabled(false);
        lineChartDownFill.setScaleEnabled(false);
        lineChartDownFill.setPinchZoom(false);


    }

    /**
     * Applies the shared styling and returns the same data set. Each network's three points are
     * smoothed by a cubic Bezier into a hump, filled at alpha 80 of 255 so overlapping networks
     * stay visible. Only graphType "connected" (any case) gets the primary colour; any other value
     * keeps the gray line, which neighbour callers then recolour. Values and circles are switched
     * off, so only the curve and its fill show.
     */
    public LineDataSet setLineProperty(LineDataSet lineDataSet, String graphType) {
        lineDataSet.setLineWidth(2f);
        lineDataSet.setColor(Color.GRAY);
        lineDataSet.setCircleColor(Color.GREEN);
        lineDataSet.setCircleColor(R.color.white);
        lineDataSet.setHighLightColor(Color.RED);
        lineDataSet.setDrawValues(false);
        lineDataSet.setCircleRadius(10f);
        lineDataSet.setCircleColor(Color.YELLOW);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setCubicIntensity(0.3f);
        lineDataSet.setDrawFilled(true);

        lineDataSet.setFillAlpha(80);
        lineDataSet.setValueTextSize(13f);
        if (graphType.equalsIgnoreCase("connected")) {
            lineDataSet.setColor(getResources().getColor(R.color.colorPrimary));
            lineDataSet.setFillColor(getResources().getColor(R.color.colorPrimary));
            lineDataSet.setValueTextColor(getResources().getColor(R.color.colorPrimary));
        }

        // The legend is set on the chart itself on each call. It lists one entry per data set,
        // labelled with the SSID given to the LineDataSet constructor.
        Legend l = lineChartDownFill.getLegend();
        l.setWordWrapEnabled(true);
        l.setEnabled(true);
        // no circles
        lineDataSet.setDrawCircles(false);
        lineDataSet.setDrawCircleHole(false);
        return lineDataSet;
    }

    /**
     * Only scan results drive this fragment; this callback and the other empty listener callbacks
     * do nothing.
     */
    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    /**
     * Rebuilds the whole chart from one scan. It finds the connected network by SSID, stores its
     * band, removes it from the list and sorts the rest by signal level. It then sets the x range
     * and adds the connected series, then one series per neighbour that passes the band and
     * sub-range filters. Each series has three entries: start channel at y=10, centre channel at
     * the signal level, end channel at y=10.
     */
    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {
        // Stops the pull-to-refresh spinner and hides the loading overlay shown by onViewCreated
        // and the tab handlers.
        pullToRefresh.setRefreshing(false);
        yAxisText.setVisibility(View.VISIBLE);
        layout_loading.setVisibility(View.GONE);
        lineChartDownFill.setVisibility(View.VISIBLE);
        ArrayList<ILineDataSet> dataSets = new ArrayList<>();
        ArrayList<Entry> connectedWifiList = new ArrayList<Entry>();
        try {
            // The connected network is re-read on every scan result, so the highlight follows the
            // current connection. If this throws, the previous value is kept. If there was never a
            // value, connectedNetworkWifi stays null and no scan entry is taken as connected.
            connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getActivity());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A null list is treated as empty: no connected match and no sort, and the neighbour loop
        // below is skipped by its own null check.
        ArrayList<NetworkInfo> networkInfoArrayList = networkScanInfo.getNetworkinfo();
        int neighbourSize = 0;
        String connectedSSID = "";
        String channelNumberISConnectedStart = "";
        String channelNumberISConnectedEnd = "";
        String channelNumberISConnectedCenter = "";
        String connectedBandwidth = "";
        int connectedSignalLevel = 0;
        if (networkInfoArrayList != null)
            neighbourSize = networkInfoArrayList.size();

        NetworkInfo connectedLocal = null;
        int connectedPos = 0;
        if (neighbourSize > 0) {
            // Every entry is checked, so if several scan entries share the connected SSID, the
            // last one wins for both the values read and connectedPos.
            for (int i = 0; i < networkInfoArrayList.size(); i++) {

                if (connectedNetworkWifi != null && connectedNetworkWifi.getSSID() != null) {
                    // Surrounding quotes are stripped from the connected SSID before the
                    // case-insensitive compare with the scan entry's SSID.
                    String connectedSsid = connectedNetworkWifi.getSSID().replace("\"", "");
                    String ssid = networkInfoArrayList.get(i).getSSID();
                    if (connectedSsid.equalsIgnoreCase(ssid)) {
                        // isAdded guards the casts of getActivity(), which returns null once the
                        // fragment is detached. A detached fragment leaves the connected values at
                        // their empty defaults.
                        if (isAdded()) {
                            ((SDKHomeMainActivity) getActivity()).getChannelNumber(networkInfoArrayList.get(i).getFrequency());
                            // The RSSI string is parsed to an int and scaled to 0–100; for
                            // example, -70 dBm gives (−70 + 100) × 100 / 45 = 66.
                            connectedSignalLevel = calculateSignalLevel(Integer.parseInt(networkInfoArrayList.get(i).getRssi()), 100);

                            Log.i("end freq conn", String.valueOf(networkInfoArrayList.get(i).getEndFrequency()));

                            // The host turns the start, end and centre frequencies into channel
                            // strings, which become the hump's left edge, right edge and peak.
                            channelNumberISConnectedStart = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getStartFrequency()));
                            channelNumberISConnectedEnd = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getEndFrequency()));
                            channelNumberISConnectedCenter = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getCenterFrequency()));
                            networkInfoArrayList.get(i).getGuardBand();
                            connectedBandwidth = networkInfoArrayList.get(i).getBandWidth();
                            connectedSSID = connectedSsid;
                            Log.i("connected band", connectedBandwidth);
                            // Stored so that onViewCreated opens on this band next time, and read
                            // straight back a few lines below.
                            LocalStore.setConnectedBand(getContext(), connectedBandwidth);
                            connectedLocal = networkInfoArrayList.get(i);
                            connectedPos = i;

                        }
                    }
                }
            }

            // When the scan is non-empty, the drawn band is the stored connected band, not the
            // last tab choice. If no entry matched this time, the value stored by an earlier scan
            // is used.
            selectedWifiType = LocalStore.getConnectedBand(getContext());

            if (selectedWifiType.equalsIgnoreCase("5 GHz")) {
                twoGHZ.setVisibility(View.GONE);
                fiveGHZ.setVisibility(View.VISIBLE);
                channelTabsFiveG.setVisibility(View.VISIBLE);
            } else {
                channelTabsFiveG.setVisibility(View.GONE);
                twoGHZ.setVisibility(View.VISIBLE);
                fiveGHZ.setVisibility(View.GONE);
            }

            // The connected entry is removed so that it is drawn once, as the highlighted series,
            // and not again as a neighbour.
            if (connectedLocal != null)
                networkInfoArrayList.remove(connectedPos);


            // Exchange sort into descending order of getSignalLevel: each position i is swapped
            // with any later, stronger entry. For levels [2, 5, 3], i=0 swaps with 5 to give [5,
            // 2, 3], then i=1 swaps 2 with 3 to give [5, 3, 2]. This order sets the order of data
            // sets, and so the colour assignment and the legend order.
            for (int i = 0; i < networkInfoArrayList.size(); i++) {
                for (int j = i + 1; j < networkInfoArrayList.size(); j++) {
                    if (Integer.parseInt(networkInfoArrayList.get(i).getSignalLevel()) < Integer.parseInt(networkInfoArrayList.get(j).getSignalLevel())) {
                        NetworkInfo s = networkInfoArrayList.get(i);
                        networkInfoArrayList.set(i, networkInfoArrayList.get(j));
                        networkInfoArrayList.set(j, s);
                    }
                }
            }
        }


        // Replaces the description that onViewCreated disabled, so "Channel Numbers" is shown from
        // the first scan onward.
        Description chartDescription = new Description();
        chartDescription.setText("Channel Numbers");
        lineChartDownFill.setDescription(chartDescription);

        // Only "2.4 GHz" restores the 1–13 range; any other band value uses the sub-range. The 13
        // forced labels are not reset, so for 36–64 the labels fall every 28 / 12 ≈ 2.33 channels.
        if (selectedWifiType.equalsIgnoreCase("2.4 GHz")) {
            xAxis.setLabelCount(13, true);
            xAxis.setAxisMinimum(1);
            xAxis.setAxisMaximum(13);
        } else if (selectedChannelType.equalsIgnoreCase("36-64")) {
            xAxis.setAxisMinimum(36);
            xAxis.setAxisMaximum(64);
        } else if (selectedChannelType.equalsIgnoreCase("100-144")) {
            xAxis.setAxisMinimum(100);
            xAxis.setAxisMaximum(144);
        } else {
            xAxis.setAxisMinimum(149);
            xAxis.setAxisMaximum(173);
        }
        //set property for connected
        if (connectedBandwidth.equalsIgnoreCase(selectedWifiType)) {

            if (channelNumberISConnectedStart != null && channelNumberISConnectedCenter != null && channelNumberISConnectedEnd != null) {
                // For example, start channel 1, centre 3, end 5 and signal 66 give the entries (1,
                // 10), (3, 66, SSID) and (5, 10). Only the centre entry carries the SSID as data,
                // which the tap listener below shows.
                connectedWifiList.add(new Entry(Float.parseFloat(channelNumberISConnectedStart), 10));
                connectedWifiList.add(new Entry(Float.parseFloat(channelNumberISConnectedCenter), connectedSignalLevel, connectedSSID));
                connectedWifiList.add(new Entry(Float.parseFloat(channelNumberISConnectedEnd), 10));
                Log.i("connected start x", channelNumberISConnectedStart);
                Log.i("connected end x", channelNumberISConnectedEnd);
                Log.i("connected center x", channelNumberISConnectedCenter);
                Log.i("connected signla y", String.valueOf(connectedSignalLevel));
                LineDataSet connectedGraph = new LineDataSet(connectedWifiList, connectedSSID);
                connectedGraph = setLineProperty(connectedGraph, "connected");
                connectedGraph.notifyDataSetChanged();
                dataSets.add(connectedGraph);
            }

        }

        // Neighbours are the remaining sorted entries. Each gets its own data set, so legend
        // entries and colours are per network.
        for (int i = 0; networkInfoArrayList != null && i < networkInfoArrayList.size(); i++) {
            ArrayList<Entry> neighbourWifiList = new ArrayList<Entry>();

            // Uses the same 0–100 scale as the connected network.
            int signalLevel = calculateSignalLevel(Integer.parseInt(networkInfoArrayList.get(i).getRssi()), 100);
            // For 2.4 GHz, every neighbour on the band is drawn. For 5 GHz, only neighbours whose
            // start channel (36-64) or centre channel (100-144, 149-173) lies within the selected
            // sub-range are drawn.
            if (networkInfoArrayList.get(i).getBandWidth().equalsIgnoreCase(selectedWifiType) && selectedWifiType.equalsIgnoreCase("2.4 GHz")) {
                if (isAdded()) {
                    // On 2.4 GHz no sub-range applies; a network is drawn when all three channel
                    // lookups return non-null.
                    String channelNumberISNeighbourStart = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getStartFrequency()));
                    String channelNumberISNeighbourEnd = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getEndFrequency()));
                    String channelNumberISNeighbourCenter = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getCenterFrequency()));

                    if (channelNumberISNeighbourStart != null && channelNumberISNeighbourCenter != null && channelNumberISNeighbourEnd != null) {
                        if (isAdded()) {
                            neighbourWifiList.add(new Entry(Float.parseFloat(channelNumberISNeighbourStart), 10));
                            neighbourWifiList.add(new Entry(Float.parseFloat(channelNumberISNeighbourCenter), signalLevel, networkInfoArrayList.get(i).getSSID()));
                            neighbourWifiList.add(new Entry(Float.parseFloat(channelNumberISNeighbourEnd), 10));
                            Log.i("neighbour signla y", String.valueOf(signalLevel));

                            LineDataSet neighbourWifiGraph = new LineDataSet(neighbourWifiList, networkInfoArrayList.get(i).getSSID());
                            neighbourWifiGraph = setLineProperty(neighbourWifiGraph, "neighbour");
                            // Neighbour colours cycle through the androidcolors array. colorPos is
                            // a field, so the cycle carries on across updates rather than
                            // restarting at the first colour. When the index reaches the end, it
                            // wraps to 0, takes that colour and advances past it.
                            if (colorPos < androidColors.length) {
                                randomNeighbourColor = androidColors[colorPos];
                                colorPos++;
                            } else {
                                colorPos = 0;
                                randomNeighbourColor = androidColors[colorPos];
                                colorPos++;
                            }

                            neighbourWifiGraph.setFillColor(randomNeighbourColor);
                            neighbourWifiGraph.setValueTextColor(randomNeighbourColor);
                            neighbourWifiGraph.setColor(randomNeighbourColor);
                            neighbourWifiGraph.setValues(neighbourWifiList);
                            neighbourWifiGraph.notifyDataSetChanged();
                            dataSets.add(neighbourWifiGraph);
                        }

                    }
                }
            } else if (networkInfoArrayList.get(i).getBandWidth().equalsIgnoreCase(selectedWifiType) && selectedWifiType.equalsIgnoreCase("5 GHz")) {
                if (isAdded()) {
                    // Start and centre are looked up first because the sub-range test needs them.
                    // The end channel stays null unless the network falls in range.
                    String channelNumberISNeighbourStart = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getStartFrequency()));
                    String channelNumberISNeighbourEnd = null;
                    String channelNumberISNeighbourCenter = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getCenterFrequency()));

                    // In range, the three channels are looked up again and the end is filled in.
                    // Out of range, all three are set to null, so the null check below skips the
                    // network. For 36–64, a start channel of 40 passes and 100 does not.
                    if (selectedChannelType.equalsIgnoreCase("36-64")) {
                        if (Integer.parseInt(channelNumberISNeighbourStart) >= 36 && Integer.parseInt(channelNumberISNeighbourStart) <= 64) {
                            channelNumberISNeighbourStart = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getStartFrequency()));
                            channelNumberISNeighbourEnd = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getEndFrequency()));
                            channelNumberISNeighbourCenter = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getCenterFrequency()));
                        } else {
                            channelNumberISNeighbourStart = null;
                            channelNumberISNeighbourCenter = null;
                            channelNumberISNeighbourEnd = null;
                        }
                    } else if (selectedChannelType.equalsIgnoreCase("100-144")) {
                        if (isAdded()) {
                            // For 100–144 the test uses the centre channel, so a centre of 106
                            // passes and 149 does not.
                            if (Integer.parseInt(channelNumberISNeighbourCenter) >= 100 && Integer.parseInt(channelNumberISNeighbourCenter) <= 144) {
                                channelNumberISNeighbourStart = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getStartFrequency()));
                                channelNumberISNeighbourEnd = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getEndFrequency()));
                                channelNumberISNeighbourCenter = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getCenterFrequency()));
                            } else {
                                channelNumberISNeighbourStart = null;
                                channelNumberISNeighbourCenter = null;
                                channelNumberISNeighbourEnd = null;
                            }
                        }
                    } else {
                        // Any sub-range value other than the two above lands here and tests the
                        // centre channel against 149–173.
                        if (Integer.parseInt(channelNumberISNeighbourCenter) >= 149 && Integer.parseInt(channelNumberISNeighbourCenter) <= 173) {
                            if (isAdded()) {
                                channelNumberISNeighbourStart = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getStartFrequency()));
                                channelNumberISNeighbourEnd = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getEndFrequency()));
                                channelNumberISNeighbourCenter = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoArrayList.get(i).getCenterFrequency()));
                            }
                        } else {
                            channelNumberISNeighbourStart = null;
                            channelNumberISNeighbourCenter = null;
                            channelNumberISNeighbourEnd = null;
                        }
                    }

                    // Entries follow the same three-point shape as in the 2.4 GHz branch.
                    if (channelNumberISNeighbourStart != null && channelNumberISNeighbourCenter != null && channelNumberISNeighbourEnd != null) {
                        neighbourWifiList.add(new Entry(Float.parseFloat(channelNumberISNeighbourStart), 10));
                        neighbourWifiList.add(new Entry(Float.parseFloat(channelNumberISNeighbourCenter), signalLevel, networkInfoArrayList.get(i).getSSID()));
                        neighbourWifiList.add(new Entry(Float.parseFloat(channelNumberISNeighbourEnd), 10));
                        Log.i("neighbour signla y", String.valueOf(signalLevel));

                        LineDataSet neighbourWifiGraph = new LineDataSet(neighbourWifiList, networkInfoArrayList.get(i).getSSID());
                        neighbourWifiGraph = setLineProperty(neighbourWifiGraph, "neighbour");
                        // Shares colorPos with the 2.4 GHz branch, so one colour cycle runs
                        // through both branches and across scans.
                        if (colorPos < androidColors.length) {
                            randomNeighbourColor = androidColors[colorPos];
                            colorPos++;
                        } else {
                            colorPos = 0;
                            randomNeighbourColor = androidColors[colorPos];
                            colorPos++;
                        }

                        neighbourWifiGraph.setFillColor(randomNeighbourColor);
                        neighbourWifiGraph.setColor(randomNeighbourColor);
                        neighbourWifiGraph.setValueTextColor(randomNeighbourColor);
                        neighbourWifiGraph.setValues(neighbourWifiList);
                        neighbourWifiGraph.notifyDataSetChanged();
                        dataSets.add(neighbourWifiGraph);
                    }
                }
            }
        }

        // The new LineData replaces the previous chart data in full, so no series from the last
        // scan remains.
        LineData data = new LineData(dataSets);
        lineChartDownFill.setData(data);

        // A new listener is set on every scan and replaces the old one. A tap shows a toast only
        // when the entry carries data, which only hump centres do, so taps on edge points show
        // nothing.
        lineChartDownFill.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {
                float x = (entry.getX());
                float y = (entry.getY());

                if (entry.getData() != null) {
                    Toast.makeText(getContext(),
                            "SSID: " + entry.getData(),
                            Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNothingSelected() {

            }
        });
        // invalidate makes the chart redraw with the new data and axis range.
        lineChartDownFill.invalidate();


    }

    @Override
    public void onGetSSIDDts(GetSSID getSSID) {

    }

    @Override
    public void onGetChannelNumber(String s) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

    }

    @Override
    public void onOptimizeClick(boolean isOptimize) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {
        // not used
    }


    /**
     * Returns the magnitude of an RSSI as a float; for example, -70 gives 70.0.
     */
    public float getAbsoluteSignalValue(int value) {

        return Math.abs(value);

    }

    /**
     * Runs once from onViewCreated. It offers to turn on location if a GPS provider exists but is
     * off, and hints when fine location is missing or Wi-Fi is off. It then requests the
     * permission through getWifi, tries to enable Wi-Fi when not connected, and starts a scan if
     * Wi-Fi is on. Otherwise it shows a connect prompt and requests the permission if it is still
     * missing.
     */
    private void permissionCheck() {

        LocationManager locationManager = (LocationManager) getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        if (!hasGPSDevice(getContext())) {

            Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
        }
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                && hasGPSDevice(getContext())) {

            Log.e("TAG", "Gps already enabled");
            enableLoc();

        } else {
            Log.e("TAG", "Gps already enabled");
        }

        String[] perms = {"android.permission.ACCESS_FINE_LOCATION"};
        // The Wi-Fi-off hint appears only when the permission is already granted, because the
        // else-if is skipped otherwise.
        if (!util.hasPermissions(getContext(), perms)) {

            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
        } else if (!actWifiManager.isWifiOnOrOff()) {

            Toast.makeText(getContext(),  getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
        }

        getWifi();

        if (!actWifiManager.isWifiConnected()) {
            wifiManager.setWifiEnabled(true);
        }
        // isWifiOnOrOff is checked after the enable attempt, so a scan starts if Wi-Fi is reported
        // on at this point.
        if (actWifiManager.isWifiOnOrOff()) {
            wifiManager.startScan();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_wifi), Toast.LENGTH_SHORT).show();

            if (ActivityCompat
                    .checkSelfPermission(getContext(),
                            Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                    .PERMISSION_GRANTED) {
                ActivityCompat
                        .requestPermissions(getActivity(),
                                new String[]{
                                        Manifest.permission.ACCESS_FINE_LOCATION},
                                MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }

        }
    }

    /**
     * True when the device lists a GPS provider at all, enabled or not. A missing LocationManager
     * or provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context) {

        final LocationManager mgr = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        if (mgr == null) {
            return false;
        }
        final List<String> providers = mgr.getAllProviders();
        if (providers == null) {
            return false;
        }
        return providers.contains(LocationManager.GPS_PROVIDER);


    }

    /**
     * On API 23 and above, this requests fine location if it is not granted. The request code is
     * MY_PERMISSIONS_ACCESS_FINE_LOCATION, so the result lands in the first case of
     * onRequestPermissionsResult.
     */
    public void getWifi() {
        if (Build.VERSION.SDK_INT >= 23
                && ContextCompat
                .checkSelfPermission(getContext(),
                        Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager
                .PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(getActivity(), new String[]{
                            Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);

        }
    }

    /**
     * Checks whether the location settings satisfy a high-accuracy request and, if the user must
     * change them, shows the system dialog. The client is created and connected once and reused on
     * later calls. The request, with its 30 s interval and 5 s fastest interval, serves only this
     * settings check and does not receive locations.
     */
    private void enableLoc() {

        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(
                            new GoogleApiClient.ConnectionCallbacks() {

                                @Override
                                public void onConnectionSuspended(int i) {

                                    // Reconnects whenever the connection is suspended.
                                    googleApiClient.connect();
                                }

                                @Override
                                public void onConnected(Bundle bundle) {

                                }
                            })
                    .addOnConnectionFailedListener(
                            result -> Log.d("Location error",
                                    "Location error " + result.getErrorCode())).build();
            googleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        // Only RESOLUTION_REQUIRED brings up the dialog; success and other status codes leave the
        // settings as they are. The dialog's result goes to the activity under request code
        // REQUEST_LOCATION.
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();

            if (status.getStatusCode() == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                try {
                    // Show the dialog by calling startResolutionForResult().
                    status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                } catch (IntentSender.SendIntentException e) {

                }
            }
        });
    }

    /**
     * Disconnects the client only if enableLoc ever built it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Only MY_PERMISSIONS_ACCESS_FINE_LOCATION is handled. A grant does nothing more, while a
     * denial or an empty result array, as when the request is cancelled, shows the enable-location
     * hint; other codes are ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case MY_PERMISSIONS_ACCESS_FINE_LOCATION: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.enable_loc),
                            Toast.LENGTH_SHORT).show();
                }
                return;
            }

        }
    }

    /**
     * Pops this fragment only while it is attached, since getActivity() returns null once
     * detached.
     */
    public void onBackPressed() {
        if (isAdded()) {
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The tab handlers share one pattern: show the loader, set the selection field, restyle the
     * tabs, then ask the host to refresh. When detached, no refresh is requested, so the loader is
     * hidden at once. The band set here may be replaced by the stored connected band when the next
     * non-empty scan is drawn.
     */
    public void select2GType() {

        layout_loading.setVisibility(View.VISIBLE);
        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }
        selectedWifiType = "2.4 GHz";
        twoGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        twoGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        fiveGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        fiveGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
        if (isAdded()) {
            ((SDKHomeMainActivity)getActivity()).refreshWifi();
        } else {
            layout_loading.setVisibility(View.GONE);
        }
    }

    /**
     * Same pattern for 5 GHz. The sub-range tab row itself is shown or hidden only in
     * onGetAllNetworksData.
     */
    private void select5GType() {
        layout_loading.setVisibility(View.VISIBLE);
        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }
        selectedWifiType = "5 GHz";
        fiveGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        fiveGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        twoGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        twoGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
        if (isAdded()) {
            ((SDKHomeMainActivity)getActivity()).refreshWifi();
        } else {
            layout_loading.setVisibility(View.GONE);
        }
    }

    /**
     * The sub-range handlers set selectedChannelType and mark the chosen tab in the primary colour
     * and the other two in gray. They affect the chart only while the band is not 2.4 GHz.
     */
    private void select_36_64_ChannelType() {


        layout_loading.setVisibility(View.VISIBLE);
        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }
        selectedChannelType = "36-64";
        txtThirtysix.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtHundred.setBackgroundColor(getResources().getColor(R.color.gray));
        txtOneFortyNine.setBackgroundColor(getResources().getColor(R.color.gray));
        if (isAdded()) {
            ((SDKHomeMainActivity)getActivity()).refreshWifi();
        } else {
            layout_loading.setVisibility(View.GONE);
        }
    }

    private void select_100_144_ChannelType() {
        layout_loading.setVisibility(View.VISIBLE);
        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }
        selectedChannelType = "100-144";
        txtThirtysix.setBackgroundColor(getResources().getColor(R.color.gray));
        txtHundred.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtOneFortyNine.setBackgroundColor(getResources().getColor(R.color.gray));
        if (isAdded()) {
            ((SDKHomeMainActivity)getActivity()).refreshWifi();
        } else {
            layout_loading.setVisibility(View.GONE);
        }
    }

    private void select_149_173_ChannelType() {


        layout_loading.setVisibility(View.VISIBLE);
        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }
        selectedChannelType = "149-173";
        txtThirtysix.setBackgroundColor(getResources().getColor(R.color.gray));
        txtHundred.setBackgroundColor(getResources().getColor(R.color.gray));
        txtOneFortyNine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        if (isAdded()) {
            ((SDKHomeMainActivity)getActivity()).refreshWifi();
        } else {
            layout_loading.setVisibility(View.GONE);

        }
    }
    /**
     * Maps RSSI linearly onto 0..numLevels between -100 and -55 dBm, clamping outside that range.
     * With numLevels 100, -100 or lower gives 0, -55 or higher gives 100, and -80 gives 20 × 100 /
     * 45 = 44.4, truncated to 44.
     */
    public int calculateSignalLevel(int rssi, int numLevels) {
        int MIN_RSSI = -100;
        int MAX_RSSI = -55;

        if (rssi <= MIN_RSSI) {
            return 0;
        } else if (rssi >= MAX_RSSI) {
            return numLevels;
        } else {
            float inputRange = (MAX_RSSI - MIN_RSSI);
            float outputRange = (numLevels);
            // The int cast truncates toward zero, so any fraction of a level is dropped.
            return (int) ((float) (rssi - MIN_RSSI) * outputRange / inputRange);
        }
    }
}
