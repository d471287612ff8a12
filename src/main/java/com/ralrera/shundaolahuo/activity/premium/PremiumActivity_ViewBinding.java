/*
 * Connects PremiumActivity's annotated view fields and its click method to the inflated layout,
 * and later releases them. The constructor looks up each required view by id and stores it in the
 * target's field. It then gives pay and back debounced click listeners that both call
 * target.click. unbind clears those fields and listeners and forgets the target.
 */
package com.ralrera.shundaolahuo.activity.premium;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

public class PremiumActivity_ViewBinding<T extends PremiumActivity> implements Unbinder{
  protected T target;

  /**
   * Kept only so unbind can detach the listener; back has no matching field in the activity.
   */
  private View payView;

  private View backView;

  @UiThread
  public PremiumActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.payItem = Utils.findRequiredViewAsType(source, R.id.pay_item, "field 'payItem'", LinearLayout.class);
    target.notPayItem = Utils.findRequiredViewAsType(source, R.id.not_pay_item, "field 'notPayItem'", LinearLayout.class);
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    View view;
    // pay is both a field and a click target, so it is looked up once, cast, stored and given a
    // listener.
    view = Utils.findRequiredView(source, R.id.pay, "field 'pay' and method 'click'");
    target.pay = Utils.castView(view, R.id.pay, "field 'pay'", TextView.class);
    payView = view;
    // DebouncingOnClickListener filters rapid repeat taps before forwarding to target.click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    target.alipay = Utils.findRequiredViewAsType(source, R.id.alipay, "field 'alipay'", CheckBox.class);
    target.wechatpay = Utils.findRequiredViewAsType(source, R.id.wechatpay, "field 'wechatpay'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.payItem = null;
    target.notPayItem = null;
    target.money = null;
    target.pay = null;
    target.alipay = null;
    target.wechatpay = null;

    // Detaching the listeners stops the views from keeping the activity reachable after unbinding.
    payView.setOnClickListener(null);
    payView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
