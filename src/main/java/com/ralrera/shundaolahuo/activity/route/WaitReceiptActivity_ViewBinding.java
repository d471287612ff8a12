/*
 * Binds the wait-receipt screen's views into the activity's fields and sends taps on the cancel
 * and back views to the activity's click method. The constructor looks up six views by id and two
 * clickable views. It keeps the clickable views in private fields so unbind can later detach their
 * listeners. unbind clears everything and nulls target, so a second call throws instead of running
 * twice.
 */
package com.ralrera.shundaolahuo.activity.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ralrera.shundaolahuo.R;

public class WaitReceiptActivity_ViewBinding<T extends WaitReceiptActivity> implements Unbinder {
  protected T target;

  private View cancleView;

  private View backView;

  @UiThread
  public WaitReceiptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails with an exception naming the field if the id is missing or has
    // the wrong type, so a layout mismatch shows up here at bind time.
    target.tvStartArr = Utils.findRequiredViewAsType(source, R.id.start_arr, "field 'tvStartArr'", TextView.class);
    target.tvEndArr = Utils.findRequiredViewAsType(source, R.id.end_arr, "field 'tvEndArr'", TextView.class);
    target.tvTotalPrice = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'tvTotalPrice'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.tishi = Utils.findRequiredViewAsType(source, R.id.tishi, "field 'tishi'", TextView.class);
    target.naviView = Utils.findRequiredViewAsType(source, R.id.navi_view, "field 'naviView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.cancle, "method 'click'");
    cancleView = view;
    // Both listeners call the same click method, which must tell cancel and back apart by the
    // view's id.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvStartArr = null;
    target.tvEndArr = null;
    target.tvTotalPrice = null;
    target.time = null;
    target.tishi = null;
    target.naviView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into a released activity.
    cancleView.setOnClickListener(null);
    cancleView = null;
    backView.setOnClickListener(null);
    backView = null;

    // A null target marks the bindings as cleared; the check at the top of unbind depends on it.
    this.target = null;
  }
}
