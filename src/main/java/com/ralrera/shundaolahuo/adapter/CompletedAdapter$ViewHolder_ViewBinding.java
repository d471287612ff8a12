/*
 * Fills a completed-order row holder with views found by id under the source view: the nested
 * ExpandListView, date, type, jugde and complainState. The jugde view is the only addition
 * compared with the holder that lacks an evaluation control. unbind nulls each field and then the
 * target, and a second call throws.
 */
package com.ralrera.shundaolahuo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.view.ExpandListView;

public class CompletedAdapter$ViewHolder_ViewBinding<T extends CompletedAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CompletedAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", ExpandListView.class);
    target.date = Utils.findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    // Like the other lookups, this one fails at bind time if the row layout has no TextView with
    // this id.
    target.jugde = Utils.findRequiredViewAsType(source, R.id.jugde, "field 'jugde'", TextView.class);
    target.complainState = Utils.findRequiredViewAsType(source, R.id.complain_state, "field 'complainState'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.position = null;
    target.date = null;
    target.type = null;
    target.jugde = null;
    // Fields are nulled before the target so that none keeps a view alive after unbinding.
    target.complainState = null;

    this.target = null;
  }
}
