/*
 * Wires a SearchRouteAdapter row holder to its row view. The constructor looks up the name,
 * address, contact and history TextViews by id and stores them in the holder. unbind nulls those
 * fields and the held target.
 */
package com.ralrera.shundaolahuo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Fills the search row holder's four TextViews by id from the row view, and clears them on unbind.
 */
public class SearchRouteAdapter$ViewHolder_ViewBinding<T extends SearchRouteAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public SearchRouteAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
    target.contact = Utils.findRequiredViewAsType(source, R.id.contact, "field 'contact'", TextView.class);
    target.history = Utils.findRequiredViewAsType(source, R.id.history, "field 'history'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target at its end, so calling unbind again throws here instead of
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.name = null;
    target.address = null;
    target.contact = null;
    target.history = null;

    this.target = null;
  }
}
