/*
 * Connects an address-point row holder to its views: two TextViews, one ImageView and two plain
 * views named top and bottom, all found by id under the source view. unbind nulls every field and
 * then the target, so a second unbind call throws.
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

public class CancleAdapter$AddressAdapter$ViewHolder_ViewBinding<T extends CancleAdapter.AddressAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CancleAdapter$AddressAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.pointName = Utils.findRequiredViewAsType(source, R.id.point_name, "field 'pointName'", TextView.class);
    target.pointAddr = Utils.findRequiredViewAsType(source, R.id.point_addr, "field 'pointAddr'", TextView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", ImageView.class);
    // These two fields are declared only as View, so findRequiredView is used without a type
    // check. It still fails if the id is absent.
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.pointName = null;
    target.pointAddr = null;
    target.circle = null;
    target.top = null;
    target.bottom = null;

    // Clearing the target last means the check at the start of unbind catches any later call.
    this.target = null;
  }
}
