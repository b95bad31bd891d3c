/*
 * Covers the song list, its search, the favourites screen and the song detail screen, using the
 * three songs in FIRST, SECOND and LAST. Favourites are a string set in the default shared
 * preferences under AppConfig.FAVOURITES, which one test seeds before building its screen and
 * others read back. The song helper builds the detail screen from a title alone, or from a title,
 * a list and the title's index in that list, which is the form the favourites screen sends. Given
 * no list, the detail screen pages in the order of the full song list. Audio timings rely on the
 * @Before hook.
 */
package org.renletro.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renletro.R;
import org.renletro.utils.AppConfig;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SongsTest {
    /**
     * The three songs in full-list order, so SECOND is row 1 of the full list.
     */
    static final String FIRST = "01.001 தோடுடைய செவியன்", SECOND = "07.001 பித்தாபிறை சூடீ", LAST = "08.001 சிவபுராணம்";
    final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void audio() {
        // The placeholder tone in assets is 3 s long; Robolectric's player needs to be told.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
    }

    /**
     * Clicks and then runs the work the click posted.
     */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A RecyclerView creates view holders only on layout, so it is measured and laid out in a 1000
     * by 2000 box first; a row outside that box has no holder.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The position sent is the title's index in the list, which is -1 when the title is not in it.
     */
    static ThirumuraiSongsDetailActivity song(String title, String... list) {
        Intent intent = new Intent().putExtra("title", title);
        // With no list, neither a position nor a list extra is sent.
        if (list.length > 0) {
            intent.putExtra("position", Arrays.asList(list).indexOf(title)).putStringArrayListExtra("list", new ArrayList<>(Arrays.asList(list)));
        }
        return Robolectric.buildActivity(ThirumuraiSongsDetailActivity.class, intent).setup().get();
    }

    @Test
    public void listShowsAllSongsAndOpensTappedOne() {
        SongsListActivity screen = Robolectric.buildActivity(SongsListActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.songs_recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        // Without the search extra the search box stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.songs_search).getVisibility());
        click(row(list, 1).findViewById(R.id.card_songs));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(ThirumuraiSongsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(SECOND, started.getStringExtra("title"));
    }

    @Test
    public void searchFiltersByTitle() {
        // The search extra makes the list open with the search box.
        SongsListActivity screen = Robolectric.buildActivity(SongsListActivity.class, new Intent().putExtra("search", true)).setup().get();
        RecyclerView list = screen.findViewById(R.id.songs_recycler);
        EditText search = screen.findViewById(R.id.songs_search);
        // Filtering follows the typed text with no button: one title matches this text and none
        // match "none such".
        search.setText("சிவபுரா");
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(LAST, text(row(list, 0), R.id.songs_text));
        search.setText("none such");
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void favouritesOpenWithTheirTitlesAndRemoveOne() {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet(AppConfig.FAVOURITES, new HashSet<>(Arrays.asList(FIRST, SECOND))).commit();
        FavouritesActivity screen = Robolectric.buildActivity(FavouritesActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.songs_recycler);
        click(row(list, 1).findViewById(R.id.card_songs));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(SECOND, started.getStringExtra("title"));
        assertEquals(1, started.getIntExtra("position", -1));
        // The screen sends its whole favourites list in the order its rows show, with the tapped
        // index.
        assertEquals(Arrays.asList(FIRST, SECOND), started.getStringArrayListExtra("list"));

        // Removing a favourite asks first, and only the confirm button removes it.
        click(row(list, 0).findViewById(R.id.remove_fav));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        // The stored set and the list both drop to the single remaining song.
        assertEquals(Collections.singleton(SECOND), PreferenceManager.getDefaultSharedPreferences(context).getStringSet(AppConfig.FAVOURITES, null));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(SECOND, text(row(list, 0), R.id.songs_text));
    }

    @Test
    public void songWithAudioPlaysPausesAndStops() {
        // FIRST has audio, so the player controls show.
        ThirumuraiSongsDetailActivity screen = song(FIRST);
        assertEquals(FIRST, screen.title_header_text.getText().toString());
        assertEquals("நட்டபாடை", screen.pann_text.getText().toString());
        assertEquals("திருஞானசம்பந்தர்", screen.aruliyavar_text.getText().toString());
        assertEquals(View.GONE, screen.addon_linear.getVisibility());
        assertEquals(4, screen.recycle_song_line.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.music_main_linear.getVisibility());
        assertEquals(View.GONE, screen.no_music_main_linear.getVisibility());
        // 0:03 is the 3000 ms length from the @Before hook, shown as minutes and seconds.
        assertEquals("0:03", screen.duration_text.getText().toString());

        click(screen.play_pause);
        assertTrue(screen.mediaPlayer.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("0:01", screen.song_position.getText().toString());
        // The seek bar counts milliseconds, so after 1 s its progress is at least 1000.
        assertTrue(screen.seekTo.getProgress() >= 1000);
        click(screen.play_pause);
        assertFalse(screen.mediaPlayer.isPlaying());
        // Calling the listener with fromUser set to true acts like a drag to 2000 ms, and the
        // paused player seeks there.
        shadowOf(screen.seekTo).getOnSeekBarChangeListener().onProgressChanged(screen.seekTo, 2000, true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0:02", screen.song_position.getText().toString());
        assertEquals(2000, screen.mediaPlayer.getCurrentPosition());
        // Stop moves both the position text and the player back to 0.
        click(screen.stop);
        assertEquals("0:00", screen.song_position.getText().toString());
        assertEquals(0, screen.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void songWithoutAudioBookmarksResizesAndShares() {
        // LAST has no audio, so the controls without music show, and neither pann nor nadu
        // appears.
        ThirumuraiSongsDetailActivity screen = song(LAST);
        assertEquals(View.GONE, screen.music_main_linear.getVisibility());
        assertEquals(View.VISIBLE, screen.no_music_main_linear.getVisibility());
        assertEquals(View.GONE, screen.pann_linear.getVisibility());
        assertEquals(View.GONE, screen.nadu_linear.getVisibility());
        assertEquals("கலிவெண்பா", screen.addon_direction.getText().toString());
        // Each line row is itself a TextView.
        TextView line = (TextView) row(screen.recycle_song_line, 0);
        assertEquals("நமச்சிவாய வாஅழ்க நாதன்தாள் வாழ்க", line.getText().toString());

        float size = line.getTextSize();
        // The font button makes the lines larger, which the row rebuilt below shows.
        click(screen.font_settings);
        assertTrue(((TextView) row(screen.recycle_song_line, 0)).getTextSize() > size);

        click(screen.no_music_bookmark);
        // Confirming the bookmark adds the song to the favourites set and marks the button
        // selected.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getStringSet(AppConfig.FAVOURITES, null).contains(LAST));
        assertTrue(screen.no_music_bookmark.isSelected());

        click(screen.thirumurai_share);
        // The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared text is the title, a blank line and then the lines.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(LAST + "\n\nநமச்சிவாய"));
    }

    @Test
    public void pagingStopsAtFirstAndLastSongOfItsList() {
        ThirumuraiSongsDetailActivity screen = song(FIRST);
        // Previous on the first song shows a toast and stays put.
        click(screen.play_previous);
        assertEquals(context.getString(R.string.songs_first), ShadowToast.getTextOfLatestToast());
        assertEquals(FIRST, screen.title_header_text.getText().toString());
        // Moving to a song without audio leaves no player and switches to the controls without
        // music.
        click(screen.play_next);
        assertEquals(SECOND, screen.title_header_text.getText().toString());
        assertEquals(View.VISIBLE, screen.no_music_main_linear.getVisibility());
        assertNull(screen.mediaPlayer);
        click(screen.no_music_play_previous);
        assertEquals(FIRST, screen.title_header_text.getText().toString());
        assertEquals(View.VISIBLE, screen.music_main_linear.getVisibility());

        // Opened from favourites: pages through their list only.
        screen = song(LAST, FIRST, LAST);
        // LAST is the last of the two songs given, so Next is refused, and Previous goes to FIRST
        // without passing through SECOND.
        click(screen.no_music_play_next);
        assertEquals(context.getString(R.string.songs_last), ShadowToast.getTextOfLatestToast());
        assertEquals(LAST, screen.title_header_text.getText().toString());
        click(screen.no_music_play_previous);
        assertEquals(FIRST, screen.title_header_text.getText().toString());
    }
}
