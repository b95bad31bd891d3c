/*
 * Builds the place list from assets/places.json, one entry per element with its "name" and the
 * location Nearby.latLng reads from it, and shows it in file order. It then re-sorts the list by
 * distance from the last known location when one is available. The static fields carry state
 * between screens: sTempleName and sTempleDesc are set by TempleActivity before it starts this
 * one, and activity holds the latest instance.
 */
package org.renletro.activities;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.renletro.R;
import org.renletro.adapter.PlacePickerListAdapter;
import org.renletro.model.PlacePickerList;
import org.renletro.utils.Nearby;

/**
 * Lists places to pick for the temple being added (sTempleName, sTempleDesc), nearest first.
 */
public class PickPlaceActivity extends MainActivity {
    /**
     * Points at the most recently created instance; it is set in onCreate and not cleared here.
     */
    public static Activity activity;
    public static String sTempleName;
    public static String sTempleDesc;
    RecyclerView recyclerView;
    List<PlacePickerList> places = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_place);
        ButterKnife.bind(this);
        activity = this;
        JSONArray file = Nearby.readAsset(this, "places.json");
        for (int i = 0; i < file.length(); i++) {
            JSONObject place = file.optJSONObject(i);
            // optString gives an empty name when the "name" key is absent.
            places.add(new PlacePickerList(place.optString("name"), Nearby.latLng(place)));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new PlacePickerListAdapter(this, places));
        // Sorting comes after the adapter is set, because sortPlaces notifies that adapter.
        sortPlaces();
    }

    void sortPlaces() {
        Location here = Nearby.lastKnownLocation(this);
        // With no known location, the list keeps its file order.
        if (here != null) {
            Nearby.sortByDistance(places, here);
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any granted request retries the sort; the request code is not checked.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            sortPlaces();
        }
    }
}
