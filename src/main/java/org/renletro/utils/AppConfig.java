package org.renletro.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.renletro.model.Thirumurai_songs;

/**
 * App-wide settings kept in the default preferences: the language and the favourite songs' titles.
 */
public class AppConfig {
    private static final String LANGUAGE = "language";
    /**
     * This is public because Thirumurai_songs.load reads the same key to mark favourites.
     */
    public static final String FAVOURITES = "favourites";

    /** Applies the kept language, or the device's when none is kept. */
    public static void customeLanguage(Activity activity) {
        // This is null until a language has been chosen.
        String language = PreferenceManager.getDefaultSharedPreferences(activity).getString(LANGUAGE, null);
        // Resources.getSystem gives the device's own configuration, not this app's configuration
        // that may already have been overridden.
        Locale locale = language == null ? Resources.getSystem().getConfiguration().locale : new Locale(language);
        // This changes the JVM default too, so String.format and other locale-dependent defaults
        // follow it app-wide.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Only resources loaded after this call use the locale, so it must run before the activity
        // inflates its views.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Asks to confirm, then adds (add true) or removes the song's title in the kept favourites;
     * bookmark, when given, is marked selected while the song is a favourite.
     */
    public static void showFavoritesDialog(final Context context, final Thirumurai_songs song, final boolean add, final ImageView bookmark) {
        new AlertDialog.Builder(context)
                .setMessage(add ? "Add to favourites?" : "Remove from favourites?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
                        // The set from getStringSet must not be modified in place, so it is copied
                        // before editing.
                        Set<String> titles = new HashSet<>(preferences.getStringSet(FAVOURITES, new HashSet<String>()));
                        if (add) {
                            // A set holds each title once, so adding a favourite twice or removing
                            // an absent one changes nothing.
                            titles.add(song.getTitle());
                        } else {
                            titles.remove(song.getTitle());
                        }
                        // apply writes in the background, and the new set is visible at once to
                        // later reads of these preferences.
                        preferences.edit().putStringSet(FAVOURITES, titles).apply();
                        // The in-memory flag and bookmark change only on Yes; No leaves everything
                        // as it was.
                        song.setFavorites(add);
                        if (bookmark != null) {
                            bookmark.setSelected(add);
                        }
                    }
                })
                .setNegativeButton("No", null)
                .show();
    }
}
