/*
 * Streams one URL through a single MediaPlayer that exists only between play and stop. Play builds
 * it and prepares it asynchronously, and the prepared callback starts playback. Completion, error,
 * stop and destroy all go through release, which frees the player and sets the status text.
 */
package org.renletro.activities;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.io.IOException;

import org.renletro.R;

/**
 * Plays the radio stream named by radio_stream_url, with play, stop and a status text.
 */
public class RadioActivity extends MainActivity {
    /**
     * Non-null while a stream is preparing or playing; onPlayClick uses this to ignore repeated
     * taps.
     */
    MediaPlayer player;
    private TextView status;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.radio_activity);
        setSupportActionBar(findViewById(R.id.toolbar));
        status = findViewById(R.id.radio_status);
    }

    public void onPlayClick(View view) {
        if (player != null) {
            return;
        }
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            mp.start();
            status.setText(R.string.radio_playing);
        });
        player.setOnCompletionListener(mp -> release(R.string.radio_stopped));
        player.setOnErrorListener((mp, what, extra) -> {
            release(R.string.radio_error);
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener.
            return true;
        });
        try {
            player.setDataSource(getString(R.string.radio_stream_url));
            player.prepareAsync();
            status.setText(R.string.radio_preparing);
        } catch (IOException e) {
            // setDataSource can fail at once; the status then shows the error, and the player is
            // freed so play can be tapped again.
            release(R.string.radio_error);
        }
    }

    public void onStopClick(View view) {
        release(R.string.radio_stopped);
    }

    private void release(int text) {
        if (player != null) {
            player.release();
            // Nulling the field lets the next play build a fresh player, since a released
            // MediaPlayer can't be reused.
            player = null;
        }
        status.setText(text);
    }

    @Override
    protected void onDestroy() {
        release(R.string.radio_stopped);
        super.onDestroy();
    }
}
