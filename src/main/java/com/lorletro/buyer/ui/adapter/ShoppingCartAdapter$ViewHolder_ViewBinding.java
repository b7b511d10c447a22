/*
 * Binds the five view fields of ShoppingCartAdapter.ViewHolder to views in a cart row and clears
 * them in unbind. Each lookup both requires the view to exist and checks its type, failing with
 * the field name in the message otherwise.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ShoppingCartAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ShoppingCartAdapter.ViewHolder target;

  @UiThread
  public ShoppingCartAdapter$ViewHolder_ViewBinding(ShoppingCartAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType looks up the id in source and casts the result to the given class,
    // here TextView.
    target.name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'name'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    target.chk = Utils.findRequiredViewAsType(source, R.id.chk, "field 'chk'", ImageView.class);
    target.ivStoreStatus = Utils.findRequiredViewAsType(source, R.id.iv_cart_store_status, "field 'ivStoreStatus'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingCartAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the target before clearing its fields makes any later unbind call throw.
    this.target = null;

    target.name = null;
    target.tv_hint = null;
    target.listview = null;
    target.chk = null;
    target.ivStoreStatus = null;
  }
}
