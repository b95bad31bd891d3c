/*
 * Binds the activity's seven Switch fields and its CoordinatorLayout root to views found by id,
 * then clears them on unbind. Build it only after the activity's layout is set. Each lookup is
 * required, so a missing id or a view of another type makes the constructor throw.
 */
package org.renletro.activities;

import android.view.View;
import android.widget.Switch;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import org.renletro.R;

public class SixTimePoojaActivity_ViewBinding implements Unbinder {
  private SixTimePoojaActivity target;

  public SixTimePoojaActivity_ViewBinding(SixTimePoojaActivity target) {
    // The window's decor view is the search root, so lookups cover the whole window's view
    // hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  public SixTimePoojaActivity_ViewBinding(SixTimePoojaActivity target, View source) {
    this.target = target;

    target.switcher = Utils.findRequiredViewAsType(source, R.id.switcher, "field 'switcher'", Switch.class);
    target.ushat_switcher = Utils.findRequiredViewAsType(source, R.id.ushat_switcher, "field 'ushat_switcher'", Switch.class);
    target.kaala_switcher = Utils.findRequiredViewAsType(source, R.id.kaala_switcher, "field 'kaala_switcher'", Switch.class);
    target.uchi_switcher = Utils.findRequiredViewAsType(source, R.id.uchi_switcher, "field 'uchi_switcher'", Switch.class);
    target.saya_switcher = Utils.findRequiredViewAsType(source, R.id.saya_switcher, "field 'saya_switcher'", Switch.class);
    target.iranda_switcher = Utils.findRequiredViewAsType(source, R.id.iranda_switcher, "field 'iranda_switcher'", Switch.class);
    target.ardha_switcher = Utils.findRequiredViewAsType(source, R.id.ardha_switcher, "field 'ardha_switcher'", Switch.class);
    target.six_pooja_main = Utils.findRequiredViewAsType(source, R.id.six_pooja_main, "field 'six_pooja_main'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    SixTimePoojaActivity target = this.target;
    // Because target is nulled just below, a second unbind call throws here instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing these references keeps the activity from holding its views after unbinding.
    target.switcher = null;
    target.ushat_switcher = null;
    target.kaala_switcher = null;
    target.uchi_switcher = null;
    target.saya_switcher = null;
    target.iranda_switcher = null;
    target.ardha_switcher = null;
    target.six_pooja_main = null;
  }
}
