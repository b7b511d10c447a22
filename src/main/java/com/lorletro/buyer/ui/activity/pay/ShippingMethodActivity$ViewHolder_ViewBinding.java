/*
 * Binds each field of a ShippingMethodActivity.ViewHolder to its view inside one list-item view,
 * and later releases those references. The constructor looks up each view by id under the source
 * view and casts it to the field's declared type where a type is given. unbind clears the same
 * twelve fields and the stored target. The two must run in that order, and unbind only once.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.AutoWidthViewGroup;
import com.lorletro.buyer.widgets.ProductsView2;

public class ShippingMethodActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; null here means the bindings are already cleared.
   */
  private ShippingMethodActivity.ViewHolder target;

  @UiThread
  public ShippingMethodActivity$ViewHolder_ViewBinding(ShippingMethodActivity.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or the view has another type,
    // so the item layout must contain all twelve ids.
    target.v_ship_method = Utils.findRequiredViewAsType(source, R.id.v_ship_method, "field 'v_ship_method'", AutoWidthViewGroup.class);
    target.tv_store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tv_store'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // v_time, v_time2 and arrow are fetched as plain View with no cast, so any view type is
    // accepted for these ids.
    target.v_time = Utils.findRequiredView(source, R.id.v_time, "field 'v_time'");
    target.v_time2 = Utils.findRequiredView(source, R.id.v_time2, "field 'v_time2'");
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.tv_shiptimeLabel = Utils.findRequiredViewAsType(source, R.id.tv_shiptimeLabel, "field 'tv_shiptimeLabel'", TextView.class);
    target.tv_servicetime = Utils.findRequiredViewAsType(source, R.id.tv_servicetime, "field 'tv_servicetime'", TextView.class);
    target.tv_servicephone = Utils.findRequiredViewAsType(source, R.id.tv_servicephone, "field 'tv_servicephone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
    target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.v_products = Utils.findRequiredViewAsType(source, R.id.v_products, "field 'v_products'", ProductsView2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingMethodActivity.ViewHolder target = this.target;
    // A second unbind fails loudly here instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields so that any later call hits the check above.
    this.target = null;

    target.v_ship_method = null;
    target.tv_store = null;
    target.tv_time = null;
    target.v_time = null;
    target.v_time2 = null;
    target.tv_hint = null;
    target.tv_shiptimeLabel = null;
    target.tv_servicetime = null;
    target.tv_servicephone = null;
    target.tv_address = null;
    target.arrow = null;
    target.v_products = null;
  }
}
