/*
 * Reads the phone's Wi-Fi and connectivity state from the system services, and sends router
 * requests for a user name to the ACS server as JSON POSTs. Each public request method builds a
 * body starting from {"username": ...}. It hands that body to request, together with a call name,
 * a reply model class and a listener callback. request runs post on a new thread, parses the reply
 * with Gson and posts both results back through a main-looper Handler. The Context given to every
 * request method must itself implement ActWifiAnalyserListener, because request casts it.
 */
package com.beltavex.wifianalyser.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;

import com.beltavex.wifianalyser.sdk.model.ConnectedNetworkWifi;
import com.beltavex.wifianalyser.sdk.model.connectedDevices.ConnectedDevices;
import com.beltavex.wifianalyser.sdk.model.deviceReboot.DeviceReboot;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.beltavex.wifianalyser.sdk.model.userInfo.UserInfo;
import com.beltavex.wifianalyser.sdk.presenter.ActWifiAnalyserListener;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * The device's Wi-Fi state, and the router calls made through the ACS server named by the
 * acs_server_url setting. Each router call posts plain JSON off the main thread and answers on the
 * main thread to the Context it was given, as an ActWifiAnalyserListener: the raw reply to
 * onAllJsonResponse, then the parsed model to its own callback, or null when the request failed.
 */
public class ActWifiManager {

    /**
     * Both managers are taken from the application context in the constructor. Only the state
     * queries use them; the static request path does not.
     */
    private final WifiManager wifiManager;
    private final ConnectivityManager connectivityManager;

    public ActWifiManager(Context context) {
        wifiManager = new ActWifiManagerBuilder().create(context);
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * True whenever the Wi-Fi radio is enabled, whether or not the phone has joined a network.
     */
    public boolean isWifiOnOrOff() {
        return wifiManager.isWifiEnabled();
    }

    /**
     * getNetworkId() is -1 when the phone is not associated with any network, so this is true only
     * when Wi-Fi is on and joined.
     */
    public boolean isWifiConnected() {
        return wifiManager.isWifiEnabled() && wifiManager.getConnectionInfo().getNetworkId() != -1;
    }

    /**
     * Any active network counts, mobile data included. getActiveNetworkInfo gives null when there
     * is no default network.
     */
    public boolean isNetworkAvailable() {
        android.net.NetworkInfo active = connectivityManager.getActiveNetworkInfo();
        return active != null && active.isConnected();
    }

    /**
     * Uses a fresh WifiManager from the given context rather than the field. The SSID comes as
     * WifiInfo reports it, quoted for UTF-8 names, and the link speed is in Mbps.
     */
    public ConnectedNetworkWifi getConnectedNetworkInfo(Context context) {
        WifiManager manager = new ActWifiManagerBuilder().create(context);
        WifiInfo info = manager.getConnectionInfo();
        ConnectedNetworkWifi connected = new ConnectedNetworkWifi();
        connected.setSSID(info.getSSID());
        connected.setLinkSpeed(info.getLinkSpeed());
        connected.setGateway("http://" + Formatter.formatIpAddress(manager.getDhcpInfo().gateway));
        return connected;
    }

    public void getUserInfo(Context context, String username) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, JSONException {
        // Sends just {"username": username}. The reply, parsed as UserInfo, reaches onUserInfo.
        request(context, "getUserInfo", user(username), UserInfo.class, ActWifiAnalyserListener::onUserInfo);
    }

    public void getSSID(Context context, String username) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, JSONException {
        request(context, "getSSID", user(username), GetSSID.class, ActWifiAnalyserListener::onGetSSID);
    }

    /**
     * field is SSID_2, SSID_5, PASS_2 or PASS_5: the network name or password of the 2.4 GHz or
     * 5 GHz network.
     */
    public void updateDetails(Context context, String value, String field, String username) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, JSONException {
        // For example, value "home5g", field "SSID_5" and user "u1" send
        // {"username":"u1","field":"SSID_5","value":"home5g"}.
        JSONObject body = user(username).put("field", field).put("value", value);
        request(context, "updateDetails", body, UpdateDetails.class, ActWifiAnalyserListener::onUpdateDetails);
    }

    /**
     * channels holds one JSONObject per band, {"CHANNEL_2": n} or {"CHANNEL_5": n}, n being a
     * channel number or "Auto".
     */
    public void updateRouterChannel(Context context, List<Object> channels, String username) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, JSONException {
        // JSONArray keeps each JSONObject as a nested object, for example
        // {"username":"u1","channels":[{"CHANNEL_2":6},{"CHANNEL_5":"Auto"}]}.
        JSONObject body = user(username).put("channels", new JSONArray(channels));
        // Parses into the same UpdateDetails model as updateDetails but answers through
        // onRouterChannelUpdate, so listeners can tell the two replies apart.
        request(context, "updateRouterChannel", body, UpdateDetails.class, ActWifiAnalyserListener::onRouterChannelUpdate);
    }

    public void getConnectedDevice(Context context, String username) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, JSONException {
        request(context, "getConnectedDevice", user(username), ConnectedDevices.class, ActWifiAnalyserListener::onConnectedDevices);
    }

    /**
     * Reboots the router of the user the home screen saved in LocalStore.
     */
    public void deviceReboot(Context context) throws NoSuchPaddingException, InvalidKeyException, NoSuchAlgorithmException, IllegalBlockSizeException, BadPaddingException, InvalidAlgorithmParameterException, JSONException {
        // LocalStore gives "" when no name was saved, and the request is then still sent, with an
        // empty username.
        request(context, "deviceReboot", user(LocalStore.getLogedName(context)), DeviceReboot.class, ActWifiAnalyserListener::onDeviceReboot);
    }

    /**
     * Lets request take a callback such as ActWifiAnalyserListener::onUserInfo, tying its result
     * type T to the model class passed in.
     */
    private interface Reply<T> {
        void deliver(ActWifiAnalyserListener listener, T result);
    }

    /**
     * put returns the same JSONObject, so callers chain their extra keys onto this base.
     */
    private static JSONObject user(String username) throws JSONException {
        return new JSONObject().put("username", username);
    }

    /**
     * The call name is appended to acs_server_url with no separator added. A connection failure,
     * an HTTP error status or malformed JSON is logged and leaves the values null, but the typed
     * callback still runs. Other runtime exceptions end the worker thread without any callback.
     */
    private static <T> void request(Context context, String call, JSONObject body, Class<T> type, Reply<T> reply) {
        // Throws ClassCastException here, before any thread starts, if the Context does not
        // implement ActWifiAnalyserListener.
        ActWifiAnalyserListener listener = (ActWifiAnalyserListener) context;
        String address = context.getString(R.string.acs_server_url) + call;
        // Bound to the main looper, so the callbacks can touch views even though the work runs on
        // a background thread.
        Handler mainThread = new Handler(Looper.getMainLooper());
        // Each call gets its own thread with no queue, so replies to concurrent calls can arrive
        // in any order.
        new Thread(() -> {
            String response = null;
            T result = null;
            try {
                response = post(address, body.toString());
                result = new Gson().fromJson(response, type);
            } catch (IOException | JsonParseException e) {
                Log.e("ActWifiManager", call + ": " + e);
            }
            // Copies into effectively final locals so the lambda posted to the main thread can
            // capture them.
            String raw = response;
            T parsed = result;
            mainThread.post(() -> {
                // onAllJsonResponse fires only when a body arrived, even if Gson then failed to
                // parse it. The typed callback fires every time, possibly with null.
                if (raw != null) {
                    listener.onAllJsonResponse(raw);
                }
                reply.deliver(listener, parsed);
            });
        }).start();
    }

    /**
     * Writes the body as UTF-8 and reads the whole reply into memory in 4096-byte chunks. The
     * reply is decoded as UTF-8 whatever charset the server declares.
     */
    private static String post(String address, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Allows 15 s to connect and 15 s of read inactivity. Exceeding either throws
            // SocketTimeoutException, an IOException that request logs.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // Without doOutput, getOutputStream on an HttpURLConnection throws a
            // ProtocolException.
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            // For an HTTP status of 400 or above, getInputStream throws an IOException, so error
            // bodies never reach Gson.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream reply = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    reply.write(buffer, 0, n);
                }
                return reply.toString("UTF-8");
            }
        } finally {
            // Runs on success and on failure alike, releasing the connection after every call.
            connection.disconnect();
        }
    }
}
