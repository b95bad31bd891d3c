package com.beltavex.wifianalyser.sdk.view;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Looper;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import start.WifiEnvironment;

/** Runs the SDK's screens under Robolectric as the login opens them, on Wi-Fi set by the test. */
public class Screens {

    /** The device is connected to HomeNet (channel 6), finds these networks and allows location. */
    public static void wifi(ScanResult... results) throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        WifiEnvironment.set(application, Arrays.asList(results), "HomeNet", "a4:2b:b0:10:00:01", 144, "127.0.0.1");
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    public static ScanResult network(String ssid, int level, int frequency) {
        // The BSSID is made from the frequency's last two digits and the level, so 2437 MHz at -48
        // gives "5c:e9:31:20:37:48". Two networks alike in both would share a BSSID.
        return WifiEnvironment.scan(ssid, "5c:e9:31:20:" + frequency % 100 + ":" + -level, "[WPA2-PSK-CCMP][ESS]", level, frequency, 0, 0);
    }

    /** Opens the SDK home for this user ("" without ACS) and lets its first answers arrive. */
    public static SDKHomeMainActivity openHome(String username) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SDKHomeMainActivity.class).putExtra("username", username);
        SDKHomeMainActivity home = Robolectric.buildActivity(SDKHomeMainActivity.class, intent).setup().get();
        // A fixed 300 ms pause lets the home screen's first answers arrive.
        waitFor(() -> false, 300);
        return home;
    }

    /** The user pulls the list down to refresh it. */
    public static void pull(SwipeRefreshLayout layout) throws Exception {
        // The listener is read from the library's private field and called, as a pull gesture
        // would call it. A rename of that field breaks this.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Runs the main thread until the condition holds, for at most millis. */
    public static void waitFor(BooleanSupplier condition, int millis) throws InterruptedException {
        // The loop runs steps of 10 ms, each followed by running the main looper. A condition that
        // never holds, as in waitFor(() -> false, 300), makes a fixed 30-step pause. A timeout
        // raises nothing, so callers assert afterwards.
        for (int i = 0; i < millis / 10 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Queued work runs once more, even when the condition held at once or millis is below 10.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
