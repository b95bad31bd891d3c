/*
 * Drives the best Wi-Fi spot finder through SDKHomeMainActivity under Robolectric, with Screens
 * faking the radio. Helpers pause for fragment changes, fetch bound list rows, tap a row's scan
 * button under a given HomeNet signal, rename a row and return the latest toast, and read the room
 * table back as one string. Tests compare that string with each step's expected room names, levels
 * and rssi values, so a mismatch shows exactly which room changed.
 */
package com.beltavex.wifianalyser.sdk.view;

import static com.beltavex.wifianalyser.sdk.view.Screens.network;
import static com.beltavex.wifianalyser.sdk.view.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.beltavex.wifianalyser.sdk.R;
import com.beltavex.wifianalyser.sdk.localDB.DatabaseHelper;
import com.beltavex.wifianalyser.sdk.model.RoomModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The best Wi-Fi spot finder: intro, room list with scans and renames, results. */
@RunWith(RobolectricTestRunner.class)
public class BestWifiSpotTest {

    private static Fragment shown(SDKHomeMainActivity home) throws InterruptedException {
        // waitFor with a condition that never holds serves as a pause, letting posted fragment
        // transactions run before the container is read.
        waitFor(() -> false, 50);
        return home.getSupportFragmentManager().findFragmentById(R.id.sdk_container);
    }

    private static View row(SDKHomeMainActivity home, int position) {
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so callers
        // scroll far rows into view first.
        return ((RecyclerView) home.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The rooms as stored: "name level rssi", one after another. */
    private static String rooms(Context context) {
        StringBuilder rooms = new StringBuilder();
        for (RoomModel room : new DatabaseHelper(context).getAllRoomData()) {
            // Every room, the last one included, ends with a comma and a space, which is why the
            // expected strings end with ", ".
            rooms.append(room.getRoomName()).append(' ').append(room.getSignalLevel()).append(' ').append(room.getRssi()).append(", ");
        }
        return rooms.toString();
    }

    /** The user stands in a room where HomeNet comes in at rssi dBm and taps the row's scan button. */
    private static void scan(SDKHomeMainActivity home, int position, int button, int rssi) throws Exception {
        // When rssi is -80, Neighbour at -50 is stronger than HomeNet, so a stored -80 shows the
        // scan read the connected network and not the strongest one.
        Screens.wifi(network("HomeNet", rssi, 2437), network("Neighbour", -50, 2412));
        row(home, position).findViewById(button).performClick();
        // The loading panel going GONE marks the scan as finished; 6000 is the wait limit.
        waitFor(() -> home.findViewById(R.id.loadingPanelwifiLoocation).getVisibility() == View.GONE, 6000);
    }

    private static String rename(SDKHomeMainActivity home, int position, String name) throws InterruptedException {
        // Clearing earlier toasts keeps the returned text to this rename's message.
        ShadowToast.reset();
        row(home, position).findViewById(R.id.image_edit).performClick();
        ((EditText) row(home, position).findViewById(R.id.edit_room)).setText(name);
        row(home, position).findViewById(R.id.btn_ok).performClick();
        waitFor(() -> false, 50);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void findsTheRoomsWithAWeakSignal() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        home.findViewById(R.id.best_wifispot).performClick();
        assertTrue(shown(home) instanceof BestWifiFinderFragment);
        home.findViewById(R.id.checkBox).performClick();
        home.findViewById(R.id.btn_next).performClick();
        assertTrue(shown(home) instanceof BestWifiSpotLocationFragment);
        // The connected SSID is shown in quotes, as the platform reports it.
        assertEquals(home.getString(R.string.your_current_wi_fi, "\"HomeNet\""), ((TextView) home.findViewById(R.id.connected_wifi)).getText().toString());
        // Opening the list stores three default rooms, each at level 0 and rssi 0.
        assertEquals("Room 1 0 0, Room 2 0 0, Room 3 0 0, ", rooms(home));
        // Finish starts disabled, before any room is scanned.
        assertFalse(home.findViewById(R.id.button_finish).isEnabled());

        scan(home, 1, R.id.Linear_btn_scan, -80);
        // An rssi of -80 is stored as level 5.
        assertEquals("Room 1 0 0, Room 2 5 -80, Room 3 0 0, ", rooms(home));
        assertEquals("-80", ((TextView) row(home, 1).findViewById(R.id.connected_signal)).getText().toString());
        home.findViewById(R.id.button_finish).performClick();
        assertTrue(shown(home) instanceof BestWifiSpotFinderCompleteFragment);
        assertEquals(home.getString(R.string._2_room_s, "1"), ((TextView) home.findViewById(R.id.txt_poor_strength)).getText().toString());
        RecyclerView results = home.findViewById(R.id.recyclerView);
        // Only Room 2 is listed as poor; Rooms 1 and 3, never scanned, are left out.
        assertEquals(1, results.getAdapter().getItemCount());
        assertEquals("Room 2", ((TextView) results.getChildAt(0).findViewById(R.id.text_room)).getText().toString());

        home.findViewById(R.id.button1).performClick();
        assertTrue(shown(home) instanceof BestWifiSpotLocationFragment);
        scan(home, 1, R.id.btn_scan, -48);
        home.findViewById(R.id.button_finish).performClick();
        shown(home);
        // After Room 2 is rescanned at -48 no room is poor, so the good-strength text replaces the
        // count.
        assertEquals(home.getString(R.string.good_strength), ((TextView) home.findViewById(R.id.txt_poor_strength)).getText().toString());
        home.findViewById(R.id.button2).performClick();
        assertTrue(shown(home) instanceof HomeFragment);
        home.findViewById(R.id.best_wifispot).performClick();
        // Once the intro has been passed, the finder opens straight at the room list.
        assertTrue(shown(home) instanceof BestWifiSpotLocationFragment);
    }

    @Test
    public void renameRefusesAnEmptyOrTakenNameAndKeepsTheLevels() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        // With showMeAgain set to true, the best-spot card opens the room list without the intro.
        home.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("showMeAgain", true).commit();
        home.findViewById(R.id.best_wifispot).performClick();
        shown(home);
        assertEquals(home.getString(R.string.room_validation), rename(home, 0, ""));
        // The OK button stays visible after a refused name, so the row stays in edit mode.
        assertEquals(View.VISIBLE, row(home, 0).findViewById(R.id.btn_ok).getVisibility());
        assertEquals(home.getString(R.string.room_name_exists), rename(home, 0, "Room 2"));
        assertEquals("Room 1 0 0, Room 2 0 0, Room 3 0 0, ", rooms(home));

        // A one-element array lets the anonymous observer record the changed position; -1 means no
        // change was reported.
        int[] redrawn = {-1};
        ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                redrawn[0] = positionStart;
            }
        });
        rename(home, 0, "Room 1");
        // Keeping a row's own name is accepted and redraws that row, position 0.
        assertEquals(0, redrawn[0]);

        scan(home, 0, R.id.Linear_btn_scan, -80);
        scan(home, 1, R.id.Linear_btn_scan, -48);
        rename(home, 0, "Kitchen");
        // -80 gives level 5 and -48 gives level 12, and renaming Room 1 keeps its stored values.
        assertEquals("Kitchen 5 -80, Room 2 12 -48, Room 3 0 0, ", rooms(home));
    }

    /** Opens the room list from the home screen, as a user who skipped the intro before. */
    private static SDKHomeMainActivity locations() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        home.getSharedPreferences("MyPref", Context.MODE_PRIVATE).edit().putBoolean("showMeAgain", true).commit();
        home.findViewById(R.id.best_wifispot).performClick();
        shown(home);
        return home;
    }

    /** The list of scanned rooms, with Room 1, 2 and 3 stored at level 5. */
    private static SDKHomeMainActivity scannedList() throws Exception {
        Screens.wifi(network("HomeNet", -48, 2437));
        SDKHomeMainActivity home = Screens.openHome("");
        DatabaseHelper db = new DatabaseHelper(home);
        for (String room : new String[]{"Room 1", "Room 2", "Room 3"}) {
            // Each room gets its own run id, passed as a string.
            db.insertRooms(room, 5, String.valueOf(db.insertRuns(room)));
        }
        // commitNow puts the list fragment in place at once, skipping the intro and room list
        // screens.
        home.getSupportFragmentManager().beginTransaction().replace(R.id.sdk_container, new BestWifiSpotListFragment()).commitNow();
        shown(home);
        return home;
    }

    private static void wifiOn(boolean on) {
        ((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(on);
    }

    @Test
    public void addRoomAfterTheLastRoomIsNamedWithADecimal() throws Exception {
        SDKHomeMainActivity home = locations();
        ((RecyclerView) home.findViewById(R.id.recyclerView)).scrollToPosition(2);
        shown(home);
        // Row 2 was scrolled into view above so that row() can find it.
        rename(home, 2, "Room 2.5");
        home.findViewById(R.id.button_addRoom).performClick();
        // The added room is expected as Room 4, one past the three rooms, and is not numbered from
        // the decimal name.
        assertEquals("Room 1 0 0, Room 2 0 0, Room 2.5 0 0, Room 4 0 0, ", rooms(home));
    }

    @Test
    public void aScanTappedWithWifiOffStoresNoLaterResult() throws Exception {
        SDKHomeMainActivity home = locations();
        scan(home, 1, R.id.Linear_btn_scan, -48);
        // Wi-Fi goes off before Room 1's scan is tapped; the signal that arrives after refreshWifi
        // must not be stored for that room.
        wifiOn(false);
        row(home, 0).findViewById(R.id.Linear_btn_scan).performClick();
        Screens.wifi(network("HomeNet", -80, 2437));
        home.refreshWifi();
        waitFor(() -> false, 300);
        assertEquals("Room 1 0 0, Room 2 12 -48, Room 3 0 0, ", rooms(home));
    }

    @Test
    public void aListScanWithWifiOffHidesTheLoaderAndStoresNoLaterResult() throws Exception {
        SDKHomeMainActivity home = scannedList();
        wifiOn(false);
        row(home, 1).findViewById(R.id.btn_scan).performClick();
        // With Wi-Fi off, the loader is expected to be hidden at once, without waiting for a scan.
        assertEquals(View.GONE, home.findViewById(R.id.loadingPanelwifiList).getVisibility());
        wifiOn(true);
        home.refreshWifi();
        waitFor(() -> false, 300);
        // Levels stay at 5 and rssi at 0 from scannedList, so the scan tapped while Wi-Fi was off
        // stored nothing.
        assertEquals("Room 1 5 0, Room 2 5 0, Room 3 5 0, ", rooms(home));
    }

    @Test
    public void aRowShiftedByHideItemDeletesItsOwnRoom() throws Exception {
        SDKHomeMainActivity home = scannedList();
        ((WifiSpotListAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter()).hideItem(0);
        shown(home);
        // hideItem(0) shifted Room 2 into row 0, so this delete must remove Room 2, not Room 1.
        row(home, 0).findViewById(R.id.img_delete).performClick();
        assertEquals("Room 1 5 0, Room 3 5 0, ", rooms(home));
    }

    @Test
    public void aRowShiftedByHideItemScansItsOwnRoom() throws Exception {
        SDKHomeMainActivity home = scannedList();
        ((WifiSpotListAdapter) ((RecyclerView) home.findViewById(R.id.recyclerView)).getAdapter()).hideItem(0);
        shown(home);
        row(home, 0).findViewById(R.id.btn_scan).performClick();
        waitFor(() -> home.findViewById(R.id.loadingPanelwifiList).getVisibility() == View.GONE, 6000);
        // The shifted row's scan writes 12 and -48 to Room 2, its own room.
        assertEquals("Room 1 5 0, Room 2 12 -48, Room 3 5 0, ", rooms(home));
    }
}
