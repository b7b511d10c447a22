/*
 * Assigns every @BindView field of ToPayActivityHolder from a source view and later clears them,
 * which is what ButterKnife.bind uses for that holder. The constructor looks up 21 views by id and
 * type. unbind drops its reference to the holder and then nulls the same 21 fields, so one
 * instance binds once and can be unbound once.
 */
package com.lorletro.buyer.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ToPayActivityHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null here to detect a second call.
   */
  private ToPayActivityHolder target;

  @UiThread
  public ToPayActivityHolder_ViewBinding(ToPayActivityHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType checks that the id exists and that the view has the given class.
    // Otherwise it throws IllegalStateException with the quoted field name, so a layout mismatch
    // shows up at bind time.
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.tv_orderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'tv_orderid'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Ids and field names differ from here on: tv_name, tv_phone and tv_detail land in the
    // tv_addr_ fields, and tv_goodsprice, tv_shipping_fee, tv_coupon, tv_credit_discount and
    // tv_order_amount land in the tv_price_ fields.
    target.tv_addr_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_addr_name'", TextView.class);
    target.tv_addr_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_addr_phone'", TextView.class);
    target.tv_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_addr_detail'", TextView.class);
    target.v_products = Utils.findRequiredViewAsType(source, R.id.v_products, "field 'v_products'", LinearLayout.class);
    target.tv_price_amount = Utils.findRequiredViewAsType(source, R.id.tv_goodsprice, "field 'tv_price_amount'", TextView.class);
    target.tv_price_shipping = Utils.findRequiredViewAsType(source, R.id.tv_shipping_fee, "field 'tv_price_shipping'", TextView.class);
    target.tv_price_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_price_coupon'", TextView.class);
    target.tv_price_credits = Utils.findRequiredViewAsType(source, R.id.tv_credit_discount, "field 'tv_price_credits'", TextView.class);
    target.tv_price_total = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tv_price_total'", TextView.class);
    target.tv_paytype = Utils.findRequiredViewAsType(source, R.id.tv_paytype, "field 'tv_paytype'", TextView.class);
    target.tv_time_str = Utils.findRequiredViewAsType(source, R.id.tv_time_str, "field 'tv_time_str'", TextView.class);
    target.tv_time_number = Utils.findRequiredViewAsType(source, R.id.tv_time_number, "field 'tv_time_number'", TextView.class);
    target.tv_ship = Utils.findRequiredViewAsType(source, R.id.tv_ship, "field 'tv_ship'", TextView.class);
    target.label_ship = Utils.findRequiredViewAsType(source, R.id.label_ship, "field 'label_ship'", TextView.class);
    target.label_pay = Utils.findRequiredViewAsType(source, R.id.label_pay, "field 'label_pay'", TextView.class);
    target.tv_remarks = Utils.findRequiredViewAsType(source, R.id.tv_remarks, "field 'tv_remarks'", TextView.class);
    target.ll_amount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'll_amount'", LinearLayout.class);
    target.ll_shipping = Utils.findRequiredViewAsType(source, R.id.ll_shipping, "field 'll_shipping'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ToPayActivityHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields removes the holder's references to the layout's views.
    target.tv_status = null;
    target.tv_orderid = null;
    target.tv_time = null;
    target.tv_addr_name = null;
    target.tv_addr_phone = null;
    target.tv_addr_detail = null;
    target.v_products = null;
    target.tv_price_amount = null;
    target.tv_price_shipping = null;
    target.tv_price_coupon = null;
    target.tv_price_credits = null;
    target.tv_price_total = null;
    target.tv_paytype = null;
    target.tv_time_str = null;
    target.tv_time_number = null;
    target.tv_ship = null;
    target.label_ship = null;
    target.label_pay = null;
    target.tv_remarks = null;
    target.ll_amount = null;
    target.ll_shipping = null;
  }
}
