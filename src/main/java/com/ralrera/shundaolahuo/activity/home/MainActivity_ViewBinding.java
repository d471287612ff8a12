/*
 * Wires MainActivity's views and click handling through Butter Knife. The constructor finds each
 * required view by id under the given root and stores the typed result in the activity's fields.
 * It also attaches listeners that forward to the activity's click(View) or onItemClick(int). Views
 * that carry a handler are also kept in private fields of this binder so unbind can detach their
 * listeners. unbind clears the activity's fields and those listeners and must run once, after the
 * constructor; a second call throws.
 */
package com.ralrera.shundaolahuo.activity.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.flexbox.FlexboxLayout;
import com.ralrera.shundaolahuo.R;
import com.ralrera.shundaolahuo.view.ExpandListView;
import com.ralrera.shundaolahuo.view.MyGraidView;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * The bound activity; unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  protected T target;

  /**
   * These holders keep each view that received a listener, so unbind can remove exactly those
   * listeners even for views such as wallet or scan that have no activity field.
   */
  private View contentView;

  private View orderInfoView;

  private View cityNameView;

  private View showMenuView;

  private View wallet1View;

  private View walletView;

  private View scanView;

  private View placeOrderView;

  private View personalView;

  private View nextCarView;

  private View preCarView;

  private View showMoneyView;

  /**
   * Runs on the UI thread once the layout with every id below is in place. findRequiredView throws
   * IllegalStateException naming the field or method from its description string when an id is
   * missing, and castView throws when the view has a different type.
   */
  @UiThread
  public MainActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tlTab = Utils.findRequiredViewAsType(source, R.id.tl_tab, "field 'tlTab'", TabLayout.class);
    // One local is reused for every lookup that needs a listener, so each result is copied to its
    // private holder before the next lookup overwrites it.
    View view;
    view = Utils.findRequiredView(source, R.id.content, "field 'content' and method 'onItemClick'");
    target.content = Utils.castView(view, R.id.content, "field 'content'", ExpandListView.class);
    contentView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Only the row position is forwarded; the row view and row id are dropped, so onItemClick
        // must find the item from its own data by index.
        target.onItemClick(p2);
      }
    });
    target.icCar = Utils.findRequiredViewAsType(source, R.id.ic_car, "field 'icCar'", ViewPager.class);
    target.load = Utils.findRequiredViewAsType(source, R.id.load, "field 'load'", TextView.class);
    target.wh = Utils.findRequiredViewAsType(source, R.id.wh, "field 'wh'", TextView.class);
    target.volume = Utils.findRequiredViewAsType(source, R.id.volume, "field 'volume'", TextView.class);
    target.carType = Utils.findRequiredViewAsType(source, R.id.car_type, "field 'carType'", FlexboxLayout.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    view = Utils.findRequiredView(source, R.id.order_info, "field 'orderInfo' and method 'click'");
    target.orderInfo = Utils.castView(view, R.id.order_info, "field 'orderInfo'", TextView.class);
    orderInfoView = view;
    // DebouncingOnClickListener filters rapid repeat clicks so a double tap reaches click once;
    // all click listeners here call the same method, which has to tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cityName, "field 'cityName' and method 'click'");
    target.cityName = Utils.castView(view, R.id.cityName, "field 'cityName'", TextView.class);
    cityNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.carMenu = Utils.findRequiredViewAsType(source, R.id.car_menu, "field 'carMenu'", MyGraidView.class);
    view = Utils.findRequiredView(source, R.id.show_menu, "field 'showMenu' and method 'click'");
    target.showMenu = Utils.castView(view, R.id.show_menu, "field 'showMenu'", ImageView.class);
    showMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.wallet1, "field 'wallet1' and method 'click'");
    target.wallet1 = Utils.castView(view, R.id.wallet1, "field 'wallet1'", TextView.class);
    wallet1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.cb1 = Utils.findRequiredViewAsType(source, R.id.cb1, "field 'cb1'", CheckBox.class);
    target.cb2 = Utils.findRequiredViewAsType(source, R.id.cb2, "field 'cb2'", CheckBox.class);
    target.showCarMenu = Utils.findRequiredViewAsType(source, R.id.show_car_menu, "field 'showCarMenu'", FrameLayout.class);
    // From here on the views get only a click handler and no activity field, so the holder in this
    // binder is the only reference kept for them.
    view = Utils.findRequiredView(source, R.id.wallet, "method 'click'");
    walletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.scan, "method 'click'");
    scanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.place_order, "method 'click'");
    placeOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.personal, "method 'click'");
    personalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_car, "method 'click'");
    nextCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pre_car, "method 'click'");
    preCarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.show_money, "method 'click'");
    showMoneyView = view;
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
    // Reads the target into a local once, so the guard and the clearing below work on the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the view fields drops the activity's references into the view hierarchy.
    target.tlTab = null;
    target.content = null;
    target.icCar = null;
    target.load = null;
    target.wh = null;
    target.volume = null;
    target.carType = null;
    target.price = null;
    target.orderInfo = null;
    target.cityName = null;
    target.carMenu = null;
    target.showMenu = null;
    target.wallet1 = null;
    target.cb1 = null;
    target.cb2 = null;
    target.showCarMenu = null;

    ((AdapterView<?>) contentView).setOnItemClickListener(null);
    contentView = null;
    // Each listener is removed before its holder is nulled; the anonymous listeners capture the
    // target, so one left attached would keep the activity reachable from the view.
    orderInfoView.setOnClickListener(null);
    orderInfoView = null;
    cityNameView.setOnClickListener(null);
    cityNameView = null;
    showMenuView.setOnClickListener(null);
    showMenuView = null;
    wallet1View.setOnClickListener(null);
    wallet1View = null;
    walletView.setOnClickListener(null);
    walletView = null;
    scanView.setOnClickListener(null);
    scanView = null;
    placeOrderView.setOnClickListener(null);
    placeOrderView = null;
    personalView.setOnClickListener(null);
    personalView = null;
    nextCarView.setOnClickListener(null);
    nextCarView = null;
    preCarView.setOnClickListener(null);
    preCarView = null;
    showMoneyView.setOnClickListener(null);
    showMoneyView = null;

    // Nulled last so that a later unbind call trips the guard above.
    this.target = null;
  }
}
