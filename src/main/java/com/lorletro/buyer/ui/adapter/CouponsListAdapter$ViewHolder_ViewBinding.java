/*
 * Links the four views of a coupon row to CouponsListAdapter.ViewHolder by id, casting each to its
 * field type. unbind clears the holder reference and then nulls those fields, so a second call
 * throws.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class CouponsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is what the check in unbind relies on.
   */
  private CouponsListAdapter.ViewHolder target;

  @UiThread
  public CouponsListAdapter$ViewHolder_ViewBinding(CouponsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", TextView.class);
    target.tv_remark = Utils.findRequiredViewAsType(source, R.id.tv_remark, "field 'tv_remark'", TextView.class);
    target.coupon_value = Utils.findRequiredViewAsType(source, R.id.coupon_value, "field 'coupon_value'", TextView.class);
    target.bt_to_use_coupon = Utils.findRequiredViewAsType(source, R.id.bt_to_use_coupon, "field 'bt_to_use_coupon'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponsListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_coupon_name = null;
    target.tv_remark = null;
    target.coupon_value = null;
    target.bt_to_use_coupon = null;
  }
}
