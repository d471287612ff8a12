/*
 * Binds the four TextView fields of a balance detail row holder to the views with matching ids
 * under the source view, and clears them on unbind. Each lookup uses findRequiredViewAsType, which
 * fails at bind time if the id is missing or the view is not a TextView. unbind may run only once
 * per binding.
 */
package com.ralrera.shundaolahuo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

public class BalanceDetailAdapter$DetailViewHolder_ViewBinding<T extends BalanceDetailAdapter.DetailViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public BalanceDetailAdapter$DetailViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    target.changeAmount = Utils.findRequiredViewAsType(source, R.id.change_amount, "field 'changeAmount'", TextView.class);
    target.balanceAfterChange = Utils.findRequiredViewAsType(source, R.id.balance_after_change, "field 'balanceAfterChange'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.date = null;
    target.desc = null;
    target.changeAmount = null;
    target.balanceAfterChange = null;

    // Dropping the target reference is what lets the check above detect a repeated unbind.
    this.target = null;
  }
}
