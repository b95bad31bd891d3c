/*
 * Login screen for the Wi-Fi analyser SDK. On creation it sets up the views and two Wi-Fi helpers,
 * asks Play services to turn on GPS if the device has it and it is off, requests fine location,
 * turns Wi-Fi on and starts a scan. The test button checks permission, the name, Wi-Fi and
 * internet, with a 4-second debounce, then shows the loading panel and calls getUserInfo. The
 * reply arrives in onUserInfo, which reads its code and either opens the SDK home through
 * UIManager or shows an alert. The non-ACS button opens SDKHomeMainActivity directly, with no
 * login.
 */
package com.beltavex.wifianalyser.sdk.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.beltavex.wifianalyser.sdk.ActWifiContext;
import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.ActWifiManagerBuilder;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.UIManager;
import com.beltavex.wifianalyser.sdk.Util;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.model.channelFrequency.ChannelFrequencyResponse;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.deviceInfo.DeviceInfo;
import com.beltavex.wifianalyser.sdk.model.deviceReboot.DeviceReboot;
import com.beltavex.wifianalyser.sdk.model.deviceStatus.DeviceStatus;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.signalStrength.SignalStrength;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.model.userInfo.UserInfo;
import com.beltavex.wifianalyser.sdk.presenter.ActWifiAnalyserListener;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import lal.adhish.gifprogressbar.GifView;

import org.json.JSONException;

public class SdkLoginActivity extends Activity implements ActWifiAnalyserListener {
     /**
      * Elapsed-realtime stamp of the last login attempt that got past validation; the click
      * handler compares against it to drop repeats within 4000 ms.
      */
     private long mLastClickTime = 0;
    Dialog dialog;
    /**
     * Request code for the location permission
     */
    private final int MY_PERMISSIONS_ACCESS_FINE_LOCATION = 1;

    EditText ed_name;
    Button btnTest;
    Util util;
    boolean GpsStatus;
    LocationManager locationManager;
    private GoogleApiClient googleApiClient;
    final int REQUEST_LOCATION = 200;
    private WifiManager wifiManager;
    /**
     * Used for the Wi-Fi, network and state checks; the login click builds its own local instance
     * for the getUserInfo call.
     */
    private ActWifiManager actWifiManager;
    GifView pGif;
    RelativeLayout layout_loading;
     ActWifiContext actWifiContext;
    /**
     * Its create call supplies the WifiManager held in wifiManager, which is used to switch Wi-Fi
     * on and to start scans.
     */
    private ActWifiManagerBuilder actWifiManagerBuilder;
    Button btnNonAcs;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_login);

        ed_name =  findViewById(R.id.et_login_name);
        btnTest =  findViewById(R.id.btn_test);
        btnNonAcs=findViewById(R.id.non_acs);
        util = new Util();
        pGif = (GifView) findViewById(R.id.act_login_progressBar);
        // The loader view may be missing from the layout, so it gets the animation only when
        // found; otherwise a toast reports it.
        if (pGif != null) {
            pGif.setImageResource(R.drawable.rev_loader);
        } else {
            Toast.makeText(this, "Loader is null", Toast.LENGTH_SHORT).show();
        }

        layout_loading = (RelativeLayout) findViewById(R.id.loadingPanellogin);
        actWifiManager = new ActWifiManager(getApplicationContext());
        actWifiManagerBuilder=new ActWifiManagerBuilder();
        wifiManager = actWifiManagerBuilder.create(this);

        // Skips the login check entirely and goes straight to the home screen.
        btnNonAcs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(SdkLoginActivity.this,SDKHomeMainActivity.class);
                startActivity(i);
            }
        });

        setFinishOnTouchOutside(true);

        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if (!hasGPSDevice(this)) {
            Toast.makeText(this, "Gps not Supported", Toast.LENGTH_SHORT).show();
        }

        // Only prompts for location when a GPS provider exists but is turned off; devices with no
        // GPS are left alone, having already had the toast above.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER) && hasGPSDevice(this)) {
            Log.e("TAG", "Gps already enabled");
            enableLoc();
        } else {
            Log.e("TAG", "Gps already enabled");
        }


        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};

        // Advisory toasts only: missing permission takes priority, and the Wi-Fi warning shows
        // only once permission is present.
        if (!util.hasPermissions(this, permissions)) {
            Toast.makeText(this, getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
        } else if (!actWifiManager.isWifiOnOrOff()) {
            Toast.makeText(this, getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
        }

        // This is necessary for SDK 23 upwards
        getWifi();
        // Requests fine location when it is still missing, using the same request code that
        // onRequestPermissionsResult checks.
        if (!util.hasPermissions(this, permissions)) {
            ActivityCompat.requestPermissions(SdkLoginActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
        }

        // Asks the platform to switch Wi-Fi on whenever the helper reports no Wi-Fi connection.
        if (!actWifiManager.isWifiConnected()) {
            wifiManager.setWifiEnabled(true);
        }

        // A scan is started only if Wi-Fi reads as on at this point; otherwise the user is told to
        // connect and location is requested if not yet granted.
        if (actWifiManager.isWifiOnOrOff()) {
            wifiManager.startScan();
        } else {
            Toast.makeText(this, getResources().getString(R.string.please_connect_wifi), Toast.LENGTH_SHORT).show();
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }

        //btn test
        btnTest.setOnClickListener(v -> {
            // Ensure that ALL permissions are available before proceeding
            if (!util.hasPermissions(this, permissions)) {
                Toast.makeText(SdkLoginActivity.this, getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
            }  else if (ed_name.getText().toString().isEmpty()) {
                Toast.makeText(this, getResources().getString(R.string.username_enter), Toast.LENGTH_SHORT).show();
            } else if (!actWifiManager.isWifiOnOrOff()) {
                Toast.makeText(this, getResources().getString(R.string.enable_wifi), Toast.LENGTH_SHORT).show();
            } else if (!actWifiManager.isNetworkAvailable()) {
                Toast.makeText(this, getResources().getString(R.string.check_internet), Toast.LENGTH_SHORT).show();
            } else {
                // mis-clicking prevention, using threshold of 4000 ms
                if (SystemClock.elapsedRealtime() - mLastClickTime < 4000){
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                // The panel stays visible until onUserInfo hides it on a handled result.
                layout_loading.setVisibility(View.VISIBLE);
                try {
                    // Takes this activity as its context; the same activity is also passed to
                    // getUserInfo, and onUserInfo is the listener callback that receives a
                    // UserInfo result.
                    ActWifiManager actWifiManager = new ActWifiManager(this);
                        actWifiManager.getUserInfo(this, ed_name.getText().toString());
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
    }

    /**
     * Of the ActWifiAnalyserListener callbacks, only onUserInfo does any work in this screen; the
     * others are empty.
     */
    @Override
    public void onNetworkScanInfo(NetworkScanInfo data) {

    }

    @Override
    public void onGetSSID(GetSSID data) {

    }

    @Override
    public void onSignalStrength(SignalStrength data) {

    }

    @Override
    public void onConnectedDevices(ConnectedDevices data) {

    }

    @Override
    public void onGetChannelNumber(ChannelFrequencyResponse data) {

    }

    @Override
    public void onDeviceStatus(DeviceStatus data) {

    }

    @Override
    public void onDeviceReboot(DeviceReboot data) {

    }

    @Override
    public void onDeviceInfo(DeviceInfo data) {

    }

    @Override
    public void onUpdateDetails(UpdateDetails data) {

    }

    @Override
    public void onRouterChannelUpdate(UpdateDetails data) {

    }

    @Override
    public void onUserInfo(UserInfo data) {
        // A null result counts as a failure and shows the generic alert.
        if (data != null){
            // Code 100 builds an ActWifiContext from the entered name and this activity and opens
            // the SDK home; 201 shows the invalid-login alert; 203 asks for the user name again.
            // Any other code makes no change.
            if (data.getCode() == 100){
                ActWifiContext actWifiContext = new ActWifiContext(ed_name.getText().toString(), this);
                UIManager uiManager = new UIManager();
                uiManager.openActSDKHome(actWifiContext);
                layout_loading.setVisibility(View.GONE);
            }else if (data.getCode() == 201) {
                layout_loading.setVisibility(View.GONE);
                this.util.alertWithOk(this, getResources().getString(R.string.invalid_login));
            }else if (data.getCode() == 203) {
                layout_loading.setVisibility(View.GONE);
                this.util.alertWithOk(this, getResources().getString(R.string.username_enter));
            }
        }else {
            layout_loading.setVisibility(View.GONE);
            this.util.alertWithOk(this, getResources().getString(R.string.oops));
        }

    }

    @Override
    public void onAllJsonResponse(String jsonData) {

    }

    /**
     * finishAffinity closes this activity and the ones below it in the task that share its
     * affinity, so back leaves the app instead of going to an earlier screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAffinity();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array, as happens when the request is cancelled, is treated the
        // same as a denial.
        if (requestCode == MY_PERMISSIONS_ACCESS_FINE_LOCATION && (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            Toast.makeText(this, getResources().getString(R.string.enable_loc), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Reports whether a GPS provider exists on the device at all, whether enabled or not; a
     * missing LocationManager or provider list counts as no GPS.
     */
    private boolean hasGPSDevice(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        List<String> providers = lm.getAllProviders();
        if (providers == null) return false;
        return providers.contains(LocationManager.GPS_PROVIDER);
    }

    private void enableLoc() {

        // The client is built and connected only once per activity; later calls reuse it, and
        // onDestroy disconnects it.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(SdkLoginActivity.this)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {

                        @Override
                        public void onConnected(Bundle bundle) {

                        }

                        @Override
                        public void onConnectionSuspended(int i) {
                            // Reconnects straight away after a suspension so that settings checks
                            // keep a live client.
                            googleApiClient.connect();
                        }
                    })
                    .addOnConnectionFailedListener(connectionResult -> Log.d("Location error", "Location error " + connectionResult.getErrorCode())).build();
            googleApiClient.connect();
        }

        // High-accuracy request at 30 s intervals with updates no faster than 5 s. It is used only
        // to describe the needed settings for the check, not to receive locations.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(30 * 1000);
        locationRequest.setFastestInterval(5 * 1000);
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
        // setAlwaysShow makes the resolution dialog appear even if the user has declined it
        // before.
        builder.setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        result.setResultCallback(settingsResult -> {
            final Status status = settingsResult.getStatus();
            switch (status.getStatusCode()) {
                case LocationSettingsStatusCodes.SUCCESS:
                    break;
                // When settings can be fixed, the system dialog is launched with request code 200;
                // if the intent cannot be sent, the failure is ignored and GPS stays off.
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        status.startResolutionForResult(SdkLoginActivity.this, REQUEST_LOCATION);
                    } catch (IntentSender.SendIntentException ignored) {
                    }
                    break;
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    public void getWifi() {
        // Runtime permission requests exist only from API 23 (M); below that the permission is
        // granted at install, so nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MY_PERMISSIONS_ACCESS_FINE_LOCATION);
            }
        }
    }

}
