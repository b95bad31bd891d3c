package com.beltavex.wifianalyser.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.beltavex.wifianalyser.sdk.view.SDKHomeMainActivity;
import com.beltavex.wifianalyser.sdk.view.SdkLoginActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import start.AcsStandIn;
import start.ScreenDump;
import start.WifiEnvironment;

/**
 * Starts the Wi-Fi analyser as its host does: the ACS stand-in runs, the device's Wi-Fi comes from
 * stubs/wifi/environment.json, the user allows location, and SdkLoginActivity is launched. With
 * -Duser=NAME the name is sent with the login button; with -Duser= the non-ACS button is pressed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkStart {

    @Test
    public void start() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // This starts first because the login screen may call it. The finally block stops it on
        // every path, including the early returns.
        Process acs = AcsStandIn.start(application);
        try {
            // The Wi-Fi state is loaded and location granted before the activity is built, so its
            // first reads see them and no permission prompt appears.
            WifiEnvironment.load(application, "stubs/wifi/environment.json");
            shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
            SdkLoginActivity login = Robolectric.buildActivity(SdkLoginActivity.class).setup().get();
            ScreenDump.show(login, "sdk-login");
            // A device has been up for a while before anyone logs in.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // With no user property, only the login screen is dumped.
            String user = System.getProperty("user");
            if (user == null) {
                return;
            }
            if (user.isEmpty()) {
                login.findViewById(R.id.non_acs).performClick();
            } else {
                ((EditText) login.findViewById(R.id.et_login_name)).setText(user);
                login.findViewById(R.id.btn_test).performClick();
            }
            // This is null when the click opened nothing within about 3 s.
            Intent next = waitForNextActivity(login);
            if (next == null) {
                // Either the toast or the alert may be absent, and each then prints as null.
                // Whichever exists tells why no screen followed.
                System.out.println("== no screen opened; toast: " + ShadowToast.getTextOfLatestToast()
                        + "; alert: " + (ShadowAlertDialog.getLatestAlertDialog() == null ? null
                        : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
                return;
            }
            // Building with the captured Intent passes the login's extras on to the home screen.
            SDKHomeMainActivity home = Robolectric.buildActivity(SDKHomeMainActivity.class, next).setup().get();
            // The result is not used. This only lets the home screen's startup work run for up to
            // 3 s before the dump.
            waitForNextActivity(home);
            ScreenDump.show(home, "sdk-home");
        } finally {
            acs.destroy();
        }
    }

    /** Lets the main thread run for up to 3 s, and gives the activity this one started, if any. */
    private static Intent waitForNextActivity(android.app.Activity activity) throws InterruptedException {
        // 300 rounds of 10 ms give about 3 s. peekNextStartedActivity leaves the Intent queued;
        // getNextStartedActivity below takes it off.
        for (int i = 0; i < 300 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(10);
            // Idling after each sleep delivers callbacks posted from background threads to the
            // main thread.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
