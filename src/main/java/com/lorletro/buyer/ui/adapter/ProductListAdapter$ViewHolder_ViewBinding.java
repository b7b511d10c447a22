/*
 * Fills the cart row ViewHolder's seventeen view fields from an inflated row, and clears them
 * again. The constructor looks up each id under source and stores the view in the matching holder
 * field. unbind drops the holder and nulls every field, and it may run only once per binding.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ProductListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding filled; unbind sets it to null, and that is how a second
   * unbind call is detected.
   */
  private ProductListAdapter.ViewHolder holder;

  @UiThread
  public ProductListAdapter$ViewHolder_ViewBinding(ProductListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    // Each lookup is required. If the id is absent under source, or the view is not of the given
    // class, Butter Knife throws, and the quoted text puts the holder field's name in that message
    // rather than the id.
    holder.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    holder.tv_originalprice = Utils.findRequiredViewAsType(source, R.id.tv_originalprice, "field 'tv_originalprice'", TextView.class);
    holder.tv_mallprice = Utils.findRequiredViewAsType(source, R.id.tv_mallprice, "field 'tv_mallprice'", TextView.class);
    holder.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    // bt_reduce, bt_add, v_count, line, layer and editProductCountLayer are kept as plain View, so
    // any widget type with those ids is accepted.
    holder.bt_reduce = Utils.findRequiredView(source, R.id.bt_reduce, "field 'bt_reduce'");
    holder.icon_reduce = Utils.findRequiredViewAsType(source, R.id.icon_reduce, "field 'icon_reduce'", ImageView.class);
    holder.bt_add = Utils.findRequiredView(source, R.id.bt_add, "field 'bt_add'");
    holder.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    holder.tv_errormsg = Utils.findRequiredViewAsType(source, R.id.tv_errormsg, "field 'tv_errormsg'", TextView.class);
    holder.v_count = Utils.findRequiredView(source, R.id.v_count, "field 'v_count'");
    // Field and id names differ here and below: flag comes from tv_flag, check from chk, layer
    // from view_layer and editProductCountLayer from addlayout.
    holder.flag = Utils.findRequiredViewAsType(source, R.id.tv_flag, "field 'flag'", TextView.class);
    holder.iv_delete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'iv_delete'", ImageView.class);
    holder.icon_add = Utils.findRequiredViewAsType(source, R.id.icon_add, "field 'icon_add'", ImageView.class);
    holder.check = Utils.findRequiredViewAsType(source, R.id.chk, "field 'check'", ImageView.class);
    holder.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    holder.layer = Utils.findRequiredView(source, R.id.view_layer, "field 'layer'");
    holder.editProductCountLayer = Utils.findRequiredView(source, R.id.addlayout, "field 'editProductCountLayer'");
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local first because the field is nulled next, while the holder's views still
    // have to be cleared below; a second call finds the field null and throws.
    ProductListAdapter.ViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tv_name = null;
    holder.tv_originalprice = null;
    holder.tv_mallprice = null;
    holder.iv_icon = null;
    holder.bt_reduce = null;
    holder.icon_reduce = null;
    holder.bt_add = null;
    holder.tv_count = null;
    holder.tv_errormsg = null;
    holder.v_count = null;
    holder.flag = null;
    holder.iv_delete = null;
    holder.icon_add = null;
    holder.check = null;
    holder.line = null;
    holder.layer = null;
    holder.editProductCountLayer = null;
  }
}
