package org.renletro.activities;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.renletro.R;

/**
 * Binds text fields and the drawer, and wires each menu row's clicks to a handler on the activity.
 */
public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Each clickable view is kept so unbind() can detach its listener. Without these references the
   * listeners, which capture the activity, would keep it reachable from the views.
   */
  private View view7f090379;

  private View view7f09032c;

  private View view7f090283;

  private View view7f09012f;

  private View view7f0902f0;

  private View view7f0902cc;

  private View view7f09027a;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the click listeners below capture it and call it on every click.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Reused for each clickable row. Its value is copied into the matching field before the next
    // lookup overwrites it.
    View view;
    target.tirumurai_text = Utils.findRequiredViewAsType(source, R.id.tirumurai_text, "field 'tirumurai_text'", TextView.class);
    target.temple_text = Utils.findRequiredViewAsType(source, R.id.temple_text, "field 'temple_text'", TextView.class);
    target.radio_text = Utils.findRequiredViewAsType(source, R.id.radio_text, "field 'radio_text'", TextView.class);
    target.events_text = Utils.findRequiredViewAsType(source, R.id.events_text, "field 'events_text'", TextView.class);
    target.sixtimepooja_text = Utils.findRequiredViewAsType(source, R.id.sixtimepooja_text, "field 'sixtimepooja_text'", TextView.class);
    target.search_text = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'search_text'", TextView.class);
    target.quiz_text = Utils.findRequiredViewAsType(source, R.id.quiz_text, "field 'quiz_text'", TextView.class);
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.tirumurai_linear, "method 'onTirumuraiClick'");
    view7f090379 = view;
    // A debouncing listener drops extra clicks that arrive before the first one has been handled,
    // so a quick double tap opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTirumuraiClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.temple_linear, "method 'onTempleClick'");
    view7f09032c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTempleClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_linear, "method 'onRadioClick'");
    view7f090283 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRadioClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.events_linear, "method 'onEventsClick'");
    view7f09012f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEventsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sixtimepooja_linear, "method 'onSixTimePoojaClick'");
    view7f0902f0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSixTimePoojaClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_linear, "method 'onSearchClick'");
    view7f0902cc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.quiz_linear, "method 'onQuizClick'");
    view7f09027a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onQuizClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A second unbind() throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tirumurai_text = null;
    target.temple_text = null;
    target.radio_text = null;
    target.events_text = null;
    target.sixtimepooja_text = null;
    target.search_text = null;
    target.quiz_text = null;
    target.drawer = null;

    // Listeners are removed before the references are dropped. Only nulling the field would leave
    // the view still calling into the activity on click.
    view7f090379.setOnClickListener(null);
    view7f090379 = null;
    view7f09032c.setOnClickListener(null);
    view7f09032c = null;
    view7f090283.setOnClickListener(null);
    view7f090283 = null;
    view7f09012f.setOnClickListener(null);
    view7f09012f = null;
    view7f0902f0.setOnClickListener(null);
    view7f0902f0 = null;
    view7f0902cc.setOnClickListener(null);
    view7f0902cc = null;
    view7f09027a.setOnClickListener(null);
    view7f09027a = null;
  }
}
