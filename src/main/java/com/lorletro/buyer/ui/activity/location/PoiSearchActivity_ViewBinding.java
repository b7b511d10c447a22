/*
 * Connects PoiSearchActivity to its layout. The constructor looks up each required view and
 * assigns the activity's view fields. It wires the city label, back button, clear-history text and
 * search button to selectCity(), back(), clearHistory() and search() with debouncing click
 * listeners. Those four clickable views are kept in fields so unbind() can detach their listeners
 * and drop the references.
 */
package com.lorletro.buyer.ui.activity.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.WhiteClearEditText;

public class PoiSearchActivity_ViewBinding implements Unbinder {
  private PoiSearchActivity target;

  private View view2131296915;

  private View view2131296364;

  private View view2131296318;

  private View view2131296955;

  @UiThread
  public PoiSearchActivity_ViewBinding(final PoiSearchActivity target, View source) {
    this.target = target;

    View view;
    // The city label is both a field and a click target, so it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'mTvCityName' and method 'selectCity'");
    target.mTvCityName = Utils.castView(view, R.id.tv_city, "field 'mTvCityName'", TextView.class);
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity();
      }
    });
    // The search field and both lists are bound without listeners; the activity adds its text
    // watcher and item listeners itself.
    target.mEdtSearchAddrName = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEdtSearchAddrName'", WhiteClearEditText.class);
    target.mListViewPoiInput = Utils.findRequiredViewAsType(source, R.id.lv_location_poi_result, "field 'mListViewPoiInput'", ListView.class);
    target.mListViewPoiHistory = Utils.findRequiredViewAsType(source, R.id.lv_location_poi_history, "field 'mListViewPoiHistory'", ListView.class);
    target.mLayoutHistory = Utils.findRequiredViewAsType(source, R.id.ll_location_poi_result_history, "field 'mLayoutHistory'", LinearLayout.class);
    target.mNoDataLayer = Utils.findRequiredView(source, R.id.view_location_poi_nodata, "field 'mNoDataLayer'");
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'back'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // The clear-history and search views get click handlers only, with no matching field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.tv_location_poi_clear_history, "method 'clearHistory'");
    view2131296955 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearHistory();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'search'");
    view2131296364 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiSearchActivity target = this.target;
    // Throws on a second call, since the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvCityName = null;
    target.mEdtSearchAddrName = null;
    target.mListViewPoiInput = null;
    target.mListViewPoiHistory = null;
    target.mLayoutHistory = null;
    target.mNoDataLayer = null;

    // Each listener is removed before its view reference is dropped.
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
    view2131296955.setOnClickListener(null);
    view2131296955 = null;
    view2131296364.setOnClickListener(null);
    view2131296364 = null;
  }
}
