/*
 * Lets the user rename the Wi-Fi network for the band the phone is currently on. The band is read
 * from LocalStore: "5 GHz" shows only the 5 GHz label and preselects SSID_5; any other value shows
 * 2.4 GHz and preselects SSID_2. The update button sends the new name, the type key and the
 * username from the arguments through ActWifiManager.updateDetails. Results come back through
 * MainActivityListener after the fragment registers with its host via setOnDataListener. The host
 * is cast to SDKHomeMainActivity, so it must be that activity. A success swaps the form for a
 * success panel, and back returns from that panel to the form before leaving.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.LocalStore;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;

import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONException;

public class UpdateWifiNameFragment extends Fragment implements MainActivityListener, Serializable {
    private EditText newWifiName;
    private View root;
    private RadioButton wifi_2g, wifi_5g;
    private RadioGroup wifiType;
    private Button updateWifiNameBtn, okayBtn;
    private TextView successMsg;
    private LinearLayout updateWifiLayout, successLayout;
    /**
     * Taken from the "username" argument if present; otherwise it stays empty and is still sent
     * with the update and passed to HomeFragment.
     */
    private String username = "";
    private Button btn_cancel;
    /**
     * Network key sent to updateDetails: "SSID_2" or "SSID_5". It is set by the select methods;
     * empty counts as not chosen.
     */
    private String selectedWifiType = "";
    private ActWifiManager actWifiManager;
    private RadioButton[] radioButton = {};
    final String[] selectedType = new String[1];
    private RelativeLayout loading_layout;
    private GifView pGif;
    /**
     * Band text saved in LocalStore; the empty default falls through to the 2.4 GHz path.
     */
    private String connectedBand = "";
    private String TAG = "UpdateWifi";
    private TextView twoGHZ, fiveGHZ;

    private ImageView btnBack, btnHome;


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Back first closes the success panel and shows the form again; only from the form does it
        // pop this fragment. The panels it reads are set in onViewCreated.
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (successLayout.getVisibility() == View.VISIBLE) {
                    updateWifiLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(View.GONE);
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };

        // Registered with this fragment as lifecycle owner, so it intercepts back only while the
        // fragment is started and is removed when the fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_update_wifi_name, container, false);
        return root;
    }

    /**
     * Marks 2.4 GHz as chosen: its label grows to 18sp in the primary colour and the 5 GHz label
     * shrinks to 15sp in grey. select5GType is the mirror image.
     */
    public void select2GType(){
        selectedWifiType = "SSID_2";
        twoGHZ.setTextSize( TypedValue.COMPLEX_UNIT_SP,18);
        twoGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        fiveGHZ.setTextSize( TypedValue.COMPLEX_UNIT_SP,15);
        fiveGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
    }
    public void select5GType(){
        selectedWifiType = "SSID_5";
        fiveGHZ.setTextSize( TypedValue.COMPLEX_UNIT_SP,18);
        fiveGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        twoGHZ.setTextSize( TypedValue.COMPLEX_UNIT_SP,15);
        twoGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
    }



    @Override
    public void onUpdateWifiDetails(UpdateDetails data) {
        // The loading panel is hidden in every case. On success the form is replaced by a message
        // naming the entered network; otherwise the server message or a generic error is shown as
        // a toast.
        if (data!= null){
            loading_layout.setVisibility(View.GONE);
            if (data.getSuccess()){
                updateWifiLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                successMsg.setText("Please reconnect to "+newWifiName.getText().toString());
            }else {
                Toast.makeText(getContext(), data.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }else{
            loading_layout.setVisibility(View.GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onGetSSIDDts(GetSSID data) {
        // Only hides the loading panel; the SSID result does not change the screen.
        loading_layout.setVisibility(View.GONE);
        if (data != null){
            data.getIsSuccess();
        }
    }

    /**
     * Not a Fragment override: the toolbar back button calls it to pop the top back-stack entry.
     */
    public void onBackPressed() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Refreshes the host data, then replaces the container holding this fragment's view with a new
     * HomeFragment carrying the username, and adds it to the back stack as "home". The container
     * id comes from this view's parent, so this needs the view to be attached.
     */
    public void moveToHome() {
        ((SDKHomeMainActivity) getActivity()).refreshData();
        Bundle bundle = new Bundle();
        bundle.putString("username", username);
        HomeFragment homeFragment = new HomeFragment();
        homeFragment.setArguments(bundle);
        FragmentManager frag_manage = getFragmentManager();
        FragmentTransaction fragmentTransaction = frag_manage.beginTransaction();
        fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), homeFragment, homeFragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack("home");
        fragmentTransaction.commit();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views are looked up on root, the view inflated in onCreateView, which is the same view
        // passed in here.
        newWifiName = root.findViewById(R.id.newWifiName);
        successMsg = root.findViewById(R.id.successMsg);
        twoGHZ = root.findViewById(R.id.wifi_2ghz);
        fiveGHZ = root.findViewById(R.id.wifi_5ghz);
        updateWifiNameBtn = root.findViewById(R.id.btn_update);
        okayBtn = root.findViewById(R.id.btn_ok);
        updateWifiLayout = root.findViewById(R.id.updateWifiNameLayout);
        successLayout = root.findViewById(R.id.successLayout);
        loading_layout = root.findViewById(R.id.loadingPaneldevice);

        btn_cancel = root.findViewById(R.id.btn_cancel);
        connectedBand = LocalStore.getConnectedBand(getContext());
        pGif = (GifView) root.findViewById(R.id.act_wifiname_progressBar);
        // The back and home buttons live in the host activity's layout, so they are wired only
        // while attached.
        if (isAdded()) {
            btnBack = (ImageView) getActivity().findViewById(R.id.back_button);
            btnHome = (ImageView) getActivity().findViewById(R.id.home_button);

            btnBack.setOnClickListener(v -> {
                // popBackStack is queued, not run at once, so the fragment is still attached when
                // the host refresh calls that follow run.
                onBackPressed();
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
            });

            btnHome.setOnClickListener(v -> {
                moveToHome();
            });
        }

        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()) {
                    // Routes through the activity's back handling, so the callback from onAttach
                    // runs: it closes the success panel if shown, or else pops this fragment.
                    Objects.requireNonNull(getActivity()).onBackPressed();
                }
            }
        });

        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();
        }

        // Registers this fragment with the host as the receiver of data callbacks, including the
        // update result handled in onUpdateWifiDetails.
        if (isAdded()){
            ((SDKHomeMainActivity) getActivity()).setOnDataListener(this);
        }

        if (getArguments() != null) {
            if (getArguments().getString("username") != null) {
                username = getArguments().getString("username");
            }
        }
        actWifiManager = new ActWifiManager(getContext());

        Log.i(TAG, "connected band " + connectedBand);

        // Exact match ignoring case; values such as "5GHz" or an empty string take the 2.4 GHz
        // branch.
        if (connectedBand.equalsIgnoreCase("5 GHz")) {
            fiveGHZ.setVisibility(View.VISIBLE);
            twoGHZ.setVisibility(View.GONE);
            select5GType();
        } else {
            fiveGHZ.setVisibility(View.GONE);
            twoGHZ.setVisibility(View.VISIBLE);
            select2GType();
        }


        updateWifiNameBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Checks run in order: an empty name first, then a missing type. Only if both
                    // pass is the loading panel shown and the request sent.
                    if (newWifiName.getText().toString().length() == 0) {
                        Toast.makeText(getContext(), "Please enter your new Wi-Fi name", Toast.LENGTH_SHORT).show();
                    } else if (selectedWifiType.isEmpty()) {
                        Toast.makeText(getContext(), "Please select Wi-Fi type", Toast.LENGTH_SHORT).show();
                    } else {
                        loading_layout.setVisibility(View.VISIBLE);
                        // The loading panel is hidden when onUpdateWifiDetails is called; the
                        // exceptions caught below are only logged.
                        actWifiManager.updateDetails(getContext(), newWifiName.getText().toString(), selectedWifiType, username);
                    }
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
                }
            }
        });


        // Leaves the screen from the success panel by popping this fragment, without going through
        // the back callback.
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdded()){
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        });

        twoGHZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select2GType();
            }
        });

        fiveGHZ.setOnClickListener(new View.OnClickListener() {
            // Sets the same state and styling as select5GType.
            @Override
            public void onClick(View v) {
                selectedWifiType = "SSID_5";
                fiveGHZ.setTextSize( TypedValue.COMPLEX_UNIT_SP,18);
                fiveGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                twoGHZ.setTextSize( TypedValue.COMPLEX_UNIT_SP,15);
                twoGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
            }
        });

    }

    /**
     * The remaining MainActivityListener callbacks are empty; this screen acts only on the update
     * and SSID results.
     */
    @Override
    public void onOptimizeClick(boolean gpsStatus) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetailsResponse) {

    }

    @Override
    public void onGetChannelNumber(String channel) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

    }

    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {

    }
}
