/*
 * Hooks ExtractServiceActivity's back and confirm views to its click(View) handler, and detaches
 * them again in unbind. No fields on the activity are set, so the handler must tell the two apart
 * by view id.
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
 * Wires ExtractServiceActivity's back and confirm to click(View). The screen binds no fields.
 */
public class ExtractServiceActivity_ViewBinding<T extends ExtractServiceActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View confirmView;

  @UiThread
  public ExtractServiceActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the layout lacks back or confirm, rather than leaving a button with
    // no listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.confirm, "method 'click'");
    confirmView = view;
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
    // target is the only bound flag; because it is cleared last, a repeat unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    backView.setOnClickListener(null);
    backView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;

    this.target = null;
  }
}
