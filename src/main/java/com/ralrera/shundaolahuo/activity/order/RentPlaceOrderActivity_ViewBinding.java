/*
 * Gives the submit and back views under the source each a debounced listener that calls
 * click(View) with the tapped view; unbind() detaches both and clears target, and throws on a
 * second call.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Wires RentPlaceOrderActivity's submit and back to click(View). The screen binds no fields.
 */
public class RentPlaceOrderActivity_ViewBinding<T extends RentPlaceOrderActivity> implements Unbinder {
  protected T target;

  private View submitView;

  private View backView;

  @UiThread
  public RentPlaceOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Only the listeners are kept, in submitView and backView, since no field of the activity is
    // assigned.
    view = Utils.findRequiredView(source, R.id.submit, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching first stops late taps from reaching the released activity.
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
