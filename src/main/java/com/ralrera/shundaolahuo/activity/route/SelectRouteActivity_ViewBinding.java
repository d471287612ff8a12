/*
 * Fills the route-selection activity's view fields from the inflated layout and hooks five views
 * to its click(View), keeping each hooked view and the search TextWatcher in private fields so
 * unbind can detach exactly what was attached. The constructor runs on the UI thread once the
 * layout exists, and every lookup is required, so a missing id fails at bind time. unbind nulls
 * the activity's fields, removes the listeners and clears target, and a second unbind throws.
 */
package com.ralrera.shundaolahuo.activity.route;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.ralrera.shundaolahuo.R;

/**
 * Binds SelectRouteActivity's map, place panel and search box. The search box carries both the
 * click that toggles the tip list and a TextWatcher whose onTextChanged passes only the text on.
 */
public class SelectRouteActivity_ViewBinding<T extends SelectRouteActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. It becomes null after unbind, which is how a repeated
   * unbind is detected.
   */
  protected T target;

  private View searchView;

  /**
   * Kept because removeTextChangedListener matches by instance; a new watcher made at unbind would
   * leave this one attached to the EditText.
   */
  private TextWatcher searchTextWatcher;

  private View confirmView;

  /**
   * Held only for unbind: addr_list, curren_position and back are wired to click(View) but have no
   * field on the activity.
   */
  private View addrListView;

  private View currenPositionView;

  private View backView;

  @UiThread
  public SelectRouteActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field if the id is absent
    // from source or the view has another type, so a layout change fails at bind time instead of
    // leaving a null field.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
    target.currentName = Utils.findRequiredViewAsType(source, R.id.currentName, "field 'currentName'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", ImageView.class);
    // Only the text is passed on; start, before and count are dropped, and the before/after
    // callbacks do nothing.
    view = Utils.findRequiredView(source, R.id.search, "field 'search', method 'click', and method 'onTextChanged'");
    // The view is fetched untyped once, then cast and stored as the activity's EditText, and the
    // same reference also receives both listeners.
    target.search = Utils.castView(view, R.id.search, "field 'search'", EditText.class);
    searchView = view;
    // ButterKnife's debounce uses one flag shared by every debounced listener, so further taps on
    // any such view are dropped until the main thread runs the re-enable it posts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onTextChanged(p0);
      }

      @Override
      public void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
      }

      @Override
      public void afterTextChanged(Editable p0) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.currentAddr = Utils.findRequiredViewAsType(source, R.id.currentAddr, "field 'currentAddr'", TextView.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", TextView.class);
    target.info = Utils.findRequiredViewAsType(source, R.id.info, "field 'info'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", EditText.class);
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'click'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.tel = Utils.findRequiredViewAsType(source, R.id.tel, "field 'tel'", EditText.class);
    target.searchAddrInfo = Utils.findRequiredViewAsType(source, R.id.search_addr_info, "field 'searchAddrInfo'", ListView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.addr_list, "method 'click'");
    addrListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.curren_position, "method 'click'");
    currenPositionView = view;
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
    T target = this.target;
    // target is cleared at the end of unbind, so a second call finds it null and stops here before
    // touching any listener.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mMapView = null;
    target.currentName = null;
    target.position = null;
    target.search = null;
    target.currentAddr = null;
    target.loading = null;
    target.info = null;
    target.name = null;
    target.confirm = null;
    target.tel = null;
    target.searchAddrInfo = null;
    target.content = null;

    // Listeners are removed through the saved references before those references are nulled;
    // dropping the references first would lose the only handle for detaching them.
    searchView.setOnClickListener(null);
    ((TextView) searchView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    addrListView.setOnClickListener(null);
    addrListView = null;
    currenPositionView.setOnClickListener(null);
    currenPositionView = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
