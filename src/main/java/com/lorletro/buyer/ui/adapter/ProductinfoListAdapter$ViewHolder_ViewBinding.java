/*
 * Fills the five view fields of ProductinfoListAdapter's row holder from a row view, and clears
 * them on a single unbind call.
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

public class ProductinfoListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductinfoListAdapter.ViewHolder holder;

  @UiThread
  public ProductinfoListAdapter$ViewHolder_ViewBinding(ProductinfoListAdapter.ViewHolder holder,
      View source) {
    this.holder = holder;

    holder.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    holder.tv_mallprice = Utils.findRequiredViewAsType(source, R.id.tv_mallprice, "field 'tv_mallprice'", TextView.class);
    holder.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    holder.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
    // Here flag is an ImageView under the id flag, unlike the cart row, where it is a TextView
    // under tv_flag. A layout with another widget type under that id makes the lookup throw.
    holder.flag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'flag'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductinfoListAdapter.ViewHolder holder = this.holder;
    // A second unbind finds the field already null and throws instead of clearing twice.
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    holder.tv_name = null;
    holder.tv_mallprice = null;
    holder.iv_icon = null;
    holder.tv_count = null;
    holder.flag = null;
  }
}
