/*
 * Drives the SDK login and home screens under Robolectric after Screens.wifi has been given a set
 * of networks, checking start-up permission and Wi-Fi handling, the three login outcomes, the
 * entry path that skips login, and what the home dashboard shows. Scans are counted from the
 * scan-results broadcasts the application has sent, and that record is not cleared between
 * actions, so each check compares a count taken before an action with one taken after. The acs
 * instance inherited from AcsScreenTest answers the login requests; one test stops it to force a
 * failure and then starts it again on the same field.
 */
package com.beltavex.wifianalyser.sdk.view;

import static com.beltavex.wifianalyser.sdk.view.Screens.network;
import static com.beltavex.wifianalyser.sdk.view.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.beltavex.wifianalyser.sdk.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import start.AcsStandIn;

/** The SDK's start jobs: start-up checks, login, entry without ACS and the home dashboard. */
@RunWith(RobolectricTestRunner.class)
public class SdkStartJobsTest extends AcsScreenTest {

    /**
     * Counts every SCAN_RESULTS_AVAILABLE_ACTION broadcast sent so far, so callers must take a
     * count first and expect that count plus the number of new scans.
     */
    private static int scans() {
        return (int) shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(intent -> WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())).count();
    }

    @Test
    public void startUpAsksForLocationSwitchesWifiOnAndScans() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        // With fine location denied, the login screen has to request it, and the check below reads
        // the first permission of the last request.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Once with GPS on, once with it off, when the login asks Play services to switch it on.
        for (boolean gps : new boolean[]{true, false}) {
            shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, gps);
            // Wi-Fi is turned off before each pass, so the later check that it is on shows that
            // the login screen switched it on.
            wifiManager.setWifiEnabled(false);
            // Baseline for this pass; on the second pass the first pass's broadcast is already
            // counted.
            int scans = scans();
            SdkLoginActivity login = Robolectric.buildActivity(SdkLoginActivity.class).setup().get();
            // Runs the work the activity posted during start-up before anything is checked.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(login.findViewById(R.id.et_login_name).isShown());
            assertTrue(login.findViewById(R.id.btn_test).isShown());
            assertTrue(login.findViewById(R.id.non_acs).isShown());
            assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(login).getLastRequestedPermission().requestedPermissions[0]);
            assertTrue(wifiManager.isWifiEnabled());
            // Exactly one new scan per start-up, whether GPS was on or off.
            assertEquals(scans + 1, scans());
        }
    }

    /**
     * Types a name, taps the test button and reports the outcome: "home:" plus the username extra
     * when the home screen was started, otherwise the latest dialog's message, or the latest toast
     * text when no dialog exists; the 5 s idle first lets earlier posted work run out.
     */
    private static String send(SdkLoginActivity login, String name) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ((EditText) login.findViewById(R.id.et_login_name)).setText(name);
        login.findViewById(R.id.btn_test).performClick();
        // Polls for either outcome, because the reply can arrive after the click has returned.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowAlertDialog.getLatestAlertDialog() != null, 3000);
        // Taking the intent consumes it, so a later send call cannot see it again.
        Intent next = shadowOf(login).getNextStartedActivity();
        if (next != null) {
            assertEquals(SDKHomeMainActivity.class.getName(), next.getComponent().getClassName());
            return "home:" + next.getStringExtra("username");
        }
        String alert = ShadowAlertDialog.getLatestAlertDialog() == null ? ShadowToast.getTextOfLatestToast()
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
        // Clears the dialog so the next send call cannot read this message a second time.
        ShadowAlertDialog.reset();
        return alert;
    }

    @Test
    public void loginOpensHomeForAKnownNameAndAlertsOtherwise() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SdkLoginActivity login = Robolectric.buildActivity(SdkLoginActivity.class).setup().get();
        assertEquals(login.getString(R.string.username_enter), send(login, ""));
        assertEquals(login.getString(R.string.invalid_login), send(login, "nobody"));
        assertEquals("home:asha", send(login, "asha"));
        // With the acs instance stopped and ended, the next login gets no answer and must show the
        // oops message.
        acs.destroy();
        acs.waitFor();
        assertEquals(login.getString(R.string.oops), send(login, "asha"));
        // The loading panel must be hidden again after the failure.
        assertEquals(View.GONE, login.findViewById(R.id.loadingPanellogin).getVisibility());
        // Puts a running instance back in the inherited field.
        acs = AcsStandIn.start(login);
    }

    @Test
    public void enteringWithoutAcsHidesConnectedDevices() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SdkLoginActivity login = Robolectric.buildActivity(SdkLoginActivity.class).setup().get();
        // Skipping login starts the home screen, and its intent is used to build that screen as
        // the system would.
        login.findViewById(R.id.non_acs).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        SDKHomeMainActivity home = Robolectric.buildActivity(SDKHomeMainActivity.class, next).setup().get();
        // The condition is never true, so this only lets about 300 ms pass for the home screen's
        // background work.
        waitFor(() -> false, 300);
        assertNull(next.getStringExtra("username"));
        assertEquals(View.GONE, home.findViewById(R.id.device_connected_card).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.loadingPanel).getVisibility());
    }

    @Test
    public void homeShowsTheConnectedNetworkAndScansAgain() throws Exception {
        // HomeNet at 2437 MHz is the connected network; Neighbour at 5180 MHz is only scanned.
        Screens.wifi(network("HomeNet", -48, 2437), network("Neighbour", -80, 5180));
        SDKHomeMainActivity home = Screens.openHome("asha");
        // The SSID is expected with its surrounding quotes, the form WifiInfo reports.
        assertEquals(home.getString(R.string.your_current_wi_fi, "\"HomeNet\""), ((TextView) home.findViewById(R.id.connected_wifi)).getText().toString());
        assertEquals("2.4 GHz", ((TextView) home.findViewById(R.id.connected_band)).getText().toString());
        // 2437 MHz is in the 2.4 GHz band, channel (2437 − 2407) / 5 = 6.
        assertEquals("6", ((TextView) home.findViewById(R.id.connected_channel)).getText().toString());
        assertEquals("-48 dBm", ((TextView) home.findViewById(R.id.connected_signal)).getText().toString());
        assertEquals("4", ((TextView) home.findViewById(R.id.device_txt)).getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.loadingPanel).getVisibility());

        // Scan again and pull-to-refresh must each add exactly one scan to this baseline.
        int scans = scans();
        home.findViewById(R.id.scan_again).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scans + 1, scans());
        Screens.pull(home.findViewById(R.id.pullToRefresh));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(scans + 2, scans());
    }
}
