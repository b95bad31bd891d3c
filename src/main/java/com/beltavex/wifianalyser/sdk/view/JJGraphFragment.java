/*
 * Draws nearby Wi-Fi networks as filled trapezoids on a GraphView, with channel on the x axis and
 * signal level on the y axis. Tabs switch between the 2.4 GHz band and three 5 GHz channel blocks.
 * onCreateView builds the views, runs the location and Wi-Fi checks, and registers the fragment
 * with the hosting SDKHomeMainActivity as its MainActivityListener. Each tab click and each
 * pull-to-refresh shows the loading panel and asks the activity to refresh; scan results arrive
 * through onGetAllNetworksData, which hides the panel and redraws every series. The fields
 * selectedWifiType and selectedChannelType hold the tab state, and onGetAllNetworksData reads them
 * to choose the axis bounds and which networks to plot.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.TitleLineGraphSeries;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.jjoe64.graphview.GraphView;
import com.jjoe64.graphview.GridLabelRenderer;
import com.jjoe64.graphview.LegendRenderer;
import com.jjoe64.graphview.series.BaseSeries;
import com.jjoe64.graphview.series.DataPoint;
import com.jjoe64.graphview.series.LineGraphSeries;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import lal.adhish.gifprogressbar.GifView;

/**
 * The host activity must be an SDKHomeMainActivity, because the code casts getActivity() to it to
 * refresh scans, register for results and turn frequencies into channel strings.
 */
public class JJGraphFragment extends Fragment implements MainActivityListener, Serializable {

    private View root;
    private GraphView graph;
    private GridLabelRenderer gridLabelRenderer;
    private TextView twoGHZ, fiveGHZ, txtThirtysix, txtHundred, txtOneFortyNine;
    private LinearLayout channelTabsFiveG;
    private GifView pGif;
    private RelativeLayout layout_loading;
    private ActWifiManager actWifiManager;
    private WifiManager wifiManager;
    private Util util;
    /**
     * Built on the first enableLoc call and disconnected in onDestroy; it stays null if the GPS
     * prompt is never reached.
     */
    private GoogleApiClient googleApiClient;

    /**
     * Request code for the fine location permission; onRequestPermissionsResult acts only on this
     * code.
     */
    private final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;

    /**
     * Request code passed with the location-settings resolution that enableLoc starts.
     */
    final int REQUEST_LOCATION = 200;

    private SwipeRefreshLayout pullToRefresh;
    /**
     * Band label compared, ignoring case, with NetworkInfo.getBandWidth(); select2GType sets it to
     * "2.4 GHz" and select5GType to "5 GHz".
     */
    private String selectedWifiType = "";
    /**
     * The 5 GHz channel block. Any value other than "36-64" or "100-144" is handled as the 149-173
     * block, both for the axes and for the filter.
     */
    private String selectedChannelType = "36-64";
    /**
     * Read once in onCreateView; its SSID decides which scan entry is drawn as the highlighted
     * connected network.
     */
    private ConnectedNetworkWifi connectedNetworkWifi;

    public JJGraphFragment() {
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.jjgraph, container, false);
        graph = (GraphView) root.findViewById(R.id.graph);
        // These helpers must exist before permissionCheck below, which uses actWifiManager, util
        // and wifiManager. permissionCheck touches no views, so it can run before the view
        // lookups.
        actWifiManager = new ActWifiManager(getContext());
        util = new Util();
        wifiManager = (WifiManager) this.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        permissionCheck();
        pGif = root.findViewById(R.id.progressBar);
        layout_loading = root.findViewById(R.id.loadingPanelgraph);
        pGif.setImageResource(R.drawable.rev_loader);
        twoGHZ = root.findViewById(R.id.wifi_2ghz);
        fiveGHZ = root.findViewById(R.id.wifi_5ghz);
        txtThirtysix = root.findViewById(R.id.ch_36_64);
        txtHundred = root.findViewById(R.id.ch_100_144);
        txtOneFortyNine = root.findViewById(R.id.ch_149_173);
        channelTabsFiveG = root.findViewById(R.id.channel5g__tab);
        // The default tabs are applied only after every view above has been looked up, because
        // each select method writes to the loading panel, the GIF and the tab views. Each of them
        // also asks the activity for a refresh.
        select2GType();
        select_36_64_ChannelType();

        twoGHZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select2GType();
            }
        });
        fiveGHZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select5GType();
            }
        });
        txtThirtysix.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_36_64_ChannelType();
            }
        });
        txtHundred.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_100_144_ChannelType();
            }
        });
        txtOneFortyNine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select_149_173_ChannelType();
            }
        });

        try {
            // A failure here is only logged, and connectedNetworkWifi then keeps its previous
            // value; while that is null, no scan entry is taken as the connected network.
            connectedNetworkWifi = new ActWifiManager(this.getContext()).getConnectedNetworkInfo(getActivity());
        } catch (Exception e) {
            Log.i("Error", String.valueOf(e.getMessage()));
        }
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
        // Stays visible until the next onGetAllNetworksData call, which is the only place in this
        // class that hides it.
        layout_loading.setVisibility(View.VISIBLE);
        ((SDKHomeMainActivity) getActivity()).setOnDataListener(this);
        pullToRefresh = root.findViewById(R.id.pullToRefresh);
        // Pull-to-refresh repeats the GPS and permission checks from permissionCheck, without
        // enabling Wi-Fi or starting a scan, then asks the activity to refresh. The spinner is
        // stopped in onGetAllNetworksData.
        pullToRefresh.setOnRefreshListener(() -> {
            layout_loading.setVisibility(View.VISIBLE);
            LocationManager mlocManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            if (!hasGPSDevice(getContext())) {
                Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
            }
            if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
                Log.e("TAG", "Gps already enabled");
                enableLoc();
            } else {
                Log.e("TAG", "Gps already enabled");
            }
            String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
            // A missing permission only shows a message here; the request itself is made by
            // getWifi on the next line.
            if (!util.hasPermissions(getContext(), permissions)) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
            }
            getWifi();
            ((SDKHomeMainActivity) getActivity()).refreshWifi();
        });
        // The starting axes fit the 2.4 GHz view: channels 1 to 14 across and -100 to -10 up. The
        // bounds are manual so the viewport does not rescale to the data. onGetAllNetworksData
        // sets them again for whichever tab is selected.
        gridLabelRenderer = graph.getGridLabelRenderer();
        gridLabelRenderer.setHorizontalAxisTitle(getString(R.string.graph_xaxis_title));
        gridLabelRenderer.setHorizontalLabelsColor(getContext().getResources().getColor(R.color.black));
        gridLabelRenderer.setVerticalLabelsColor(getContext().getResources().getColor(R.color.black));
        gridLabelRenderer.setVerticalAxisTitle(getString(R.string.graph_yaxis_title));
        gridLabelRenderer.setHighlightZeroLines(false);
        gridLabelRenderer.setVerticalLabelsVisible(true);
        gridLabelRenderer.setHorizontalLabelsVisible(true);
        gridLabelRenderer.setHumanRounding(false);
        gridLabelRenderer.setGridColor(Color.GRAY);
        graph.getLegendRenderer().setVisible(true);
        graph.getLegendRenderer().setWidth(350);
        graph.getLegendRenderer().setAlign(LegendRenderer.LegendAlign.TOP);
        gridLabelRenderer.setVerticalLabelsColor(Color.BLACK);
        gridLabelRenderer.setHorizontalLabelsColor(Color.BLACK);
        gridLabelRenderer.setNumHorizontalLabels(14);
        gridLabelRenderer.setNumVerticalLabels(10);
        graph.getViewport().setMinX(1);
        graph.getViewport().setMaxX(14);
        graph.getViewport().setMinY(-100);
        graph.getViewport().setMaxY(-10);
        graph.getViewport().setYAxisBoundsManual(true);
        graph.getViewport().setXAxisBoundsManual(true);
        return root;
    }

    /**
     * The MainActivityListener callbacks from here down to onOptimizeClick have empty bodies; the
     * fragment reacts only to full scan results.
     */
    @Override
    public void onGetChannelNumber(String centerChannelNumber) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    @Override
    public void onGetSSIDDts(GetSSID getSSID) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

    }

    @Override
    public void onOptimizeClick(boolean optimize) {

    }

    /**
     * Rebuilds the whole graph from one scan. It finds and removes the connected network, sorts
     * the rest by signal level and sets the axes for the current tab. It then adds a highlighted
     * series for the connected network if it is in the selected band, and one coloured series for
     * each neighbour that falls in the selected band and channel block.
     */
    @Override
    public void onGetAllNetworksData(NetworkScanInfo wifiArrayList) {

        // Ends the loading state started by the tab handlers, onCreateView and pull-to-refresh.
        layout_loading.setVisibility(View.GONE);
        graph.setVisibility(View.VISIBLE);
        pullToRefresh.setRefreshing(false);

        // The 5 GHz channel-block tabs are hidden while 2.4 GHz is selected.
        if (selectedWifiType.equalsIgnoreCase("2.4 GHz")) {
            channelTabsFiveG.setVisibility(View.GONE);
        } else {
            channelTabsFiveG.setVisibility(View.VISIBLE);

        }

        // This list object is changed in place below, first by removing the connected entry and
        // then by sorting.
        ArrayList<NetworkInfo> networkInfoList = wifiArrayList.getNetworkinfo();
        // Channel strings and values for the connected network; they keep these starting values
        // when no scan entry matches its SSID.
        String connectedStartFrequency = "", connectedEndFrequency = "", connectedCenterFrequency = "", connectedName = "", connectedBand = "";
        int connectedRss = 0, connectedGuardBand = 0;
        // A null list counts as empty, here and in the drawing loop further down.
        int size = networkInfoList != null ? networkInfoList.size() : 0;
        NetworkInfo temp = null;
        int index = 0;
        // For an empty or null list the matching and sorting are skipped, but the graph is still
        // cleared and the axes are set below.
        if (size > 0) {
            for (int i = 0; i < networkInfoList.size(); i++) {
                // Matching ignores case and strips every quote character from the connection SSID,
                // so an SSID stored with surrounding quote marks still equals the bare scan name.
                // When several entries match, the last one wins, because later matches overwrite
                // both the values and index.
                if (connectedNetworkWifi != null && connectedNetworkWifi.getSSID() != null) {
                    String networkName = connectedNetworkWifi.getSSID().replace("\"", "");
                    if (networkName.equalsIgnoreCase(networkInfoList.get(i).getSSID())) {
                        ((SDKHomeMainActivity) getActivity()).getChannelNumber(networkInfoList.get(i).getFrequency());
                        // Integer.parseInt throws NumberFormatException for a non-numeric RSSI
                        // string. That ends this callback before removeAllSeries, so the previous
                        // graph stays on screen.
                        connectedRss = Integer.parseInt(networkInfoList.get(i).getRssi());
                        Log.i("end freq conn", String.valueOf(networkInfoList.get(i).getEndFrequency()));
                        // Start, end and centre frequencies are turned into channel strings by the
                        // activity, so the series is plotted in channel units on the x axis.
                        connectedStartFrequency = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(i).getStartFrequency()));
                        connectedEndFrequency = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(i).getEndFrequency()));
                        connectedCenterFrequency = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(i).getCenterFrequency()));
                        connectedGuardBand = networkInfoList.get(i).getGuardBand();
                        connectedBand = networkInfoList.get(i).getBandWidth();
                        connectedName = networkName;
                        temp = networkInfoList.get(i);
                        index = i;
                    }
                }
            }
            // Removing the matched entry stops the connected network from being drawn a second
            // time as a neighbour. Only the entry at index is removed, so other entries with the
            // same SSID stay in the list.
            if (temp != null) {
                networkInfoList.remove(index);
            }
            //sort descending order
            for (int i = 0; i < networkInfoList.size(); i++) {
                // Swap-based selection sort on getSignalLevel, strongest first: whenever a later
                // entry beats the one at max, the two are swapped, so position i ends up holding
                // the largest remaining level. For levels 2, 4, 3, pass i=0 gives 4, 2, 3 and pass
                // i=1 gives 4, 3, 2. Colours are handed out in this order, while the plotted
                // heights use getRssi.
                int max = i;
                for (int j = i + 1; j < networkInfoList.size(); j++) {
                    int rss1 = Integer.parseInt(networkInfoList.get(max).getSignalLevel());
                    int rss2 = Integer.parseInt(networkInfoList.get(j).getSignalLevel());
                    if (rss1 < rss2) {
                        NetworkInfo d1 = networkInfoList.get(max);
                        networkInfoList.set(max, networkInfoList.get(j));
                        networkInfoList.set(j, d1);
                    }
                }
            }
        }
        // Each callback redraws from scratch, so series left from the previous scan or tab are
        // cleared first.
        graph.removeAllSeries();
        int mColorCount = 0;
        // Colour palette for the neighbour series; the cycling rule is described in the loop
        // below.
        int[] ANDROID_COLORS = getResources().getIntArray(R.array.androidcolors);
        Log.i("conn start graph->", String.valueOf(connectedStartFrequency));
        Log.i("conn end graph->", String.valueOf(connectedEndFrequency));
        Log.i("conn center graph->", String.valueOf(connectedCenterFrequency));
        Log.i("conn guard band->", String.valueOf(connectedGuardBand));
        Log.i("conn wifi band->", String.valueOf(connectedBand));
        // Reapplies the renderer settings before the tab-specific changes that follow.
        gridLabelRenderer.reloadStyles();
        // Axis setup for each tab. The 2.4 GHz view uses channels 1 to 14 with manual y bounds.
        // Each 5 GHz block sets its own x range (36 to 64, 100 to 144 or 149 to 173) and turns
        // manual y bounds off before setting -100 to -10.
        if (selectedWifiType.equalsIgnoreCase("2.4 GHz")) {
            gridLabelRenderer.setNumHorizontalLabels(14);
            gridLabelRenderer.setNumVerticalLabels(10);
            gridLabelRenderer.setPadding(32);
            graph.getViewport().setMinX(1);
            graph.getViewport().setMaxX(14);
            graph.getViewport().setMinY(-100);
            graph.getViewport().setMaxY(-10);
            // Screens below the large size class (see isTablet) get legend text size 18 and width
            // 0; tablets keep the legend settings made in onCreateView.
            if (!isTablet(Objects.requireNonNull(getContext()))) {
                graph.getLegendRenderer().setTextSize(18f);
                graph.getLegendRenderer().setWidth(0);
            }
            graph.getGridLabelRenderer().reloadStyles();
        } else {
            if (selectedChannelType.equalsIgnoreCase("36-64")) {
                gridLabelRenderer.setPadding(32);
                gridLabelRenderer.setHighlightZeroLines(false);
                gridLabelRenderer.setVerticalLabelsVisible(true);
                gridLabelRenderer.setHorizontalLabelsVisible(true);
                gridLabelRenderer.setHumanRounding(false);
                gridLabelRenderer.setGridColor(Color.GRAY);
                gridLabelRenderer.setNumVerticalLabels(10);
                gridLabelRenderer.setPadding(32);
                graph.getViewport().setMinX(36);
                graph.getViewport().setMaxX(64);
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setYAxisBoundsManual(false);
                gridLabelRenderer.setHighlightZeroLines(true);
                if (!isTablet(Objects.requireNonNull(getContext()))) {
                    graph.getGridLabelRenderer().setTextSize(18f);
                    graph.getLegendRenderer().setTextSize(18f);
                    graph.getLegendRenderer().setWidth(0);
                }
                graph.getGridLabelRenderer().reloadStyles();
            } else if (selectedChannelType.equalsIgnoreCase("100-144")) {
                gridLabelRenderer.setNumVerticalLabels(10);
                gridLabelRenderer.setPadding(32);
                gridLabelRenderer.setHighlightZeroLines(false);
                gridLabelRenderer.setVerticalLabelsVisible(true);
                gridLabelRenderer.setHorizontalLabelsVisible(true);
                gridLabelRenderer.setHumanRounding(false);
                gridLabelRenderer.setGridColor(Color.GRAY);
                graph.getViewport().setMinX(100);
                graph.getViewport().setMaxX(144);
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setYAxisBoundsManual(false);
                gridLabelRenderer.setHighlightZeroLines(true);

                if (!isTablet(Objects.requireNonNull(getContext()))) {
                    graph.getGridLabelRenderer().setTextSize(18f);
                    graph.getLegendRenderer().setTextSize(18f);
                    graph.getLegendRenderer().setWidth(0);
                }
                graph.getGridLabelRenderer().reloadStyles();
            } else {
                gridLabelRenderer.setNumVerticalLabels(10);
                gridLabelRenderer.setHighlightZeroLines(false);
                gridLabelRenderer.setVerticalLabelsVisible(true);
                gridLabelRenderer.setHorizontalLabelsVisible(true);
                gridLabelRenderer.setHumanRounding(false);
                gridLabelRenderer.setGridColor(Color.GRAY);
                graph.getViewport().setMinX(149);
                gridLabelRenderer.setPadding(32);
                graph.getViewport().setMaxX(173);
                graph.getViewport().setXAxisBoundsManual(true);
                graph.getViewport().setYAxisBoundsManual(false);
                gridLabelRenderer.setHighlightZeroLines(true);
                if (!isTablet(Objects.requireNonNull(getContext()))) {
                    graph.getGridLabelRenderer().setTextSize(18f);
                    graph.getLegendRenderer().setTextSize(18f);
                    graph.getLegendRenderer().setWidth(0);
                }
                graph.getGridLabelRenderer().reloadStyles();
            }

            graph.getViewport().setMinY(-100);
            graph.getViewport().setMaxY(-10);

        }
        // The connected network is drawn only when its band equals the selected tab. When no entry
        // matched, connectedBand keeps its starting value, which equals neither band label, so
        // this block is skipped. The channel strings are parsed as doubles, so a non-numeric
        // channel string throws NumberFormatException.
        if (connectedBand.equalsIgnoreCase(selectedWifiType)) {
            // The four points form a trapezoid: -100 at the start channel, up to the RSSI half a
            // guard band inward, level across, and back to -100 at the end channel. With start
            // "1", end "5", guard band 2 and RSSI -50, the points are (1,-100), (2,-50), (4,-50)
            // and (5,-100).
            DataPoint e[] = new DataPoint[]{
                    new DataPoint(Double.parseDouble(connectedStartFrequency), -100),
                    new DataPoint(Double.parseDouble(connectedStartFrequency) + (connectedGuardBand * 0.5), connectedRss),
                    new DataPoint(Double.parseDouble(connectedEndFrequency) - (connectedGuardBand * 0.5), connectedRss),
                    new DataPoint(Double.parseDouble(connectedEndFrequency), -100)
            };
            LineGraphSeries connectedSeries = new LineGraphSeries<>(e);
            connectedSeries.setTitle(connectedName);
            // Drawn in the primary colour with thickness 25 and visible data points of radius 10.
            // Neighbours use thickness 20, so the connected network stands out.
            connectedSeries.setColor(getContext().getResources().getColor(R.color.colorPrimary));
            connectedSeries.setDrawBackground(true);
            connectedSeries.setBackgroundColor(getContext().getResources().getColor(R.color.colorPrimary));
            // Copied into a final local because connectedName is reassigned above, and a lambda
            // can only capture effectively final variables.
            String finalConnectedName = connectedName;
            connectedSeries.setOnDataPointTapListener((series, dataPoint) -> Toast.makeText(getActivity(), "SSID : " + finalConnectedName, Toast.LENGTH_SHORT).show());
            connectedSeries.setAnimated(true);
            connectedSeries.setThickness(25);
            connectedSeries.setDrawDataPoints(true);
            connectedSeries.setDataPointsRadius(10);
            graph.addSeries(connectedSeries);
        }

        // The null check in the loop condition skips all neighbour drawing when the scan list is
        // null.
        for (int i = 0; networkInfoList != null && i < networkInfoList.size(); i++) {
            int mColor;
            // Colours are taken from R.array.androidcolors in order. Once the index passes the
            // end, colour 0 is used and the count goes on from 1. With three colours the sequence
            // is c0, c1, c2, c0, c1, c2, ...
            if (mColorCount < ANDROID_COLORS.length) {
                mColor = ANDROID_COLORS[mColorCount];
                mColorCount++;
            } else {
                mColor = ANDROID_COLORS[0];
                mColorCount = 1;
            }
            // Parsed for every entry, including ones that are then not drawn, so a non-numeric
            // RSSI anywhere in the list stops the loop.
            int rssi = Integer.parseInt(networkInfoList.get(i).getRssi());
            // Both stay null unless the entry passes the band and channel-block checks; only
            // entries with both values set are drawn.
            String StartFrequency = null, EndFrequency = null;
            // In the 2.4 GHz view every entry of that band is drawn, whatever its channel.
            if (networkInfoList.get(i).getBandWidth().equalsIgnoreCase(selectedWifiType) && selectedWifiType.equalsIgnoreCase("2.4 GHz")) {
                StartFrequency = ((SDKHomeMainActivity) Objects.requireNonNull(getActivity())).getChannelNumber(String.valueOf(networkInfoList.get(i).getStartFrequency()));
                EndFrequency = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(i).getEndFrequency()));
                ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(i).getFrequency()));
            } else if (networkInfoList.get(i).getBandWidth().equalsIgnoreCase(selectedWifiType) && selectedWifiType.equalsIgnoreCase("5 GHz")) {
                StartFrequency = ((SDKHomeMainActivity) Objects.requireNonNull(getActivity())).getChannelNumber(String.valueOf(networkInfoList.get(i).getStartFrequency()));
                if (selectedChannelType.equalsIgnoreCase("36-64")) {
                    if (Integer.parseInt(StartFrequency) >= 36 && Integer.parseInt(StartFrequency) <= 64) {
                        StartFrequency = ((SDKHomeMainActivity) Objects.requireNonNull(getActivity())).getChannelNumber(String.valueOf(networkInfoList.get(i).getStartFrequency()));
                        EndFrequency = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(i).getEndFrequency()));
                    }
                } else if (selectedChannelType.equalsIgnoreCase("100-144")) {
                    if (Integer.parseInt(StartFrequency) >= 100 && Integer.parseInt(StartFrequency) <= 144) {
                        StartFrequency = ((SDKHomeMainActivity) Objects.requireNonNull(getActivity())).getChannelNumber(String.valueOf(networkInfoList.get(i).getStartFrequency()));
                        EndFrequency = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(i).getEndFrequency()));
                    }
                } else {
                    if (Integer.parseInt(StartFrequency) >= 149 && Integer.parseInt(StartFrequency) <= 173) {
                        StartFrequency = ((SDKHomeMainActivity) Objects.requireNonNull(getActivity())).getChannelNumber(String.valueOf(networkInfoList.get(i).getStartFrequency()));
                        EndFrequency = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(networkInfoList.get(i).getEndFrequency()));
                    }
                }
            }
            if (!(StartFrequency == null || EndFrequency == null)) {
                Log.i("NeighbourStart graph->", String.valueOf(StartFrequency));
                Log.i("NeighbourEnd graph->", String.valueOf(EndFrequency));
                Log.i("guard band->", String.valueOf(networkInfoList.get(i).getGuardBand()));
                Log.i("neighbour band->", String.valueOf(networkInfoList.get(i).getBandWidth()));
                // The same trapezoid shape as the connected series, built from this entry's guard
                // band and RSSI.
                DataPoint e[] = new DataPoint[]{
                        new DataPoint(Double.parseDouble(StartFrequency), -100),
                        new DataPoint(Double.parseDouble(StartFrequency) + (networkInfoList.get(i).getGuardBand() * 0.5), rssi),
                        new DataPoint(Double.parseDouble(EndFrequency) - (networkInfoList.get(i).getGuardBand() * 0.5), rssi),
                        new DataPoint(Double.parseDouble(EndFrequency), -100)
                };
                DataPoint mainPoints[] = new DataPoint[]{
                        new DataPoint(Double.parseDouble(StartFrequency), -100),
                        new DataPoint(Double.parseDouble(StartFrequency) + (networkInfoList.get(i).getGuardBand() * 0.5), rssi),
                        new DataPoint(Double.parseDouble(EndFrequency) - (networkInfoList.get(i).getGuardBand() * 0.5), rssi),
                        new DataPoint(Double.parseDouble(EndFrequency), -100)
                };
                //Graph based on end-start frequency
                LineGraphSeries neighbourSeries = new LineGraphSeries<>(e);
                // The legend shows each series' SSID as its title.
                neighbourSeries.setTitle(networkInfoList.get(i).getSSID());
                // Line and fill share the palette colour chosen at the top of this iteration.
                neighbourSeries.setColor(mColor);
                neighbourSeries.setDrawBackground(true);
                neighbourSeries.setBackgroundColor(mColor);
                neighbourSeries.setAnimated(true);
                neighbourSeries.setThickness(20);
                // A copy of i for the tap listener below, needed because a lambda can only capture
                // effectively final variables.
                int finalI = i;
                // The listener keeps an index into networkInfoList and reads the SSID when the point
                // is tapped, so it depends on the list keeping that order.
                neighbourSeries.setOnDataPointTapListener((series, dataPoint) -> Toast.makeText(getActivity(), "SSID : " + networkInfoList.get(finalI).getSSID(), Toast.LENGTH_SHORT).show());
                graph.addSeries(neighbourSeries);
            }
        }
    }

    /**
     * Runs while the view is created. If the device has GPS but it is off, it prompts to turn it
     * on. It warns when fine location is missing or Wi-Fi is off, and requests the permission. It
     * switches Wi-Fi on when no connection is reported. Finally it starts a scan if Wi-Fi is on;
     * otherwise it asks the user to connect and requests the permission again.
     */
    private void permissionCheck() {
        LocationManager mlocManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
        if (!hasGPSDevice(getContext())) {
            Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
        }
        // enableLoc is reached only when GPS hardware exists and its provider is disabled.
        if (!mlocManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
            Log.e("TAG", "Gps already enabled");
            enableLoc();
        } else {
            Log.e("TAG", "Gps already enabled");
        }
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        if (!util.hasPermissions(getContext(), permissions)) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
        } else {
            // The Wi-Fi warning is shown only when the permission has already been granted.
            if (!actWifiManager.isWifiOnOrOff()) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
            }
        }
        getWifi();
        // Asks WifiManager to enable Wi-Fi whenever no connection is reported, which includes
        // Wi-Fi being on but not connected.
        if (!actWifiManager.isWifiConnected()) {
            wifiManager.setWifiEnabled(true);
        }
        // startScan is called only when Wi-Fi is on; its results are not read anywhere in this
        // class.
        if (actWifiManager.isWifiOnOrOff()) {
            wifiManager.startScan();
        } else {
            Toast.makeText(getContext(), getResources().getString(R.string.please_connect_wifi), Toast.LENGTH_SHORT).show();
            // Here the permission is requested again only if it is still missing; getWifi above
            // may already have asked.
            if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }
    }

    /**
     * True only when a LocationManager exists and lists a GPS provider among all its providers,
     * enabled or not. A null manager or a null provider list gives false.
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
     * Requests the fine location permission if it has not been granted yet.
     */
    public void getWifi() {
        // Runtime permission requests exist only from Android M (API 23). On older versions the
        // permission is granted at install, so nothing is asked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }
    }

    private void enableLoc() {
        // The client is built and connected only once per fragment; later calls reuse it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                        @Override
                        public void onConnected(Bundle bundle) {
                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // After a suspension, the client reconnects at once.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(connectionResult -> Log.d("Location error", "Location error " + connectionResult.getErrorCode())).build();
            googleApiClient.connect();
        }

        // A high-accuracy request with a 30 s interval and a 5 s fastest interval. It is used only
        // to check whether the device's location settings can satisfy it.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Marks location as required, which changes how the settings dialog is worded and shown.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();
            // Only RESOLUTION_REQUIRED is handled: it opens the system dialog for changing the
            // settings, with REQUEST_LOCATION as the request code. Success and all other codes do
            // nothing, and a failure to send the intent is swallowed.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects the location client only if enableLoc created it.
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the fine-location request code is handled. A grant does nothing further, while a
        // denial or an empty result array shows the enable-location message.
        if (requestCode == MY_PERMISSIONS_ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            } else {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
            }
            return;
        }
    }

    /**
     * Shows the loader and restyles the band tabs: the selected tab becomes 18 sp in the primary
     * colour, the other 15 sp in dark grey. The graph changes only on the next
     * onGetAllNetworksData call, because this method just stores the band and asks the activity to
     * refresh.
     */
    public void select2GType() {
        layout_loading.setVisibility(View.VISIBLE);
        pGif.setImageResource(R.drawable.rev_loader);
        selectedWifiType = "2.4 GHz";
        twoGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        twoGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        fiveGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        fiveGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
    }

    private void select5GType() {
        layout_loading.setVisibility(View.VISIBLE);
        pGif.setImageResource(R.drawable.rev_loader);
        selectedWifiType = "5 GHz";
        fiveGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        fiveGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        twoGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        twoGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
    }

    /**
     * The channel-block tabs work the same way: the chosen block gets the primary background and
     * the other two turn grey. The stored block takes effect in the next onGetAllNetworksData
     * call.
     */
    private void select_36_64_ChannelType() {
        layout_loading.setVisibility(View.VISIBLE);
        pGif.setImageResource(R.drawable.rev_loader);
        selectedChannelType = "36-64";
        txtThirtysix.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtHundred.setBackgroundColor(getResources().getColor(R.color.gray));
        txtOneFortyNine.setBackgroundColor(getResources().getColor(R.color.gray));
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
    }

    private void select_100_144_ChannelType() {
        layout_loading.setVisibility(View.VISIBLE);
        pGif.setImageResource(R.drawable.rev_loader);
        selectedChannelType = "100-144";
        txtThirtysix.setBackgroundColor(getResources().getColor(R.color.gray));
        txtHundred.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        txtOneFortyNine.setBackgroundColor(getResources().getColor(R.color.gray));
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
    }

    private void select_149_173_ChannelType() {
        layout_loading.setVisibility(View.VISIBLE);
        pGif.setImageResource(R.drawable.rev_loader);
        selectedChannelType = "149-173";
        txtThirtysix.setBackgroundColor(getResources().getColor(R.color.gray));
        txtHundred.setBackgroundColor(getResources().getColor(R.color.gray));
        txtOneFortyNine.setBackgroundColor(getResources().getColor(R.color.colorPrimary));
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
    }

    /**
     * Sets line thickness 20 on either series type; only a TitleLineGraphSeries also has its title
     * made bold or plain according to set.
     */
    void highlightConnected(BaseSeries<DataPoint> series, boolean set) {
        if (series instanceof LineGraphSeries) {
            LineGraphSeries s = ((LineGraphSeries) series);
            s.setThickness(20);
        } else if (series instanceof TitleLineGraphSeries) {
            TitleLineGraphSeries titleSeries = ((TitleLineGraphSeries) series);
            titleSeries.setThickness(20);
            titleSeries.setTextBold(set);
        }
    }

    /**
     * True when the screen-size bits of screenLayout are LARGE or bigger, so both large and
     * extra-large screens count as tablets.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

}
