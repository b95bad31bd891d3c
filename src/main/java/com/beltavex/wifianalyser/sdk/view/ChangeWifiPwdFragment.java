/*
 * Lets the user change the Wi-Fi password for the connected band and share the new password as a
 * QR code. On view creation it registers itself with the host activity as the data listener, shows
 * the loader and asks ActWifiManager for the current network details. onGetSSIDDts later fills the
 * two password fields. The update button sends the new password through
 * ActWifiManager.updateDetails, and the outcome arrives in onUpdateWifiDetails. Three panels share
 * one screen (update, success and share), and the back callback registered in onAttach walks them
 * in reverse before leaving.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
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
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.Serializable;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONException;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

/**
 * Implements MainActivityListener so the host activity can deliver network results to it. Only
 * onGetSSIDDts and onUpdateWifiDetails act; the other callbacks are empty.
 */
public class ChangeWifiPwdFragment extends Fragment  implements MainActivityListener, Serializable {

    /**
     * Inflated layout kept from onCreateView; every view lookup in onViewCreated goes through it.
     */
    private View root;
    /**
     * Read from the "username" argument in onViewCreated and passed to each ActWifiManager request
     * and on to HomeFragment. It stays empty when no argument is given.
     */
    private String username = "";
    private ActWifiManager actWifiManager;
    private EditText newWifiPwd, confirmPwd;
    private TextView sharePwdLink, successMsg;
    private Button updatePwdBtn,okayBtn,shareOkBtn,btn_cancelPwd;
    private ImageView qrCodePwd;
    private ImageView btnBack, btnHome;
    private LinearLayout updatePwdLayout, successLayout, sharePwdLayout;
    private RelativeLayout loading_layout;
    private GifView pGif;
    private RadioGroup wifiType;
    private RadioButton wifi_2g, wifi_5g;
    /**
     * selectedWifiType is "PASS_2" or "PASS_5" once onViewCreated runs, and it is sent as the band
     * key to updateDetails. connectedBand comes from LocalStore and decides which band is offered.
     */
    private String selectedWifiType = "", connectedBand;
    private RadioButton[] radioButton = new RadioButton[]{};
    final String[] selectedType = new String[1];
    /**
     * Password1 holds the first network's password, used on the 2.4 GHz path, and starts null.
     * Password2 holds the second network's password, starts empty, and keeps that value when the
     * response has no second network.
     */
    private String Password1, Password2 = "";
    private String TAG = "ChangeWifiPwd";
    private ImageView showPassword,hidePassword,showNewPassword,hideNewPassword,showCnfrmPassword,hideCnfrmPassword;
    private TextView currentPwd,twoGHZ,fiveGHZ;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them;
     * arguments arrive through setArguments instead.
     */
    public ChangeWifiPwdFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.fragment_change_wifi_pwd, container, false);
        return root;
    }


    /**
     * Masks the confirm field again and swaps the eye icons back. It is called by its own icon and
     * again before an update is sent, so neither field is left readable.
     */
    public void hideCnfrmPassword()
    {
        confirmPwd.setTransformationMethod(new PasswordTransformationMethod());
        hideCnfrmPassword.setVisibility(GONE);
        showCnfrmPassword.setVisibility(VISIBLE);
    }
    public void hideNewPassword()
    {
        newWifiPwd.setTransformationMethod(new PasswordTransformationMethod());
        hideNewPassword.setVisibility(GONE);
        showNewPassword.setVisibility(VISIBLE);
    }

    /**
     * Marks 2.4 GHz as the chosen band. The chosen label grows to 18sp in the primary colour, the
     * other drops to 15sp grey, and both fields are refilled with Password1. While Password1 is
     * still null, setText(null) leaves the fields empty.
     */
    public void select2GType()
    {
        selectedWifiType = "PASS_2";
        twoGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        twoGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        fiveGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        fiveGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
        newWifiPwd.setText(Password1);
        confirmPwd.setText(Password1);
    }

    /**
     * Mirror of select2GType for the 5 GHz band, refilling both fields with Password2.
     */
    public void select5GType()
    {
        selectedWifiType = "PASS_5";
        fiveGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        fiveGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
        twoGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        twoGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
        newWifiPwd.setText(Password2);
        confirmPwd.setText(Password2);
    }


    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Back steps through the panels before leaving. Success goes back to the update form,
        // share goes back to success, and the back stack is popped only from the update form.
        OnBackPressedCallback callback = new OnBackPressedCallback(true /* enabled by default */) {
            @Override
            public void handleOnBackPressed() {
                if(successLayout.getVisibility() == VISIBLE)
                {
                    updatePwdLayout.setVisibility(View.VISIBLE);
                    successLayout.setVisibility(GONE);

                }else if(sharePwdLayout.getVisibility() == VISIBLE)
                {
                    updatePwdLayout.setVisibility(GONE);
                    successLayout.setVisibility(View.VISIBLE);
                    sharePwdLayout.setVisibility(GONE);
                }else
                {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

                // Handle the back button event
            }
        };
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed and it does not outlive this screen.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }



    @Override
    public void onGetSSIDDts(GetSSID getSSID) {
        // A null or unsuccessful response is ignored and the loader stays on screen. On success it
        // stores the passwords, makes the inputs focusable with visible cursors, enables both
        // buttons, and fills the fields for the connected band.
        if (getSSID != null && getSSID.getIsSuccess())
        {
            loading_layout.setVisibility(GONE);
            Log.d("GetSSID result", "" + getSSID);
            Password1 = getSSID.getNW1().getPASSWORD();
            newWifiPwd.setFocusable(true);
            confirmPwd.setFocusable(true);
            updatePwdBtn.setEnabled(true);
            btn_cancelPwd.setEnabled(true);
            newWifiPwd.setCursorVisible(true);
            confirmPwd.setCursorVisible(true);
            if(getSSID.getNW2()!=null)
            {
                Password2 = getSSID.getNW2().getPASSWORD();
            }

            // Example: with connectedBand "5 GHz" and a second network present, both fields get
            // its password. With no second network, the fields keep whatever select5GType put
            // there earlier. Any other band string fills them with Password1.
            if(connectedBand.equalsIgnoreCase("5 GHz"))
            {
                if(getSSID.getNW2()!=null)
                {
                    newWifiPwd.setText(Password2);
                    confirmPwd.setText(Password2);
                }
            }else
            {
                newWifiPwd.setText(Password1);
                confirmPwd.setText(Password1);
            }
            
            // The cursor goes to the end of the text the fields hold now.
            newWifiPwd.setSelection(newWifiPwd.getText().length());
            confirmPwd.setSelection(confirmPwd.getText().length());
        }
    }

    @Override
    public void onGetConnectedDevices(ConnectedDevices connectedDevices) {

    }

    @Override
    public void onGetSignalStrength(SignalStrength signalStrength) {

    }

    @Override
    public void onUpdateRouterChannel(UpdateDetails updateDetails) {

    }

    @Override
    public void onOptimizeClick(boolean doOptimize) {

    }

    @Override
    public void onGetAllNetworksData(NetworkScanInfo networkScanInfo) {

    }

    @Override
    public void onGetChannelNumber(String channelNumber) {

    }

        /**
         * Result of the update request. A null response shows the generic error string. A response
         * whose success flag is false shows its own message and stays on the form. Success swaps
         * the form for the success panel. The loader is hidden in every case.
         */
        @Override
    public void onUpdateWifiDetails(UpdateDetails updateDetails) {
        if (updateDetails != null) {
            loading_layout.setVisibility(GONE);
            if (updateDetails.getSuccess()) {
                updatePwdLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.VISIBLE);
                successMsg.setText("Please reconnect to your network with new password");
            } else {
                Toast.makeText(getContext(), updateDetails.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            loading_layout.setVisibility(GONE);
            Toast.makeText(getContext(), getContext().getResources().getString(R.string.error_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Leaves by popping the back stack directly, without the panel stepping done by the onAttach
     * callback.
     */
    public void onBackPressed()
    {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Goes to HomeFragment with the same username. It refreshes the activity's data when attached,
     * then replaces whatever container holds this fragment's view, found through the parent's id.
     * The step is recorded under the back stack name "home".
     */
    public void moveToHome()
    {
        if(isAdded()) {
            ((SDKHomeMainActivity) getActivity()).refreshData();
        }
        Bundle args = new Bundle();
        args.putString("username", username);
        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(((ViewGroup) getView().getParent()).getId(), fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.addToBackStack("home");
        fragmentTransaction.commit();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        newWifiPwd = root.findViewById(R.id.newWifiPwd);
        confirmPwd = root.findViewById(R.id.confirmWifiPwd);
        successMsg = root.findViewById(R.id.successMsg);
        sharePwdLink = root.findViewById(R.id.sharePwd);
        twoGHZ = root.findViewById(R.id.wifi_2ghz);
        fiveGHZ = root.findViewById(R.id.wifi_5ghz);
        updatePwdBtn = root.findViewById(R.id.btn_updatePwd);
        okayBtn = root.findViewById(R.id.btn_ok);
        shareOkBtn = root.findViewById(R.id.btn_shareok);
        updatePwdLayout = root.findViewById(R.id.updatePwdLayout);
        successLayout = root.findViewById(R.id.successLayout);
        sharePwdLayout = root.findViewById(R.id.sharePwdLayout);
        loading_layout = root.findViewById(R.id.loadingPaneldevice);
        pGif = root.findViewById(R.id.wifi_pwd_progressBar);
        showPassword=root.findViewById(R.id.showPwd);
        hidePassword=root.findViewById(R.id.hidePwd);
        showNewPassword=root.findViewById(R.id.showNewPwd);
        hideNewPassword=root.findViewById(R.id.hideNewPwd);
        showCnfrmPassword=root.findViewById(R.id.showConfirmPwd);
        hideCnfrmPassword=root.findViewById(R.id.hideConfirmPwd);
        currentPwd=root.findViewById(R.id.currentPwd);
        btn_cancelPwd=root.findViewById(R.id.btn_cancelPwd);

        // Read before the band setup below, which needs it to choose between 2.4 and 5 GHz.
        connectedBand = LocalStore.getConnectedBand(getContext());
        Log.i(TAG,"connected band "+ connectedBand);

        // The back and home buttons belong to the activity layout, so they are looked up through
        // getActivity rather than root.
        if(isAdded()) {
            btnBack = getActivity().findViewById(R.id.back_button);
            btnHome = getActivity().findViewById(R.id.home_button);

            // The header back button pops straight out and then asks the activity to refresh its
            // Wi-Fi state and data.
            btnBack.setOnClickListener(v ->
            {
                onBackPressed();
                ((SDKHomeMainActivity) getActivity()).refreshWifi();
                ((SDKHomeMainActivity) getActivity()).refreshData();
            });

            btnHome.setOnClickListener(v -> moveToHome());
        }

        // Cancel goes through the activity's back handling. The dispatcher hands it to the
        // callback from onAttach, so the panel stepping applies.
        btn_cancelPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isAdded()) {
                    getActivity().onBackPressed();
                }
            }
        });

        qrCodePwd = root.findViewById(R.id.qrCode);
        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(getContext(), "Loader is null", Toast.LENGTH_SHORT).show();;
        }
        ((SDKHomeMainActivity) getActivity()).setOnDataListener(this);
        loading_layout.setVisibility(View.VISIBLE);
        if (getArguments() != null) {
            if (getArguments().getString("username") != null) {
                username = getArguments().getString("username");
            }
        }
        actWifiManager = new ActWifiManager(getContext());
        // getSSID declares crypto and JSON exceptions; each one is only logged.
        try {
            actWifiManager.getSSID(getContext(),username);
        } catch (NoSuchPaddingException e) {
            Log.e("Error",e.getMessage());
        } catch (InvalidKeyException e) {
            Log.e("Error",e.getMessage());
        } catch (NoSuchAlgorithmException e) {
            Log.e("Error",e.getMessage());
        } catch (IllegalBlockSizeException e) {
            Log.e("Error",e.getMessage());
        } catch (BadPaddingException e) {
            Log.e("Error",e.getMessage());
        } catch (InvalidAlgorithmParameterException e) {
            Log.e("Error",e.getMessage());
        } catch (JSONException e) {
            Log.e("Error",e.getMessage());
        } catch (Exception e) {
            Log.e("Error",e.getMessage());
        }

        // Only the connected band's label is made visible. The other is GONE and so cannot be
        // tapped, which keeps the update tied to the connected band. The select call also styles
        // the label and fills the fields, and onGetSSIDDts may overwrite them once the reply
        // arrives.
        if(connectedBand.equalsIgnoreCase("5 GHz"))
        {
            selectedWifiType = "PASS_5";
            fiveGHZ.setVisibility(View.VISIBLE);
            twoGHZ.setVisibility(GONE);
            select5GType();
        }else
        {
            selectedWifiType = "PASS_2";
            fiveGHZ.setVisibility(GONE);
            twoGHZ.setVisibility(VISIBLE);
            select2GType();
        }

        // Checks run in order and stop at the first failure: empty new password, empty
        // confirmation, mismatch, then no band chosen. Example: "abc123" and "abc124" pass both
        // empty checks and set the mismatch error on the confirm field. When all checks pass, both
        // fields are masked, the loader is shown, and the new password is sent with the band key
        // and username.
        updatePwdBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (newWifiPwd.getText().toString().length() == 0) {
                        newWifiPwd.setError("Please enter your new password");
                    } else if (confirmPwd.getText().toString().length() == 0) {
                        confirmPwd.setError("Please enter your confirm password");
                    } else if (!newWifiPwd.getText().toString().equals(confirmPwd.getText().toString())) {
                        confirmPwd.setError("Confirm password doesn't match with your new password");
                    } else if (selectedWifiType.isEmpty()) {
                        Toast.makeText(getContext(), "Please select Wi-Fi type", Toast.LENGTH_SHORT).show();
                    } else {
                        hideNewPassword();
                        hideCnfrmPassword();
                        loading_layout.setVisibility(VISIBLE);
                        actWifiManager.updateDetails(getContext(), newWifiPwd.getText().toString(), selectedWifiType, username);
                    }

                } catch (NoSuchPaddingException e) {
                    Log.e("Error",e.getMessage());
                } catch (InvalidKeyException e) {
                    Log.e("Error",e.getMessage());
                } catch (NoSuchAlgorithmException e) {
                    Log.e("Error",e.getMessage());
                } catch (IllegalBlockSizeException e) {
                    Log.e("Error",e.getMessage());
                } catch (BadPaddingException e) {
                    Log.e("Error",e.getMessage());
                } catch (InvalidAlgorithmParameterException e) {
                    Log.e("Error",e.getMessage());
                } catch (JSONException e) {
                    Log.e("Error",e.getMessage());
                }
            }
        });

        // Both OK buttons pop the back stack directly, so they leave the screen from the success
        // or share panel in one step.
        okayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        shareOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // Shows only the share panel and encodes the new-password field's plain text as a 200 by
        // 200 QR code. An encoding failure is logged and leaves the image unset.
        sharePwdLink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updatePwdLayout.setVisibility(View.GONE);
                successLayout.setVisibility(View.GONE);
                sharePwdLayout.setVisibility(View.VISIBLE);
                String text = newWifiPwd.getText().toString();
                MultiFormatWriter multiFormatWriter = new MultiFormatWriter();
                try {
                    BitMatrix bitMatrix = multiFormatWriter.encode(text, BarcodeFormat.QR_CODE, 200, 200);
                    BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
                    Bitmap bitmap = barcodeEncoder.createBitmap(bitMatrix);
                    qrCodePwd.setImageBitmap(bitmap);
                } catch (WriterException e) {
                    Log.e("Error",e.getMessage());
                }
            }
        });

        // These two icons toggle currentPwd between a fixed mask and the new-password field's text
        // at the moment of the tap. The shown text does not follow later edits.
        showPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPwd.setText(newWifiPwd.getText().toString());
                showPassword.setVisibility(View.GONE);
                hidePassword.setVisibility(View.VISIBLE);
            }
        });

        hidePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentPwd.setText("*********");
                hidePassword.setVisibility(View.GONE);
                showPassword.setVisibility(View.VISIBLE);
            }
        });

        showNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null transformation method shows the field's text in plain form;
                // hideNewPassword puts the password mask back.
                newWifiPwd.setTransformationMethod(null);
                showNewPassword.setVisibility(View.GONE);
                hideNewPassword.setVisibility(View.VISIBLE);
            }
        });

        hideNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideNewPassword();
            }
        });

        showCnfrmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmPwd.setTransformationMethod(null);
                showCnfrmPassword.setVisibility(GONE);
                hideCnfrmPassword.setVisibility(View.VISIBLE);
            }
        });

        hideCnfrmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideCnfrmPassword();
            }
        });

        twoGHZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select2GType();
            }
        });

        // Does the same as select5GType: selects PASS_5, restyles both labels and refills the
        // fields with Password2.
        fiveGHZ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedWifiType = "PASS_5";
                fiveGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                fiveGHZ.setTextColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
                twoGHZ.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                twoGHZ.setTextColor(getResources().getColor(R.color.darkGrey));
                newWifiPwd.setText(Password2);
                confirmPwd.setText(Password2);
            }
        });
    }
}
