/*
 * Binds the place-picking screen's single RecyclerView into the activity's field and clears it on
 * unbind; a second unbind throws, because the target reference is already null.
 */
package org.renletro.activities;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.renletro.R;

public class PickPlaceActivity_ViewBinding implements Unbinder {
  private PickPlaceActivity target;

  public PickPlaceActivity_ViewBinding(PickPlaceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PickPlaceActivity_ViewBinding(PickPlaceActivity target, View source) {
    this.target = target;

    // The field is filled from the id my_recycler_view; a missing view, or one that is not a
    // RecyclerView, makes the bind fail.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.my_recycler_view, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PickPlaceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
