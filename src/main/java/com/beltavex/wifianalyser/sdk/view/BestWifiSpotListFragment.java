/*
 * Shows the rooms stored in a local SQLite database that already have a Wi-Fi signal reading, and
 * lets the user rename, delete or rescan each one from the list. The adapter calls back into
 * editItem, deleteItem and scanItem. Each change writes to the database, reloads roomList, drops
 * rooms whose signal level is 0 and pushes the list back to the adapter. A rescan asks the host
 * activity to refresh Wi-Fi; because this fragment registers itself as the activity's data
 * listener, the result comes back through onGetAllNetworksData. onViewCreated must run first,
 * since it creates util, actWifiManager, sqliteDb and the adapter that the callbacks use.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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

import lal.adhish.gifprogressbar.GifView;

public class BestWifiSpotListFragment extends Fragment implements WifiSpotLocationInterface, MainActivityListener {
    private GifView pGif;
    private View root;
    Button button_addRoom, button_finish;
    WifiSpotListAdapter adapter;
    ArrayList<RoomModel> roomList;
    RecyclerView recyclerView;
    RelativeLayout layout_loading;
    private Util util;
    private ImageView btnHome;
    private ActWifiManager actWifiManager;
    /**
     * Only fine location is checked before a scan goes ahead.
     */
    String[] PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    private GoogleApiClient googleApiClient;
    /**
     * Request code passed to startResolutionForResult, so the location-settings dialog's outcome
     * reaches the activity under this code.
     */
    final int REQUEST_LOCATION = 200;
    DatabaseHelper sqliteDb;
    /**
     * Gates onGetAllNetworksData so that only a scan started from this list writes a reading;
     * network data arriving at other times only hides the loading panel.
     */
    private Boolean scanClicked = false;
    /**
     * Room id remembered between scanItem and the later scan result, because the result callback
     * carries no room.
     */
    int clickedPositionID = 0;

    public BestWifiSpotListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        root = inflater.inflate(R.layout.fragment_wifi_spot_list, container, false);
        return root;
    }

    /**
     * A rename goes ahead only when no room already has the new name. The old run row is deleted
     * first, then generateRunId stores a fresh run under the new name.
     */
    @Override
    public void editItem(int position, String name, int runId, int signalLevel, int wifiNetworkStrength) {
        if (!sqliteDb.CheckRoomNameExistsOrNot(name)) {
            sqliteDb.deleteRoomAndRunId(runId);
            generateRunId(position, name, runId, signalLevel, wifiNetworkStrength);
            adapter.notifyItemChanged(position);
        }
    }

    /**
     * The warning branch needs both an existing name and a non-zero runId. From editItem the name
     * is known to be new, so that path always reaches the insert.
     */
    private void generateRunId(int position, String location, int runId, int signalLevel, int wifinetworkStrength) {
        if (sqliteDb.CheckRoomNameExistsOrNot(location) && runId != 0) {

            Toast.makeText(getContext(), "Record already exist", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getContext(), "name not exist", Toast.LENGTH_SHORT).show();
            // insertRuns returns the new run's id, or -1 on failure. That id becomes the room's
            // runId, and on failure the room row is left as it was.
            long status = sqliteDb.insertRuns(location);
            if (status != -1)
                sqliteDb.updateRoom(position, location, (int) status, signalLevel, wifinetworkStrength);
            else
                Toast.makeText(getContext(), getContext().getResources().getString(R.string.try_again_insert), Toast.LENGTH_SHORT).show();
            // Reloading from the database, rather than editing roomList in place, keeps the list
            // in step with what was written.
            roomList = sqliteDb.getAllRoomData();
            removeNotScannedList();
            adapter.update(roomList);
        }
    }

    /**
     * Permission and Wi-Fi state are checked before anything is shown. If either check fails, the
     * user only sees a toast and scanClicked stays false.
     */
    @Override
    public void scanItem(int position, String location, int runId, int signalLevel, int wifinetworkStrength) {
        clickedPositionID = position;
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();

        } else {
            if (actWifiManager.isWifiOnOrOff() == false) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
            } else {
                // The loading panel and the flag are set only once the scan goes ahead; the panel is
                // hidden again when onGetAllNetworksData runs.
                layout_loading.setVisibility(View.VISIBLE);
                scanClicked = true;

                LocationManager locationManager = (LocationManager) getContext().getSystemService(Context.LOCATION_SERVICE);

                if (!hasGPSDevice(getContext())) {
                    Toast.makeText(getContext(), "Gps not Supported", Toast.LENGTH_SHORT).show();
                }

                // The settings prompt is raised only when the device has GPS hardware and that
                // provider is switched off. The scan request below is sent either way.
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(getContext())) {
                    Log.e("TAG", "Gps already enabled");
                    enableLoc();
                } else {
                    Log.e("TAG", "Gps already enabled");
                }

                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
                if (!util.hasPermissions(getContext(), permissions)) {

                    Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
                }
                ((SDKHomeMainActivity) Objects.requireNonNull(getActivity())).refreshWifi();
            }
        }

    }

    @Override
    public void deleteItem(int postion, int runId) {
        sqliteDb.deleteRoomAndRunId(runId);
        // The adapter passes the room's id as postion, so the room is deleted by its key in the
        // room table.
        sqliteDb.deleteRoomFromRoomTable(postion);
        roomList = sqliteDb.getAllRoomData();
        removeNotScannedList();
        adapter.update(roomList);
    }

    /**
     * Reports GPS hardware by whether the GPS provider appears in the full provider list, enabled
     * or not. It returns false if the manager or the list is null.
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

    private void enableLoc() {

        // The client is built and connected only on the first call and reused afterwards;
        // onDestroy disconnects it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(getContext())
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects straight away after a suspension so later settings checks
                            // still have a client.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(connectionResult -> Log.d("Location error", "Location error " + connectionResult.getErrorCode())).build();
            googleApiClient.connect();
        }

        // High accuracy with a 30 s interval and a 5 s fastest interval. The request is only used
        // to ask whether the location settings meet it; no updates are requested here.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest);

        // Asks the settings dialog to show even when the user has turned it down before.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();
            // Only RESOLUTION_REQUIRED is acted on. Success and settings that cannot be changed
            // fall through with nothing done.
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:

                    try {
                        // Show the dialog by calling startResolutionForResult().
                        status.startResolutionForResult(
                                getActivity(), REQUEST_LOCATION);

                    } catch (IntentSender.SendIntentException e) {
                        // Ignore the error.
                    }
                    break;
            }
        });
    }

    @Override
    public void onGetAllNetworksData(NetworkScanInfo data) {
        layout_loading.setVisibility(View.GONE);
        // The panel is hidden before this check, so network data that arrives without a scan click
        // still clears a visible loader.
        if (scanClicked) {
            ActWifiManager actWifiManager = new ActWifiManager(getContext());
            int signalLevel = 0;
            ArrayList<NetworkInfo> list = data.getNetworkinfo();
            ConnectedNetworkWifi connectedNetworkWifi = actWifiManager.getConnectedNetworkInfo(getContext());

            int rssi = 0;
            // The last scan entry matching the connected SSID wins
            for (int i = 0; i < list.size(); i++) {
                if (connectedNetworkWifi != null) {
                    if (connectedNetworkWifi.getSSID() != null) {
                        // The connected SSID is stripped of its surrounding quotes and compared
                        // without case, so a connected "Home" matches a scan entry home.
                        if (connectedNetworkWifi.getSSID().replace("\"", "").equalsIgnoreCase(list.get(i).getSSID())) {
                            if (connectedNetworkWifi.getLinkSpeed() != null) {
                                // A match counts only when the connection reports a link speed.
                                // The level and RSSI strings must parse as integers, or parseInt
                                // throws.
                                signalLevel = Integer.parseInt(list.get(i).getSignalLevel());
                                rssi = Integer.parseInt(list.get(i).getRssi());
                            }
                        }
                    }

                }
            }

            // clickedPositionID is the room id saved in scanItem, so the result is written to the
            // room that was clicked, not to whichever row is selected now.
            sqliteDb.updateSignalLevelById(clickedPositionID, signalLevel, rssi);
            // If no scan entry matched, 0 was just stored as the level. removeNotScannedList then
            // drops that room from the shown list, though its row stays in the database.
            roomList = sqliteDb.getAllRoomData();
            removeNotScannedList();
            adapter.update(roomList);
            // Cleared only after the write, so each scan click stores one reading.
            scanClicked = false;
        }


    }

    /**
     * These listener callbacks are left empty; this screen uses only the full network scan data.
     */
    @Override
    public void onGetChannelNumber(String data) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices data) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength data) {

    }

    @Override
    public void onOptimizeClick(boolean optimizeClick) {

    }

    @Override
    public void onGetSSIDDts(GetSSID data) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    /**
     * Asks the activity to refresh its data, then opens HomeFragment with the stored user name
     * under the key "username".
     */
    public void moveToHome() {
        ((SDKHomeMainActivity) getActivity()).refreshData();
        Bundle bundle = new Bundle();
        String LoggedUserName = LocalStore.getLogedName(getContext());
        bundle.putString("username", LoggedUserName);
        Fragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The container id is read from this fragment's view parent, so the home screen replaces
        // this list in the same container. The back stack entry is named "home".
        ft.replace(((ViewGroup) (getView().getParent())).getId(), homeFragment, homeFragment.getClass().getSimpleName());
        ft.addToBackStack("home");
        ft.commit();
    }

    /**
     * The index moves on only when nothing is removed, because removal shifts the next element
     * into slot i. For levels [0, 0, 5], index 0 is removed twice and the loop then keeps 5.
     */
    private void removeNotScannedList() {
        int i = 0;
        while (i < roomList.size()) {
            if (roomList.get(i).getSignalLevel() == 0) {
                Log.i("room listt", roomList.get(i).getRoomName());
                roomList.remove(i);
            } else {
                i++;
            }
        }

    }

    /**
     * Creates the helpers and the database, registers this fragment as the activity's data
     * listener and wires the buttons, all before any adapter callback or scan result can use them.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        util = new Util();
        actWifiManager = new ActWifiManager(getContext());
        ((SDKHomeMainActivity) getActivity()).setOnDataListener(this);
        pGif = (GifView) root.findViewById(R.id.act_wifi_list_progressBar);
        layout_loading = (RelativeLayout) root.findViewById(R.id.loadingPanelwifiList);
        layout_loading.setVisibility(View.GONE);
        // The home button belongs to the activity's layout, so its click listener is replaced each
        // time this view is created.
        btnHome = (ImageView) getActivity().findViewById(R.id.home_button);
        btnHome.setOnClickListener(view1 -> moveToHome());
        if (pGif != null)
            pGif.setImageResource(R.drawable.rev_loader);
        else
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        sqliteDb = new DatabaseHelper(getActivity());
        roomList = sqliteDb.getAllRoomData();
        removeNotScannedList();
        // The RecyclerView and adapter are set up only when at least one room has a non-zero
        // signal level; with an empty list, adapter stays null.
        if (roomList.size() > 0) {
            recyclerView = root.findViewById(R.id.recyclerView);
            adapter = new WifiSpotListAdapter(getActivity(), roomList, this);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
        button_finish = root.findViewById(R.id.button_finish);
        button_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces this list with the completion screen and adds it to the back stack, so
                // Back returns here.
                Fragment completeFragment = new BestWifiSpotFinderCompleteFragment();
                FragmentManager fragmentManager = Objects.requireNonNull(getActivity()).getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(((ViewGroup) (Objects.requireNonNull(getView()).getParent())).getId(), completeFragment, "findThisFragment")
                        .addToBackStack(null)
                        .commit();

            }
        });
        button_addRoom = root.findViewById(R.id.button_addRoom);
        button_addRoom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pops the back stack to return to the previous screen, where another room can be
                // added.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disconnects only if enableLoc ever created the client.
        if (googleApiClient != null)
            googleApiClient.disconnect();
    }

}
