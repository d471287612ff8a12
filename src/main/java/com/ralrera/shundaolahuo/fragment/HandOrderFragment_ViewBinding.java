/*
 * Binds the fragment's list, refresh layout and root layout to the views with those ids in the
 * inflated layout, and clears all three fields on unbind.
 */
package com.ralrera.shundaolahuo.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.king.view.superswiperefreshlayout.SuperSwipeRefreshLayout;
import com.ralrera.shundaolahuo.R;

public class HandOrderFragment_ViewBinding<T extends HandOrderFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HandOrderFragment_ViewBinding(T target, View source) {
    // Kept so unbind can clear the same fragment's fields.
    this.target = target;

    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ListView.class);
    target.superSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.superSwipeRefreshLayout, "field 'superSwipeRefreshLayout'", SuperSwipeRefreshLayout.class);
    // Like the two lookups above, this fails during binding if the root view is missing or is not
    // a ConstraintLayout.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Throws on a second unbind, since the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.content = null;
    target.superSwipeRefreshLayout = null;
    target.root = null;
  }
}
