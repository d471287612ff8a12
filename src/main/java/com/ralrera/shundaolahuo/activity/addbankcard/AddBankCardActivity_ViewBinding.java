/*
 * Connects AddBankCardActivity to its layout. The constructor finds each required view by id in
 * source, stores it in the activity's fields, and attaches debouncing click listeners to
 * load_code, submit and back, all forwarding to the activity's click method. References to those
 * three views are kept so that unbind can detach their listeners. Unbind then clears the
 * activity's view fields and its own target, and a second call throws IllegalStateException.
 */
package com.ralrera.shundaolahuo.activity.addbankcard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

public class AddBankCardActivity_ViewBinding<T extends AddBankCardActivity> implements Unbinder {
  protected T target;

  private View loadCodeView;

  private View submitView;

  private View backView;

  @UiThread
  public AddBankCardActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws with the quoted description when the id is missing or the view
    // has a different type, so a mismatched layout fails as soon as binding runs.
    target.cardCode = Utils.findRequiredViewAsType(source, R.id.card_code, "field 'cardCode'", EditText.class);
    target.idNum = Utils.findRequiredViewAsType(source, R.id.id_num, "field 'idNum'", EditText.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    // load_code is both a field and a click target, so it is looked up once, cast for the field,
    // and reused for the listener.
    view = Utils.findRequiredView(source, R.id.load_code, "field 'loadCode' and method 'click'");
    target.loadCode = Utils.castView(view, R.id.load_code, "field 'loadCode'", TextView.class);
    loadCodeView = view;
    // The debouncing wrapper ignores further clicks until the main thread re-enables it, which
    // limits double taps on the code and submit buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.iCode = Utils.findRequiredViewAsType(source, R.id.i_code, "field 'iCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "method 'click'");
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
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
    // Reads target into a local first, so the null check and the clearing act on the same value.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardCode = null;
    target.idNum = null;
    target.phone = null;
    target.name = null;
    target.loadCode = null;
    target.iCode = null;

    // Removing the listeners stops the views from holding the anonymous classes that reference the
    // activity.
    loadCodeView.setOnClickListener(null);
    loadCodeView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
