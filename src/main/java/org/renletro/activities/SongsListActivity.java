package org.renletro.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.renletro.R;
import org.renletro.adapter.SongsAdapter;
import org.renletro.model.Thirumurai_songs;

/**
 * All songs; opened with extra "search" = true it shows a search field that filters them by title.
 */
public class SongsListActivity extends MainActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.songs_list);
        setSupportActionBar(findViewById(R.id.toolbar));
        // The full list stays unchanged. Each filter starts from it, so deleting characters brings
        // songs back.
        final List<Thirumurai_songs> songs = Thirumurai_songs.load(this);
        final SongsAdapter adapter = new SongsAdapter(this, songs);
        RecyclerView recycler = findViewById(R.id.songs_recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(adapter);
        // Without this extra the search field is neither shown nor wired, and the list shows every
        // song.
        if (getIntent().getBooleanExtra("search", false)) {
            setTitle(R.string.home_search);
            EditText search = findViewById(R.id.songs_search);
            search.setVisibility(View.VISIBLE);
            search.addTextChangedListener(new TextWatcher() {
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                public void afterTextChanged(Editable s) {
                    List<Thirumurai_songs> found = new ArrayList<>();
                    for (Thirumurai_songs song : songs) {
                        // The query is trimmed, and both sides are lower-cased, so matching
                        // ignores case. An empty or blank query matches every song.
                        if (song.getTitle().toLowerCase().contains(s.toString().trim().toLowerCase())) {
                            found.add(song);
                        }
                    }
                    // Each edit passes a new list, so the adapter never holds songs itself.
                    adapter.filterList(found);
                }
            });
        }
    }
}
