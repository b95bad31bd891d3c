package org.renletro.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.maps.model.LatLng;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

import org.renletro.R;
import org.renletro.model.PlacePickerList;

/**
 * The places files in the assets, the device's last known location, and ordering places nearest first.
 */
public class Nearby {

    /** The JSON array held by an asset file. */
    public static JSONArray readAsset(Activity activity, String name) {
        try (Scanner scanner = new Scanner(activity.getAssets().open(name), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole stream as one token. An empty asset
            // throws NoSuchElementException, which is not wrapped here.
            return new JSONArray(scanner.useDelimiter("\\A").next());
        } catch (IOException | JSONException e) {
            // Read and parse errors become unchecked, with the asset name as their message.
            throw new IllegalStateException(name, e);
        }
    }

    public static LatLng latLng(JSONObject place) {
        // optDouble gives NaN for a missing or non-numeric key, so such a place gets NaN
        // coordinates instead of an exception.
        return new LatLng(place.optDouble("latitude"), place.optDouble("longitude"));
    }

    /**
     * The newest last known fix of the enabled providers. Null when the location permission is
     * not granted yet (it is asked for; the activity's onRequestPermissionsResult tries again) or
     * when no provider has a fix (the user is told).
     */
    public static Location lastKnownLocation(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Request code 0; the answer arrives in the activity's onRequestPermissionsResult.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 0);
            return null;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Activity.LOCATION_SERVICE);
        Location newest = null;
        // Only enabled providers are asked. The fix with the latest time wins, whatever its
        // accuracy.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest == null) {
            Toast.makeText(activity, R.string.location_unknown, Toast.LENGTH_SHORT).show();
        }
        return newest;
    }

    /** Orders the places by their distance from here, nearest first. */
    public static void sortByDistance(List<? extends PlacePickerList> places, final Location here) {
        // The list is sorted in place, so it must be modifiable. Distances are recomputed on every
        // comparison. Float.compare puts NaN distances after all others.
        Collections.sort(places, new Comparator<PlacePickerList>() {
            @Override
            public int compare(PlacePickerList a, PlacePickerList b) {
                return Float.compare(distance(here, a.getLatLong()), distance(here, b.getLatLong()));
            }
        });
    }

    private static float distance(Location here, LatLng place) {
        // distanceBetween writes the distance in metres into element 0, so one slot is enough.
        float[] metres = new float[1];
        Location.distanceBetween(here.getLatitude(), here.getLongitude(), place.latitude, place.longitude, metres);
        return metres[0];
    }
}
