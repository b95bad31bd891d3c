/*
 * Connects a ThirumuraiSongsDetailActivity to the views of its layout. The constructor looks up
 * each required view by id and stores it in a field of the activity. It also attaches click
 * listeners that forward to the activity's playback handlers. The six clickable views are kept in
 * this object's own fields so that unbind can detach their listeners later. unbind clears every
 * activity field and listener and may succeed only once per binding, since a second call throws.
 * The activity's view fields hold views only between construction and unbind.
 */
package org.renletro.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.renletro.R;

/**
 * Callers can hold this object as an Unbinder and call unbind without knowing the activity type.
 */
public class ThirumuraiSongsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind uses null here as its marker that the bindings
   * are already cleared.
   */
  private ThirumuraiSongsDetailActivity target;

  /**
   * Kept only so unbind can remove the stop view's click listener. The five fields below serve the
   * same purpose for the other clickable views.
   */
  private View viewStop;

  private View viewPlayPause;

  private View viewPlayPrevious;

  private View viewPlayNext;

  private View viewNoMusicPlayNext;

  private View viewNoMusicPlayPrevious;

  /**
   * Uses the window's decor view as the search root, so every id looked up below must already
   * exist in the activity's content when this runs.
   */
  public ThirumuraiSongsDetailActivity_ViewBinding(ThirumuraiSongsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Any id not found under source makes Butter Knife's Utils throw an IllegalStateException whose
   * message includes the quoted description string, so a layout missing one of these views fails
   * here rather than later.
   */
  public ThirumuraiSongsDetailActivity_ViewBinding(final ThirumuraiSongsDetailActivity target,
      View source) {
    this.target = target;

    // Reused for each clickable view. Each one is found as a plain View, cast to its field type,
    // kept in a field for unbind, then given a listener.
    View view;
    // findRequiredViewAsType both finds and casts the view. A view of another class fails with an
    // exception instead of leaving a wrong or null field.
    target.recycle_song_line = Utils.findRequiredViewAsType(source, R.id.recycle_song_line, "field 'recycle_song_line'", RecyclerView.class);
    target.pann_header_text = Utils.findRequiredViewAsType(source, R.id.pann_header_text, "field 'pann_header_text'", TextView.class);
    target.title_header_text = Utils.findRequiredViewAsType(source, R.id.title_header_text, "field 'title_header_text'", TextView.class);
    target.thirichitramplam_text = Utils.findRequiredViewAsType(source, R.id.thirichitramplam_text, "field 'thirichitramplam_text'", TextView.class);
    target.aruliyavar_direction = Utils.findRequiredViewAsType(source, R.id.aruliyavar_direction, "field 'aruliyavar_direction'", TextView.class);
    target.thirumurai_direction = Utils.findRequiredViewAsType(source, R.id.thirumurai_direction, "field 'thirumurai_direction'", TextView.class);
    target.pann_direction = Utils.findRequiredViewAsType(source, R.id.pann_direction, "field 'pann_direction'", TextView.class);
    target.nadu_direction = Utils.findRequiredViewAsType(source, R.id.nadu_direction, "field 'nadu_direction'", TextView.class);
    target.thalam_direction = Utils.findRequiredViewAsType(source, R.id.thalam_direction, "field 'thalam_direction'", TextView.class);
    // Bound as a plain View, so no cast check is made for this field, and any view class is
    // accepted.
    target.addon_vertical_view = Utils.findRequiredView(source, R.id.addon_vertical_view, "field 'addon_vertical_view'");
    target.addon_linear = Utils.findRequiredViewAsType(source, R.id.addon_linear, "field 'addon_linear'", LinearLayout.class);
    target.addon_direction = Utils.findRequiredViewAsType(source, R.id.addon_direction, "field 'addon_direction'", TextView.class);
    target.aruliyavar_text = Utils.findRequiredViewAsType(source, R.id.aruliyavar_text, "field 'aruliyavar_text'", TextView.class);
    target.thirumurai_text = Utils.findRequiredViewAsType(source, R.id.thirumurai_text, "field 'thirumurai_text'", TextView.class);
    target.pann_text = Utils.findRequiredViewAsType(source, R.id.pann_text, "field 'pann_text'", TextView.class);
    target.nadu_text = Utils.findRequiredViewAsType(source, R.id.nadu_text, "field 'nadu_text'", TextView.class);
    target.thalam_text = Utils.findRequiredViewAsType(source, R.id.thalam_text, "field 'thalam_text'", TextView.class);
    target.bookmark = Utils.findRequiredViewAsType(source, R.id.bookmark, "field 'bookmark'", ImageView.class);
    target.no_music_bookmark = Utils.findRequiredViewAsType(source, R.id.no_music_bookmark, "field 'no_music_bookmark'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.stop, "field 'stop' and method 'onStopClick'");
    target.stop = Utils.castView(view, R.id.stop, "field 'stop'", ImageView.class);
    viewStop = view;
    // DebouncingOnClickListener ignores further clicks on all debounced views until a reset posted
    // to the main thread has run. A quick double tap therefore calls onStopClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // The clicked view is passed through, so the handler receives the same object that was
        // stored in target.stop.
        target.onStopClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_pause, "field 'play_pause' and method 'onPlay_pauseClick'");
    target.play_pause = Utils.castView(view, R.id.play_pause, "field 'play_pause'", ImageView.class);
    viewPlayPause = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPlay_pauseClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_previous, "field 'play_previous' and method 'onPreviousClick'");
    target.play_previous = Utils.castView(view, R.id.play_previous, "field 'play_previous'", ImageView.class);
    viewPlayPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPreviousClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.play_next, "field 'play_next' and method 'onNextClick'");
    target.play_next = Utils.castView(view, R.id.play_next, "field 'play_next'", ImageView.class);
    viewPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNextClick(clicked);
      }
    });
    // Previous and next buttons exist in two sets: ImageViews in one panel and TextViews here.
    // Each set is wired to its own handler methods.
    view = Utils.findRequiredView(source, R.id.no_music_play_previous, "field 'no_music_play_previous'");
    target.no_music_play_previous = Utils.castView(view, R.id.no_music_play_previous, "field 'no_music_play_previous'", TextView.class);
    viewNoMusicPlayPrevious = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNoMusicPreviousClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.no_music_play_next, "field 'no_music_play_next' and method 'onNoMusicNextClick'");
    target.no_music_play_next = Utils.castView(view, R.id.no_music_play_next, "field 'no_music_play_next'", TextView.class);
    viewNoMusicPlayNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onNoMusicNextClick(clicked);
      }
    });
    target.song_position = Utils.findRequiredViewAsType(source, R.id.song_position, "field 'song_position'", TextView.class);
    // The field name and the layout id differ here: the duration_text field is bound to
    // R.id.duration.
    target.duration_text = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration_text'", TextView.class);
    target.seekTo = Utils.findRequiredViewAsType(source, R.id.seekTo, "field 'seekTo'", SeekBar.class);
    target.font_settings = Utils.findRequiredViewAsType(source, R.id.font_settings, "field 'font_settings'", ImageView.class);
    target.thirumurai_share = Utils.findRequiredViewAsType(source, R.id.thirumurai_share, "field 'thirumurai_share'", ImageView.class);
    target.music_main_linear = Utils.findRequiredViewAsType(source, R.id.music_main_linear, "field 'music_main_linear'", LinearLayout.class);
    target.no_music_main_linear = Utils.findRequiredViewAsType(source, R.id.no_music_main_linear, "field 'no_music_main_linear'", LinearLayout.class);
    target.song_lyrics_main_linear = Utils.findRequiredViewAsType(source, R.id.song_lyrics_main_linear, "field 'song_lyrics_main_linear'", LinearLayout.class);
    target.pann_linear = Utils.findRequiredViewAsType(source, R.id.pann_linear, "field 'pann_linear'", LinearLayout.class);
    target.nadu_linear = Utils.findRequiredViewAsType(source, R.id.nadu_linear, "field 'nadu_linear'", LinearLayout.class);
    target.thalam_linear = Utils.findRequiredViewAsType(source, R.id.thalam_linear, "field 'thalam_linear'", LinearLayout.class);
    // Like addon_vertical_view, these two are bound as plain Views without a cast check.
    target.pann_vertical_view = Utils.findRequiredView(source, R.id.pann_vertical_view, "field 'pann_vertical_view'");
    target.nadu_vertical_view = Utils.findRequiredView(source, R.id.nadu_vertical_view, "field 'nadu_vertical_view'");
  }

  @Override
  public void unbind() {
    // Copied to a local so the check and the clearing of this.target happen before any activity
    // field is touched.
    ThirumuraiSongsDetailActivity target = this.target;
    // A second call throws rather than doing nothing, which exposes a double unbind as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references to the view hierarchy. Activity code
    // that reads them after unbind gets null.
    target.recycle_song_line = null;
    target.pann_header_text = null;
    target.title_header_text = null;
    target.thirichitramplam_text = null;
    target.aruliyavar_direction = null;
    target.thirumurai_direction = null;
    target.pann_direction = null;
    target.nadu_direction = null;
    target.thalam_direction = null;
    target.addon_vertical_view = null;
    target.addon_linear = null;
    target.addon_direction = null;
    target.aruliyavar_text = null;
    target.thirumurai_text = null;
    target.pann_text = null;
    target.nadu_text = null;
    target.thalam_text = null;
    target.bookmark = null;
    target.no_music_bookmark = null;
    target.stop = null;
    target.play_pause = null;
    target.play_previous = null;
    target.play_next = null;
    target.no_music_play_previous = null;
    target.no_music_play_next = null;
    target.song_position = null;
    target.duration_text = null;
    target.seekTo = null;
    target.font_settings = null;
    target.thirumurai_share = null;
    target.music_main_linear = null;
    target.no_music_main_linear = null;
    target.song_lyrics_main_linear = null;
    target.pann_linear = null;
    target.nadu_linear = null;
    target.thalam_linear = null;
    target.pann_vertical_view = null;
    target.nadu_vertical_view = null;

    // Listeners are removed through the kept views because the activity's matching fields were
    // nulled above. Each anonymous listener captured target, so removing it also releases that
    // reference from the view.
    viewStop.setOnClickListener(null);
    viewStop = null;
    viewPlayPause.setOnClickListener(null);
    viewPlayPause = null;
    viewPlayPrevious.setOnClickListener(null);
    viewPlayPrevious = null;
    viewPlayNext.setOnClickListener(null);
    viewPlayNext = null;
    viewNoMusicPlayPrevious.setOnClickListener(null);
    viewNoMusicPlayPrevious = null;
    viewNoMusicPlayNext.setOnClickListener(null);
    viewNoMusicPlayNext = null;
  }
}
