/*
 * Shows the devices connected to the current Wi-Fi network. When the view is created, the fragment
 * registers itself as the data listener of the hosting SDKHomeMainActivity and asks the activity
 * to refresh Wi-Fi. It shows the current SSID and, if location permission is granted and Wi-Fi is
 * on, shows a loading pane and calls getConnectedDevice with the username taken from the
 * arguments. onGetConnectedDevices renders the result by merging the device groups into one list
 * for the adapter, or by showing an error text. It uses the views looked up in onViewCreated, so
 * it relies on that method having run first. Pull-to-refresh and the activity's back and home
 * buttons all ask the activity to refresh Wi-Fi and data.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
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
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.beltavex.wifianalyser.sdk.ActWifiContext;
import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.ActWifiManagerBuilder;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;
import com.beltavex.wifianalyser.sdk.view.adapter.DeviceConnectedExpandableAdapter;

import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONException;

public class DeviceConnectedFragment extends Fragment implements MainActivityListener, Serializable {

    private View root;
    private LinearLayout llDeviceConnected;
    private ImageView btnBack, btnHome;
    private TextView txt_deviceConnected, txt_error_msg, connected_wifi;
    private RecyclerView recyclerView;
    private ActWifiContext actWifiContext;
    /**
     * Stays empty unless the fragment arguments carry a non-null "username", and is passed as-is
     * to getConnectedDevice.
     */
    private String username = "";
    private ActWifiManagerBuilder actWifiManagerBuilder;
    private SwipeRefreshLayout pullToRefresh;
    Util util;

    GifView pGif;
    private RelativeLayout loading_layout;

    /**
     * Checked before the first fetch and on every pull-to-refresh. Without fine location access,
     * nothing is fetched.
     */
    String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in root because onViewCreated and onGetConnectedDevices look
        // up child views through it rather than through their parameters.
        root = inflater.inflate(R.layout.responsive_device_connected,
                container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        actWifiManagerBuilder = new ActWifiManagerBuilder();

        // If the layout has no loader GIF view, a toast is shown instead of setting the drawable.
        pGif = (GifView) root.findViewById(R.id.act_device_connected_progressBar);
        loading_layout = root.findViewById(R.id.loadingPaneldevice);
        if (pGif != null)
            pGif.setImageResource(R.drawable.rev_loader);
        else
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();

        txt_deviceConnected = root.findViewById(R.id.device_connected);
        txt_error_msg = root.findViewById(R.id.error_text);
        llDeviceConnected = root.findViewById(R.id.device_connect_layout);

        // The cast assumes the host is SDKHomeMainActivity. The fragment is registered as the
        // listener first, and only then is the Wi-Fi refresh requested.
        if (isAdded()) {
            ((SDKHomeMainActivity) getActivity()).setOnDataListener(this);
            Objects.requireNonNull(getActivity());
            ((SDKHomeMainActivity) getActivity()).refreshWifi();
        }

        if (getArguments() != null && getArguments().getString("username") != null) {
            username = getArguments().getString("username");
        }

        pullToRefresh = root.findViewById(R.id.pullToRefresh);
        connected_wifi = (TextView) root.findViewById(R.id.connected_wifi);

        util = new Util();
        ActWifiManager actWifiManager = new ActWifiManager(getContext());
        // The SSID label keeps its layout text when there is no connected network or it has no
        // SSID.
        ConnectedNetworkWifi connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getContext());
        if (connectedNetworkWifi != null && connectedNetworkWifi.getSSID() != null) {
            connected_wifi.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.your_current_wi_fi, connectedNetworkWifi.getSSID()));
        }
        // In either failing case, any refresh spinner is stopped and the user is warned. The block
        // below skips the fetch under the same conditions.
        if (!util.hasPermissions(getContext(), PERMISSIONS)) {
            Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
            pullToRefresh.setRefreshing(false);
        } else if (!actWifiManager.isWifiOnOrOff()) {
            pullToRefresh.setRefreshing(false);
            Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
        }

        try {
            if (!util.hasPermissions(getContext(), PERMISSIONS)) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
            } else if (!actWifiManager.isWifiOnOrOff()) {
                Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
            } else {
                // The loading pane is shown before the fetch. onGetConnectedDevices hides it in
                // both its null and non-null branches.
                loading_layout.setVisibility(View.VISIBLE);

                try {
                    // Cryptographic, JSON and other exceptions from the fetch are only logged, so
                    // on failure the loading pane stays visible.
                    actWifiManager.getConnectedDevice(getContext(), username);
                } catch (NoSuchPaddingException e) {
                    Log.e("Error", e.getMessage());
                } catch (InvalidKeyException e) {
                    Log.e("Error", e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    Log.e("Error", e.getMessage());
                } catch (IllegalBlockSizeException e) {
                    Log.e("Error", e.getMessage());
                } catch (BadPaddingException e) {
                    Log.e("Error", e.getMessage());
                } catch (InvalidAlgorithmParameterException e) {
                    Log.e("Error", e.getMessage());
                } catch (JSONException e) {
                    Log.e("Error", e.getMessage());
                } catch (Exception e) {
                    Log.e("Error", e.getMessage());
                }
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
        // Applies the same permission and Wi-Fi guards as the initial load, but refreshes through
        // the activity instead of calling getConnectedDevice directly. The spinner is stopped in
        // onGetConnectedDevices or onGetAllNetworksData.
        pullToRefresh.setOnRefreshListener(() -> {
            if (!util.hasPermissions(getContext(), PERMISSIONS)) {
                pullToRefresh.setRefreshing(false);
                Toast.makeText(getContext(), getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
            } else if (!actWifiManager.isWifiOnOrOff()) {
                pullToRefresh.setRefreshing(false);
                Toast.makeText(getContext(), getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
            } else {
                if (isAdded()) {
                    Objects.requireNonNull(getActivity());
                    ((SDKHomeMainActivity) getActivity()).refreshWifi();
                    ((SDKHomeMainActivity) getActivity()).refreshData();
                } else {
                    // When detached from the activity, only the loading pane is hidden and the
                    // spinner is left as it is.
                    loading_layout.setVisibility(View.GONE);
                }
            }
        });

        if (isAdded()) {
            // The back and home buttons live in the activity layout, so they are found through
            // getActivity. Both ask for a refresh before popping this fragment.
            btnBack = getActivity().findViewById(R.id.back_button);
            btnHome = getActivity().findViewById(R.id.home_button);

            btnBack.setOnClickListener(view1 -> {
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
                onBackPressed();
            });

            btnHome.setOnClickListener(view1 -> {
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
                onBackPressed();
            });
        }

    }

    /**
     * Pops the top back stack entry, returning to the screen under this fragment.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * The empty callbacks here and below are required by MainActivityListener but not used by this
     * screen.
     */
    @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    @Override
    public void onGetSSIDDts(GetSSID getSSID) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

        // The spinner is stopped first, whatever the response holds.
        pullToRefresh.setRefreshing(false);
        if (connectedDevices != null) {
            loading_layout.setVisibility(View.GONE);

            llDeviceConnected.setVisibility(View.VISIBLE);
            recyclerView = root.findViewById(R.id.connected_recyclerview);
            // A response code of 203 is treated as an error. The count and the list are hidden,
            // and the response message or the default error string is shown. A toast appears only
            // when the response has a message.
            if (connectedDevices.getCode() == 203) {
                txt_deviceConnected.setVisibility(View.GONE);
                recyclerView.setVisibility(View.GONE);
                txt_error_msg.setVisibility(View.VISIBLE);
                if (connectedDevices.getMessage() != null) {
                    txt_error_msg.setText(connectedDevices.getMessage());
                    Toast.makeText(getContext(), connectedDevices.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    txt_error_msg.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.error_msg));
                }
            } else {
                // Merges the NW1, NW2 and Ethernet groups in that order. For example, 2 NW1
                // devices, no NW2 group and 1 Ethernet device give 3 rows and the label "3 "
                // followed by the device_s_connected string.
                List dataConnects = null;
                if (connectedDevices.getNW1() != null) {
                    dataConnects = connectedDevices.getNW1();
                }
                if (connectedDevices.getNW2() != null) {
                    if (dataConnects == null) {
                        dataConnects = new ArrayList<>();
                    }
                    dataConnects.addAll(connectedDevices.getNW2());
                }
                if (connectedDevices.getEthernet() != null) {
                    if (dataConnects == null) {
                        dataConnects = new ArrayList<>();
                    }
                    dataConnects.addAll(connectedDevices.getEthernet());
                }
                // The list is null only when all three groups are null. An empty but non-null list
                // still shows the list view with a count of 0.
                if (dataConnects != null) {
                    txt_deviceConnected.setText(dataConnects.size() + " " + getResources().getString(R.string.device_s_connected));
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.setHasFixedSize(true);
                    LinearLayoutManager lLayout = new LinearLayoutManager(getContext());
                    recyclerView.setLayoutManager(lLayout);
                    // A new adapter is built on each callback and replaces any previous one.
                    DeviceConnectedExpandableAdapter connectedAdapter = new DeviceConnectedExpandableAdapter(dataConnects);
                    recyclerView.setAdapter(connectedAdapter);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    txt_error_msg.setVisibility(View.VISIBLE);
                    if (connectedDevices.getMessage() != null) {
                        txt_error_msg.setText(connectedDevices.getMessage());
                        Toast.makeText(getContext(), connectedDevices.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        txt_error_msg.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.error_msg));
                    }
                }
            }
        } else {
            // For a null response, the loader is hidden and the default error text is set without
            // changing any view's visibility.
            loading_layout.setVisibility(View.GONE);
            txt_error_msg.setText(Objects.requireNonNull(getContext()).getResources().getString(R.string.error_msg));
        }
    }

    @Override
    public void onGetChannelNumber(String s) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {

        // Only stops the pull-to-refresh spinner; the scan data itself is not used here.
        pullToRefresh.setRefreshing(false);

    }

    @Override
    public void onOptimizeClick(boolean b) {

    }

}
