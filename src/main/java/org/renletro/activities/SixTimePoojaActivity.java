package org.renletro.activities;

import android.os.Bundle;
import android.widget.Switch;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.ButterKnife;

import org.renletro.R;

/**
 * A switch for each of the six daily poojas, and one for all of them.
 */
public class SixTimePoojaActivity extends MainActivity {
    Switch switcher, ushat_switcher, kaala_switcher, uchi_switcher, saya_switcher, iranda_switcher, ardha_switcher;
    CoordinatorLayout six_pooja_main;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_six_time_pooja);
        ButterKnife.bind(this);
    }
}
