/*
 * Attaches the five views of a route-point row to an address-row holder and detaches them on
 * unbind: point name, address, marker image, and the connector views above and below it. The top
 * and bottom lookups accept any View. The others are type-checked, and a missing id stops binding
 * with an exception.
 */
package com.ralrera.shundaolahuo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

public class HandAdapter$AddressAdapter$ViewHolder_ViewBinding<T extends HandAdapter.AddressAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public HandAdapter$AddressAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.pointName = Utils.findRequiredViewAsType(source, R.id.point_name, "field 'pointName'", TextView.class);
    target.pointAddr = Utils.findRequiredViewAsType(source, R.id.point_addr, "field 'pointAddr'", TextView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", ImageView.class);
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the holder was released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.pointName = null;
    target.pointAddr = null;
    target.circle = null;
    target.top = null;
    target.bottom = null;

    this.target = null;
  }
}
