/*
 * Connects LocationStoreActivity's annotated fields and click methods to views found under a
 * source view, and undoes this in unbind. The constructor looks up each id as a required view cast
 * to the field's type. It gives the location row, the login button and the search view debouncing
 * click listeners that call location(), login() and search(). Those three views are kept in fields
 * so unbind can remove their listeners. unbind nulls the target's fields and may run only once.
 */
package com.lorletro.buyer.ui.activity.location;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class LocationStoreActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private LocationStoreActivity target;

  private View viewLocationStore;

  private View viewLogin;

  private View viewSearch;

  @UiThread
  public LocationStoreActivity_ViewBinding(final LocationStoreActivity target, View source) {
    this.target = target;

    View view;
    // The description text names the field or method in the error ButterKnife raises when the id
    // is absent from the layout.
    target.mNearAddressLayout = Utils.findRequiredViewAsType(source, R.id.ll_near_address, "field 'mNearAddressLayout'", LinearLayout.class);
    target.mOftenAddressLayout = Utils.findRequiredViewAsType(source, R.id.ll_often_address, "field 'mOftenAddressLayout'", LinearLayout.class);
    // Here the view is looked up untyped and cast separately because it serves both as a field and
    // as a click source.
    view = Utils.findRequiredView(source, R.id.ll_location_store, "field 'mLocationStoreLayout' and method 'location'");
    target.mLocationStoreLayout = Utils.castView(view, R.id.ll_location_store, "field 'mLocationStoreLayout'", LinearLayout.class);
    viewLocationStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.location();
      }
    });
    target.mTvNearTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_store_near, "field 'mTvNearTitle'", TextView.class);
    target.mTvOftenTitle = Utils.findRequiredViewAsType(source, R.id.tv_location_store_often, "field 'mTvOftenTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_location_store_login, "field 'mBtnLogin' and method 'login'");
    target.mBtnLogin = Utils.castView(view, R.id.btn_location_store_login, "field 'mBtnLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.login();
      }
    });
    target.mTvLoginHint = Utils.findRequiredViewAsType(source, R.id.tv_location_store_login_hint, "field 'mTvLoginHint'", TextView.class);
    target.mProgressbar = Utils.findRequiredViewAsType(source, R.id.pb_locaton_store, "field 'mProgressbar'", ProgressBar.class);
    target.mTvCurrentLocation = Utils.findRequiredViewAsType(source, R.id.tv_location_store_current, "field 'mTvCurrentLocation'", TextView.class);
    // This view has no field, only a click method, so it is never cast.
    view = Utils.findRequiredView(source, R.id.tv_location_store_search, "method 'search'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationStoreActivity target = this.target;
    // A second unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNearAddressLayout = null;
    target.mOftenAddressLayout = null;
    target.mLocationStoreLayout = null;
    target.mTvNearTitle = null;
    target.mTvOftenTitle = null;
    target.mBtnLogin = null;
    target.mTvLoginHint = null;
    target.mProgressbar = null;
    target.mTvCurrentLocation = null;

    // Listeners are removed before the references are dropped, so a later click cannot call into
    // the released activity.
    viewLocationStore.setOnClickListener(null);
    viewLocationStore = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
