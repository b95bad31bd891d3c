/*
 * Checks that the home screen's rows and drawer entries start their screens and that the about
 * screen shows the version and points Up at home. The navigation test pairs view ids with the
 * activities they must start by index and clicks them in turn on one activity, so the two arrays
 * must keep the same length and order.
 */
package org.renletro.activities;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renletro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Test
    public void eachRowAndDrawerEntryOpensItsScreen() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The last two ids are drawer menu entries and the rest are rows on the home screen.
        int[] views = {R.id.tirumurai_linear, R.id.temple_linear, R.id.radio_linear, R.id.events_linear,
                R.id.sixtimepooja_linear, R.id.search_linear, R.id.quiz_linear, R.id.nav_favourites, R.id.nav_about};
        Class<?>[] screens = {SongsListActivity.class, TempleActivity.class, RadioActivity.class, EventsActivity.class,
                SixTimePoojaActivity.class, SongsListActivity.class, QuizActivity.class, FavouritesActivity.class, AboutAppActivity.class};
        for (int i = 0; i < views.length; i++) {
            // Indexes 7 and 8 are the drawer entries, which are only clicked after the drawer has
            // been opened.
            if (i >= 7) {
                home.drawer.openDrawer(GravityCompat.START);
            }
            home.findViewById(views[i]).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Consuming the intent on each pass keeps the next pass from reading a stale one.
            Intent started = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // The songs row and the search row both open SongsListActivity; only the search row
            // sets the search extra to true.
            assertEquals(views[i] == R.id.search_linear, started.getBooleanExtra("search", false));
        }
    }

    @Test
    public void aboutShowsVersionAndUpReturnsHome() {
        AboutAppActivity about = Robolectric.buildActivity(AboutAppActivity.class).setup().get();
        assertEquals("Version 3.11", ((TextView) about.findViewById(R.id.app_version)).getText().toString());
        // Up is handled by navigating to the manifest's parent; Robolectric's system side then does nothing.
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        // Up is checked through the parent intent, because Robolectric does not carry the
        // navigation out.
        assertEquals(HomeActivity.class.getName(), about.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
