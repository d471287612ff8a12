/*
 * Routes a click on LeaveMsg1Activity's back view to its onclick(View), and removes that listener
 * on unbind; back is the only view this binding touches.
 */
package com.ralrera.shundaolahuo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Wires LeaveMsg1Activity's back to onclick(View). onclick is package-private, which works
 * because this class is in the same package.
 */
public class LeaveMsg1Activity_ViewBinding<T extends LeaveMsg1Activity> implements Unbinder {
  protected T target;

  private View backView;

  /**
   * target is final because the anonymous listener below captures it.
   */
  @UiThread
  public LeaveMsg1Activity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onclick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching the listener before nulling the view keeps it from calling back into the activity
    // after unbind.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
