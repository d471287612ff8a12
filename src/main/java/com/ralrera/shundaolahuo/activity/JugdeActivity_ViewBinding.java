/*
 * Binds JugdeActivity's text field and its three star bars by id. Clicks on the back and submit
 * views go to its click method, which receives the clicked view so it can switch on the id. unbind
 * nulls those fields, removes both listeners, and throws if called twice.
 */
package com.ralrera.shundaolahuo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.view.StarBar;

public class JugdeActivity_ViewBinding<T extends JugdeActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove its listener; submitView below serves the same purpose.
   */
  private View backView;

  private View submitView;

  @UiThread
  public JugdeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.jugdeContent = Utils.findRequiredViewAsType(source, R.id.jugdeContent, "field 'jugdeContent'", EditText.class);
    target.jugde1 = Utils.findRequiredViewAsType(source, R.id.jugde1, "field 'jugde1'", StarBar.class);
    target.jugde2 = Utils.findRequiredViewAsType(source, R.id.jugde2, "field 'jugde2'", StarBar.class);
    target.jugde3 = Utils.findRequiredViewAsType(source, R.id.jugde3, "field 'jugde3'", StarBar.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // p0 is the clicked view; click tells back from submit by its id.
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.submit, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means the bindings were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.jugdeContent = null;
    target.jugde1 = null;
    target.jugde2 = null;
    target.jugde3 = null;

    backView.setOnClickListener(null);
    backView = null;
    submitView.setOnClickListener(null);
    submitView = null;

    // Cleared last, so any later unbind fails at the check above.
    this.target = null;
  }
}
