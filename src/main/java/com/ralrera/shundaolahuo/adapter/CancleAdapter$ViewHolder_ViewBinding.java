/*
 * Looks up an order row's nested ExpandListView and three TextViews by id under the source view,
 * and assigns them to the holder. unbind reverses this by nulling each field and then the target.
 * The binding can be released only once, because a repeated call sees the null target and throws.
 */
package com.ralrera.shundaolahuo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.view.ExpandListView;

public class CancleAdapter$ViewHolder_ViewBinding<T extends CancleAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CancleAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Binding as ExpandListView lets the adapter call setAdapter on the field without a cast.
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", ExpandListView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.complainState = Utils.findRequiredViewAsType(source, R.id.complain_state, "field 'complainState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.position = null;
    target.date = null;
    target.type = null;
    target.complainState = null;

    this.target = null;
  }
}
