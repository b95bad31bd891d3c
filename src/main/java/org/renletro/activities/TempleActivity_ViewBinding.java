/*
 * Binds a TempleActivity's views to its fields and routes clicks on four image views to its
 * handler methods. The constructor looks up each required view by id under a source view, casts it
 * into the matching target field, keeps its own reference to each clickable view and attaches a
 * debounced click listener. unbind is called once to null the target fields and detach those
 * listeners.
 */
package org.renletro.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.renletro.R;

public class TempleActivity_ViewBinding implements Unbinder {
  private TempleActivity target;

  /**
   * Kept apart from the target field so unbind can still detach the listener after the target's
   * fields are nulled.
   */
  private View viewCurrentLocation;

  private View viewRefreshTemple;

  private View viewTempleList;

  private View viewAddTemple;

  public TempleActivity_ViewBinding(TempleActivity target) {
    // Looks views up under the window's decor view, so the activity's content must already be set
    // or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  public TempleActivity_ViewBinding(final TempleActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the error message raised when this id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.current_location, "field 'current_location' and method 'onCurrentLocationClick'");
    target.current_location = Utils.castView(view, R.id.current_location, "field 'current_location'", ImageView.class);
    viewCurrentLocation = view;
    // A debouncing listener ignores further clicks posted before the first one is handled, so a
    // quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onCurrentLocationClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.refresh_temple, "field 'refresh_temple' and method 'onRefreshTempleClick'");
    target.refresh_temple = Utils.castView(view, R.id.refresh_temple, "field 'refresh_temple'", ImageView.class);
    viewRefreshTemple = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRefreshTempleClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.temple_list, "field 'temple_list' and method 'onTempleListClick'");
    target.temple_list = Utils.castView(view, R.id.temple_list, "field 'temple_list'", ImageView.class);
    viewTempleList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTempleListClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_temple, "field 'add_temple' and method 'onAddTempleClick'");
    target.add_temple = Utils.castView(view, R.id.add_temple, "field 'add_temple'", ImageView.class);
    viewAddTemple = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onAddTempleClick(clicked);
      }
    });
    // These two views get no click handler, so no separate reference is kept for them.
    target.searchFrame2 = Utils.findRequiredViewAsType(source, R.id.searchFrame2, "field 'searchFrame2'", LinearLayout.class);
    target.temple_main = Utils.findRequiredViewAsType(source, R.id.temple_main, "field 'temple_main'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    TempleActivity target = this.target;
    // The target is nulled at once, so a second unbind call fails here instead of clearing views
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.current_location = null;
    target.refresh_temple = null;
    target.temple_list = null;
    target.add_temple = null;
    target.searchFrame2 = null;
    target.temple_main = null;

    // Dropping the listeners removes the views' references to the anonymous classes, which each
    // hold the activity.
    viewCurrentLocation.setOnClickListener(null);
    viewCurrentLocation = null;
    viewRefreshTemple.setOnClickListener(null);
    viewRefreshTemple = null;
    viewTempleList.setOnClickListener(null);
    viewTempleList = null;
    viewAddTemple.setOnClickListener(null);
    viewAddTemple = null;
  }
}
