package org.renletro.activities;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.ArrayList;

import butterknife.ButterKnife;

import org.renletro.R;

/**
 * The temples, with the tools to locate, reload, list and add them.
 */
public class TempleActivity extends MainActivity {
    /** The photos picked for a temple being added; PlacePickerListAdapter attaches them to its mail. */
    public static ArrayList<Uri> uriList = new ArrayList<>();
    ImageView current_location, refresh_temple, temple_list, add_temple;
    LinearLayout searchFrame2;
    CoordinatorLayout temple_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_temple);
        ButterKnife.bind(this);
    }

    void onCurrentLocationClick(View view) {
    }

    void onRefreshTempleClick(View view) {
    }

    void onTempleListClick(View view) {
    }

    void onAddTempleClick(View view) {
    }
}
