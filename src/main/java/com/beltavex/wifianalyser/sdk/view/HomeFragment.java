/*
 * Runs the Wi-Fi home screen. From each scan it shows the connected network's signal bar, band,
 * channel and strength, and it opens the other Wi-Fi tools. It also runs router channel
 * optimisation. It registers as the host SDKHomeMainActivity's data listener and reacts to its
 * callbacks: onGetAllNetworksData for scans, onGetConnectedDevices for the device count, and
 * onGetSSIDDts and onUpdateRouterChannel for the router. Optimisation is a chain: optimizePopup
 * asks the router for its network names, onGetSSIDDts stores them and starts a scan, that scan
 * runs getOptimizedChannelNo with removeConnectedNetwork and findBestChannels, and the router's
 * reply to the chosen channels opens a result dialog.
 */
package com.beltavex.wifianalyser.sdk.view;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.LocalStore;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.localDB.DatabaseHelper;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.NW;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.optimize.OptimizedNetwork;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;
import com.carlosmuvi.segmentedprogressbar.SegmentedProgressBar;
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

import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All views, the ActWifiManager and the Util are created in onViewCreated, so every callback and
 * click handler assumes it has already run. Many steps cast getActivity() to SDKHomeMainActivity,
 * so this fragment works only inside that activity; any other host throws ClassCastException.
 */
public class HomeFragment extends Fragment implements MainActivityListener, Serializable {
    private Button btnOptimize;
    private LinearLayout ll_optimizie,ll_scan_again;
    private TextView conn_band,conn_channel,conn_signal,txtDeviceConnected,txt_interference,txt_device_connected,txt_current_connected_wifi;
    private DatabaseHelper sqliteDb;
    /**
     * Account name from the "username" argument. Empty means no account: the device card is
     * hidden, scans alone re-enable the controls, and optimisation goes to the local
     * OptimizeChannelFragment instead of the router.
     */
    private String username="";
    private Util util;
    private int channel_2G;
    private int channel_5G;
    /**
     * Router network names set by onGetSSIDDts and nulled by optimizePopup. A non-null SSID_2G is
     * what lets the next scan run channel selection. SSID_5G stays null when the router reports no
     * second network.
     */
    private String SSID_2G;
    private String SSID_5G;
    private CardView device_connected_card;
    private CardView neighbourWifiCard;
    private CardView wifiSpot_card;
    private CardView diagnostics_card;
    private CardView interfering_routers_card;
    private CardView optimize_wifiCard;
    private ConnectedNetworkWifi connectedNetworkWifi;
    private SegmentedProgressBar segmentedProgressBar;
    private View root,homeContentView;
    private GoogleApiClient googleApiClient;
    private long mLastClickTime = 0;
    private ImageView btnBack;
    private SwipeRefreshLayout pullToRefresh;
    /**
     * Request code for the runtime permission request in getWifi, matched in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;
    private ImageView btnHome;
    /**
     * Request code sent with the location-settings resolution dialog in enableLoc.
     */
    final int REQUEST_LOCATION = 200;
    private GifView pGif;
    private RelativeLayout layout_loading;
    private ActWifiManager actWifiManager;
    /**
     * Written by removeConnectedNetwork with the channel of the router's own scan entry. Still
     * empty after that call means the entry wasn't found, and optimisation stops.
     */
    private String connected_channelnum="",connectedNWType="";
    /**
     * Cleared by onGetSSIDDts on each path that reports a problem, and by onGetAllNetworksData
     * once channel selection has run.
     */
    boolean isOptimizedClicked=false;
    private int optimizedChannelNo=0;
    /**
     * Latest scan result, replaced on each onGetAllNetworksData. During channel selection it is
     * sorted by signal level and the router's own entries are removed, so what remains is the
     * interference that findBestChannels counts.
     */
    private ArrayList<NetworkInfo> mainList=new ArrayList<>();
    /**
     * One OptimizedNetwork per band processed, holding band, current channel and chosen channel.
     * It is serialised to JSON for ChannelDetailsFragment from the result dialog.
     */
    private ArrayList<OptimizedNetwork> optimizedNetworkList=new ArrayList<>();
    private ArrayList<NetworkInfo> currentNetworkList=new ArrayList<>();
    private ArrayList<String> wifiTypeList=new ArrayList<>();
    /**
     * JSONObjects holding CHANNEL_2 or CHANNEL_5 with a channel number or "Auto", sent to the
     * router by updateRouterChannel.
     */
    private List<Object> optimizedNetworkCh=new ArrayList<>();
    /**
     * Scan entry of the router network last matched by removeConnectedNetwork.
     */
    private NetworkInfo currentlyConnectedWifi = null;
    /**
     * Channels found clear in the latest findBestChannels pass. It is cleared before each band so
     * the two bands' results don't mix.
     */
    private Set<Integer> finalBestChannel = new HashSet<>();
    private List<String> fiveGHzchannelList = new ArrayList<>();
    /**
     * Maps a channel number to the count of scanned access points whose span, from start channel
     * to end channel, covers it. Before each band's pass it is filled with zeroes for 1–13 (2.4
     * GHz) or 36–99 (5 GHz), and only these keys are counted.
     */
    private HashMap<Integer, Integer> noOfAPWith80RSSI = new HashMap<>();
    /**
     * Whether the phone supports 5 GHz, read from the host activity at the start of each channel
     * selection. Without it only the 2.4 GHz network is optimised.
     */
    boolean is5GSupported=false;
    private OptimizeMyWifiFragment.OptimizeClickListener listener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept in a field because onViewCreated finds every view through root rather than through
        // its own parameter.
        root= inflater.inflate(R.layout.fragment_home, container, false);
        return root;
    }
    /**
     * Starts the router optimisation chain by requesting the router's network details for this
     * account; the reply arrives in onGetSSIDDts. The crypto and JSON checked exceptions that
     * getSSID declares are only logged.
     */
    private void optimizePopup() {
        try {
            // Controls stay disabled while the router request runs. onGetSSIDDts turns them back
            // on, and the scan it triggers through refreshWifi then runs channel selection because
            // this flag is set and the router's SSIDs, cleared here, are known again.
            isOptimizedClicked=true;
            SSID_2G=null;
            SSID_5G=null;
            layout_loading.setVisibility(View.VISIBLE);
            neighbourWifiCard.setEnabled(false);
            device_connected_card.setEnabled(false);
            optimize_wifiCard.setEnabled(false);
            interfering_routers_card.setEnabled(false);
            diagnostics_card.setEnabled(false);
            wifiSpot_card.setEnabled(false);
            ll_optimizie.setEnabled(false);
            actWifiManager.getSSID(getContext(),username);
        }catch (NoSuchPaddingException e){
            Log.e("exception",e.getMessage());
        }catch (InvalidKeyException e){
            Log.e("exception",e.getMessage());
        }catch (NoSuchAlgorithmException e){
            Log.e("exception",e.getMessage());
        }catch (IllegalBlockSizeException e){
            Log.e("exception",e.getMessage());
        }catch (BadPaddingException e){
            Log.e("exception",e.getMessage());
        }catch (InvalidAlgorithmParameterException e){
            Log.e("exception",e.getMessage());
        }catch (JSONException e){
            Log.e("exception",e.getMessage());
        }

    }

    /**
     * Result dialog shown after the router accepts the new channels. Back and outside touches
     * can't cancel it, so it closes only through Done or through the channel text. The channel
     * text also opens ChannelDetailsFragment with the current optimizedNetworkList.
     */
    public void showOptimizeDialog(Context context)
    {
        View mView = LayoutInflater.from(context).inflate(R.layout.optimize_alert_dialog, null, false);
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context);
        mBuilder.setView(mView);
        Button btnDone=(Button)mView.findViewById(R.id.btn_done);
        TextView xChannelTv=(TextView)mView.findViewById(R.id.channelDts);
        final AlertDialog mAlertDialog = mBuilder.create();
        mAlertDialog.getContext().getTheme().applyStyle(R.style.MyAlertDialog, true);
        mAlertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        mAlertDialog.setCanceledOnTouchOutside(false);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();

        btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
            }
        });
        xChannelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mAlertDialog.dismiss();
                Bundle args = new Bundle();
                // The list travels in the Bundle as one JSON string, typed as
                // List<OptimizedNetwork>, under the key "channelDts".
                args.putString("channelDts", new Gson().toJson(optimizedNetworkList, new TypeToken<List<OptimizedNetwork>>() {}.getType()));
                Fragment fragment = new ChannelDetailsFragment();
                fragment.setArguments(args);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                // Replaces whatever fragment fills the container holding this fragment's view and
                // adds the step to the back stack, so Back returns here. Every card on this screen
                // navigates the same way.
                ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment, "findThisFragment").addToBackStack(null).commit();

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
        }else {
            if (!actWifiManager.isWifiOnOrOff()) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
            }
        }
        LocationManager service = (LocationManager) getContext().getSystemService(getContext().LOCATION_SERVICE);
        if (!hasGPSDevice(getContext())) {
            Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
        }

        // Both conditions are needed: a device with no GPS provider gets only the toast above and
        // no settings prompt.
        if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
            Log.e("TAG", "Gps already enabled");
            enableLoc();
        } else {
            Log.e("TAG", "Gps already enabled");
        }

    }

    /**
     * Scan entries whose SSID differs from the connected one, rebuilt by each display refresh and
     * handed to OptimizeChannelFragment when there is no account. It stays empty when no network
     * is connected, and after a scan that ran channel selection instead.
     */
    ArrayList<NetworkInfo> neighbourOnlyList=new ArrayList<>();
    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {
        // With an account the controls are re-enabled in onGetConnectedDevices. Without one they
        // are re-enabled here, and the device card stays disabled and greyed out.
        if (username.isEmpty()){
            layout_loading.setVisibility(View.GONE);
            neighbourWifiCard.setEnabled(true);
            optimize_wifiCard.setEnabled(true);
            interfering_routers_card.setEnabled(true);
            wifiSpot_card.setEnabled(true);
            diagnostics_card.setEnabled(true);
            ll_optimizie.setEnabled(true);
            ll_scan_again.setEnabled(true);
            device_connected_card.setEnabled(false);
            txtDeviceConnected.setTextColor(getResources().getColor(R.color.gray_button));
            txt_device_connected.setTextColor(getResources().getColor(R.color.gray_button));
        }

        pullToRefresh.setRefreshing(false);
        ArrayList<NetworkInfo> networkInfos=new ArrayList<>();
        mainList.clear();
        neighbourOnlyList.clear();
        mainList=networkScanInfo.getNetworkinfo();
        Set<String> ssid1 = new HashSet<>();
        // Connected-network info is fetched again for every scan, and removeConnectedNetwork later
        // reads this field. With no connection it is null and the display loop only hides the
        // label.
        connectedNetworkWifi=new ActWifiManager(getContext()).getConnectedNetworkInfo(getContext());
        // isOptimizedClicked is set only by optimizePopup. A scan that arrives after the user
        // confirms optimisation and after the router's SSIDs runs channel selection instead of
        // refreshing the connected-network display.
        if (!isOptimizedClicked || SSID_2G == null) {
            for (int i = 0; i < mainList.size(); i++) {
                if (connectedNetworkWifi != null) {
                    if (connectedNetworkWifi.getSSID() != null) {
                        txt_current_connected_wifi.setVisibility(View.VISIBLE);
                        txt_current_connected_wifi.setText(getContext().getResources().getString(R.string.your_current_wi_fi, connectedNetworkWifi.getSSID()));
                        // Surrounding quotes are dropped from the connected SSID before the
                        // case-insensitive compare with each scan entry's SSID.
                        String conectedSSid = connectedNetworkWifi.getSSID().replace("\"", "");
                        if (conectedSSid.equalsIgnoreCase(mainList.get(i).getSSID())) {
                            if (connectedNetworkWifi.getLinkSpeed() != null) {
                                // The scan level fills that many of the bar's 12 segments and sets
                                // the colour: up to 3 red, 4–6 mustard yellow, 7–9 light green,
                                // above 9 green. For example, level 5 fills five segments in
                                // mustard yellow. The level string must parse as an integer.
                                int level = Integer.parseInt(mainList.get(i).getSignalLevel());
                                segmentedProgressBar.setFillColor(getResources().getColor(R.color.red));
                                segmentedProgressBar.setCompletedSegments(level);
                                if (level <= 3)
                                    segmentedProgressBar.setFillColor(getResources().getColor(R.color.red));
                                else if (level <= 6)
                                    segmentedProgressBar.setFillColor(getResources().getColor(R.color.mustard_yellow));
                                else if (level <= 9) {
                                    segmentedProgressBar.setFillColor(getResources().getColor(R.color.light_green));
                                } else {
                                    segmentedProgressBar.setFillColor(getResources().getColor(R.color.green));
                                }
                                if (mainList.get(i).getBandWidth() != null) {
                                    conn_band.setText(mainList.get(i).getBandWidth());
                                    // The band is also stored through LocalStore.
                                    LocalStore.setConnectedBand(getContext(), mainList.get(i).getBandWidth());
                                }
                                if (mainList.get(i).getSignalStrength() != null)
                                    conn_signal.setText(mainList.get(i).getSignalStrength());
                                String connected_chno = "";
                                // The host activity converts the entry's frequency string into the
                                // channel number shown.
                                connected_chno = ((SDKHomeMainActivity) getActivity()).getChannelNumber(mainList.get(i).getFrequency());
                                String startChannel = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(i).getStartFrequency()));
                                String endChannel = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(i).getEndFrequency()));
                                Log.i("conn channel", connected_chno);
                                conn_channel.setText(connected_chno);
                            }
                        } else {
                            // Entries of other networks are kept for the no-account optimise
                            // screen.
                            neighbourOnlyList.add(mainList.get(i));
                        }
                    }
                } else {
                    txt_current_connected_wifi.setVisibility(View.GONE);
                }
            }
        }else {
            //Channel No. optimizing
            try {
                getOptimizedChannelNo();
                // The flag is reset whether channel selection returns or throws, so later scans
                // refresh the display and don't run optimisation again.
                isOptimizedClicked=false;
            }catch (Exception e){
                // A failed selection sends nothing to the router, so no onUpdateRouterChannel
                // reply will hide the loader; it is hidden here instead.
                isOptimizedClicked=false;
                layout_loading.setVisibility(View.GONE);
                Log.i("exception",e.getMessage());
            }

        }
    }

    /**
     * Picks a new channel for each router band visible in mainList and sends the choices to the
     * router. It collects the router's scan entries, orders them 2.4 GHz first and sorts mainList
     * by signal level. Then, per band, it removes the router's own entry with
     * removeConnectedNetwork and lets findBestChannels count the rest. A failed check hides the
     * loader and returns without a router request; a request's result arrives in
     * onUpdateRouterChannel.
     */
    public void getOptimizedChannelNo() throws Exception{
        // Needs a non-empty scan and an attached activity, because channel numbers come from the
        // host activity.
        if(mainList.size() > 0 && getActivity() != null) {
            // Every collection is reset so nothing from an earlier optimisation leaks into this
            // request.
            noOfAPWith80RSSI.clear();
            finalBestChannel.clear();
            wifiTypeList.clear();
            currentNetworkList.clear();
            optimizedNetworkList.clear();
            optimizedNetworkCh.clear();
            is5GSupported = ((SDKHomeMainActivity) getActivity()).is5GSupportedMobile();
            for (NetworkInfo nwInfo : mainList) {
                if (is5GSupported) {
                    Log.i("5g","true");
                    // equalsIgnoreCase is false for a null argument, so when the router reported
                    // no 5 GHz network only its 2.4 GHz name matches.
                    if (nwInfo.getSSID().equalsIgnoreCase(SSID_2G) || nwInfo.getSSID().equalsIgnoreCase(SSID_5G)) {
                        currentNetworkList.add(nwInfo);
                    }
                }else {
                    Log.i("5g","false");
                    if (nwInfo.getSSID().equalsIgnoreCase(SSID_2G))
                        currentNetworkList.add(nwInfo);
                }
            }
            // With exactly two router entries the 2.4 GHz one goes first: [5 GHz, 2.4 GHz] becomes
            // [2.4 GHz, 5 GHz]. Results and the router request then list 2.4 GHz first. Any other
            // number of entries keeps scan order.
            if (currentNetworkList.size() == 2){
                ArrayList<NetworkInfo> newList = new ArrayList<>();
                if (currentNetworkList.get(0).getBandWidth().equalsIgnoreCase("5 GHz")){
                    newList.add(currentNetworkList.get(1));
                    newList.add(currentNetworkList.get(0));
                    currentNetworkList.clear();
                    currentNetworkList.addAll(newList);
                }
            }
            //Sort list with highest rssi

            for (int i = 0; i < mainList.size(); i++) {
                for (int j = i + 1; j < mainList.size(); j++) {
                    if (Integer.parseInt(mainList.get(i).getSignalLevel()) < Integer.parseInt(mainList.get(j).getSignalLevel())) {
                        NetworkInfo temp = mainList.get(i);
                        mainList.set(i, mainList.get(j));
                        mainList.set(j, temp);
                    }
                }
            }
            if (currentNetworkList.size() > 0) {
                for (int j = 0; j < currentNetworkList.size(); j++) {
                    // Per-band state is reset on each pass. connected_channelnum must be emptied
                    // so a value left from the previous band can't pass the check below.
                    noOfAPWith80RSSI.clear();
                    connected_channelnum = "";
                    finalBestChannel.clear();
                    removeConnectedNetwork(currentNetworkList.get(j));
                    // An empty channel means removeConnectedNetwork found no entry or returned
                    // after its own toast. The whole method then returns, so a band already
                    // processed earlier in this loop isn't sent to the router either.
                    if (!connected_channelnum.equals("")) {
                        String wifiType = "";
                        wifiType = currentNetworkList.get(j).getBandWidth();
                        if (wifiType.equalsIgnoreCase("2.4 GHz")) {
                            //2.4GHz channel setUp.
                            for (int i = 1; i < 14; i++) {
                                noOfAPWith80RSSI.put(i, 0);
                            }
                            findBestChannels(wifiType);
                        } else if (wifiType.equalsIgnoreCase("5 GHz")) {
                            //5GHz channel setUp.
                            fiveGHzchannelList.clear();
                            // A single range string. The loop below fills keys 36 through 99,
                            // because the end bound is exclusive, and runs findBestChannels once
                            // per range.
                            fiveGHzchannelList.add("36-100");
                            for (int i = 0; i < fiveGHzchannelList.size(); i++) {
                                String[] parts = fiveGHzchannelList.get(i).split("-");
                                int s = Integer.parseInt(parts[0]);
                                int e = Integer.parseInt(parts[1]);
                                for (int ch = s; ch < e; ch++) {
                                    noOfAPWith80RSSI.put(ch, 0);
                                }
                                findBestChannels(wifiType);
                            }
                        }
                    }else {
                        layout_loading.setVisibility(View.GONE);
                        if (SSID_2G != null && SSID_5G != null)
                            Toast.makeText(getContext(), "Please connect to "+SSID_2G+" or "+SSID_5G+" network and try again.", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
                // The router is updated only when at least one band produced a result. Its reply
                // arrives in onUpdateRouterChannel, which hides the loader.
                if (optimizedNetworkList.size() > 0 && optimizedNetworkCh.size() > 0) {
                    actWifiManager.updateRouterChannel(getContext(),optimizedNetworkCh,username);
                }
            }else {
                // None of the router's names appear in the scan. The toast names the networks only
                // when both are known.
                layout_loading.setVisibility(View.GONE);
                if (SSID_2G != null && SSID_5G != null)
                    Toast.makeText(getContext(), "Either "+SSID_2G+" or "+SSID_5G+" is not visible in Wi-Fi scan.", Toast.LENGTH_SHORT).show();
            }
        } else {
            layout_loading.setVisibility(View.GONE);
            Toast.makeText(getContext(), "GetActivity is null", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Finds the scan entry for the router band nwInfo and records its channel in
     * connected_channelnum, its band in connectedNWType and the entry in currentlyConnectedWifi.
     * It removes the entry from mainList so the router doesn't count as interference on its own
     * channel. With no match, or after an early return, connected_channelnum stays empty, and
     * getOptimizedChannelNo treats that as failure.
     */
    public void removeConnectedNetwork(NetworkInfo nwInfo) {
        if (connectedNetworkWifi.getSSID() != null) {
            // Entries are removed from mainList while indexing forward; the index steps back after
            // a removal, so the element that shifts into slot i is checked too.
            for (int i = 0; i < mainList.size(); i++) {
                String conectedSSid = connectedNetworkWifi.getSSID().replace("\"", "");
                // When the target SSID is not the connected one, a phone without 5 GHz support
                // can't optimise, so the user is told to connect to the 2.4 GHz SSID. A 5 GHz
                // phone connected to either router SSID still records the target band's scan
                // entry. A name used on both bands only matches the target band's entries, so the
                // other band's entry is left for its own pass.
                if (nwInfo.getSSID().equalsIgnoreCase(conectedSSid)) {
                    // Each matching entry is removed. If the band lists the name more than once,
                    // the last match, which is the weakest after the sort, sets the recorded
                    // channel.
                    if (conectedSSid.equalsIgnoreCase(mainList.get(i).getSSID()) && nwInfo.getBandWidth().equalsIgnoreCase(mainList.get(i).getBandWidth())) {
                        currentlyConnectedWifi = mainList.get(i);
                        connected_channelnum = ((SDKHomeMainActivity) getActivity()).getChannelNumber(mainList.get(i).getFrequency());
                        connectedNWType = currentlyConnectedWifi.getBandWidth();
                        mainList.remove(i--);
                    }
                } else {
                    if (!is5GSupported) {
                        layout_loading.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "Please connect to "+SSID_2G+" network and try again.", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        if (conectedSSid.equalsIgnoreCase(SSID_2G) || conectedSSid.equalsIgnoreCase(SSID_5G)) {
                            // Here the target's name alone decides the match, so every scan entry
                            // with that name is taken, whatever its band.
                            if (nwInfo.getSSID().equalsIgnoreCase(mainList.get(i).getSSID())) {
                                currentlyConnectedWifi = mainList.get(i);
                                connected_channelnum = ((SDKHomeMainActivity) getActivity()).getChannelNumber(mainList.get(i).getFrequency());
                                connectedNWType = currentlyConnectedWifi.getBandWidth();
                                mainList.remove(i--);
                            }
                        } else {
                            layout_loading.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "Please connect to "+SSID_2G+" or "+SSID_5G+" network and try again.", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Counts, for one band, how many scanned access points cover each channel in noOfAPWith80RSSI.
     * It then picks a channel that has no count itself and none within two channels on either
     * side. The pick, or "Auto" when no channel qualifies, is appended to optimizedNetworkList and
     * optimizedNetworkCh. It needs the map prepared by getOptimizedChannelNo and
     * connected_channelnum set by removeConnectedNetwork.
     */
    public void findBestChannels(String wifiType) throws Exception {
        if (getActivity() != null) {
            if (noOfAPWith80RSSI.size() > 0) {
                for (int i = 0; i < mainList.size(); i++) {
                    String getCh = ((SDKHomeMainActivity) getActivity()).getChannelNumber(mainList.get(i).getFrequency());
                    String startCh = null, endCh = null;
                    // Only entries on the requested band get a start and an end channel. Others
                    // keep null and are skipped below.
                    if (mainList.get(i).getBandWidth().equalsIgnoreCase(wifiType) && wifiType.equalsIgnoreCase("2.4 GHz")) {
                        startCh = (((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(i).getStartFrequency())));
                        endCh = (((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(i).getEndFrequency())));
                        getCh = ((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(i).getFrequency()));
                    } else if (mainList.get(i).getBandWidth().equalsIgnoreCase(wifiType) && wifiType.equalsIgnoreCase("5 GHz")) {
                        startCh = (((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(i).getStartFrequency())));
                        // A 5 GHz entry counts only when the map is the one starting at 36 and its
                        // start channel parses to 36–100; otherwise both ends are nulled.
                        if (noOfAPWith80RSSI.containsKey(36) && startCh != null && !startCh.isEmpty() && (Integer.parseInt(startCh) >= 36) && (Integer.parseInt(startCh) <= 100)) {
                            startCh = (((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(i).getStartFrequency())));
                            endCh = (((SDKHomeMainActivity) getActivity()).getChannelNumber(String.valueOf(mainList.get(i).getEndFrequency())));
                        } else {
                            startCh = null;
                            endCh = null;
                        }
                    }

                    if (startCh != null && endCh != null) {
                        if (!startCh.isEmpty() && !endCh.isEmpty()) {
                            int s = Integer.parseInt(startCh);
                            // Each channel from start to end that is a key gains one. For example,
                            // start 4 and end 8 adds one to channels 4, 5, 6, 7 and 8; a channel
                            // such as 14, which is not a key, is ignored.
                            int e = Integer.parseInt(endCh);

                            // the start channel is always counted, even past the end channel
                            do {
                                if (noOfAPWith80RSSI.size() > 0) {
                                    if (noOfAPWith80RSSI.containsKey(s)) {
                                        noOfAPWith80RSSI.put(s, (noOfAPWith80RSSI.get(s)) + 1);
                                    }
                                }
                                s++;
                            } while (s <= e);
                        }
                    }
                }
                Log.d("Ap count", "");

                for (HashMap.Entry<Integer, Integer> entry : noOfAPWith80RSSI.entrySet()) {
                    Integer channel = entry.getKey();
                    Integer apCount = entry.getValue();
                    System.out.println("Channel: " + channel + ", AP Count: " + apCount);
                }
                List<Integer> list = new ArrayList<>();
                list.addAll(noOfAPWith80RSSI.keySet());
                // The bounds are the first and last keys in the map's iteration order. get(i) is
                // unboxed, so the loop relies on every number between the bounds being a key. That
                // holds because each map is filled as one contiguous range.
                for (int i = list.get(0); i <= list.get(list.size() - 1); i++) {
                    // A channel qualifies only if it and the two channels on each side have no
                    // access points; neighbours that aren't keys count as zero. Example on 2.4 GHz
                    // with one AP spanning 1–5: 6 fails because 5 has one, 7 fails because 5 is
                    // two away, and 8 through 13 qualify. Channel 13 needs only 11 and 12 clear.
                    if (noOfAPWith80RSSI.get(i) == 0) {
                        int nei1 = (noOfAPWith80RSSI.containsKey(i - 2)) ? noOfAPWith80RSSI.get(i - 2) : 0;
                        int nei2 = (noOfAPWith80RSSI.containsKey(i - 1)) ? noOfAPWith80RSSI.get(i - 1) : 0;
                        int nei3 = (noOfAPWith80RSSI.containsKey(i + 1)) ? noOfAPWith80RSSI.get(i + 1) : 0;
                        int nei4 = (noOfAPWith80RSSI.containsKey(i + 2)) ? noOfAPWith80RSSI.get(i + 2) : 0;
                        if (nei1 == 0 && nei2 == 0 &&  nei3 == 0 && nei4 == 0) {
                            finalBestChannel.add(i);
                        } else {
                            // a channel within two steps on either side is in use
                            System.out.println("interference: Connected : "+connected_channelnum+", channel : " + i);
                        }
                    }
                }

                // OptimizedNetwork records the band, the current channel parsed from
                // connected_channelnum (the caller already checked that it is non-empty) and the
                // chosen channel.
                OptimizedNetwork optimNw = new OptimizedNetwork();
                if (finalBestChannel.size() > 0) {
                    for (Integer i : finalBestChannel) {
                        System.out.println("best channels: " + i);
                    }
                    // The chosen channel is the first element the HashSet yields when it is copied
                    // into this list.
                    List<Integer> bestChannel = new ArrayList<>(finalBestChannel);
                    optimNw.setWifiType(wifiType);
                    optimNw.setCurrentChannelNo(Integer.parseInt(connected_channelnum));
                    optimNw.setOptimizedChannelNo(bestChannel.get(0).toString());
                    optimizedNetworkList.add(optimNw);  // adding item in an array.
                    // The router request uses CHANNEL_2 for 2.4 GHz and CHANNEL_5 for 5 GHz, with
                    // one object added per band.
                    JSONObject ch = new JSONObject();
                    if (wifiType.equalsIgnoreCase("2.4 GHz")) {
                        ch.put("CHANNEL_2", bestChannel.get(0).toString());
                    } else if (wifiType.equalsIgnoreCase("5 GHz")) {
                        ch.put("CHANNEL_5", bestChannel.get(0).toString());
                    }

                    optimizedNetworkCh.add(ch);  // adding item in an array.
                } else {
                    // No clear channel: the band is recorded and sent as "Auto" under the same
                    // keys.
                    System.out.println("best channels: Auto");
                    optimNw.setWifiType(wifiType);
                    optimNw.setCurrentChannelNo(Integer.parseInt(connected_channelnum));
                    optimNw.setOptimizedChannelNo("Auto");
                    optimizedNetworkList.add(optimNw);  // adding item in an array.

                    JSONObject ch = new JSONObject();
                    if (wifiType.equalsIgnoreCase("2.4 GHz")) {
                        ch.put("CHANNEL_2", "Auto");
                    } else if (wifiType.equalsIgnoreCase("5 GHz")) {
                        ch.put("CHANNEL_5", "Auto");
                    }
                    optimizedNetworkCh.add(ch);  // adding item in an array.
                }
            }
            Log.i("best channels", new Gson().toJson(optimizedNetworkList, new TypeToken<List<OptimizedNetwork>>() {
            }.getType()));
        }else {
            // Detached from the activity: nothing is counted or added, and only the loader is
            // hidden.
            layout_loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {
        neighbourWifiCard.setEnabled(true);
        device_connected_card.setEnabled(true);
        optimize_wifiCard.setEnabled(true);
        interfering_routers_card.setEnabled(true);
        wifiSpot_card.setEnabled(true);
        diagnostics_card.setEnabled(true);
        ll_optimizie.setEnabled(true);
        ll_scan_again.setEnabled(true);
        layout_loading.setVisibility(View.GONE);
        List<NW> nws=new ArrayList<>();
        if(connectedDevices!=null){
            if (connectedDevices.getNW1()!=null){
                nws= connectedDevices.getNW1();
            }
            if (connectedDevices.getNW2()!=null){
                nws.addAll(connectedDevices.getNW2());
            }
            if(connectedDevices.getCode()!=100) {
                if (connectedDevices.getMessage() != null) {
                    if (isAdded())
                        Toast.makeText(getContext(), connectedDevices.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
            txtDeviceConnected.setText(String.valueOf(connectedDevices.getCount()));
        }else {
            if (isAdded())
                Toast.makeText(getContext(), getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {
        layout_loading.setVisibility(View.GONE);
        if (updateDetails != null) {
            if (updateDetails.getSuccess()) {
                Log.d("UpdateRouterChannel res",""+updateDetails);
                showOptimizeDialog(getContext());
            }else{
                Toast.makeText(getContext(),updateDetails.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else {
            layout_loading.setVisibility(View.GONE);
            Toast.makeText(getContext(),getContext().getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetSSIDDts(GetSSID getSSID) {
        // Controls come back as soon as the router answers. On the success path the loader stays
        // up until channel selection or the router update hides it.
        neighbourWifiCard.setEnabled(true);
        device_connected_card.setEnabled(true);
        optimize_wifiCard.setEnabled(true);
        interfering_routers_card.setEnabled(true);
        diagnostics_card.setEnabled(true);
        wifiSpot_card.setEnabled(true);
        ll_optimizie.setEnabled(true);
        if (getSSID != null) {
            if (getSSID.getIsSuccess()) {
                Log.d("GetSSID result",""+getSSID);
                // The CHANNEL values go through Integer.parseInt, so they must be numeric strings.
                channel_2G=Integer.parseInt(getSSID.getNW1().getCHANNEL());
                // NW2 is optional. Without it SSID_5G stays null, so only the 2.4 GHz network is
                // optimised.
                if (getSSID.getNW2()!=null) {
                    channel_5G = Integer.parseInt(getSSID.getNW2().getCHANNEL());
                    SSID_5G = getSSID.getNW2().getSSID();
                }
                SSID_2G=getSSID.getNW1().getSSID();
                if (!util.hasPermissions(getContext(), PERMISSIONS)) {
                    isOptimizedClicked=false;
                    layout_loading.setVisibility(View.GONE);
                    Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
                }else {
                    if (!actWifiManager.isWifiOnOrOff()) {
                        isOptimizedClicked=false;
                        layout_loading.setVisibility(View.GONE);
                        Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
                    } else {
                        if (getActivity()!=null)
                            ((SDKHomeMainActivity) getActivity()).refreshWifi();
                    }
                }
            }else{
                isOptimizedClicked=false;
                layout_loading.setVisibility(View.GONE);
                Toast.makeText(getContext(), getSSID.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else {
            isOptimizedClicked=false;
            layout_loading.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetChannelNumber(String channelNumber) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onOptimizeClick(boolean optimizeClicked) {
        optimizePopup();
    }

    /**
     * True only when a LocationManager exists and lists the GPS provider. Callers use it both to
     * warn and to decide whether to offer the settings prompt.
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
     * Asks Play services whether location settings meet a high-accuracy request. When the user can
     * fix them, it shows the system resolution dialog against the host activity with
     * REQUEST_LOCATION. The client is built and connected once and reused by later calls, and
     * onDestroy disconnects it.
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
                    .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                        @Override
                        public void onConnectionFailed(ConnectionResult result) {
                            Log.d("Location error", "Location error " + result.getErrorCode());
                        }
                    }).build();
            googleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The 30 s and 5 s intervals only describe the request being checked; no location updates
        // are requested here.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();
            switch (status.getStatusCode()) {
                // SUCCESS and SETTINGS_CHANGE_UNAVAILABLE need no action here.
                case LocationSettingsStatusCodes.SUCCESS:
                    break;
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // The user's choice is delivered to the activity's result callback with
                        // REQUEST_LOCATION.
                        status.startResolutionForResult(getActivity(), REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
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
        // Releases the client that enableLoc creates on first use; it is null if no prompt was
        // ever needed.
        if (googleApiClient != null) googleApiClient.disconnect();
    }

    /**
     * Checked through util.hasPermissions before scans and in onResume; only fine location is
     * required.
     */
    private final String[] PERMISSIONS = {
            ACCESS_FINE_LOCATION,
    };
    public void getWifi() {
        // On API 23 and later, a missing fine-location permission triggers the runtime request
        // tagged with MY_PERMISSIONS_ACCESS_FINE_LOCATION. Below 23, permissions are granted at
        // install.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getContext(), android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only the fine-location request is handled. A denial, or an empty result from a cancelled
        // request, shows the enable-location toast.
        switch (requestCode) {
            case MY_PERMISSIONS_ACCESS_FINE_LOCATION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // All Permissions Granted
                } else {
                    Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            Activity activity = (Activity) context;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        homeContentView=root.findViewById(R.id.homeids);
        actWifiManager=new ActWifiManager(getContext());
        conn_band=(TextView)root.findViewById(R.id.connected_band);
        conn_channel=(TextView)root.findViewById(R.id.connected_channel);
        conn_signal=(TextView)root.findViewById(R.id.connected_signal);
        txtDeviceConnected = (TextView) root.findViewById(R.id.device_txt);
        txt_interference = root.findViewById(R.id.info_text);
        ll_optimizie=(LinearLayout)root.findViewById(R.id.optimize_layout);
        ll_scan_again=(LinearLayout)root.findViewById(R.id.scan_again);
        device_connected_card=(CardView)root.findViewById(R.id.device_connected_card);
        txt_device_connected=(TextView)root.findViewById(R.id.device_connected);
        txt_current_connected_wifi=(TextView)root.findViewById(R.id.connected_wifi);
        neighbourWifiCard = (CardView) homeContentView.findViewById(R.id.neighbour_wifi_card);
        optimize_wifiCard=(CardView)root.findViewById(R.id.optimize_wifi_card);
        diagnostics_card=(CardView)root.findViewById(R.id.diagonstic_card);
        wifiSpot_card=(CardView)root.findViewById(R.id.best_wifispot);
        interfering_routers_card=(CardView)root.findViewById(R.id.interfering_routers_card);
        btnOptimize=(Button)root.findViewById(R.id.optimize);
        segmentedProgressBar = (SegmentedProgressBar)root.findViewById(R.id.segmented_progressbar);
        segmentedProgressBar.setFillColor(getResources().getColor(R.color.red));
        // Twelve segments match the signal-level colour bands in onGetAllNetworksData, where a
        // level above 9 shows green.
        segmentedProgressBar.setSegmentCount(12);
        // Cards stay disabled until onGetAllNetworksData or onGetConnectedDevices re-enables them.
        neighbourWifiCard.setEnabled(false);
        device_connected_card.setEnabled(false);
        optimize_wifiCard.setEnabled(false);
        interfering_routers_card.setEnabled(false);
        diagnostics_card.setEnabled(false);
        wifiSpot_card.setEnabled(false);
        ll_optimizie.setEnabled(false);
        sqliteDb=new DatabaseHelper(getActivity());
        if (getArguments()!=null){
            if(getArguments().getString("username")!=null)
                username = getArguments().getString("username");
        }
        // Without an account the device card is hidden, and an empty name is stored in LocalStore.
        if (username.isEmpty() || username==null){
            device_connected_card.setVisibility(View.GONE);
        }
        LocalStore.setLogedName(getContext(),username);

        pGif = (GifView) root.findViewById(R.id.act_home_progressBar);
        if (pGif != null) pGif.setImageResource(R.drawable.rev_loader);
        else Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        layout_loading=(RelativeLayout)root.findViewById(R.id.loadingPanel);

        // Util serves the permission checks here and in the callbacks. The next call registers
        // this fragment for the host activity's scan, device and router callbacks.
        util=new Util();
        ((SDKHomeMainActivity) getActivity()).setOnDataListener(this);
        if (isAdded()) {
            // The back and home buttons belong to the activity layout, so they are found through
            // the activity; back hands over to the activity's back handling.
            btnBack = (ImageView) getActivity().findViewById(R.id.back_button);
            btnBack.setOnClickListener(v -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
            btnHome = (ImageView) getActivity().findViewById(R.id.home_button);
            btnHome.setOnClickListener(v -> {
                // nothing to do on home button click
            });
        }
        // The loader appears only when a scan can start. Without permission or Wi-Fi only a toast
        // is shown, and the cards stay disabled.
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
        } else if (!actWifiManager.isWifiOnOrOff()) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
        } else {
            /*
             *Show Loader
             */
            layout_loading.setVisibility(View.VISIBLE);
        }
        // Shared by the navigation handlers below so each tool screen receives the account name.
        Bundle bundle = new Bundle();
        bundle.putString("username",username);
        device_connected_card.setOnClickListener(v -> {
                Fragment fragment = new DeviceConnectedFragment();
                fragment.setArguments(bundle);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment, "findThisFragment").addToBackStack(null).commit();

        });
        neighbourWifiCard.setOnClickListener(v -> {
            Fragment fragment = new NeighbouriWifiFragment();
            fragment.setArguments(bundle);
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment, "findThisFragment").addToBackStack(null).commit();
        });
        wifiSpot_card.setOnClickListener(v -> {
            // The "showMeAgain" preference picks the target. True goes straight to
            // BestWifiSpotLocationFragment, without the account bundle and through
            // getFragmentManager. False opens BestWifiFinderFragment with the bundle.
            SharedPreferences prefs = getActivity().getSharedPreferences("MyPref", Context.MODE_PRIVATE);
            boolean isShowMeAgain = prefs.getBoolean("showMeAgain",false);
            if(isShowMeAgain){
                Fragment fragment = new BestWifiSpotLocationFragment();
                FragmentManager manager = getFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment, "findThisFragment");
                ft.addToBackStack(null);
                ft.commit();
            }else {
                Fragment fragment = new BestWifiFinderFragment();
                fragment.setArguments(bundle);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment, "findThisFragment").addToBackStack(null).commit();
            }
        });
        optimize_wifiCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new OptimizeMyWifiFragment();
                fragment.setArguments(bundle);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment, "findThisFragment").addToBackStack(null).commit();
            }
        });
        diagnostics_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Fragment fragment = new DiagnosticsFragment();
                fragment.setArguments(bundle);
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment, "findThisFragment").addToBackStack(null).commit();
            }
        });
        ll_optimizie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without an account optimisation stays local: OptimizeChannelFragment gets
                // neighbourOnlyList from the last display refresh. With an account the user
                // confirms first, and then optimizePopup contacts the router.
                if (username.isEmpty()) {
                    Bundle args = new Bundle();
                    args.putSerializable("list", neighbourOnlyList);
                    Fragment fragment = new OptimizeChannelFragment();
                    fragment.setArguments(args);
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction ft = manager.beginTransaction();
                    ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment, "findThisFragment").addToBackStack(null).commit();
                }else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getContext().getResources().getString(R.string.router_optimize_alert));
                    builder.setCancelable(true);
                    builder.setPositiveButton(getResources().getString(R.string.ok_caps),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    optimizePopup();
                                }
                            });
                    builder.setNegativeButton("Cancel",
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
        interfering_routers_card.setOnClickListener(v -> {
            NewMpGraph fragment  = new NewMpGraph();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = manager.beginTransaction();
            ft.replace(((ViewGroup) (getView().getParent())).getId(), fragment, "findThisFragment").addToBackStack(null).commit();
        });




        segmentedProgressBar.setContainerColor(Color.WHITE);  //Optional
        segmentedProgressBar.playSegment(2000);
        // Scan again disables every control, including itself, and shows the loader. It prompts
        // for location settings when GPS is off, then asks the host for a new scan and new data,
        // and the replies re-enable the controls. The permission and Wi-Fi checks run first, so
        // nothing is disabled when no scan can start.
        ll_scan_again.setOnClickListener(v -> {
            if (!util.hasPermissions(getContext(), PERMISSIONS)) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
            } else if (!actWifiManager.isWifiOnOrOff()) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
            } else {
                neighbourWifiCard.setEnabled(false);
                device_connected_card.setEnabled(false);
                optimize_wifiCard.setEnabled(false);
                interfering_routers_card.setEnabled(false);
                wifiSpot_card.setEnabled(false);
                diagnostics_card.setEnabled(false);
                ll_scan_again.setEnabled(false);
                layout_loading.setVisibility(View.VISIBLE);
                LocationManager service = (LocationManager) getContext().getSystemService(getContext().LOCATION_SERVICE);
                if (!hasGPSDevice(getContext())) {
                    Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
                }
                if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
                    Log.e("TAG", "Gps already enabled");
                    enableLoc();
                } else {
                    Log.e("TAG", "Gps already enabled");
                }

                String[] PERMISSIONS = {
                        ACCESS_FINE_LOCATION,
                };

                if (!util.hasPermissions(getContext(), PERMISSIONS)) {
                    Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
                }
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
                Timer t = new Timer();
                TimerTask tt = new TimerTask() {
                    @Override
                    public void run() {
                    }
                };
                t.schedule(tt, 2000);

            }
        });
        // The swipe layout is found here, then the first scan is requested; onGetAllNetworksData
        // stops the spinner when results arrive.
        pullToRefresh = root.findViewById(R.id.pullToRefresh);
        ((SDKHomeMainActivity) getActivity()).refreshWifi();
        // Pull to refresh stops its own spinner on each failed check; on success it requests a
        // scan, and onGetAllNetworksData stops the spinner. Unlike scan again, it doesn't disable
        // controls or show the loader.
        pullToRefresh.setOnRefreshListener(() -> {
            LocationManager service = (LocationManager) getContext().getSystemService(getContext().LOCATION_SERVICE);
            if (!hasGPSDevice(getContext())) {
                pullToRefresh.setRefreshing(false);
                Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
            }
            if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
                Log.e("TAG", "Gps already enabled");
                enableLoc();
            } else {
                Log.e("TAG", "Gps already enabled");
            }

            String[] PERMISSIONS = {
                    ACCESS_FINE_LOCATION,
            };

            if (!util.hasPermissions(getContext(), PERMISSIONS)) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
                pullToRefresh.setRefreshing(false);
            } else {
                if (!actWifiManager.isWifiOnOrOff()) {
                    pullToRefresh.setRefreshing(false);
                    Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
                } else {
                    getWifi();
                    ((SDKHomeMainActivity) getActivity()).refreshWifi();
                }
            }
        });
    }
}
