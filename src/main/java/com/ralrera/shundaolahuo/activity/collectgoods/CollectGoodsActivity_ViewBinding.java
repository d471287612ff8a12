/*
 * Looks up the required stop container and back button under the given root view, stores the
 * container on the activity and sends back taps to its no-argument click(); unbind() undoes both
 * and may be called only once.
 */
package com.ralrera.shundaolahuo.activity.collectgoods;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Binds CollectGoodsActivity's stop container and routes the back click to click().
 */
public class CollectGoodsActivity_ViewBinding<T extends CollectGoodsActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public CollectGoodsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.placeList = Utils.findRequiredViewAsType(source, R.id.placeList, "field 'placeList'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so click() runs once per burst.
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
    // A second unbind() fails here because target is cleared at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.placeList = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
