/*
 * Connects the views of PlaceOrderActivity's layout to its fields and routes clicks from five
 * views to its click method, using ButterKnife helpers. The constructor looks up each view by id
 * in the source view. remark and submit are both stored in fields and made clickable, while
 * addr_list, back and extract_service only get listeners. unbind reverses this: it clears the
 * fields, removes the listeners and drops the target, so a second call throws.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

public class PlaceOrderActivity_ViewBinding<T extends PlaceOrderActivity> implements Unbinder {
  /**
   * Set to null by unbind, which makes it the "already cleared" marker checked on entry.
   */
  protected T target;

  /**
   * These views are held only so that unbind can remove their click listeners.
   */
  private View remarkView;

  private View submitView;

  private View addrListView;

  private View backView;

  private View extractServiceView;

  @UiThread
  public PlaceOrderActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.planceOrderExplain = Utils.findRequiredViewAsType(source, R.id.plance_order_explain, "field 'planceOrderExplain'", TextView.class);
    target.readStateContent = Utils.findRequiredViewAsType(source, R.id.read_state_content, "field 'readStateContent'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    target.tvDistributionFee = Utils.findRequiredViewAsType(source, R.id.distribution_fee, "field 'tvDistributionFee'", TextView.class);
    view = Utils.findRequiredView(source, R.id.remark, "field 'remark' and method 'click'");
    target.remark = Utils.castView(view, R.id.remark, "field 'remark'", TextView.class);
    remarkView = view;
    // DebouncingOnClickListener guards against rapid repeated taps, so a double tap on submit does
    // not reach click twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.readState = Utils.findRequiredViewAsType(source, R.id.read_state, "field 'readState'", CheckBox.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'click'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", TextView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // This view has no field on the activity; only its listener is attached, and its reference is
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.addr_list, "method 'click'");
    addrListView = view;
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
    view = Utils.findRequiredView(source, R.id.extract_service, "method 'click'");
    extractServiceView = view;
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
    // Fields are nulled first, then listeners are removed, and the target is cleared last, so the
    // guard above fails on any later call.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.planceOrderExplain = null;
    target.readStateContent = null;
    target.tel = null;
    target.name = null;
    target.tvDistributionFee = null;
    target.remark = null;
    target.readState = null;
    target.date = null;
    target.submit = null;

    remarkView.setOnClickListener(null);
    remarkView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    addrListView.setOnClickListener(null);
    addrListView = null;
    backView.setOnClickListener(null);
    backView = null;
    extractServiceView.setOnClickListener(null);
    extractServiceView = null;

    this.target = null;
  }
}
