/*
 * Fills the fragment's content list and refresh layout from the matching ids in the inflated view,
 * and sets both back to null when unbinding.
 */
package com.ralrera.shundaolahuo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ralrera.shundaolahuo.R;

public class CompletedOrderFragment_ViewBinding<T extends CompletedOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public CompletedOrderFragment_ViewBinding(T target, View source) {
    // Stored so unbind can clear the same fragment's fields later.
    this.target = target;

    // A missing view or one of another type makes this lookup fail at bind time instead of leaving
    // the field null.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ListView.class);
    target.superSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.superSwipeRefreshLayout, "field 'superSwipeRefreshLayout'", SuperSwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.superSwipeRefreshLayout = null;
  }
}
