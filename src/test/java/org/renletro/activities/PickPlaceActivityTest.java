/*
 * Tests the place picker that lists places nearest first from the current location, asks whether
 * to use the tapped place, and on a yes starts a multi-attachment mail carrying the temple name,
 * description and that place's coordinates. pickFirst sets a GPS position through
 * TempleActivityTest.locate so that a known place comes first. The mail test sets the static
 * fields that PickPlaceActivity and TempleActivity read before the picker is built. The last test
 * calls Nearby.sortByDistance directly with points at whole-degree offsets.
 */
package org.renletro.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renletro.R;
import org.renletro.model.PlacePickerList;
import org.renletro.utils.Nearby;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickPlaceActivityTest {

    /** Opens the picker near Chidambaram, taps the first row and answers the question. */
    static PickPlaceActivity pickFirst(int button) {
        TempleActivityTest.locate(LocationManager.GPS_PROVIDER, 11.40, 79.69, 1000);
        PickPlaceActivity picker = Robolectric.buildActivity(PickPlaceActivity.class).setup().get();
        // Lets the picker take in the location and fill its list before the rows are read.
        shadowOf(Looper.getMainLooper()).idle();
        TextView first = picker.recyclerView.getChildAt(0).findViewById(R.id.placepicker_name);
        assertEquals("Chidambaram", first.getText().toString());
        picker.recyclerView.getChildAt(0).performClick();
        // Tapping a row raises a question dialog, whose message is checked before it is answered.
        AlertDialog question = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("Use this location", shadowOf(question).getMessage().toString());
        question.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The picker closes whichever button was pressed.
        assertTrue(picker.isFinishing());
        return picker;
    }

    @Test
    public void nearestPlaceTappedAndConfirmedDraftsTheMail() {
        // Name, description and image URIs are static fields, so they must be set before pickFirst
        // builds the picker.
        PickPlaceActivity.sTempleName = "Thillai";
        PickPlaceActivity.sTempleDesc = "Golden hall";
        TempleActivity.uriList = new ArrayList<>(Arrays.asList(Uri.parse("content://media/1")));
        Intent mail = shadowOf(pickFirst(DialogInterface.BUTTON_POSITIVE)).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        // The coordinates in the text belong to the chosen place, not to the 11.40, 79.69 position
        // given to the device.
        assertEquals("Temple Name : Thillai Description : Golden hall latitude : 11.3992 longtitude : 79.6914",
                mail.getStringExtra(Intent.EXTRA_TEXT));
        // The images go along as the EXTRA_STREAM list.
        assertEquals(TempleActivity.uriList, mail.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void cancelClosesWithoutMail() {
        // Declining closes the picker without starting any activity.
        assertNull(shadowOf(pickFirst(DialogInterface.BUTTON_NEGATIVE)).getNextStartedActivity());
    }

    @Test
    public void distanceOrderingIsNearestFirst() {
        PlacePickerList north = new PlacePickerList("north", new LatLng(1, 0));
        PlacePickerList east = new PlacePickerList("east", new LatLng(0, 2));
        PlacePickerList south = new PlacePickerList("south", new LatLng(-3, 0));
        PlacePickerList westOfDateLine = new PlacePickerList("west of the date line", new LatLng(0, 179.5));
        List<PlacePickerList> places = new ArrayList<>(Arrays.asList(south, westOfDateLine, east, north));
        // From 0,0, north is 1° away, east 2°, south 3°, and 179.5 E nearly half the globe.
        Nearby.sortByDistance(places, at(0, 0));
        assertEquals(Arrays.asList(north, east, south, westOfDateLine), places);
        Nearby.sortByDistance(places, at(-2, 0));
        // From -2,0, south is 1° away, east about √(2² + 2²) ≈ 2.8°, and north 3°.
        assertEquals(Arrays.asList(south, east, north, westOfDateLine), places);
        // Across the date line: 179.5 E is 0.6 degrees from 179.9 W, the others most of the globe.
        Nearby.sortByDistance(places, at(0, -179.9));
        assertEquals(westOfDateLine, places.get(0));
        // Equal distances keep their order.
        PlacePickerList west = new PlacePickerList("west", new LatLng(0, -2));
        // west and east are both 2° from 0,0, so keeping their input order needs a stable sort.
        places = new ArrayList<>(Arrays.asList(west, east));
        Nearby.sortByDistance(places, at(0, 0));
        assertEquals(Arrays.asList(west, east), places);
    }

    /**
     * Builds a Location with only latitude and longitude set; the provider name is not used by the
     * sort.
     */
    static Location at(double latitude, double longitude) {
        Location here = new Location("test");
        here.setLatitude(latitude);
        here.setLongitude(longitude);
        return here;
    }
}
