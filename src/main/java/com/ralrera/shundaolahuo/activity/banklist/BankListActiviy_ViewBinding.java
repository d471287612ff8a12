/*
 * Binds BankListActiviy's card ListView and wires its row taps and long presses, plus the back and
 * add-card clicks. The row listeners pass only the row position on to the activity, dropping the
 * view and row id. unbind detaches every listener before nulling the stored views and the target.
 */
package com.ralrera.shundaolahuo.activity.banklist;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralrera.shundaolahuo.R;

/**
 * Binds BankListActiviy's card list with its item click and long click (each gets only the
 * position; the long click returns what onItemLongClick returns), and back / add card clicks.
 */
public class BankListActiviy_ViewBinding<T extends BankListActiviy> implements Unbinder {
  protected T target;

  private View cardListView;

  private View backView;

  private View addCardView;

  @UiThread
  public BankListActiviy_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // One lookup feeds the field and both row listeners. castView to ListView on the next line
    // makes sure the AdapterView casts below succeed.
    view = Utils.findRequiredView(source, R.id.card_list, "field 'cardList', method 'onItemClick', and method 'onItemLongClick'");
    target.cardList = Utils.castView(view, R.id.card_list, "field 'cardList'", ListView.class);
    cardListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // p2 is the row position, not the row id p3, which is dropped here.
        target.onItemClick(p2);
      }
    });
    ((AdapterView<?>) view).setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
      @Override
      public boolean onItemLongClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // The boolean from onItemLongClick goes back to the framework unchanged as the handled
        // flag.
        return target.onItemLongClick(p2);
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
    view = Utils.findRequiredView(source, R.id.add_card, "method 'click'");
    addCardView = view;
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
    // target is cleared at the end, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cardList = null;

    ((AdapterView<?>) cardListView).setOnItemClickListener(null);
    ((AdapterView<?>) cardListView).setOnItemLongClickListener(null);
    cardListView = null;
    backView.setOnClickListener(null);
    backView = null;
    addCardView.setOnClickListener(null);
    addCardView = null;

    this.target = null;
  }
}
