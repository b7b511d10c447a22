/*
 * Binds each field of a ShippingMethodInfoActivity.ViewHolder to its view inside one list-item
 * view, and later releases those references. The constructor looks up nine views by id under the
 * source view. unbind clears those fields and the target, must follow construction, and may run
 * only once.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ShippingMethodInfoActivity$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards means the bindings are already released.
   */
  private ShippingMethodInfoActivity.ViewHolder target;

  @UiThread
  public ShippingMethodInfoActivity$ViewHolder_ViewBinding(ShippingMethodInfoActivity.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from source or its view has another type,
    // so listitem_shippinginfo must contain all nine ids.
    target.tv_store = Utils.findRequiredViewAsType(source, R.id.tv_store, "field 'tv_store'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_shippingname = Utils.findRequiredViewAsType(source, R.id.tv_shippingname, "field 'tv_shippingname'", TextView.class);
    // v_time2 and v_time are taken as plain View with no cast.
    target.v_time2 = Utils.findRequiredView(source, R.id.v_time2, "field 'v_time2'");
    target.v_time = Utils.findRequiredView(source, R.id.v_time, "field 'v_time'");
    target.tv_servicetime = Utils.findRequiredViewAsType(source, R.id.tv_servicetime, "field 'tv_servicetime'", TextView.class);
    target.tv_servicephone = Utils.findRequiredViewAsType(source, R.id.tv_servicephone, "field 'tv_servicephone'", TextView.class);
    target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShippingMethodInfoActivity.ViewHolder target = this.target;
    // Rejects a repeat unbind, which would otherwise pass silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_store = null;
    target.tv_hint = null;
    target.tv_time = null;
    target.tv_shippingname = null;
    target.v_time2 = null;
    target.v_time = null;
    target.tv_servicetime = null;
    target.tv_servicephone = null;
    target.tv_address = null;
  }
}
