/*
 * Wires the two view fields of a JugdeAdapter row holder to views found in an inflated row, and
 * clears them again on unbind. The constructor fills the fields, and unbind may run only once.
 */
package com.ralrera.shundaolahuo.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.view.StarBar;

public class JugdeAdapter$ViewHolder_ViewBinding<T extends JugdeAdapter.ViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public JugdeAdapter$ViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view has another type, so the
    // row layout must contain both.
    target.jugde = Utils.findRequiredViewAsType(source, R.id.jugde, "field 'jugde'", StarBar.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jugde = null;
    target.content = null;

    this.target = null;
  }
}
