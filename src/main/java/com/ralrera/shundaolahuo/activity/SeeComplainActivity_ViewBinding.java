/*
 * Binds SeeComplainActivity's seven views to its fields by ID. Clicks on the back view go to the
 * activity's onclick method through a debouncing listener. unbind reverses this once: it nulls the
 * fields, removes the listener and drops the target, and a second call throws.
 */
package com.ralrera.shundaolahuo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

public class SeeComplainActivity_ViewBinding<T extends SeeComplainActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public SeeComplainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Required lookups throw if the ID is missing or the view is not of the given type, and the
    // message names the field.
    target.icon1 = Utils.findRequiredViewAsType(source, R.id.icon1, "field 'icon1'", ImageView.class);
    target.icon2 = Utils.findRequiredViewAsType(source, R.id.icon2, "field 'icon2'", ImageView.class);
    target.icon3 = Utils.findRequiredViewAsType(source, R.id.icon3, "field 'icon3'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The content field is an EditText, so the layout must declare that view type for binding to
    // succeed.
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", EditText.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.answer = Utils.findRequiredViewAsType(source, R.id.answer, "field 'answer'", EditText.class);
    View view;
    view = Utils.findRequiredView(source, R.id.back, "method 'onclick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.icon1 = null;
    target.icon2 = null;
    target.icon3 = null;
    target.tvTitle = null;
    target.tvContent = null;
    target.time = null;
    target.answer = null;

    // Removing the listener breaks the link from the view to the captured activity before the
    // reference is cleared.
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
