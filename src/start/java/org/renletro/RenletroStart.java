package org.renletro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renletro.activities.HomeActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import start.ScreenDump;

/**
 * Starts the Thirumurai app as its host does: launches HomeActivity, prints the screen's texts
 * and saves target/renletro-home.png. Run with: mvn -B -q test -Dtest=RenletroStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RenletroStart {
    /**
     * The qualifiers fix the screen at 360x640 dp at xhdpi (2x), so the saved picture is always
     * 720x1280 px.
     */
    @Test
    public void start() throws Exception {
        // setup() runs create, start and resume, and ScreenDump idles the main looper before
        // reading the views.
        ScreenDump.show(Robolectric.buildActivity(HomeActivity.class).setup().get(), "renletro-home");
    }
}
