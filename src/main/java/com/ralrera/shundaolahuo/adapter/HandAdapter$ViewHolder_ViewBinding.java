/*
 * Connects the seven views of an order row to its holder: the embedded point list, date, vehicle
 * type, status, the action-button container, the send/receive label and the complaint label. Every
 * lookup is required and type-checked against the layout, so a renamed id or a changed view class
 * breaks binding at runtime. Unbind clears each field and the stored target, and any further
 * unbind throws.
 */
package com.ralrera.shundaolahuo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.view.ExpandListView;

public class HandAdapter$ViewHolder_ViewBinding<T extends HandAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HandAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // The point list is looked up as ExpandListView, so the layout must declare that class for
    // this id.
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", ExpandListView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.actionItem = Utils.findRequiredViewAsType(source, R.id.action_item, "field 'actionItem'", FlexboxLayout.class);
    target.recy = Utils.findRequiredViewAsType(source, R.id.recy, "field 'recy'", TextView.class);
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
    target.status = null;
    target.actionItem = null;
    target.recy = null;
    target.complainState = null;

    this.target = null;
  }
}
