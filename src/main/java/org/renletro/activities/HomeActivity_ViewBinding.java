/*
 * Binds the home screen: eight views go into fields of the activity, and seven row views get click
 * listeners that forward each click to the matching activity handler. The binding keeps its own
 * reference to each clickable row, because unbind needs the rows to detach their listeners. Unbind
 * clears the activity fields, then removes each listener and drops the row reference. A second
 * unbind throws, because target is already null.
 */
package org.renletro.activities;

import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.renletro.R;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * Kept only so unbind can remove this row's listener; the six row fields below serve the same
   * purpose.
   */
  private View viewTirumuraiLinear;

  private View viewTempleLinear;

  private View viewRadioLinear;

  private View viewEventsLinear;

  private View viewSixtimepoojaLinear;

  private View viewSearchLinear;

  private View viewQuizLinear;

  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable row in turn.
    View view;
    target.tirumurai_text = Utils.findRequiredViewAsType(source, R.id.tirumurai_text, "field 'tirumurai_text'", TextView.class);
    target.temple_text = Utils.findRequiredViewAsType(source, R.id.temple_text, "field 'temple_text'", TextView.class);
    target.radio_text = Utils.findRequiredViewAsType(source, R.id.radio_text, "field 'radio_text'", TextView.class);
    target.events_text = Utils.findRequiredViewAsType(source, R.id.events_text, "field 'events_text'", TextView.class);
    target.sixtimepooja_text = Utils.findRequiredViewAsType(source, R.id.sixtimepooja_text, "field 'sixtimepooja_text'", TextView.class);
    target.search_text = Utils.findRequiredViewAsType(source, R.id.search_text, "field 'search_text'", TextView.class);
    target.quiz_text = Utils.findRequiredViewAsType(source, R.id.quiz_text, "field 'quiz_text'", TextView.class);
    // The field name and the layout id differ here; the description string uses the field name.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawer'", DrawerLayout.class);
    // For click-only rows the description names the handler method, so a missing row reports which
    // handler could not be wired.
    view = Utils.findRequiredView(source, R.id.tirumurai_linear, "method 'onTirumuraiClick'");
    viewTirumuraiLinear = view;
    // The debouncing listener ignores further clicks until it re-enables itself on a later
    // main-thread pass, so a quick double tap calls the handler only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // Calls the final constructor parameter captured by the anonymous class, not the binding's
        // field, which unbind sets to null.
        target.onTirumuraiClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.temple_linear, "method 'onTempleClick'");
    viewTempleLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onTempleClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.radio_linear, "method 'onRadioClick'");
    viewRadioLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRadioClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.events_linear, "method 'onEventsClick'");
    viewEventsLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onEventsClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.sixtimepooja_linear, "method 'onSixTimePoojaClick'");
    viewSixtimepoojaLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSixTimePoojaClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.search_linear, "method 'onSearchClick'");
    viewSearchLinear = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSearchClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.quiz_linear, "method 'onQuizClick'");
    viewQuizLinear = view;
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

    // The row reference is needed to remove the listener; each anonymous listener holds the
    // activity, so leaving it attached would keep the activity reachable through the view.
    viewTirumuraiLinear.setOnClickListener(null);
    viewTirumuraiLinear = null;
    viewTempleLinear.setOnClickListener(null);
    viewTempleLinear = null;
    viewRadioLinear.setOnClickListener(null);
    viewRadioLinear = null;
    viewEventsLinear.setOnClickListener(null);
    viewEventsLinear = null;
    viewSixtimepoojaLinear.setOnClickListener(null);
    viewSixtimepoojaLinear = null;
    viewSearchLinear.setOnClickListener(null);
    viewSearchLinear = null;
    viewQuizLinear.setOnClickListener(null);
    viewQuizLinear = null;
  }
}
