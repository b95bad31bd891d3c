package org.renletro.model;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.renletro.utils.AppConfig;

/**
 * One hymn; the title has the "NN.NNN words" form (thirumurai.song number, then the first words).
 * The hymns ship in assets/songs.json; audio names an asset file and is absent for a song without one.
 */
public class Thirumurai_songs {
    /**
     * Favourites are matched by title. Songs sharing a title share one favourite state, and
     * retitling a song in songs.json drops it.
     */
    private String title;
    /**
     * load always overwrites this from the preferences, whatever the file holds.
     */
    private boolean favorites;
    private String pann, aruliyavar, thirumurai, nadu, thalam, addon, audio;
    private List<String> lines;

    /** All songs in the file's order, each marked favourite when its title is kept in the preferences. */
    public static List<Thirumurai_songs> load(Context context) {
        try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("songs.json"), "UTF-8")) {
            // The TypeToken keeps the element type, so Gson builds Thirumurai_songs objects rather
            // than maps.
            List<Thirumurai_songs> songs = new Gson().fromJson(reader, new TypeToken<List<Thirumurai_songs>>() {}.getType());
            // When nothing is kept yet, the empty default leaves every song unmarked.
            Set<String> favourites = PreferenceManager.getDefaultSharedPreferences(context).getStringSet(AppConfig.FAVOURITES, new HashSet<String>());
            for (Thirumurai_songs song : songs) {
                song.favorites = favourites.contains(song.title);
            }
            return songs;
        } catch (IOException e) {
            // A missing or unreadable asset becomes unchecked and ends the caller.
            throw new IllegalStateException(e);
        }
    }

    public String getTitle() {
        return title;
    }

    public boolean getFavorites() {
        return favorites;
    }

    public void setFavorites(boolean favorites) {
        this.favorites = favorites;
    }

    public String getPann() {
        return pann;
    }

    public String getAruliyavar() {
        return aruliyavar;
    }

    public String getThirumurai() {
        return thirumurai;
    }

    public String getNadu() {
        return nadu;
    }

    public String getThalam() {
        return thalam;
    }

    public String getAddon() {
        return addon;
    }

    public String getAudio() {
        return audio;
    }

    public List<String> getLines() {
        return lines;
    }
}
