/*
 * Connects ComplainActivity's views to its fields and listeners. The constructor looks up the two
 * text fields and hooks back and submit to the same click handler, keeping both button views so
 * unbind can detach them. unbind reverses every step and can run only once.
 */
package com.ralrera.shundaolahuo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Binds ComplainActivity's title and content EditTexts; back and submit both call click(View).
 */
public class ComplainActivity_ViewBinding<T extends ComplainActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View submitView;

  @UiThread
  public ComplainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the id or the view is not an EditText, so
    // a layout change fails at bind time rather than as a later null.
    target.complainTitle = Utils.findRequiredViewAsType(source, R.id.complainTitle, "field 'complainTitle'", EditText.class);
    target.complainContent = Utils.findRequiredViewAsType(source, R.id.complainContent, "field 'complainContent'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    // The debouncing wrapper suppresses rapid repeat clicks before they reach click(View).
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'click'");
    submitView = view;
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
    // target doubles as the bound flag: it is nulled at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.complainTitle = null;
    target.complainContent = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    this.target = null;
  }
}
