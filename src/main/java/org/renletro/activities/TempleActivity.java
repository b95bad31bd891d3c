/*
 * Keeps the temples loaded from assets/temples.json in a list and shows in the ListView only those
 * whose name contains the search text; every change to the list or to the search text goes through
 * show. The location button sorts the list by distance from the last known location, and refresh
 * reloads it from the file in file order. Adding a temple runs in steps across screens: a dialog
 * saves the name and description into PickPlaceActivity's static fields, a photo picker returns
 * its images into uriList, and then PickPlaceActivity is started.
 */
package org.renletro.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

import org.renletro.R;
import org.renletro.model.Temple;
import org.renletro.utils.Nearby;

/**
 * The temples, with the tools to locate, reload, list and add them.
 */
public class TempleActivity extends MainActivity {
    /** The photos picked for a temple being added; PlacePickerListAdapter attaches them to its mail. */
    public static ArrayList<Uri> uriList = new ArrayList<>();
    /**
     * Request code sent with the photo picker intent.
     */
    private static final int PICK_PHOTOS = 1;
    ImageView current_location, refresh_temple, temple_list, add_temple;
    LinearLayout searchFrame2;
    CoordinatorLayout temple_main;
    ListView listView;
    EditText search;
    /**
     * All loaded temples, in file or distance order; the adapter holds only the filtered subset on
     * screen.
     */
    List<Temple> temples = new ArrayList<>();
    ArrayAdapter<Temple> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temple);
        ButterKnife.bind(this);
        listView = findViewById(R.id.temple_listview);
        // The search field is looked up inside searchFrame2, so that field must already hold its
        // view at this point.
        search = searchFrame2.findViewById(R.id.temple_search);
        adapter = new ArrayAdapter<Temple>(this, android.R.layout.simple_list_item_2, android.R.id.text1) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                // The base call fills text1 with the temple's toString; both text views are then
                // overwritten with the name and the description.
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(android.R.id.text1)).setText(getItem(position).getPlaceName());
                ((TextView) row.findViewById(android.R.id.text2)).setText(getItem(position).getDescription());
                return row;
            }
        };
        listView.setAdapter(adapter);
        search.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                // Each edit re-filters the full temple list, not the previous result.
                show();
            }
        });
        // Fills the list on start, the same way a tap on refresh does; the view argument is not
        // used.
        onRefreshTempleClick(null);
    }

    /** Lists the temples whose name holds the search text. */
    void show() {
        adapter.clear();
        // Lower-casing both sides makes the match case-insensitive; an empty query is contained in
        // every name, so all temples show, and the query is not trimmed, so spaces count.
        String query = search.getText().toString().toLowerCase();
        for (Temple temple : temples) {
            if (temple.getPlaceName().toLowerCase().contains(query)) {
                adapter.add(temple);
            }
        }
    }

    void onCurrentLocationClick(View view) {
        Location here = Nearby.lastKnownLocation(this);
        if (here != null) {
            // Sorts temples in place, so the distance order lasts through later searches until
            // refresh reloads the file order.
            Nearby.sortByDistance(temples, here);
            show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Any granted permission retries locating, whatever the request code.
            onCurrentLocationClick(null);
        }
    }

    void onRefreshTempleClick(View view) {
        // Cleared first so a reload does not duplicate entries.
        temples.clear();
        JSONArray file = Nearby.readAsset(this, "temples.json");
        for (int i = 0; i < file.length(); i++) {
            JSONObject temple = file.optJSONObject(i);
            temples.add(new Temple(temple.optString("name"), temple.optString("description"), Nearby.latLng(temple)));
        }
        show();
    }

    void onTempleListClick(View view) {
        // Toggles between shown and GONE; GONE also frees the list's space in the layout.
        listView.setVisibility(listView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    void onAddTempleClick(View view) {
        final View form = getLayoutInflater().inflate(R.layout.dialog_add_temple, null);
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_temple)
                .setView(form)
                .setPositiveButton(R.string.pick_photos, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Saved into statics because PickPlaceActivity, started after the picker
                        // returns, reads them from there.
                        PickPlaceActivity.sTempleName = ((EditText) form.findViewById(R.id.new_temple_name)).getText().toString();
                        PickPlaceActivity.sTempleDesc = ((EditText) form.findViewById(R.id.new_temple_desc)).getText().toString();
                        // ACTION_GET_CONTENT with an image type and EXTRA_ALLOW_MULTIPLE lets the
                        // user pick one or more images.
                        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_PHOTOS);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** The picked photos (none when the picker was left) go into uriList; then a place is picked. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared each time so photos from an earlier add do not carry over; the request and
        // result codes are not checked.
        uriList.clear();
        // Several picks arrive as ClipData, which is checked first; a single pick may come only
        // through getData.
        if (data != null && data.getClipData() != null) {
            for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                uriList.add(data.getClipData().getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uriList.add(data.getData());
        }
        // PickPlaceActivity opens with whatever was picked, including nothing.
        startActivity(new Intent(this, PickPlaceActivity.class));
    }
}
