/*
 * Binds the withdrawal screen's views and click handlers: it looks up each view by id, stores it
 * in the activity's fields, and sends clicks on submit, back and desc to the activity's click()
 * through debounced listeners. unbind() clears those fields and listeners and can run only once.
 */
package com.ralrera.shundaolahuo.activity.putforward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

public class PutforwardActivity_ViewBinding<T extends PutforwardActivity> implements Unbinder {
  protected T target;

  /**
   * The three clickable views are kept so that unbind() can detach their listeners.
   */
  private View submitView;

  private View backView;

  private View descView;

  @UiThread
  public PutforwardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankDesc = Utils.findRequiredViewAsType(source, R.id.bank_desc, "field 'bankDesc'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'etMoney'", EditText.class);
    target.useMoney = Utils.findRequiredViewAsType(source, R.id.use_money, "field 'useMoney'", TextView.class);
    // The submit view is both stored in a field and given a click listener, so it is looked up
    // once and then cast.
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'click'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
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
    view = Utils.findRequiredView(source, R.id.desc, "method 'click'");
    descView = view;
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
    // A second unbind() finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bankName = null;
    target.bankDesc = null;
    target.etMoney = null;
    target.useMoney = null;
    target.submit = null;

    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;
    descView.setOnClickListener(null);
    descView = null;

    this.target = null;
  }
}
