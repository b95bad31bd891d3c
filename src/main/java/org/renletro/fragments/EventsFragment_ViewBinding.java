/*
 * Attaches the events fragment's search go button to its onGoButtonClick handler in the
 * constructor. unbind removes that listener and clears the stored target and view, and a binding
 * can be unbound only once.
 */
package org.renletro.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.renletro.R;

public class EventsFragment_ViewBinding implements Unbinder {
  private EventsFragment target;

  private View viewSearchGoBtn;

  public EventsFragment_ViewBinding(final EventsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if source lacks search_go_btn, so the layout must contain that id.
    view = Utils.findRequiredView(source, R.id.search_go_btn, "method 'onGoButtonClick'");
    viewSearchGoBtn = view;
    // Debouncing keeps taps that arrive too quickly from calling the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any later unbind call hit this check and throw.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSearchGoBtn.setOnClickListener(null);
    viewSearchGoBtn = null;
  }
}
