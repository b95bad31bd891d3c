/*
 * Lists the rooms kept in the local database and lets the user add, rename, delete and scan them,
 * storing the connected network's signal level and RSSI for each room. The room rows are read from
 * DatabaseHelper into roomModelArrayList and shown through WifiSpotLocationAdapter, which calls
 * back editItem, scanItem and deleteItem. A scan records the clicked room and sets scanClicked,
 * then asks the host activity to refresh Wi-Fi; the results come back through
 * onGetAllNetworksData, which saves them with generateRunId. After each change the list is
 * reloaded from the database, and Finish is enabled only while some room has a nonzero level.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
import android.content.Context;
import android.content.IntentSender;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.LocalStore;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.localDB.DatabaseHelper;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.RoomModel;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;
import com.beltavex.wifianalyser.sdk.view.adapter.WifiSpotLocationAdapter;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import lal.adhish.gifprogressbar.GifView;

public class BestWifiSpotLocationFragment extends Fragment implements WifiSpotLocationInterface, MainActivityListener {
    /**
     * Room rows as last read from the database, replaced after every change and shared with the
     * adapter and the completion screen.
     */
    ArrayList<RoomModel> roomModelArrayList;
    RecyclerView recyclerView;
    WifiSpotLocationAdapter adapter;
    /**
     * Room id of the row whose scan is pending; set in scanItem and read when the scan results
     * arrive.
     */
    int clickedPositionID;
    int clickedRunId;
    /**
     * Room name of the pending scan row, passed to generateRunId with the results.
     */
    String clcikedBtnName;
    RelativeLayout layout_loading;
    String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private ArrayList<String> roomArrayList;
    private View root;
    private ImageView btnBack;
    private TextView connected_wifi;
    private Util util;
    private ActWifiManager actWifiManager;
    /**
     * Matches an optional minus sign and digits, e.g. "12" or "-3", as Integer.parseInt reads them
     * in the add-room handler; "4.5" does not match.
     */
    private Pattern pattern = Pattern.compile("-?\\d+");
    private GifView pGif;
    private ImageView btnHome;
    Button button_addRoom, button_finish;
    private DatabaseHelper sqliteDb;
    /**
     * Request code for the location settings dialog started in enableLoc.
     */
    final int REQUEST_LOCATION = 200;
    /**
     * True only between a room scan request and the next network results, so other refreshes are
     * ignored.
     */
    private Boolean scanClicked = false;
    /**
     * Created on the first call to enableLoc and disconnected in onDestroy.
     */
    private GoogleApiClient googleApiClient;


    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_best_wifi_location, container, false);
        return root;
    }

    /**
     * Wires the views, seeds default rooms on first use, loads the room list and sets the Finish
     * and Add Room handlers.
     */
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The cast requires the host to be SDKHomeMainActivity; registering this fragment there is
        // what delivers the scan results to onGetAllNetworksData.
        if (isAdded()) {
            ((SDKHomeMainActivity) getActivity()).setOnDataListener(this);
            btnHome = getActivity().findViewById(R.id.home_button);
            sqliteDb = new DatabaseHelper((getActivity()));
        }
        pGif = root.findViewById(R.id.wifi_location_progressBar);
        layout_loading = root.findViewById(R.id.loadingPanelwifiLoocation);
        connected_wifi = root.findViewById(R.id.connected_wifi);
        layout_loading.setVisibility(View.GONE);
        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }

        btnHome.setOnClickListener(v -> moveToHome());
        roomArrayList = new ArrayList<>();
        Log.i("Total count of run", String.valueOf(sqliteDb.getRunTableCount()));
        // Shows the current SSID right away; if there is no connection or no SSID the label keeps
        // its layout text.
        ConnectedNetworkWifi connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getContext());
        if (connectedNetworkWifi != null) {
            if (connectedNetworkWifi.getSSID() != null) {
                connected_wifi.setText(getContext().getResources().getString(R.string.your_current_wi_fi, connectedNetworkWifi.getSSID()));
            }
        }
        // Default rooms are added only when both the run and room tables are empty, so returning
        // users keep their own list.
        if (sqliteDb.getRunTableCount() == 0 && sqliteDb.getRoomTableCount() == 0) {
            sqliteDb.insertRooms("Room 1", 0, null);
            sqliteDb.insertRooms("Room 2", 0, null);
            sqliteDb.insertRooms("Room 3", 0, null);
        }
        button_finish = root.findViewById(R.id.button_finish);
        // Disabled first; enableOrDisableFinish then sets it from the stored signal levels.
        button_finish.setEnabled(false);
        roomModelArrayList = sqliteDb.getAllRoomData();
        enableOrDisableFinish();
        util = new Util();
        actWifiManager = new ActWifiManager(getContext());
        if (isAdded()) {
            recyclerView = root.findViewById(R.id.recyclerView);
            adapter = new WifiSpotLocationAdapter(getActivity(), roomModelArrayList, this);
            recyclerView.setHasFixedSize(true);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
        }
        button_addRoom = root.findViewById(R.id.button_addRoom);
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = new Bundle();
                // The list is passed as it stands now, including levels saved by earlier scans.
                args.putSerializable("roomList", roomModelArrayList);
                BestWifiSpotFinderCompleteFragment completeFragment = new BestWifiSpotFinderCompleteFragment();
                completeFragment.setArguments(args);
                if (isAdded()) {
                    // Replaces whatever fragment fills this view's parent container and adds a
                    // back stack entry so Back returns here.
                    Objects.requireNonNull(getActivity()).getSupportFragmentManager().
                            beginTransaction().
                            replace(((ViewGroup) getView().getParent()).getId(),
                                    completeFragment, "findThisFragment")
                            .addToBackStack(null).commit();
                }
            }
        });
        button_addRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new name continues from the last room in the list: last "Room 7" splits to
                // ["Room", "7"] and gives "Room 8"; a last name like "Kitchen" with four rooms
                // listed gives "Room 5".
                if (sqliteDb.getRoomTableCount() > 0) {
                    String name = roomModelArrayList.get(roomModelArrayList.size() - 1).getRoomName();
                    if (name.contains(" ")) {
                        String[] str = name.split(" ");
                        Log.i("seg", String.valueOf(str.length));
                        if (str.length > 1) {
                            // isNumeric allows only whole numbers, so a name like "Room 2.5"
                            // takes the list size fallback below.
                            if (str[1].length() > 0 && isNumeric(str[1])) {
                                int roomNumber = Integer.parseInt(str[1]) + 1;
                                sqliteDb.insertRooms("Room " + String.valueOf(roomNumber), 0, null);
                            } else {
                                int roomNumber = roomModelArrayList.size() + 1;
                                sqliteDb.insertRooms("Room " + String.valueOf(roomNumber), 0, null);
                            }
                        } else {
                            int roomNumber = roomModelArrayList.size() + 1;
                            sqliteDb.insertRooms("Room " + String.valueOf(roomNumber), 0, null);
                        }
                    } else {
                        int roomNumber = roomModelArrayList.size() + 1;
                        sqliteDb.insertRooms("Room " + String.valueOf(roomNumber), 0, null);
                    }
                } else {
                    sqliteDb.insertRooms("Room 1", 0, null);
                }
                // The list is reloaded rather than appended to, so each row carries the id the
                // database gave it.
                roomModelArrayList = sqliteDb.getAllRoomData();
                adapter.update(roomModelArrayList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void editItem(int position, String roomName, int runId, int sigLevel, int rssi) {
        boolean isRoomExists = sqliteDb.CheckRoomNameExistsOrNot(roomName);
        if (!isRoomExists) {
            // For a room that already has a run, the old run is deleted. generateRunId then stores
            // a new run under the new name and keeps the passed levels.
            if (runId != 0) {
                sqliteDb.deleteRoomAndRunId(runId);
                generateRunId(position, roomName, runId, sigLevel, rssi);
            } else {
                sqliteDb.updateRoom(position, roomName, runId, sigLevel, rssi);
                roomModelArrayList = sqliteDb.getAllRoomData();
                adapter.update(roomModelArrayList);
            }
        }
        // position is the room id; the row showing that room is redrawn.
        for (int k = 0; k < roomModelArrayList.size(); k++) {
            if (roomModelArrayList.get(k).getId() == position) adapter.notifyItemChanged(k);
        }
    }

    @Override
    public void scanItem(int position, String roomName, int runId, int sigLevel, int rssi) {
        // The flag and the clicked row fields are set before the delayed refresh, so
        // onGetAllNetworksData knows which room the results belong to. They are set only when the
        // permission and Wi-Fi checks pass, so a later unrelated result is not stored.
        layout_loading.setVisibility(View.VISIBLE);
        // Missing location permission or Wi-Fi off stops the scan before any state is set.
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            layout_loading.setVisibility(View.GONE);
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
        } else if (!actWifiManager.isWifiOnOrOff()) {
            layout_loading.setVisibility(View.GONE);
            Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
        } else {
            LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);
            // A device without GPS only gets a notice; the scan still goes ahead.
            if (!hasGPSDevice(getContext())) {
                Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
            }
            // When GPS exists but is off, the user is asked to turn it on. The scan does not wait
            // for that answer.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
                Log.e("TAG", "Gps already enabled");
                enableLoc();
            } else {
                Log.e("TAG", "Gps already enabled");
            }
            String[] PERMISSION = {Manifest.permission.ACCESS_FINE_LOCATION};
            scanClicked = true;
            clickedPositionID = position;
            clickedRunId = runId;
            clcikedBtnName = roomName;
            // Both buttons stay off until results arrive; onGetAllNetworksData turns Add Room back
            // on.
            button_addRoom.setEnabled(false);
            button_finish.setEnabled(false);
            // The refresh is delayed by 2000 ms and runs on a Timer thread, not the main thread.
            // The isAdded check skips it if the fragment was detached in the meantime, and the
            // timer is cancelled after its one task so its thread ends.
            Timer t = new Timer();
            t.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (isAdded()) {
                        ((SDKHomeMainActivity) Objects.requireNonNull(getActivity())).refreshWifi();
                    }
                    t.cancel();
                }
            }, 2000);
        }
    }

    @Override
    public void deleteItem(int position, int runId) {
        if (runId != 0) {
            sqliteDb.deleteRoomAndRunId(runId);
        }
        sqliteDb.deleteRoomFromRoomTable(position);
        roomModelArrayList = sqliteDb.getAllRoomData();
        // Deleting the only scanned room turns Finish off again.
        enableOrDisableFinish();
        adapter.update(roomModelArrayList);
    }

    /**
     * Returns true when the GPS provider is among all providers the LocationManager knows, enabled
     * or not; a null manager or provider list gives false.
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
     * Asks Google Play services whether the device's location settings fit a high-accuracy
     * request. If the user can fix them, the system dialog opens.
     */
    private void enableLoc() {

        // The client is built and connected once and reused on later calls; a suspended connection
        // reconnects itself.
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
                    .addOnConnectionFailedListener(connectionResult -> {
                        Log.d("Location error", "Location error " + connectionResult.getErrorCode());
                    }).build();
            googleApiClient.connect();
        }

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // Interval of 30 s and fastest interval of 5 s, in milliseconds; used only for the
        // settings check here.
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        builder.setAlwaysShow(true); //this is the key ingredient

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();

            // Only RESOLUTION_REQUIRED is acted on. The dialog's answer goes to the activity under
            // REQUEST_LOCATION, and other status codes, success included, do nothing.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(
                                Objects.requireNonNull(getActivity()),
                                REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException e) {
                    }
                    break;
            }
        });
    }

    /**
     * Stores a scan result for the room with id position. A room whose name is stored and that
     * already has a run only gets its levels updated. Otherwise a run row named after the room is
     * added and its id written onto the room. Example: a first scan with run id 0 adds a run; a
     * later scan passes that run id and just updates the levels.
     */
    private void generateRunId(int position, String nameRoom, int run_id, int signalLevel, int rssi) {
        if (sqliteDb.CheckRoomNameExistsOrNot(nameRoom) && run_id != 0) {
            sqliteDb.updateSignalLevelById(position, signalLevel, rssi);
            roomModelArrayList = sqliteDb.getAllRoomData();
            adapter.update(roomModelArrayList);
            adapter.notifyDataSetChanged();
        } else {
            long i = sqliteDb.insertRuns(nameRoom);
            // -1 from insertRuns is treated as a failed insert: the room keeps its old run id, but
            // the levels below are still written.
            if (i != -1) {
                sqliteDb.updateRoom(position, nameRoom, (int) i, signalLevel, rssi);
            } else {
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.try_again_insert), Toast.LENGTH_SHORT).show();
            }
            Log.i("generate", "yes");
            sqliteDb.updateSignalLevelById(position, signalLevel, rssi);
            roomModelArrayList = sqliteDb.getAllRoomData();
            adapter.update(roomModelArrayList);
            adapter.notifyDataSetChanged();
        }
        // Runs after both branches, so Finish reflects the level just stored.
        enableOrDisableFinish();
    }

    /**
     * This screen needs only the full network scan from MainActivityListener. This and the
     * callbacks below do nothing here.
     */
    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onOptimizeClick(boolean isGenerate) {

    }

    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

    }

    @Override
    public void onGetSSIDDts(GetSSID getSSID) {

    }

    @Override
    public void onGetChannelNumber(String value) {

    }

    /**
     * Receives every network scan delivered by the host activity. Only one asked for by scanItem
     * is saved to a room.
     */
    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {
        // Loading and Add Room are reset on every result, even one not asked for by a room scan.
        layout_loading.setVisibility(View.GONE);
        button_addRoom.setEnabled(true);
        // Both stay 0 when the connected network is absent from the scan. The room is then stored
        // with level 0 and does not count as scanned for Finish.
        Integer level = 0;
        Integer rssi = 0;
        if (scanClicked) {
            // Finish was disabled by scanItem; results that no scan of a room asked for leave it
            // as it was, and generateRunId below sets it from the stored levels.
            button_finish.setEnabled(true);
            ArrayList<NetworkInfo> netWorks = networkScanInfo.getNetworkinfo();
            ConnectedNetworkWifi connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getContext());
            for (int k = 0; k < netWorks.size(); k++) {

                if (connectedNetworkWifi != null) {
                    if (connectedNetworkWifi.getSSID() != null) {
                        connected_wifi.setText(getContext().getResources().getString(R.string.your_current_wi_fi, connectedNetworkWifi.getSSID()));
                        // Android reports the connected SSID in double quotes, so they are
                        // stripped before the case-insensitive match, e.g. "\"Home\"" matches
                        // Home.
                        if (connectedNetworkWifi.getSSID().replace("\"", "").equalsIgnoreCase(netWorks.get(k).getSSID())) {
                            // Levels are read only when a link speed is present. If several scan
                            // entries share the SSID, the last one's values are kept.
                            if (connectedNetworkWifi.getLinkSpeed() != null) {
                                level = Integer.parseInt(netWorks.get(k).getSignalLevel());
                                Log.i("sig level", String.valueOf(level));
                                rssi = Integer.parseInt(netWorks.get(k).getRssi());
                                Log.i("rssi level", String.valueOf(rssi));
                            }
                        }
                    }
                }
            }
            generateRunId(clickedPositionID, clcikedBtnName, clickedRunId, level, rssi);
            // Cleared after saving so later refreshes cannot overwrite this room.
            scanClicked = false;
        }
    }

    /**
     * Returns to the previous screen by popping this fragment manager's back stack.
     */
    public void onBackPressed() {
        if (isAdded()) {
            Objects.requireNonNull(getActivity()).getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Has the activity reload its data, then shows HomeFragment in this fragment's container. The
     * logged-in name goes under "username", and the back stack entry is named "home".
     */
    public void moveToHome() {
        if (isAdded()) {
            ((SDKHomeMainActivity) Objects.requireNonNull(this.getActivity())).refreshData();
        }
        final Bundle args = new Bundle();
        args.putString("username", LocalStore.getLogedName(getContext()));
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(args);
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(((ViewGroup) (getView()).getParent()).getId(), homeFragment, homeFragment.getClass().getSimpleName());
        transaction.addToBackStack("home");
        transaction.commit();
    }

    /**
     * Null gives false; otherwise the whole string must match the pattern, so " 3" or "3a" give
     * false.
     */
    public boolean isNumeric(String str) {
        if (str == null) {
            return false;
        } else {
            return pattern.matcher(str).matches();
        }
    }

    /**
     * The client exists only if enableLoc ran, hence the null check.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

    /**
     * Finish is on when at least one room has a nonzero signal level: levels [0, 3, 0] count one
     * scanned room and enable it. An empty list or all zeros disables it and shows the grey
     * border.
     */
    private void enableOrDisableFinish() {
        if (roomModelArrayList.size() == 0) {
            button_finish.setEnabled(false);
            button_finish.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.scan_grey_border));
        } else {
            int scanned = 0;
            for (int i = 0; i < roomModelArrayList.size(); i++) {
                if (roomModelArrayList.get(i).getSignalLevel() != 0) {
                    scanned++;
                }
            }
            Log.i("Scanned", String.valueOf(scanned));
            if (scanned > 0) {
                button_finish.setEnabled(true);
                button_finish.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.scan_border));
            } else {
                button_finish.setEnabled(false);
                button_finish.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.scan_grey_border));
            }
        }
    }
}
