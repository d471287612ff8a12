/*
 * Connects DriverInfoActivity's annotated view fields and its back-click handler to views found
 * under a given root view, and undoes this on unbind. The constructor fills every field first,
 * then attaches a debouncing click listener to the back view. unbind clears the same fields and
 * removes that listener, and a second call throws.
 */
package com.ralrera.shundaolahuo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ralrera.shundaolahuo.R;

public class DriverInfoActivity_ViewBinding<T extends DriverInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can remove the listener it sets.
   */
  private View backView;

  @UiThread
  public DriverInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has a different type; the
    // quoted text names the field in that error.
    target.head = Utils.findRequiredViewAsType(source, R.id.head, "field 'head'", ImageView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driverName, "field 'driverName'", TextView.class);
    target.driverDesc = Utils.findRequiredViewAsType(source, R.id.driverDesc, "field 'driverDesc'", TextView.class);
    target.carNo = Utils.findRequiredViewAsType(source, R.id.carNo, "field 'carNo'", TextView.class);
    target.carType = Utils.findRequiredViewAsType(source, R.id.carType, "field 'carType'", TextView.class);
    target.carStand = Utils.findRequiredViewAsType(source, R.id.carStand, "field 'carStand'", TextView.class);
    target.carInfo = Utils.findRequiredViewAsType(source, R.id.carInfo, "field 'carInfo'", TextView.class);
    target.commentList = Utils.findRequiredViewAsType(source, R.id.commentList, "field 'commentList'", ListView.class);
    target.superSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.superSwipeRefreshLayout, "field 'superSwipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    // A debouncing listener stops rapid repeated taps from calling click more than once in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.head = null;
    target.driverName = null;
    target.driverDesc = null;
    target.carNo = null;
    target.carType = null;
    target.carStand = null;
    target.carInfo = null;
    target.commentList = null;
    target.superSwipeRefreshLayout = null;

    backView.setOnClickListener(null);
    backView = null;

    // Cleared last; from then on, any further unbind call throws at the check above.
    this.target = null;
  }
}
