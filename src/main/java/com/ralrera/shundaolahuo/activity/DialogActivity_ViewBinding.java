/*
 * Connects DialogActivity's message text and its three buttons. Each button is stored in a field
 * and also routed to click(View). The constructor keeps each button view so unbind can detach its
 * listener. init reads these fields to set visibility, so binding has to finish first, and
 * BaseActivity's onCreate order makes sure it does.
 */
package com.ralrera.shundaolahuo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Binds DialogActivity's message and its three buttons; ok, see and cancle all call click(View).
 */
public class DialogActivity_ViewBinding<T extends DialogActivity> implements Unbinder {
  protected T target;

  private View okView;

  private View seeView;

  private View cancleView;

  @UiThread
  public DialogActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    // One lookup serves both the field and the listener; castView then checks that the view is a
    // TextView and throws with the given description if not.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'click'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", TextView.class);
    okView = view;
    // Each button's listener calls the same click, which tells the buttons apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.see, "field 'see' and method 'click'");
    target.see = Utils.castView(view, R.id.see, "field 'see'", TextView.class);
    seeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle, "field 'cancle' and method 'click'");
    target.cancle = Utils.castView(view, R.id.cancle, "field 'cancle'", TextView.class);
    cancleView = view;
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
    // A second unbind finds target null and throws, because the last step below clears it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields drops the activity's references to its views. Clearing the listeners and
    // stored views drops the views' references back to the activity.
    target.content = null;
    target.ok = null;
    target.see = null;
    target.cancle = null;

    okView.setOnClickListener(null);
    okView = null;
    seeView.setOnClickListener(null);
    seeView = null;
    cancleView.setOnClickListener(null);
    cancleView = null;

    this.target = null;
  }
}
