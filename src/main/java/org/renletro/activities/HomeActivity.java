/*
 * Home screen: a toolbar with a drawer toggle, then click handlers that each start one screen with
 * a plain Intent, and two drawer handlers that close the drawer before starting theirs. The search
 * entry opens the same songs list as the songs entry, only with extra "search" set to true, which
 * makes that list show its filter field.
 */
package org.renletro.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.ButterKnife;

import org.renletro.R;

/**
 * The app's start: seven rows, each opening its screen, and a drawer with the favourites and the
 * about screen.
 */
public class HomeActivity extends MainActivity {
    TextView tirumurai_text, temple_text, radio_text, events_text, sixtimepooja_text, search_text, quiz_text;
    DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // ButterKnife.bind runs after setContentView so the layout's views already exist when it
        // binds them.
        ButterKnife.bind(this);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The toggle ties the toolbar's navigation button to the drawer; the two strings describe
        // the open and close actions for accessibility.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.menu_open, R.string.menu_close);
        drawer.addDrawerListener(toggle);
        // syncState sets the toggle icon to match whether the drawer is open right now.
        toggle.syncState();
    }

    void onTirumuraiClick(View view) {
        startActivity(new Intent(this, SongsListActivity.class));
    }

    void onTempleClick(View view) {
        startActivity(new Intent(this, TempleActivity.class));
    }

    void onRadioClick(View view) {
        startActivity(new Intent(this, RadioActivity.class));
    }

    void onEventsClick(View view) {
        startActivity(new Intent(this, EventsActivity.class));
    }

    void onSixTimePoojaClick(View view) {
        startActivity(new Intent(this, SixTimePoojaActivity.class));
    }

    void onSearchClick(View view) {
        // Same screen as onTirumuraiClick; the boolean extra "search" puts SongsListActivity into
        // filter mode.
        startActivity(new Intent(this, SongsListActivity.class).putExtra("search", true));
    }

    void onQuizClick(View view) {
        startActivity(new Intent(this, QuizActivity.class));
    }

    // Drawer entries, wired by android:onClick in activity_home.
    public void onFavouritesClick(View view) {
        // Closing the drawer first means it is shut when the user returns from the opened screen.
        drawer.closeDrawers();
        startActivity(new Intent(this, FavouritesActivity.class));
    }

    public void onAboutClick(View view) {
        drawer.closeDrawers();
        startActivity(new Intent(this, AboutAppActivity.class));
    }
}
