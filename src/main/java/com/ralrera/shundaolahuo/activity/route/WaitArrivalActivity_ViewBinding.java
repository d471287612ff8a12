/*
 * Looks up the arrival screen's views by id, stores twelve of them in the activity's fields, and
 * attaches a debounced click listener to thirteen views. All thirteen listeners forward to the
 * same click(View), so the activity has to tell them apart by the view it receives. Each clickable
 * view is also kept in a private field so unbind can take its listener off. unbind nulls the
 * activity fields, detaches the listeners and then clears target, and it throws if run a second
 * time.
 */
package com.ralrera.shundaolahuo.activity.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ralrera.shundaolahuo.R;

/**
 * Binds WaitArrivalActivity's map, driver panel and menu. Every menu entry, and the add and
 * orderState images, call the same click(View).
 */
public class WaitArrivalActivity_ViewBinding<T extends WaitArrivalActivity> implements Unbinder {
  /**
   * The bound activity. It is checked first and cleared last in unbind, so a double unbind throws
   * instead of calling setOnClickListener on null views.
   */
  protected T target;

  /**
   * add and orderState are both activity fields and click sources; the eleven views after them
   * have no activity field and are held here only so unbind can reach them.
   */
  private View addView;

  private View orderStateView;

  private View rightMenuView;

  private View backView;

  private View refreshView;

  private View cancleOrderView;

  private View imageInfoView;

  private View orderInfoView;

  private View driverInfoView;

  private View payInfoView;

  private View collectInfoView;

  private View leftMenuView;

  private View manifestImageInfoView;

  @UiThread
  public WaitArrivalActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A missing id, or a view of the wrong type, throws IllegalStateException with the quoted
    // description, so every id here must exist in the layout passed as source.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.actionMenu = Utils.findRequiredViewAsType(source, R.id.action_menu, "field 'actionMenu'", LinearLayout.class);
    // The view is fetched untyped once, cast and written to the activity as an ImageView, and the
    // same reference gets the listener.
    view = Utils.findRequiredView(source, R.id.add, "field 'add' and method 'click'");
    target.add = Utils.castView(view, R.id.add, "field 'add'", ImageView.class);
    addView = view;
    // Every listener passes the tapped view to the one click(View), so a new clickable id added
    // here also needs handling in the activity's click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.orderState, "field 'orderState' and method 'click'");
    target.orderState = Utils.castView(view, R.id.orderState, "field 'orderState'", ImageView.class);
    orderStateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    // These eight text views are for display only; none of them gets a listener.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.carNo = Utils.findRequiredViewAsType(source, R.id.carNo, "field 'carNo'", TextView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", TextView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", TextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.adddistance = Utils.findRequiredViewAsType(source, R.id.adddistance, "field 'adddistance'", TextView.class);
    target.addprice = Utils.findRequiredViewAsType(source, R.id.addprice, "field 'addprice'", TextView.class);
    // Debounced listeners share ButterKnife's single enabled flag, so a tap on any of these views
    // is ignored while another debounced click is still being handled.
    view = Utils.findRequiredView(source, R.id.rightMenu, "method 'click'");
    rightMenuView = view;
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
    view = Utils.findRequiredView(source, R.id.refresh, "method 'click'");
    refreshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancle_order, "method 'click'");
    cancleOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.image_info, "method 'click'");
    imageInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_info, "method 'click'");
    orderInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_info, "method 'click'");
    driverInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_info, "method 'click'");
    payInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.collect_info, "method 'click'");
    collectInfoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.leftMenu, "method 'click'");
    leftMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.manifest_image_info, "method 'click'");
    manifestImageInfoView = view;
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

    // The activity fields are nulled before the listeners are detached; the activity must not use
    // these views after unbind.
    target.mMapView = null;
    target.actionMenu = null;
    target.add = null;
    target.orderState = null;
    target.name = null;
    target.carNo = null;
    target.tel = null;
    target.score = null;
    target.distance = null;
    target.time = null;
    target.adddistance = null;
    target.addprice = null;

    // Each listener is removed through the reference captured at bind time, so these references
    // must stay non-null until this point.
    addView.setOnClickListener(null);
    addView = null;
    orderStateView.setOnClickListener(null);
    orderStateView = null;
    rightMenuView.setOnClickListener(null);
    rightMenuView = null;
    backView.setOnClickListener(null);
    backView = null;
    refreshView.setOnClickListener(null);
    refreshView = null;
    cancleOrderView.setOnClickListener(null);
    cancleOrderView = null;
    imageInfoView.setOnClickListener(null);
    imageInfoView = null;
    orderInfoView.setOnClickListener(null);
    orderInfoView = null;
    driverInfoView.setOnClickListener(null);
    driverInfoView = null;
    payInfoView.setOnClickListener(null);
    payInfoView = null;
    collectInfoView.setOnClickListener(null);
    collectInfoView = null;
    leftMenuView.setOnClickListener(null);
    leftMenuView = null;
    manifestImageInfoView.setOnClickListener(null);
    manifestImageInfoView = null;

    // Clearing target last makes the guard at the top reject any later unbind.
    this.target = null;
  }
}
