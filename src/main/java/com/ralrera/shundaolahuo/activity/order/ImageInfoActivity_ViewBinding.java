/*
 * Assigns the title, image container and empty hint to the activity from the source view and
 * routes back taps to click(); the bound T extends ImageInfoActivity lets the same binding serve
 * subclasses. unbind() clears the three fields and the listener, then nulls target so a second
 * call throws.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Binds ImageInfoActivity's title, image container and empty hint and routes the back click to
 * click(). ManifestImageInfoActivity has no binding of its own, so ButterKnife uses this one.
 */
public class ImageInfoActivity_ViewBinding<T extends ImageInfoActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public ImageInfoActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // These three fields must be set before init() runs, since init() writes the title and
    // parseData() fills the container and toggles the hint.
    target.imageTitle = Utils.findRequiredViewAsType(source, R.id.imageTitle, "field 'imageTitle'", TextView.class);
    target.imageList = Utils.findRequiredViewAsType(source, R.id.imageList, "field 'imageList'", LinearLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", TextView.class);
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

    target.imageTitle = null;
    target.imageList = null;
    target.empty = null;

    // The listener is detached before backView is dropped so the view no longer holds the target.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
