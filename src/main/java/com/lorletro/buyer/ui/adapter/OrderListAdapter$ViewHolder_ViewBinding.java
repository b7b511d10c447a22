/*
 * Fills the twelve view fields of an OrderListAdapter.ViewHolder from an order row and clears them
 * again in unbind. Fields typed TextView or LinearLayout are checked against that class, while
 * v_detail, bt_sure and bt_return are taken as plain View. unbind works once per binding; a second
 * call throws IllegalStateException, because target is already null.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class OrderListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderListAdapter.ViewHolder target;

  @UiThread
  public OrderListAdapter$ViewHolder_ViewBinding(OrderListAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws when the binding is built, with the field
    // name in the message, so the row layout must contain every id below.
    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    // findRequiredView skips the class check, which matches the plain View type of this field.
    target.v_detail = Utils.findRequiredView(source, R.id.v_detail, "field 'v_detail'");
    target.tv_orderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'tv_orderid'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.bt_buy = Utils.findRequiredViewAsType(source, R.id.bt_buy, "field 'bt_buy'", TextView.class);
    target.bt_cancel = Utils.findRequiredViewAsType(source, R.id.bt_cancel, "field 'bt_cancel'", TextView.class);
    target.v_goods = Utils.findRequiredViewAsType(source, R.id.v_goods, "field 'v_goods'", LinearLayout.class);
    target.bt_sure = Utils.findRequiredView(source, R.id.bt_sure, "field 'bt_sure'");
    target.bt_return = Utils.findRequiredView(source, R.id.bt_return, "field 'bt_return'");
    target.bt_reminder = Utils.findRequiredViewAsType(source, R.id.bt_reminder, "field 'bt_reminder'", TextView.class);
    target.bt_repurchase = Utils.findRequiredViewAsType(source, R.id.bt_repurchase, "field 'bt_repurchase'", TextView.class);
    target.bt_to_comment = Utils.findRequiredViewAsType(source, R.id.bt_to_comment, "field 'bt_to_comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so any repeat call fails at the check above.
    this.target = null;

    // Nulling the fields drops the holder's references to the row views.
    target.tv_status = null;
    target.v_detail = null;
    target.tv_orderid = null;
    target.tv_price = null;
    target.bt_buy = null;
    target.bt_cancel = null;
    target.v_goods = null;
    target.bt_sure = null;
    target.bt_return = null;
    target.bt_reminder = null;
    target.bt_repurchase = null;
    target.bt_to_comment = null;
  }
}
