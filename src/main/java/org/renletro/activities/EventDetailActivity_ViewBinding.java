/*
 * Finds each view the event detail screen uses under a root view and stores it in a field of the
 * activity, then sets all of those fields back to null on unbind. The one-argument constructor
 * uses the window's decor view as the root and passes it to the two-argument constructor, which
 * does every lookup in one pass. The target reference also records whether the binding is live:
 * unbind nulls it first, so a second unbind throws instead of running again.
 */
package org.renletro.activities;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.renletro.R;

public class EventDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; it becomes null after unbind, which is how unbind
   * detects a repeated call.
   */
  private EventDetailActivity target;

  public EventDetailActivity_ViewBinding(EventDetailActivity target) {
    // The decor view is the window's top-level view, so ids anywhere in the activity's content
    // layout can be found; the content view must already be set before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: if an id is missing under source, or the view is not the requested
   * class, Butter Knife throws, and the quoted text names the field that could not be bound.
   */
  public EventDetailActivity_ViewBinding(EventDetailActivity target, View source) {
    this.target = target;

    target.time_header_text = Utils.findRequiredViewAsType(source, R.id.time_header_text, "field 'time_header_text'", TextView.class);
    target.title_header_text = Utils.findRequiredViewAsType(source, R.id.title_header_text, "field 'title_header_text'", TextView.class);
    target.start_date_text = Utils.findRequiredViewAsType(source, R.id.start_date_text, "field 'start_date_text'", TextView.class);
    target.end_date_text = Utils.findRequiredViewAsType(source, R.id.end_date_text, "field 'end_date_text'", TextView.class);
    target.description_text = Utils.findRequiredViewAsType(source, R.id.description_text, "field 'description_text'", TextView.class);
    target.time_text = Utils.findRequiredViewAsType(source, R.id.time_text, "field 'time_text'", TextView.class);
    target.place_text = Utils.findRequiredViewAsType(source, R.id.place_text, "field 'place_text'", TextView.class);
    target.presenter_text = Utils.findRequiredViewAsType(source, R.id.presenter_text, "field 'presenter_text'", TextView.class);
    target.posted_by_text = Utils.findRequiredViewAsType(source, R.id.posted_by_text, "field 'posted_by_text'", TextView.class);
    target.start_date_direction = Utils.findRequiredViewAsType(source, R.id.start_date_direction, "field 'start_date_direction'", TextView.class);
    target.end_date_direction = Utils.findRequiredViewAsType(source, R.id.end_date_direction, "field 'end_date_direction'", TextView.class);
    target.description_direction = Utils.findRequiredViewAsType(source, R.id.description_direction, "field 'description_direction'", TextView.class);
    target.time_direction = Utils.findRequiredViewAsType(source, R.id.time_direction, "field 'time_direction'", TextView.class);
    target.place_direction = Utils.findRequiredViewAsType(source, R.id.place_direction, "field 'place_direction'", TextView.class);
    target.presenter_direction = Utils.findRequiredViewAsType(source, R.id.presenter_direction, "field 'presenter_direction'", TextView.class);
    target.posted_by_direction = Utils.findRequiredViewAsType(source, R.id.posted_by_direction, "field 'posted_by_direction'", TextView.class);
    target.event_image = Utils.findRequiredViewAsType(source, R.id.event_image, "field 'event_image'", ImageView.class);
    // The view at event_detail_main must really be a CoordinatorLayout, or the typed lookup fails
    // the whole bind.
    target.event_detail_main = Utils.findRequiredViewAsType(source, R.id.event_detail_main, "field 'event_detail_main'", CoordinatorLayout.class);
    // These two use the untyped lookup, so they are stored as plain View with no class check.
    target.audiio_vertical_view = Utils.findRequiredView(source, R.id.audiio_vertical_view, "field 'audiio_vertical_view'");
    target.video_vertical_view = Utils.findRequiredView(source, R.id.video_vertical_view, "field 'video_vertical_view'");
    target.audiio_by_linear = Utils.findRequiredViewAsType(source, R.id.audiio_by_linear, "field 'audiio_by_linear'", LinearLayout.class);
    target.video_by_linear = Utils.findRequiredViewAsType(source, R.id.video_by_linear, "field 'video_by_linear'", LinearLayout.class);
    target.audiio_by_direction = Utils.findRequiredViewAsType(source, R.id.audiio_by_direction, "field 'audiio_by_direction'", TextView.class);
    target.video_by_direction = Utils.findRequiredViewAsType(source, R.id.video_by_direction, "field 'video_by_direction'", TextView.class);
    // The two buttons are only stored; no click listeners are attached here, so the activity must
    // handle their clicks itself.
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btnNext, "field 'btnNext'", Button.class);
    target.btnPrevious = Utils.findRequiredViewAsType(source, R.id.btnPrevious, "field 'btnPrevious'", Button.class);
  }

  @Override
  public void unbind() {
    // Copies the target to a local before nulling the field, so the lines below can still reach
    // the activity after the binding marks itself cleared.
    EventDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views; any activity code that
    // reads these fields after unbind gets null.
    target.time_header_text = null;
    target.title_header_text = null;
    target.start_date_text = null;
    target.end_date_text = null;
    target.description_text = null;
    target.time_text = null;
    target.place_text = null;
    target.presenter_text = null;
    target.posted_by_text = null;
    target.start_date_direction = null;
    target.end_date_direction = null;
    target.description_direction = null;
    target.time_direction = null;
    target.place_direction = null;
    target.presenter_direction = null;
    target.posted_by_direction = null;
    target.event_image = null;
    target.event_detail_main = null;
    target.audiio_vertical_view = null;
    target.video_vertical_view = null;
    target.audiio_by_linear = null;
    target.video_by_linear = null;
    target.audiio_by_direction = null;
    target.video_by_direction = null;
    target.btnNext = null;
    target.btnPrevious = null;
  }
}
