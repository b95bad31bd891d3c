/*
 * Lists the songs whose favourite flag is set. The whole list is rebuilt from
 * Thirumurai_songs.load on first show and again on every change to the default shared preferences,
 * whatever key changed. The listener is registered in onCreate and removed in onDestroy.
 */
package org.renletro.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.renletro.R;
import org.renletro.adapter.MyFavouritesSongsAdapter;
import org.renletro.model.Thirumurai_songs;

/**
 * The songs marked favourite; the list is shown again whenever the kept favourites change.
 */
public class FavouritesActivity extends MainActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
    RecyclerView recycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songs_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        recycler = findViewById(R.id.songs_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Called by hand with nulls to fill the list once; the method ignores both arguments.
        onSharedPreferenceChanged(null, null);
        PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
        List<Thirumurai_songs> favourites = new ArrayList<>();
        // Reloads every song instead of patching the old list, so each change starts from the
        // current saved flags.
        for (Thirumurai_songs song : Thirumurai_songs.load(this)) {
            if (song.getFavorites()) {
                favourites.add(song);
            }
        }
        // A new adapter replaces the old one each time rather than updating it.
        recycler.setAdapter(new MyFavouritesSongsAdapter(this, favourites));
    }

    @Override
    protected void onDestroy() {
        // Unregistering here stops later preference changes from calling back into this finished
        // activity and its recycler.
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }
}
