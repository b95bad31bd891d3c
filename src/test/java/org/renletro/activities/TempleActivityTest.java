package org.renletro.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renletro.R;
import org.renletro.model.Temple;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TempleActivityTest {
    static final String[] FILE_ORDER = {"Kapaleeshwarar Temple, Mylapore", "Ekambareswarar Temple, Kanchipuram",
            "Arunachaleswarar Temple, Thiruvannamalai", "Nataraja Temple, Chidambaram",
            "Brihadeeswarar Temple, Thanjavur", "Meenakshi Sundareswarar Temple, Madurai"};

    /** Grants the location permission and gives the provider, enabled, a fix at that place and time. */
    static void locate(String provider, double latitude, double longitude, long time) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(provider);
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        here.setTime(time);
        ShadowLocationManager manager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        manager.setProviderEnabled(provider, true);
        manager.setLastKnownLocation(provider, here);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String[] names(TempleActivity temples) {
        String[] names = new String[temples.listView.getAdapter().getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((Temple) temples.listView.getAdapter().getItem(i)).getPlaceName();
        }
        return names;
    }

    @Test
    public void currentLocationOrdersNearestFirstAndRefreshReloads() {
        TempleActivity temples = Robolectric.buildActivity(TempleActivity.class).setup().get();
        assertArrayEquals(FILE_ORDER, names(temples));
        // Madurai: the file runs north to south, so nearest first is the file reversed.
        locate(LocationManager.GPS_PROVIDER, 9.925, 78.12, 1000);
        click(temples, R.id.current_location);
        String[] reversed = FILE_ORDER.clone();
        java.util.Collections.reverse(Arrays.asList(reversed));
        assertArrayEquals(reversed, names(temples));
        click(temples, R.id.refresh_temple);
        assertArrayEquals(FILE_ORDER, names(temples));
    }

    @Test
    public void locationNeedsPermissionAndTakesTheNewestFix() {
        TempleActivity temples = Robolectric.buildActivity(TempleActivity.class).setup().get();
        click(temples, R.id.current_location);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(temples).getLastRequestedPermission().requestedPermissions);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        click(temples, R.id.current_location);
        assertEquals("The device has no known location yet", ShadowToast.getTextOfLatestToast());
        assertArrayEquals(FILE_ORDER, names(temples));
        // An old fix near Chennai, a newer one in Madurai: Madurai wins.
        locate(LocationManager.GPS_PROVIDER, 13.03, 80.27, 1000);
        locate(LocationManager.NETWORK_PROVIDER, 9.925, 78.12, 2000);
        click(temples, R.id.current_location);
        assertEquals(FILE_ORDER[5], names(temples)[0]);
    }

    @Test
    public void searchFiltersByNameAndListShowsOrHides() {
        TempleActivity temples = Robolectric.buildActivity(TempleActivity.class).setup().get();
        EditText search = temples.searchFrame2.findViewById(R.id.temple_search);
        search.setText("CHIDAMBARAM");
        assertArrayEquals(new String[]{FILE_ORDER[3]}, names(temples));
        search.setText("");
        assertEquals(6, names(temples).length);
        click(temples, R.id.temple_list);
        assertEquals(View.GONE, temples.listView.getVisibility());
        click(temples, R.id.temple_list);
        assertEquals(View.VISIBLE, temples.listView.getVisibility());
    }

    @Test
    public void addTempleTakesDetailsAndPhotosThenOpensPlacePicker() {
        TempleActivity temples = Robolectric.buildActivity(TempleActivity.class).setup().get();
        click(temples, R.id.add_temple);
        AlertDialog form = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.new_temple_name)).setText("Vaitheeswaran Temple");
        ((EditText) form.findViewById(R.id.new_temple_desc)).setText("Healer of ills");
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(temples).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        assertEquals(true, pick.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));

        Uri first = Uri.parse("content://media/1"), second = Uri.parse("content://media/2");
        ClipData photos = ClipData.newRawUri("photos", first);
        photos.addItem(new ClipData.Item(second));
        Intent picked = new Intent();
        picked.setClipData(photos);
        shadowOf(temples).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(Arrays.asList(first, second), TempleActivity.uriList);
        assertEquals("Vaitheeswaran Temple", PickPlaceActivity.sTempleName);
        assertEquals("Healer of ills", PickPlaceActivity.sTempleDesc);
        assertEquals(PickPlaceActivity.class.getName(), shadowOf(temples).getNextStartedActivity().getComponent().getClassName());
        // Leaving the picker: no photos, still on to the place.
        shadowOf(temples).receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(0, TempleActivity.uriList.size());
        assertEquals(PickPlaceActivity.class.getName(), shadowOf(temples).getNextStartedActivity().getComponent().getClassName());
    }
}
