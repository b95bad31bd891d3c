/*
 * Robolectric tests that drive the optimise menu, the router jobs behind it and the diagnostics
 * screen through real clicks. The username given to Screens.openHome decides which router cards
 * appear and which account the router calls use. Router answers and scans arrive on the main
 * looper, so each step waits with waitFor for something visible and then asserts, because waitFor
 * never fails by itself. Helpers do the shared work: open returns the fragment a click shows,
 * optimise runs the confirm dialog to the channel-details rows, and rating binds one rating row
 * straight from the adapter. ashaHome and Screens.wifi must run before openHome or before a
 * refresh to change what the next scan returns.
 */
package com.beltavex.wifianalyser.sdk.view;

import static com.beltavex.wifianalyser.sdk.view.Screens.network;
import static com.beltavex.wifianalyser.sdk.view.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.ActWifiManager;
import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.NetworkInfo;
import com.beltavex.wifianalyser.sdk.model.getSSID.GetSSID;
import com.beltavex.wifianalyser.sdk.model.updateDetails.UpdateDetails;
import com.google.android.material.tabs.TabLayout;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import start.WifiEnvironment;

/** The optimise menu's router jobs, channel optimisation with and without a name, and diagnostics. */
@RunWith(RobolectricTestRunner.class)
public class OptimizeTest extends AcsScreenTest {

    /**
     * Whatever fragment sits in sdk_container is the screen the user sees, and the result is null
     * if nothing was put there.
     */
    private static Fragment current(SDKHomeMainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.sdk_container);
    }

    /** Clicks a card and gives the screen it opens. */
    private static Fragment open(SDKHomeMainActivity home, int card) throws InterruptedException {
        home.findViewById(card).performClick();
        // The condition never holds, so the main looper runs for 100 ms, long enough for the
        // fragment transaction to be applied.
        waitFor(() -> false, 100);
        return current(home);
    }

    private static String text(SDKHomeMainActivity home, int id) {
        return text(home.findViewById(android.R.id.content), id);
    }

    private static String text(View view, int id) {
        // The id must name a TextView or an EditText; any other view fails with a
        // ClassCastException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void optimiseMenuShowsTheRouterCards() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("asha");
        assertTrue(open(home, R.id.optimize_wifi_card) instanceof OptimizeMyWifiFragment);
        // The SSID is quoted, in the form WifiInfo reports it.
        assertEquals(home.getString(R.string.your_current_wi_fi, "\"HomeNet\""), text(home, R.id.connected_wifi));
        // All four router cards are shown only because a username was given; the next test shows
        // the update card hidden without one.
        for (int card : new int[]{R.id.loginRouter_card, R.id.updateWifi_card, R.id.changePwd_card, R.id.restartRouter_card}) {
            assertTrue(home.findViewById(card).isShown());
        }
    }

    @Test
    public void routerLoginPageLoadsTheGateway() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        open(home, R.id.optimize_wifi_card);
        assertEquals(View.GONE, home.findViewById(R.id.updateWifi_card).getVisibility());
        assertTrue(open(home, R.id.loginRouter_card) instanceof LoginToRouterFragment);
        // The URL is built from the gateway address passed as the last argument to
        // WifiEnvironment.set.
        assertEquals("http://127.0.0.1", shadowOf((WebView) home.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void renameSendsTheConnectedBandsNameAndTheRouterKeepsIt() throws Exception {
        Screens.wifi(network("HomeNet", -48, 5180));
        SDKHomeMainActivity home = Screens.openHome("ravi");
        open(home, R.id.optimize_wifi_card);
        open(home, R.id.updateWifi_card);
        // The connected network is on 5180 MHz, so only the 5 GHz name field is offered.
        assertEquals(View.GONE, home.findViewById(R.id.wifi_2ghz).getVisibility());
        assertTrue(home.findViewById(R.id.wifi_5ghz).isShown());
        home.findViewById(R.id.btn_update).performClick();
        // An empty name is turned away with a toast before any request is sent.
        assertEquals("Please enter your new Wi-Fi name", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.newWifiName)).setText("Ravi-Fast");
        home.findViewById(R.id.btn_update).performClick();
        waitFor(() -> home.findViewById(R.id.successLayout).isShown(), 3000);
        assertEquals("Please reconnect to Ravi-Fast", text(home, R.id.successMsg));

        // A one-element array lets the anonymous listener hand the answer back, since captured
        // locals must be effectively final.
        GetSSID[] got = new GetSSID[1];
        // Replaces the activity's data listener with one that records only the SSID answer.
        home.setOnDataListener(new DiagnosticsFragment() {
            @Override
            public void onGetSSIDDts(GetSSID ssid) {
                got[0] = ssid;
            }
        });
        new ActWifiManager(home).getSSID(home, "ravi");
        waitFor(() -> got[0] != null, 3000);
        // A fresh getSSID from the router shows that the rename reached NW2 and left NW1 as it
        // was.
        assertEquals("Ravi-Fast", got[0].getNW2().getSSID());
        assertEquals("RaviNet", got[0].getNW1().getSSID());
    }

    @Test
    public void passwordChangeChecksSendsAndShares() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("meena");
        open(home, R.id.optimize_wifi_card);
        open(home, R.id.changePwd_card);
        EditText newPwd = home.findViewById(R.id.newWifiPwd);
        EditText confirm = home.findViewById(R.id.confirmWifiPwd);
        // The current password is filled into newPwd only after the router answers, which is also
        // when the loading panel hides.
        waitFor(() -> !home.findViewById(R.id.loadingPaneldevice).isShown(), 3000);
        assertEquals("jasmine-2g", newPwd.getText().toString());
        home.findViewById(R.id.showPwd).performClick();
        assertEquals("jasmine-2g", text(home, R.id.currentPwd));
        home.findViewById(R.id.hidePwd).performClick();
        // The mask has nine characters while the password has ten.
        assertEquals("*********", text(home, R.id.currentPwd));

        newPwd.setText("");
        // The checks run in this order: empty new password, then empty confirmation, then a
        // mismatch. Each error is set on the field at fault, and the request is sent only once all
        // three pass.
        home.findViewById(R.id.btn_updatePwd).performClick();
        assertEquals("Please enter your new password", String.valueOf(newPwd.getError()));
        newPwd.setText("lotus-2024");
        confirm.setText("");
        home.findViewById(R.id.btn_updatePwd).performClick();
        assertEquals("Please enter your confirm password", String.valueOf(confirm.getError()));
        confirm.setText("lotus-2025");
        home.findViewById(R.id.btn_updatePwd).performClick();
        assertEquals("Confirm password doesn't match with your new password", String.valueOf(confirm.getError()));
        confirm.setText("lotus-2024");
        home.findViewById(R.id.btn_updatePwd).performClick();
        waitFor(() -> home.findViewById(R.id.successLayout).isShown(), 3000);
        assertTrue(home.findViewById(R.id.successLayout).isShown());

        home.findViewById(R.id.sharePwd).performClick();
        assertTrue(home.findViewById(R.id.sharePwdLayout).isShown());
        // The QR image is decoded with ZXing's QRCodeReader, and it holds only the new password.
        Bitmap qr = ((BitmapDrawable) ((ImageView) home.findViewById(R.id.qrCode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)));
        assertEquals("lotus-2024", new QRCodeReader().decode(image).getText());
        home.findViewById(R.id.btn_shareok).performClick();
        waitFor(() -> false, 100);
        open(home, R.id.changePwd_card);
        waitFor(() -> !home.findViewById(R.id.loadingPaneldevice).isShown(), 3000);
        // Reopening the screen loads lotus-2024 from the router, so the change was kept.
        assertEquals("lotus-2024", ((EditText) home.findViewById(R.id.newWifiPwd)).getText().toString());
    }

    @Test
    public void restartReachesTheRouterAndTellsTheUser() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("asha");
        open(home, R.id.optimize_wifi_card);
        home.findViewById(R.id.restartRouter_card).performClick();
        waitFor(() -> ShadowToast.showedToast("Router RT-24A-1001 is rebooting"), 3000);
        // waitFor returns quietly on timeout, so the toast is asserted again here.
        assertTrue(ShadowToast.showedToast("Router RT-24A-1001 is rebooting"));
    }

    /** Confirms the Optimize behind this button; gives the channel details rows, "current -> new". */
    private static List<String> optimise(SDKHomeMainActivity home, int button) throws InterruptedException {
        home.findViewById(button).performClick();
        // The latest dialog right after the click is the Optimize confirmation.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Scans answer when asked, before the router's answer too.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The screen counts as having answered when a different dialog, the result, replaces the
        // confirmation.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm, 3000);
        // channelDts on the result dialog opens ChannelDetailsFragment, checked just below.
        ShadowDialog.getLatestDialog().findViewById(R.id.channelDts).performClick();
        waitFor(() -> false, 100);
        assertTrue(current(home) instanceof ChannelDetailsFragment);
        RecyclerView list = home.findViewById(R.id.channelList);
        List<String> rows = new ArrayList<>();
        // getChildCount covers only rows that have been laid out, which is enough for the short
        // lists here.
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i), R.id.channelNo) + " -> " + text(list.getChildAt(i), R.id.optimizedChannelNo));
        }
        // Done leaves the details; the caller checks where it lands.
        home.findViewById(R.id.btn_done).performClick();
        waitFor(() -> false, 300);
        return rows;
    }

    /** The device is on asha's router AshaHome (channel 6) and finds these networks too. */
    private static void ashaHome(ScanResult... others) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        List<ScanResult> results = new ArrayList<>(Arrays.asList(others));
        // AshaHome is added last, after the given neighbours, and is the connected network named
        // in set.
        results.add(network("AshaHome", -48, 2437));
        WifiEnvironment.set(app, results, "AshaHome", "a4:2b:b0:10:00:01", 144, "127.0.0.1");
        // Location is granted again on every call because a test may deny it between calls.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void optimiseWithANameFromTheMenuEndsInTheChannelDetails() throws Exception {
        ashaHome(network("AshaHome-5G", -50, 5180), network("Cafe", -60, 2412));
        SDKHomeMainActivity home = Screens.openHome("asha");
        open(home, R.id.optimize_wifi_card);
        // Cafe on channel 1 moves the 2.4 GHz band from 6 to 8, and 5 GHz channel 36 has no
        // neighbour, so it stays.
        assertEquals(Arrays.asList("2.4 GHz Channel  6 -> 8", "5 GHz Channel  36 -> 36"), optimise(home, R.id.optimize_layout));
        assertTrue(current(home) instanceof HomeFragment);
    }

    /** Channel, access points and stars of one rating row. */
    private static String rating(RecyclerView list, int position) {
        // The holder is created and bound straight from the adapter, so rows far below the screen,
        // such as position 63, can be read without scrolling. View type 0 is assumed.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        // The cast drops any half star.
        return text(row.itemView, R.id.channelNum) + ":" + text(row.itemView, R.id.accesspoint) + ":"
                + (int) ((RatingBar) row.itemView.findViewById(R.id.ratingBar)).getRating();
    }

    @Test
    public void optimiseWithoutANameRatesTheConnectedBand() throws Exception {
        Screens.wifi(network("HomeNet", -48, 5180), network("Flat", -70, 5200), network("Cafe", -60, 2412));
        SDKHomeMainActivity home = Screens.openHome("");
        open(home, R.id.optimize_wifi_card);
        home.findViewById(R.id.optimize_layout).performClick();
        waitFor(() -> false, 300);
        assertTrue(current(home) instanceof OptimizeChannelFragment);
        TabLayout tabs = home.findViewById(R.id.sliding_tabs);
        // Without a username only the connected band is rated: 5180 MHz gives a single 5 GHz tab.
        assertEquals(1, tabs.getTabCount());
        assertEquals("5 GHz", tabs.getTabAt(0).getText().toString());
        assertTrue(current(home).getChildFragmentManager().getFragments().get(0) instanceof ChannelRating5gFragment);
        // Row 4 is channel 40. It counts Flat on 5200 MHz as one access point, which is worth four
        // stars.
        assertEquals("40:1:4", rating(home.findViewById(R.id.recyclerView), 4));

        // The toolbar's back arrow leaves the ratings for the menu, and the scan it asks for keeps it there.
        home.findViewById(R.id.back_button).performClick();
        waitFor(() -> false, 300);
        // Back returns to the optimise menu and not to the home screen.
        assertTrue(current(home) instanceof OptimizeMyWifiFragment);
    }

    @Test
    public void channelChoiceAndRatingRules() throws Exception {
        // A free channel whose two neighbours on each side are free is chosen: 7 is free but 5 is busy.
        ashaHome(network("Cafe", -60, 2412));
        SDKHomeMainActivity home = Screens.openHome("asha");
        assertEquals(Arrays.asList("2.4 GHz Channel  6 -> 8"), optimise(home, R.id.optimize_layout));
        // With none, "Auto".
        ashaHome(network("Cafe", -60, 2412), network("Mall", -60, 2447), network("Shop", -60, 2472));
        // Cafe, Mall and Shop sit on channels 1, 8 and 13, which leaves no channel with free
        // neighbours, so the details show "Auto".
        assertEquals(Arrays.asList("2.4 GHz Channel  6 -> Auto"), optimise(home, R.id.optimize_layout));

        // Stars by access points per channel: 0-1 four, 2-3 three, 4-5 two, 6 and more one, best five.
        ScanResult[] crowd = new ScanResult[7];
        for (int i = 0; i < 6; i++) {
            // Net0 to Net3 are on channel 1, Net4 and Net5 on channel 6, and the connected HomeNet
            // on channel 11.
            crowd[i] = network("Net" + i, -60 - i, i < 4 ? 2412 : 2437);
        }
        crowd[6] = network("HomeNet", -48, 2462);
        Screens.wifi(crowd);
        home = Screens.openHome("");
        home.findViewById(R.id.optimize_layout).performClick();
        waitFor(() -> false, 300);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // In 2.4 GHz, row i is channel i+1. Channel 4 counts all six neighbours, three channels
        // from channel 1 and two from channel 6, so it gets one star. Channel 6 counts only its
        // own two, so the channel-1 networks five channels off are not counted. Channel 11 counts
        // 0 for the connected HomeNet and is the five-star best.
        assertEquals(Arrays.asList("1:4:2", "4:6:1", "6:2:3", "9:0:4", "11:0:5"), Arrays.asList(rating(list, 0),
                rating(list, 3), rating(list, 5), rating(list, 8), rating(list, 10)));
        // 5 GHz: a 20 MHz network on 38-42 and an 80 MHz one on 50-66.
        Screens.wifi(network("HomeNet", -48, 5745), network("Flat", -70, 5200),
                WifiEnvironment.scan("Wide", "5c:e9:31:20:00:09", "[ESS]", -60, 5260, 2, 5290));
        home = Screens.openHome("");
        home.findViewById(R.id.optimize_layout).performClick();
        waitFor(() -> false, 300);
        list = home.findViewById(R.id.recyclerView);
        // In 5 GHz, Flat's 38-42 span puts one access point on 40 and Wide's 50-66 span one on 58.
        // Channels 45 and 99 get the five-star best mark, and the free 48 gets four.
        assertEquals(Arrays.asList("40:1:4", "45:0:5", "48:0:4", "58:1:4", "99:0:5"), Arrays.asList(rating(list, 4),
                rating(list, 9), rating(list, 12), rating(list, 22), rating(list, 63)));
    }

    @Test
    public void diagnosticsOpensTheSpeedTest() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        open(home, R.id.diagonstic_card);
        assertEquals(home.getString(R.string.your_current_wi_fi, "\"HomeNet\""), text(home, R.id.connected_wifi));
        home.findViewById(R.id.speed_test_layout).performClick();
        // With the app not installed, the click opens its store page through a market: URI.
        assertEquals("market://details?id=org.zwanoo.android.speedtest", shadowOf(home).getNextStartedActivity().getDataString());
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.zwanoo.android.speedtest";
        app.activityInfo.name = "org.zwanoo.android.speedtest.Main";
        // Registering a launcher activity for the package makes the second click start the app
        // itself.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("org.zwanoo.android.speedtest"), app);
        home.findViewById(R.id.speed_test_layout).performClick();
        assertEquals("org.zwanoo.android.speedtest", shadowOf(home).getNextStartedActivity().getComponent().getPackageName());
    }

    @Test
    public void optimiseScoresBothBandsOfARouterWithOneName() throws Exception {
        // No networks are scanned while the router is renamed.
        Screens.wifi();
        SDKHomeMainActivity home = Screens.openHome("meena");
        UpdateDetails[] renamed = new UpdateDetails[1];
        home.setOnDataListener(new DiagnosticsFragment() {
            @Override
            public void onUpdateWifiDetails(UpdateDetails details) {
                renamed[0] = details;
            }
        });
        // The 5 GHz network is renamed to Meena-Flat, so both bands share one name.
        new ActWifiManager(home).updateDetails(home, "Meena-Flat", "SSID_5", "meena");
        waitFor(() -> renamed[0] != null, 3000);
        WifiEnvironment.set(RuntimeEnvironment.getApplication(), Arrays.asList(network("Meena-Flat", -48, 2412),
                network("Cafe", -55, 2437), network("Meena-Flat", -50, 5220)), "Meena-Flat", "a4:2b:b0:10:00:01", 144, "127.0.0.1");
        assertEquals(Arrays.asList("2.4 GHz Channel  1 -> 1", "5 GHz Channel  44 -> 36"),
                optimise(Screens.openHome("meena"), R.id.optimize_layout));
        renamed[0] = null;
        // Renames the 5 GHz network back and waits for the answer, so later tests see the router
        // as before.
        new ActWifiManager(home).updateDetails(home, "Meena-Flat-5G", "SSID_5", "meena");
        waitFor(() -> renamed[0] != null, 3000);
    }

    /** Confirms Optimize and lets the router's answer and the scan after it arrive. */
    private static AlertDialog confirmOptimise(SDKHomeMainActivity home) throws InterruptedException {
        home.findViewById(R.id.optimize_layout).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first wait makes sure the request has started, so the second cannot pass before the
        // panel ever shows.
        waitFor(() -> home.findViewById(R.id.loadingPanel).isShown(), 1000);
        waitFor(() -> !home.findViewById(R.id.loadingPanel).isShown(), 3000);
        return confirm;
    }

    @Test
    public void aFailedOptimiseLeavesTheNextRefreshToTheDisplay() throws Exception {
        // A 6 GHz neighbour stops the channel choice; the user's refresh after it has gone sends no channels.
        ashaHome(network("Cafe", -60, 2412), network("Tri", -70, 6115));
        SDKHomeMainActivity home = Screens.openHome("asha");
        AlertDialog confirm = confirmOptimise(home);
        ashaHome(network("Cafe", -60, 2412));
        Screens.pull(home.findViewById(R.id.pullToRefresh));
        // Waiting for a new dialog and then asserting that the old one is still latest shows that
        // the refresh produced none; the wait therefore runs its full 2000 ms.
        waitFor(() -> ShadowDialog.getLatestDialog() != confirm, 2000);
        assertTrue(ShadowDialog.getLatestDialog() == confirm);

        // Location is off when the router answers; the refresh after the user allows it sends none either.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AlertDialog again = confirmOptimise(home);
        ashaHome(network("Cafe", -60, 2412));
        Screens.pull(home.findViewById(R.id.pullToRefresh));
        waitFor(() -> ShadowDialog.getLatestDialog() != again, 2000);
        assertTrue(ShadowDialog.getLatestDialog() == again);
    }

    @Test
    public void fiveGhzRatingsOfAScanCountEveryNeighbour() throws Exception {
        Screens.wifi(network("HomeNet", -48, 5180), network("Flat", -70, 5200), network("Cafe", -60, 2412));
        SDKHomeMainActivity home = Screens.openHome("");
        home.findViewById(R.id.optimize_layout).performClick();
        waitFor(() -> false, 300);
        // Makes the 5 GHz rating fragment the activity's data listener, so refreshWifi's scan is
        // handed straight to it.
        home.setOnDataListener((ChannelRating5gFragment) current(home).getChildFragmentManager().getFragments().get(0));
        Screens.wifi(network("HomeNet", -48, 5180), network("Flat", -70, 5200), network("Loft", -65, 5220), network("Cafe", -60, 2412));
        home.refreshWifi();
        waitFor(() -> false, 300);
        RecyclerView list = home.findViewById(R.id.recyclerView);
        // Loft on 5220 MHz is counted too. Channel 42 lies in both Flat's and Loft's spans, so it
        // has two access points and three stars, and 44 lies only in Loft's span.
        assertEquals(Arrays.asList("42:2:3", "44:1:4"), Arrays.asList(rating(list, 6), rating(list, 8)));
    }

    private static NetworkInfo fiveGhz(int start, int end) {
        NetworkInfo network = new NetworkInfo();
        network.setBandWidth("5 GHz");
        // The centre is the midpoint of the span; 5190 and 5210 give 5200.
        network.setFrequency(String.valueOf((start + end) / 2));
        network.setStartFrequency(start);
        network.setEndFrequency(end);
        return network;
    }

    @Test
    public void channelDetailsBestChannelsOfEachRun() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        ChannelDetailsFragment details = new ChannelDetailsFragment();
        details.setArguments(new Bundle());
        // commitNow builds the views at once, so noChannel exists before findBestChannels writes
        // to it.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.sdk_container, details).commitNow();
        // The fields are set directly, without any scan, so findBestChannels sees only these
        // inputs.
        details.selectedWifiType = "5 GHz";
        // A 5 GHz network on 38-42 is counted.
        details.availableNetworks.add(fiveGhz(5190, 5210));
        // Channels 36 to 46 each start with zero access points.
        for (int channel = 36; channel <= 46; channel++) details.noOfAPWith80RSSI.put(channel, 0);
        details.findBestChannels();
        // Each best channel is followed by ",\t"; 45 and 46 are listed for this run.
        assertEquals("Best 5 GHz Channel : 45,\t46,\t", text(home, R.id.noChannel));
        // The next run, on channels 60-68 with a network on 60-64, shows only its own best channels.
        details.availableNetworks.set(0, fiveGhz(5300, 5320));
        // Clearing the map keeps channels 36 to 46 from the first run out of the second.
        details.noOfAPWith80RSSI.clear();
        for (int channel = 60; channel <= 68; channel++) details.noOfAPWith80RSSI.put(channel, 0);
        details.findBestChannels();
        // Only 67 and 68 appear, so nothing from the first run's 45 and 46 is left in the text.
        assertEquals("Best 5 GHz Channel : 67,\t68,\t", text(home, R.id.noChannel));
    }
}
