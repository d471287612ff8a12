/*
 * Binds the ten views of an address row into its ViewHolder and routes taps on the add and close
 * icons to the holder's oncick handler. The add and close views are also stored in private fields
 * so unbind can detach their listeners. unbind nulls every holder field and then target, so a
 * second call throws.
 */
package com.ralrera.shundaolahuo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

public class AddressInfoAdapter$ViewHolder_ViewBinding<T extends AddressInfoAdapter.ViewHolder> implements Unbinder {
  protected T target;

  private View addView;

  private View closeView;

  @UiThread
  public AddressInfoAdapter$ViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.circle = Utils.findRequiredViewAsType(source, R.id.circle, "field 'circle'", ImageView.class);
    target.defaultCircle = Utils.findRequiredViewAsType(source, R.id.default_circle, "field 'defaultCircle'", ImageView.class);
    target.startPointName = Utils.findRequiredViewAsType(source, R.id.start_point_name, "field 'startPointName'", TextView.class);
    target.startPointAddr = Utils.findRequiredViewAsType(source, R.id.start_point_addr, "field 'startPointAddr'", TextView.class);
    target.userAndPhone = Utils.findRequiredViewAsType(source, R.id.user_and_phone, "field 'userAndPhone'", TextView.class);
    target.desc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'desc'", TextView.class);
    // top and bottom are bound as plain Views because only their visibility is changed.
    target.top = Utils.findRequiredView(source, R.id.top, "field 'top'");
    target.bottom = Utils.findRequiredView(source, R.id.bottom, "field 'bottom'");
    // The same looked-up view serves as both a field and a click source, so castView checks its
    // type instead of a second lookup.
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'oncick'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    addView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // oncick reads the row position the adapter stored in this view's tag.
        target.oncick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'oncick'");
    target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.oncick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.circle = null;
    target.defaultCircle = null;
    target.startPointName = null;
    target.startPointAddr = null;
    target.userAndPhone = null;
    target.desc = null;
    target.top = null;
    target.bottom = null;
    target.add = null;
    target.close = null;

    // Listeners are detached before the references are dropped, so a view no longer calls into a
    // released holder.
    addView.setOnClickListener(null);
    addView = null;
    closeView.setOnClickListener(null);
    closeView = null;

    this.target = null;
  }
}
