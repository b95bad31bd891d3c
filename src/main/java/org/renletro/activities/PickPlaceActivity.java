package org.renletro.activities;

import android.app.Activity;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.renletro.R;

/**
 * Lists places to pick for the temple being added (sTempleName, sTempleDesc).
 */
public class PickPlaceActivity extends MainActivity {
    public static Activity activity;
    public static String sTempleName;
    public static String sTempleDesc;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_place);
        ButterKnife.bind(this);
    }
}
