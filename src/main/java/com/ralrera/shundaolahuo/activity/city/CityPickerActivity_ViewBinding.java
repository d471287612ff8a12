/*
 * Binds CityPickerActivity's city ListView and forwards row taps to onItemClick with only the
 * position, and a back tap to the no-argument click(). unbind removes both listeners, then clears
 * the stored views and the target, so a second call throws.
 */
package com.ralrera.shundaolahuo.activity.city;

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
 * Binds CityPickerActivity's city list, passing the tapped row's position to onItemClick(int),
 * and routes the back click to click().
 */
public class CityPickerActivity_ViewBinding<T extends CityPickerActivity> implements Unbinder {
  protected T target;

  private View cityListView;

  private View backView;

  @UiThread
  public CityPickerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The list is both a field and a listener source, so one lookup is cast to ListView and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.cityList, "field 'cityList' and method 'onItemClick'");
    target.cityList = Utils.castView(view, R.id.cityList, "field 'cityList'", ListView.class);
    cityListView = view;
    ((AdapterView<?>) view).setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> p0, View p1, int p2, long p3) {
        // Row taps go straight to the activity; only the back click passes through the debouncing
        // wrapper.
        target.onItemClick(p2);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'click'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // click() takes no view, so p0 is dropped.
        target.click();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cityList = null;

    ((AdapterView<?>) cityListView).setOnItemClickListener(null);
    cityListView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
