/*
 * Connects the fragment's search go button to its onGoButtonClick handler when the binding is
 * constructed. unbind removes that click listener and clears both stored references, so it may run
 * only once per binding.
 */
package org.renletro.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import org.renletro.R;

public class CalendarFragment_ViewBinding implements Unbinder {
  private CalendarFragment target;

  private View viewSearchGoBtn;

  public CalendarFragment_ViewBinding(final CalendarFragment target, View source) {
    this.target = target;

    View view;
    // If source has no search_go_btn view, findRequiredView throws, naming the bound method in its
    // message.
    view = Utils.findRequiredView(source, R.id.search_go_btn, "method 'onGoButtonClick'");
    viewSearchGoBtn = view;
    // The debouncing listener ignores further clicks until the current one is handled, so rapid
    // taps reach the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onGoButtonClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    // target doubles as the bound flag, so a second unbind throws.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewSearchGoBtn.setOnClickListener(null);
    viewSearchGoBtn = null;
  }
}
