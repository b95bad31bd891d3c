package org.renletro.activities;

import android.os.Bundle;

import org.renletro.R;

/**
 * Opened from the home screen; shows its title bar.
 */
public class FavouritesActivity extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_titled);
        setSupportActionBar(findViewById(R.id.toolbar));
    }
}
