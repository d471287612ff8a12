/*
 * Runs once per newly inflated cell through ButterKnife.bind in CarAdapter.getView. A recycled
 * cell reuses the holder from its view tag, so these id lookups happen only when a cell is
 * inflated.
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

/**
 * Fills the car cell holder's picture and name by id from the cell view, and clears them on unbind.
 */
public class CarAdapter$ViewHolder_ViewBinding<T extends CarAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CarAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Both ids must exist in item_car with these types; otherwise binding throws
    // IllegalStateException.
    target.carImage = Utils.findRequiredViewAsType(source, R.id.car_image, "field 'carImage'", ImageView.class);
    target.carName = Utils.findRequiredViewAsType(source, R.id.car_name, "field 'carName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.carImage = null;
    target.carName = null;

    this.target = null;
  }
}
