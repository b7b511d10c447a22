/*
 * Attaches the eight views of an order row to the fields of OrderTypeListAdapter.ViewHolder by
 * resource id, and clears them again in unbind. Each lookup goes through ButterKnife's
 * required-view helpers. These throw with the quoted field name in the message when the layout
 * lacks the id or, for typed fields, when it holds a different view class.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class OrderTypeListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields get filled. Unbind sets it to null, which lets a second unbind be detected
   * and rejected.
   */
  private OrderTypeListAdapter.ViewHolder target;

  @UiThread
  public OrderTypeListAdapter$ViewHolder_ViewBinding(OrderTypeListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_status = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tv_status'", TextView.class);
    target.label_orderid = Utils.findRequiredViewAsType(source, R.id.label_orderid, "field 'label_orderid'", TextView.class);
    target.v_detail = Utils.findRequiredView(source, R.id.v_detail, "field 'v_detail'");
    target.tv_orderid = Utils.findRequiredViewAsType(source, R.id.tv_orderid, "field 'tv_orderid'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.tv_status_left = Utils.findRequiredViewAsType(source, R.id.tv_status_left, "field 'tv_status_left'", TextView.class);
    target.tv_status_right = Utils.findRequiredViewAsType(source, R.id.tv_status_right, "field 'tv_status_right'", TextView.class);
    target.rv_goods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rv_goods'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTypeListAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every view reference means the holder no longer keeps the row's views reachable
    // after unbinding.
    target.tv_status = null;
    target.label_orderid = null;
    target.v_detail = null;
    target.tv_orderid = null;
    target.tv_price = null;
    target.tv_status_left = null;
    target.tv_status_right = null;
    target.rv_goods = null;
  }
}
