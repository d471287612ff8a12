/*
 * Connects PersonalActivity to its layout: the head ImageView and four TextViews are found under
 * the source view and assigned to the activity, and seven views (back plus six rows) each get
 * their own debounced listener that calls click(View) with the tapped view. Each clickable view is
 * kept in its own field so unbind() can detach exactly that listener. unbind() nulls the five
 * activity fields, detaches all seven listeners and then clears target; a second call throws.
 */
package com.ralrera.shundaolahuo.activity.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Binds PersonalActivity's head image and user TextViews; back and every row call click(View).
 */
public class PersonalActivity_ViewBinding<T extends PersonalActivity> implements Unbinder {
  /**
   * Null only after unbind(); the check there relies on it.
   */
  protected T target;

  private View backView;

  private View myOrderView;

  private View walletView;

  private View achievementView;

  private View leaveMsgView;

  private View rentOrderView;

  private View serviceTelView;

  @UiThread
  public PersonalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has a different type, so init() can
    // write to these fields directly.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.account = Utils.findRequiredViewAsType(source, R.id.account, "field 'account'", TextView.class);
    target.referee = Utils.findRequiredViewAsType(source, R.id.referee, "field 'referee'", TextView.class);
    target.serviceTel = Utils.findRequiredViewAsType(source, R.id.serviceTel, "field 'serviceTel'", TextView.class);
    // The local view is reused for each button; only the per-button field keeps the reference.
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    // Debouncing drops a tap that arrives before the previous click has been handled, so a double
    // tap on a row opens one screen, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_order, "method 'click'");
    myOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet, "method 'click'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.achievement, "method 'click'");
    achievementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leave_msg, "method 'click'");
    leaveMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rent_order, "method 'click'");
    rentOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.service_tel, "method 'click'");
    serviceTelView = view;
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
    // Checking target first makes a repeated unbind() fail before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head = null;
    target.nickName = null;
    target.account = null;
    target.referee = null;
    target.serviceTel = null;

    // Every listener stored in the constructor is removed here, one per clickable view.
    backView.setOnClickListener(null);
    backView = null;
    myOrderView.setOnClickListener(null);
    myOrderView = null;
    walletView.setOnClickListener(null);
    walletView = null;
    achievementView.setOnClickListener(null);
    achievementView = null;
    leaveMsgView.setOnClickListener(null);
    leaveMsgView = null;
    rentOrderView.setOnClickListener(null);
    rentOrderView = null;
    serviceTelView.setOnClickListener(null);
    serviceTelView = null;

    this.target = null;
  }
}
