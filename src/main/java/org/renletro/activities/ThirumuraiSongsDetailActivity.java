package org.renletro.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import org.renletro.R;

/**
 * One song: its details, its lyric lines and, when it has audio, the music panel.
 */
public class ThirumuraiSongsDetailActivity extends MainActivity {
    RecyclerView recycle_song_line;
    TextView pann_header_text, title_header_text, thirichitramplam_text;
    TextView aruliyavar_direction, thirumurai_direction, pann_direction, nadu_direction, thalam_direction, addon_direction;
    TextView aruliyavar_text, thirumurai_text, pann_text, nadu_text, thalam_text;
    TextView no_music_play_previous, no_music_play_next, song_position, duration_text;
    View addon_vertical_view, pann_vertical_view, nadu_vertical_view;
    LinearLayout addon_linear, music_main_linear, no_music_main_linear, song_lyrics_main_linear, pann_linear, nadu_linear, thalam_linear;
    ImageView bookmark, no_music_bookmark, stop, play_pause, play_previous, play_next, font_settings, thirumurai_share;
    SeekBar seekTo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirumurai_songs_detail);
        ButterKnife.bind(this);
    }

    void onStopClick(View view) {
    }

    void onPlay_pauseClick(View view) {
    }

    void onPreviousClick(View view) {
    }

    void onNextClick(View view) {
    }

    void onNoMusicPreviousClick(View view) {
    }

    void onNoMusicNextClick(View view) {
    }
}
