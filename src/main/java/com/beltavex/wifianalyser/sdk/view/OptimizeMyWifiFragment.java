/*
 * Shows a screen of router actions: log in, rename the Wi-Fi, change its password, restart the
 * router and optimize. onViewCreated binds the views and reads an optional "username" argument.
 * When that value is empty it hides the rename, password and restart cards. The login, rename and
 * password cards each replace this fragment in its parent container with their own screen.
 * Optimize takes one of two paths. With a username, a confirmation dialog leads to optimizePopup.
 * Without one, the fragment registers as the activity's data listener, sets isOptimizeScanAsked
 * and requests a rescan, and onGetAllNetworksData then opens OptimizeChannelFragment with the
 * neighbouring networks. The host must be an SDKHomeMainActivity that implements
 * OptimizeClickListener.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.LocalStore;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OptimizeMyWifiFragment extends Fragment implements MainActivityListener {

    private LinearLayout optimizeBtn;

    private TextView txtWifiName1, txtWifiName2, txtPwd1, txtPwd2, txtRestart, txtLogin, connected_wifi;

    private CardView loginToRouter, updateWifiName, changeWifiPwd, restartRouter;

    private ImageView loginImg, wifiNameImg, wifiPwdImg, wifiRestartImg;

    private View root;

    private ImageView btnBack, btnHome;

    /**
     * Empty means no router login. It is only overwritten by a non-null "username" argument, so
     * the isEmpty checks below never see null.
     */
    private String username = "";

    private ArrayList<NetworkInfo> mainList = new ArrayList<>();

    /**
     * Networks from the latest scan whose SSID differs from the connected one; cleared and
     * refilled on every onGetAllNetworksData call.
     */
    ArrayList<NetworkInfo> neighbourOnlyList = new ArrayList<>();

    private ConnectedNetworkWifi connectedNetworkWifi;

    /**
     * Implemented by the host activity, which onAttach enforces; optimizePopup reports a confirmed
     * optimize through it with true.
     */
    public interface OptimizeClickListener {
        void onOptimizedClicked(boolean optimizedClicked);
    }

    private OptimizeClickListener listener;

    /**
     * One-shot flag set by an Optimize tap without login and consumed by the next scan result;
     * other results reaching this listener only refresh the neighbour list and stored band.
     */
    private boolean isOptimizeScanAsked = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept because onViewCreated looks its views up through root; it is the same object as the
        // view parameter there, since this method returns it.
        root = inflater.inflate(R.layout.fragment_optimize_my_wifi, container, false);
        return root;

    }

    /**
     * Called from the dialog's Ok button. It notifies the host first, then, if still attached,
     * pops this screen and asks the activity to rescan and reload its data.
     */
    private void optimizePopup() {
        listener.onOptimizedClicked(true);
        if (isAdded()) {
            getActivity().getSupportFragmentManager().popBackStack();
            ((SDKHomeMainActivity) getActivity()).refreshWifi();

            ((SDKHomeMainActivity) getActivity()).refreshData();
        }

    }

    /**
     * Splits the scan into the connected network and its neighbours, and opens the channel ratings
     * only when this screen asked for the scan.
     */
    @Override
    public void onGetAllNetworksData(NetworkScanInfo data) {
        mainList.clear();
        neighbourOnlyList.clear();
        mainList = data.getNetworkinfo();
        Set<String> channelSet = new HashSet<String>();
        // Read fresh on each callback rather than reused from onViewCreated, so the split follows
        // the current connection.
        connectedNetworkWifi = new ActWifiManager(getContext()).getConnectedNetworkInfo(getContext());
        // Store the band of the connected network and collect every other network as a neighbour
        for (int i = 0; i < mainList.size(); i++) {
            // With no connection info or a null SSID, nothing is stored or collected, and the
            // channel screen would receive an empty list.
            if (connectedNetworkWifi != null && connectedNetworkWifi.getSSID() != null) {

                // Quotes are stripped and case is ignored, so a connected SSID of "\"Home\""
                // becomes Home and matches a scan entry named home.
                if (connectedNetworkWifi.getSSID().replace("\"", "").equalsIgnoreCase(mainList.get(i).getSSID())) {
                    // The band is only written when both link speed and bandwidth are present. If
                    // several entries share the connected SSID, for example one per band, the last
                    // qualifying entry's bandwidth is the one left stored.
                    if (connectedNetworkWifi.getLinkSpeed() != null && mainList.get(i).getBandWidth() != null) {
                        LocalStore.setConnectedBand(getContext(),mainList.get(i).getBandWidth());
                    }

                } else {
                    // Every other entry is kept, including several access points that share one
                    // neighbour SSID.
                    neighbourOnlyList.add(mainList.get(i));
                }

            }

        }


        // Only the scan that this screen's Optimize asked for opens the channel ratings.
        if (!isOptimizeScanAsked) {
            return;
        }
        // Cleared before navigating so a later refresh delivered here does not open a second
        // channel screen.
        isOptimizeScanAsked = false;
        Bundle bundle = new Bundle();
        bundle.putSerializable("list", neighbourOnlyList);
        OptimizeChannelFragment mainScreenFragment = new OptimizeChannelFragment();

        mainScreenFragment.setArguments(bundle);
        // Replaces whatever fills this fragment's parent container, so the ratings take the same
        // slot; addToBackStack lets Back return here.
        getActivity().getSupportFragmentManager().beginTransaction().replace(((ViewGroup) getView().getParent()).getId(), mainScreenFragment, "findThisFragment")
                .addToBackStack(null).commit();
    }

    @Override
    public void onOptimizeClick(boolean optimizedClicked) {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Attaching to a host without the interface fails at once rather than on the first
        // optimize.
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
        // Dropped so the fragment holds no reference to the activity after detaching.
        listener = null;
    }

    /**
     * Pops the activity's most recent back-stack entry; it is also called by the activity's back
     * and home buttons set up below.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void onGetSSIDDts(GetSSID ssid) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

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
    public void onGetChannelNumber(String channelNumber) {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);
        optimizeBtn = root.findViewById(R.id.optimize_layout);
        loginToRouter = root.findViewById(R.id.loginRouter_card);
        updateWifiName = root.findViewById(R.id.updateWifi_card);
        changeWifiPwd = root.findViewById(R.id.changePwd_card);
        restartRouter = root.findViewById(R.id.restartRouter_card);
        connected_wifi = root.findViewById(R.id.connected_wifi);
        wifiNameImg = root.findViewById(R.id.updateWifi_img);
        wifiPwdImg = root.findViewById(R.id.changePwd_img);
        wifiRestartImg = root.findViewById(R.id.restartRouter_img);
        loginImg = root.findViewById(R.id.loginRouter_img);
        txtWifiName1 = root.findViewById(R.id.updateWifi_text1);
        txtWifiName2 = root.findViewById(R.id.updateWifi_text2);
        txtPwd1 = root.findViewById(R.id.changePwd_txt1);
        txtPwd2 = root.findViewById(R.id.changePwd_txt2);
        txtRestart = root.findViewById(R.id.restartRouter_txt);
        txtLogin = root.findViewById(R.id.loginRouter_text);


        if (getArguments() != null) {
            if (getArguments().getString("username") != null) {
                username = getArguments().getString("username");
            }
        }

        // Without a login, only the login card and Optimize remain, and the login icon is tinted
        // with colorPrimary.
        if (username.isEmpty()) {
            changeWifiPwd.setVisibility(View.GONE);
            restartRouter.setVisibility(View.GONE);
            updateWifiName.setVisibility(View.GONE);
            loginImg.setColorFilter(getContext().getResources().getColor(R.color.colorPrimary));
        } else {
            // A disabled view does not deliver clicks, so once logged in the login card no longer
            // opens the login screen.
            loginToRouter.setEnabled(false);
        }

        loginToRouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginToRouterFragment mainScreenFragment = new LoginToRouterFragment();
                getActivity().getSupportFragmentManager().beginTransaction().replace(((ViewGroup) getView().getParent()).getId(), mainScreenFragment, "findThisFragment")
                        .addToBackStack(null).commit();
            }
        });

        // One Bundle is shared by the rename and password screens; both click listeners capture it
        // and pass the same instance to setArguments.
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        if (isAdded()) {
            // These buttons live in the activity's layout, not this fragment's, so each time this
            // view is created their listeners are replaced. Back pops before refreshing, while
            // Home refreshes before popping.
            btnBack = getActivity().findViewById(R.id.back_button);
            btnHome = getActivity().findViewById(R.id.home_button);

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
        }

        // The SSID is shown as returned, without the quote stripping that onGetAllNetworksData
        // applies.
        ActWifiManager scanWifi = new ActWifiManager(getContext());
        ConnectedNetworkWifi connectedNetwork = scanWifi.getConnectedNetworkInfo(getContext());

        if (connectedNetwork != null && connectedNetwork.getSSID() != null) {
            connected_wifi.setText(getContext().getResources().getString(R.string.your_current_wi_fi, connectedNetwork.getSSID()));
        }

        updateWifiName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UpdateWifiNameFragment mainScreenFragment = new UpdateWifiNameFragment();
                mainScreenFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(((ViewGroup) getView().getParent()).getId(), mainScreenFragment, "findThisFragment")
                        .addToBackStack(null).commit();
            }
        });
        changeWifiPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ChangeWifiPwdFragment mainScreenFragment = new ChangeWifiPwdFragment();
                mainScreenFragment.setArguments(bundle);
                getActivity().getSupportFragmentManager().beginTransaction().replace(((ViewGroup) getView().getParent()).getId(), mainScreenFragment, "findThisFragment")
                        .addToBackStack(null).commit();
            }
        });
        optimizeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Optimizing the router requires a login. Without one, the tap rescans and the
                // answer opens the channel ratings.
                if (!username.isEmpty()) {
                    // Built on the activity; cancelable, so a tap outside dismisses it like Cancel
                    // without optimizing.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Your router will be optimized now. You may lose network connectivity. Do you wish to proceed ?");
                    builder.setCancelable(true);
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            optimizePopup();
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                } else {
                    if (isAdded()) {
                        // Set before registering and refreshing so the scan result finds the flag
                        // already set; registering makes this fragment the activity's receiver for
                        // onGetAllNetworksData.
                        isOptimizeScanAsked = true;
                        ((SDKHomeMainActivity) getActivity()).setOnDataListener(OptimizeMyWifiFragment.this);
                        ((SDKHomeMainActivity) getActivity()).refreshWifi();
                    }
                }

            }
        });

        // Only reachable when logged in, since the card is hidden otherwise. It reboots at once
        // with no confirmation, and any exception is printed and otherwise ignored.
        restartRouter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActWifiManager myWifiManager = new ActWifiManager(getContext());
                try {
                    myWifiManager.deviceReboot(getContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }
}
