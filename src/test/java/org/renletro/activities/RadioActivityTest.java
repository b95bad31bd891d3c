/*
 * Walks the radio screen through play, stop, a stream that ends, replay and a server error,
 * checking the status text and the shadow state of the activity's player field. The stream URL is
 * registered with ShadowMediaPlayer as 60000 ms long with no preparation delay, so idling the
 * looper past 61 s plays it to its end.
 */
package org.renletro.activities;

import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.renletro.R;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadioActivityTest {
    @Test
    public void playsAndStopsTheStreamWithItsStatus() {
        String url = RuntimeEnvironment.getApplication().getString(R.string.radio_stream_url);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RadioActivity radio = Robolectric.buildActivity(RadioActivity.class).setup().get();
        TextView status = radio.findViewById(R.id.radio_status);

        radio.findViewById(R.id.radio_play).performClick();
        // The connecting status appears at once, and the playing status only after the looper
        // runs.
        assertEquals("Connecting…", status.getText().toString());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Playing", status.getText().toString());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(radio.player).getState());

        // Keeps the player, because stopping sets the field to null.
        MediaPlayer played = radio.player;
        radio.findViewById(R.id.radio_stop).performClick();
        assertEquals("Stopped", status.getText().toString());
        // END shows the player was released, not just stopped.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(played).getState());
        assertNull(radio.player);

        // A stream that ends shows the stopped status, and Play starts it again.
        radio.findViewById(R.id.radio_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // 61 s is past the 60000 ms length, so playback completes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Stopped", status.getText().toString());
        assertNull(radio.player);
        radio.findViewById(R.id.radio_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Playing", status.getText().toString());
        radio.findViewById(R.id.radio_stop).performClick();

        // A stream that breaks off shows the error.
        radio.findViewById(R.id.radio_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Fires the error listener directly, as a dropped stream would.
        shadowOf(radio.player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals("The radio cannot be reached", status.getText().toString());
    }
}
