package com.beltavex.wifianalyser.sdk.view;

import static com.beltavex.wifianalyser.sdk.view.Screens.network;
import static com.beltavex.wifianalyser.sdk.view.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.model.NetworkScanInfo;
import com.beltavex.wifianalyser.sdk.presenter.MainActivityListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;


/** Connected devices from the ACS and neighbour Wi-Fi with its interference marks, opened from the SDK home. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class DevicesAndNeighboursTest extends AcsScreenTest {

    /** Clicks a home card and waits until the screen's list (or error) has its answer. */
    private static RecyclerView open(SDKHomeMainActivity home, int card, int list) throws InterruptedException {
        home.findViewById(card).performClick();
        // Either a list with an adapter or a shown error_text ends the wait, so the unknown-user
        // case returns too; 3000 is the limit.
        waitFor(() -> home.findViewById(list) != null && (((RecyclerView) home.findViewById(list)).getAdapter() != null
                || home.findViewById(R.id.error_text) != null && home.findViewById(R.id.error_text).isShown()), 3000);
        // Returns the list even when the error is shown, so callers can check its visibility.
        return home.findViewById(list);
    }

    private static Fragment current(SDKHomeMainActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.sdk_container);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Each shown row's text of the view with this id, or its visibility when it is no TextView. */
    private static List<String> rows(RecyclerView list, int id) {
        List<String> values = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View view = list.getChildAt(i).findViewById(id);
            // isShown is true only when the view and all its ancestors are visible, so a view
            // inside a collapsed parent yields false.
            values.add(view instanceof TextView ? text(list.getChildAt(i), id) : String.valueOf(view.isShown()));
        }
        return values;
    }

    @Test
    public void connectedDevicesListsTheRoutersDevicesAndAsksAgainOnPull() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("asha");
        RecyclerView list = open(home, R.id.device_connected_card, R.id.connected_recyclerview);
        assertTrue(current(home) instanceof DeviceConnectedFragment);
        // The count is expected as the number 4 before the device_s_connected text.
        assertEquals("4 " + home.getString(R.string.device_s_connected), text(home.findViewById(R.id.sdk_container), R.id.device_connected));
        // The second device's name row shows its MAC, matching its entry in the MAC column.
        assertEquals(List.of("asha-phone", "3C:2E:FF:10:4A:02", "living-room-tv", "desktop"), rows(list, R.id.device_name));
        assertEquals(List.of("3C:2E:FF:10:4A:01", "3C:2E:FF:10:4A:02", "A4:77:33:5C:10:0B", "F0:1F:AF:22:90:3E"), rows(list, R.id.connected_mac_address));
        // Every row starts collapsed.
        assertEquals(List.of("false", "false", "false", "false"), rows(list, R.id.expandableLayout));
        assertTrue(list.getChildAt(0).findViewById(R.id.connected_mac_address).isShown());

        View desktop = list.getChildAt(3);
        // Tapping the row's layout expands it; for desktop the IP is shown and the signal meter is
        // GONE.
        desktop.findViewById(R.id.connected_layout).performClick();
        assertTrue(desktop.findViewById(R.id.connected_ip_address).isShown());
        assertEquals("192.168.1.2", text(desktop, R.id.connected_ip_address));
        assertEquals(View.GONE, desktop.findViewById(R.id.signal_strength_meter).getVisibility());
        View phone = list.getChildAt(0);
        // The phone's dropdown expands it the other way round: band and rssi are shown with the
        // meter, and the IP layout is GONE.
        phone.findViewById(R.id.dropdown).performClick();
        assertEquals("2.4 GHz", text(phone, R.id.band));
        assertEquals("-58", text(phone, R.id.connected_rssi));
        assertTrue(phone.findViewById(R.id.signal_strength_meter).isShown());
        assertEquals(View.GONE, phone.findViewById(R.id.layout_ip).getVisibility());

        RecyclerView.Adapter<?> before = list.getAdapter();
        Screens.pull(home.findViewById(R.id.pullToRefresh));
        // A pull is expected to build a new adapter, so a change of identity marks the reload; the
        // new adapter still holds four devices.
        waitFor(() -> list.getAdapter() != before, 3000);
        assertNotSame(before, list.getAdapter());
        assertEquals(4, list.getAdapter().getItemCount());

        SDKHomeMainActivity stranger = Screens.openHome("nobody");
        open(stranger, R.id.device_connected_card, R.id.connected_recyclerview);
        // An unknown user gets the ACS error text in error_text, and the list is GONE.
        assertEquals("Unknown user nobody", text(stranger.findViewById(R.id.sdk_container), R.id.error_text));
        assertEquals(View.GONE, stranger.findViewById(R.id.connected_recyclerview).getVisibility());
    }

    @Test
    public void neighbourWifiListsOtherNetworksStrongestFirstAndOffersOptimize() throws Exception {
        Screens.wifi(network("Far", -80, 2462), network("HomeNet", -48, 2437), network("Five", -70, 5180), network("Near", -60, 2447));
        SDKHomeMainActivity home = Screens.openHome("");
        RecyclerView list = open(home, R.id.neighbour_wifi_card, R.id.neighbour_wifi_recycler);
        // HomeNet is not listed, and the rest are ordered by signal: -60, -70, -80.
        assertEquals(List.of("Near", "Five", "Far"), rows(list, R.id.neighbour_ssid));
        View near = list.getChildAt(0);
        // Near at 2447 is expected on channel 8, with its rssi shown both with and without the dBm
        // unit.
        assertEquals(List.of("-60 dBm", "2.4 GHz", "8", "WPA2", "-60"), List.of(text(near, R.id.signaldbm),
                text(near, R.id.band_value), text(near, R.id.txt_channel), text(near, R.id.security), text(near, R.id.txt_rssi)));
        // Near on channel 8 overlaps HomeNet on channel 6, so the congestion notice shows.
        assertTrue(home.findViewById(R.id.congestd_text).isShown());
        home.findViewById(R.id.optimize_layout_neighbour).performClick();
        // Idling the main looper runs the fragment transaction the tap posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(home) instanceof OptimizeChannelFragment);

        SDKHomeMainActivity user = Screens.openHome("asha");
        open(user, R.id.neighbour_wifi_card, R.id.neighbour_wifi_recycler);
        user.findViewById(R.id.optimize_layout_neighbour).performClick();
        // With a user, the optimize tap asks for confirmation first, and confirming returns to
        // HomeFragment instead of the optimize screen.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(current(user) instanceof HomeFragment);
    }

    @Test
    public void onlyNetworksOverlappingTheConnectedChannelAreMarked() throws Exception {
        // HomeNet on channel 6 spans channels 4..8.
        Screens.wifi(network("HomeNet", -48, 2437), network("Twin", -50, 2437), network("Below", -52, 2427),
                network("Above", -54, 2447), network("Apart", -56, 2462), network("Five", -58, 5180));
        SDKHomeMainActivity home = Screens.openHome("");
        RecyclerView list = open(home, R.id.neighbour_wifi_card, R.id.neighbour_wifi_recycler);
        // HomeNet is left out, and the rest follow signal order from -50 down to -58.
        assertEquals(List.of("Twin", "Below", "Above", "Apart", "Five"), rows(list, R.id.neighbour_ssid));
        // Twin, Below and Above sit on channels 6, 4 and 8, inside HomeNet's span; Apart on 11 and
        // Five on 5 GHz are not marked.
        assertEquals(List.of("true", "true", "true", "false", "false"), rows(list, R.id.interference_image));

        Screens.wifi(network("HomeNet", -48, 2437), network("Apart", -56, 2462), network("Five", -58, 5180));
        SDKHomeMainActivity apart = Screens.openHome("");
        open(apart, R.id.neighbour_wifi_card, R.id.neighbour_wifi_recycler);
        // With no network overlapping, the congestion notice is GONE.
        assertEquals(View.GONE, apart.findViewById(R.id.congestd_text).getVisibility());

        // Channel 12 runs past the band's top, so its span is held at channels 9..13, which meets 11.
        Screens.wifi(network("HomeNet", -48, 2462), network("Twelve", -56, 2467));
        SDKHomeMainActivity eleven = Screens.openHome("");
        // Twelve at 2467 is channel 12 and is marked against HomeNet on channel 11.
        assertEquals(List.of("true"), rows(open(eleven, R.id.neighbour_wifi_card, R.id.neighbour_wifi_recycler), R.id.interference_image));
    }

    @Test
    public void neighbourWifiScansOnceLocationIsGrantedOnFirstOpen() throws Exception {
        // Without location the radio reports no networks.
        Screens.wifi();
        // Fine location is denied, so the first open has to ask for it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SDKHomeMainActivity home = Screens.openHome("");
        home.findViewById(R.id.neighbour_wifi_card).performClick();
        // A pause lets the screen request the permission before the networks appear.
        waitFor(() -> false, 300);
        Screens.wifi(network("HomeNet", -48, 2437), network("Far", -80, 2462));
        // The user allows location in the permission dialog the screen opened.
        ShadowActivity.IntentForResult dialog = shadowOf(home).getNextStartedActivityForResult();
        // The grant is delivered with the request code of the started permission dialog, after
        // which the screen scans and shows the list.
        home.onRequestPermissionsResult(dialog.requestCode, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        RecyclerView list = home.findViewById(R.id.neighbour_wifi_recycler);
        waitFor(() -> list.getAdapter() != null, 3000);
        // Only Far is listed; HomeNet, the connected network, stays out.
        assertEquals(List.of("Far"), rows(list, R.id.neighbour_ssid));
    }

    @Test
    public void neighbourWifiListsTheScanWhenTheConnectionCannotBeRead() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437), network("Far", -80, 2462));
        SDKHomeMainActivity home = Screens.openHome("");
        // With the DHCP info cleared the connection cannot be read, and HomeNet is then expected
        // among the neighbours.
        shadowOf((WifiManager) home.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(null);
        RecyclerView list = open(home, R.id.neighbour_wifi_card, R.id.neighbour_wifi_recycler);
        assertEquals(List.of("HomeNet", "Far"), rows(list, R.id.neighbour_ssid));
    }

    @Test
    public void aScanWithoutANetworkListShowsNoNeighbours() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437), network("Far", -80, 2462));
        SDKHomeMainActivity home = Screens.openHome("");
        open(home, R.id.neighbour_wifi_card, R.id.neighbour_wifi_recycler);
        ((MainActivityListener) current(home)).onGetAllNetworksData(new NetworkScanInfo());
        // A NetworkScanInfo built empty, handed straight to the fragment as its listener, shows
        // the no_neighbour view.
        assertTrue(home.findViewById(R.id.no_neighbour).isShown());
    }

    @Test
    public void pullingAfterTheInterferingNetworksLeaveHidesTheCongestionNotice() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437), network("Twin", -50, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        RecyclerView list = open(home, R.id.neighbour_wifi_card, R.id.neighbour_wifi_recycler);
        assertTrue(home.findViewById(R.id.congestd_text).isShown());
        // The interfering Twin leaves, and Apart, on channel 11, takes its place.
        Screens.wifi(network("HomeNet", -48, 2437), network("Apart", -56, 2462));
        RecyclerView.Adapter<?> before = list.getAdapter();
        Screens.pull(home.findViewById(R.id.pullToRefresh));
        waitFor(() -> list.getAdapter() != before, 3000);
        assertEquals(List.of("Apart"), rows(list, R.id.neighbour_ssid));
        // After the pull the notice is expected to be GONE, since nothing overlaps channel 6.
        assertEquals(View.GONE, home.findViewById(R.id.congestd_text).getVisibility());
    }
}
