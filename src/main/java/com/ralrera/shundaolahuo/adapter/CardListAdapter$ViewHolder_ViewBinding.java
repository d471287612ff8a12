/*
 * Wires a CardListAdapter row holder to its row view. The constructor looks up each TextView by id
 * and assigns it to the holder. unbind sets those fields and the stored target back to null, so
 * each binding can be unbound only once.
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
 * Fills the card row holder's TextViews by id from the row view, and clears them on unbind.
 */
public class CardListAdapter$ViewHolder_ViewBinding<T extends CardListAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public CardListAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.bankName = Utils.findRequiredViewAsType(source, R.id.bank_name, "field 'bankName'", TextView.class);
    target.bankDesc = Utils.findRequiredViewAsType(source, R.id.bank_desc, "field 'bankDesc'", TextView.class);
    target.ownerName = Utils.findRequiredViewAsType(source, R.id.owner_name, "field 'ownerName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call on the same binding ends here and clears
    // nothing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.bankName = null;
    target.bankDesc = null;
    target.ownerName = null;

    this.target = null;
  }
}
