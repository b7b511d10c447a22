/*
 * Connects MapPoiSearchActivity to its layout. The constructor looks up each required view and
 * stores it in the activity's field. It wires the search field, city label and back button to
 * search(), selectCity() and back() through debouncing click listeners. The clickable views are
 * also kept in fields of this object, so unbind() can remove their listeners later.
 */
package com.lorletro.buyer.ui.activity.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baidu.mapapi.map.MapView;
import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.WhiteClearEditText;

public class MapPoiSearchActivity_ViewBinding implements Unbinder {
  private MapPoiSearchActivity target;

  private View view2131296453;

  private View view2131296915;

  private View view2131296318;

  @UiThread
  public MapPoiSearchActivity_ViewBinding(final MapPoiSearchActivity target, View source) {
    this.target = target;

    View view;
    target.mapView = Utils.findRequiredViewAsType(source, R.id.mv_location_poi_map, "field 'mapView'", MapView.class);
    target.mListViewAddrList = Utils.findRequiredViewAsType(source, R.id.lv_location_poi_address_list, "field 'mListViewAddrList'", ListView.class);
    // The search field is both a bound field and a click target, so it is found once and then cast
    // to its widget type.
    view = Utils.findRequiredView(source, R.id.et_search, "field 'location_name' and method 'search'");
    target.location_name = Utils.castView(view, R.id.et_search, "field 'location_name'", WhiteClearEditText.class);
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.search();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_city, "field 'mTvCityName' and method 'selectCity'");
    target.mTvCityName = Utils.castView(view, R.id.tv_city, "field 'mTvCityName'", TextView.class);
    view2131296915 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectCity();
      }
    });
    // Bound without a listener here; the activity sets its own throttled click on this view.
    target.mLocationView = Utils.findRequiredView(source, R.id.iv_location_current, "field 'mLocationView'");
    view = Utils.findRequiredView(source, R.id.bt_back, "method 'back'");
    view2131296318 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MapPoiSearchActivity target = this.target;
    // A second unbind() fails fast, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields, then detaches each stored listener and drops the view
    // references.
    target.mapView = null;
    target.mListViewAddrList = null;
    target.location_name = null;
    target.mTvCityName = null;
    target.mLocationView = null;

    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296915.setOnClickListener(null);
    view2131296915 = null;
    view2131296318.setOnClickListener(null);
    view2131296318 = null;
  }
}
