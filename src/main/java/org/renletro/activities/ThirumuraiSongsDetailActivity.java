/*
 * Shows one song, found by title, and pages through a list of titles by position. show looks the
 * song up, fills the header and detail rows, hides the empty ones and refreshes the lyric lines.
 * If the song has an audio asset, show swaps the old MediaPlayer for a new one, prepared
 * synchronously and reset to the start; without audio, the no-music panel shows instead. Playback
 * shares mediaPlayer, the seek bar and the progress runnable posted on handler, and release
 * cancels that runnable before freeing the player so a pending tick does not read a released one.
 */
package org.renletro.activities;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

import org.renletro.R;
import org.renletro.model.Thirumurai_songs;
import org.renletro.utils.AppConfig;

/**
 * One song: its details, its lyric lines and, when it has audio, the music panel. Previous and next
 * page through extra "list" (titles, at extra "position"), or through all songs when none is given.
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

    /**
     * Titles in paging order; position indexes into this list.
     */
    ArrayList<String> list;
    int position;
    Thirumurai_songs song;
    MediaPlayer mediaPlayer;
    /**
     * Lyric text size in sp, stepped by the font button.
     */
    float textSize = 16;
    final Handler handler = new Handler(Looper.getMainLooper());
    // Shows the playing position once a second while the song plays.
    final Runnable progress = new Runnable() {
        // Reschedules itself only while playing, so after a pause the tick already pending runs
        // once more and then stops.
        public void run() {
            seekTo.setProgress(mediaPlayer.getCurrentPosition());
            song_position.setText(time(mediaPlayer.getCurrentPosition()));
            if (mediaPlayer.isPlaying()) {
                handler.postDelayed(this, 1000);
            }
        }
    };
    final RecyclerView.Adapter<RecyclerView.ViewHolder> lines = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @NonNull
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each lyric line is a bare TextView; the anonymous subclass is needed because
            // ViewHolder is abstract.
            return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
        }

        // Reads song and textSize at bind time, so notifyDataSetChanged after changing either one
        // redraws every line.
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(song.getLines().get(position));
            ((TextView) holder.itemView).setTextSize(textSize);
        }

        public int getItemCount() {
            return song.getLines().size();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thirumurai_songs_detail);
        ButterKnife.bind(this);
        String title = getIntent().getStringExtra("title");
        // When no list is passed, the titles of all songs, in load order, become the list.
        list = getIntent().getStringArrayListExtra("list");
        if (list == null) {
            list = new ArrayList<>();
            for (Thirumurai_songs each : Thirumurai_songs.load(this)) {
                list.add(each.getTitle());
            }
        }
        // Without a "position" extra, the title's index in list is used, which is -1 if the title
        // is absent.
        position = getIntent().getIntExtra("position", list.indexOf(title));
        show(title);
        recycle_song_line.setLayoutManager(new LinearLayoutManager(this));
        recycle_song_line.setAdapter(lines);
        // One handler serves both bookmark icons; it passes the flipped favourite state and the
        // tapped icon to AppConfig.showFavoritesDialog.
        View.OnClickListener bookmarkClick = v -> AppConfig.showFavoritesDialog(this, song, !song.getFavorites(), (ImageView) v);
        bookmark.setOnClickListener(bookmarkClick);
        no_music_bookmark.setOnClickListener(bookmarkClick);
        font_settings.setOnClickListener(v -> {
            // Cycles the size 16, 20, 24, 28 and then back to 16.
            textSize = textSize >= 28 ? 16 : textSize + 4;
            lines.notifyDataSetChanged();
        });
        thirumurai_share.setOnClickListener(v -> {
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
                    .putExtra(Intent.EXTRA_SUBJECT, song.getTitle())
                    .putExtra(Intent.EXTRA_TEXT, song.getTitle() + "\n\n" + TextUtils.join("\n", song.getLines()));
            startActivity(Intent.createChooser(send, getString(R.string.songs_share)));
        });
        seekTo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; the progress runnable's own setProgress calls pass
                // fromUser as false and so don't seek back.
                if (fromUser) {
                    mediaPlayer.seekTo(progress);
                    song_position.setText(time(progress));
                }
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    void show(String title) {
        // Scans every song; with equal titles the last one wins, and with no match song keeps its
        // previous value.
        for (Thirumurai_songs each : Thirumurai_songs.load(this)) {
            if (each.getTitle().equals(title)) {
                song = each;
            }
        }
        title_header_text.setText(song.getTitle());
        pann_header_text.setText(song.getPann());
        aruliyavar_text.setText(song.getAruliyavar());
        thirumurai_text.setText(song.getThirumurai());
        pann_text.setText(song.getPann());
        nadu_text.setText(song.getNadu());
        thalam_text.setText(song.getThalam());
        addon_direction.setText(song.getAddon());
        // Rows with empty text are hidden instead of being left blank.
        pann_linear.setVisibility(TextUtils.isEmpty(song.getPann()) ? View.GONE : View.VISIBLE);
        nadu_linear.setVisibility(TextUtils.isEmpty(song.getNadu()) ? View.GONE : View.VISIBLE);
        thalam_linear.setVisibility(TextUtils.isEmpty(song.getThalam()) ? View.GONE : View.VISIBLE);
        addon_linear.setVisibility(TextUtils.isEmpty(song.getAddon()) ? View.GONE : View.VISIBLE);
        bookmark.setSelected(song.getFavorites());
        no_music_bookmark.setSelected(song.getFavorites());
        lines.notifyDataSetChanged();
        // The old player is freed before a new one is made, so paging never leaves two players
        // alive.
        release();
        music_main_linear.setVisibility(song.getAudio() == null ? View.GONE : View.VISIBLE);
        no_music_main_linear.setVisibility(song.getAudio() == null ? View.VISIBLE : View.GONE);
        if (song.getAudio() != null) {
            mediaPlayer = new MediaPlayer();
            try (AssetFileDescriptor audio = getAssets().openFd(song.getAudio())) {
                // The offset and length are needed because openFd gives a descriptor into the
                // packaged file, not a file holding only this asset.
                mediaPlayer.setDataSource(audio.getFileDescriptor(), audio.getStartOffset(), audio.getLength());
                // Prepared synchronously, so the duration read below is already valid.
                mediaPlayer.prepare();
            } catch (IOException e) {
                // A missing or unreadable asset ends in an unchecked exception.
                throw new IllegalStateException(e);
            }
            mediaPlayer.setOnCompletionListener(mp -> play_pause.setImageResource(android.R.drawable.ic_media_play));
            seekTo.setMax(mediaPlayer.getDuration());
            duration_text.setText(time(mediaPlayer.getDuration()));
            // Resets the seek bar, the position text and the play button to the stopped state for
            // the new song.
            onStopClick(stop);
        }
    }

    static String time(int millis) {
        // Gives whole minutes and the seconds within the minute: 125000 ms gives 2 and 5, shown as
        // "2:05"; minutes don't wrap into hours, so 3700000 ms shows as "61:40".
        return String.format(Locale.ROOT, "%d:%02d", millis / 60000, millis / 1000 % 60);
    }

    void release() {
        handler.removeCallbacks(progress);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    void page(int step) {
        // A step past either end leaves position unchanged and shows a toast naming which end was
        // reached.
        if (position + step < 0 || position + step >= list.size()) {
            Toast.makeText(this, step < 0 ? R.string.songs_first : R.string.songs_last, Toast.LENGTH_SHORT).show();
        } else {
            position += step;
            show(list.get(position));
        }
    }

    @Override
    protected void onDestroy() {
        release();
        super.onDestroy();
    }

    void onStopClick(View view) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
        // Stop is a pause plus a rewind to 0, not MediaPlayer.stop, so the player stays prepared
        // and play can start it again.
        mediaPlayer.seekTo(0);
        seekTo.setProgress(0);
        song_position.setText(time(0));
        play_pause.setImageResource(android.R.drawable.ic_media_play);
    }

    void onPlay_pauseClick(View view) {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            play_pause.setImageResource(android.R.drawable.ic_media_play);
        } else {
            mediaPlayer.start();
            play_pause.setImageResource(android.R.drawable.ic_media_pause);
            // Starts the tick loop at once; it then reposts itself while the song plays.
            progress.run();
        }
    }

    void onPreviousClick(View view) {
        // The music and no-music panels each have their own previous and next buttons, and all of
        // them page through the same list.
        page(-1);
    }

    void onNextClick(View view) {
        page(1);
    }

    void onNoMusicPreviousClick(View view) {
        page(-1);
    }

    void onNoMusicNextClick(View view) {
        page(1);
    }
}
