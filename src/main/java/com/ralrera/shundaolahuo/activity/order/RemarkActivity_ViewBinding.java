/*
 * Assigns the quick-remark FlexboxLayout and remark EditText to the activity and gives back and
 * save their own debounced listeners, both calling click(View) with the tapped view. unbind()
 * clears both fields and both listeners and nulls target, so calling it again throws.
 */
package com.ralrera.shundaolahuo.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.ralrera.shundaolahuo.R;

/**
 * Binds RemarkActivity's quick remark box and remark input, and wires back and save to
 * click(View).
 */
public class RemarkActivity_ViewBinding<T extends RemarkActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View saveView;

  @UiThread
  public RemarkActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of another type makes the lookup throw with the field name in the
    // message.
    target.remarkItem = Utils.findRequiredViewAsType(source, R.id.remark_item, "field 'remarkItem'", FlexboxLayout.class);
    target.remarkDetail = Utils.findRequiredViewAsType(source, R.id.remark_detail, "field 'remarkDetail'", EditText.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // view is reused for the second button; saveView keeps its own reference for unbind().
    view = Utils.findRequiredView(source, R.id.save, "method 'click'");
    saveView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.remarkItem = null;
    target.remarkDetail = null;

    backView.setOnClickListener(null);
    backView = null;
    saveView.setOnClickListener(null);
    saveView = null;

    this.target = null;
  }
}
