/*
 * Assigns the detail container under the source view to the activity and routes back taps to
 * click(); unbind() reverses this once and throws if repeated.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Binds OrderDetailActivity's row container and routes the back click to click().
 */
public class OrderDetailActivity_ViewBinding<T extends OrderDetailActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public OrderDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // The container must be a LinearLayout here, since parseData() adds group blocks with
    // LinearLayout.LayoutParams.
    target.detailContent = Utils.findRequiredViewAsType(source, R.id.detailContent, "field 'detailContent'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.detailContent = null;

    // Clearing the listener before dropping the reference lets the activity be released even if
    // the back view outlives it.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
