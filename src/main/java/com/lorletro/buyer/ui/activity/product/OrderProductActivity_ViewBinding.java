/*
 * Butter Knife binding that looks up the required listview in the root view, assigns it to
 * OrderProductActivity's field, and nulls the field again on unbind.
 */
package com.lorletro.buyer.ui.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class OrderProductActivity_ViewBinding implements Unbinder {
  private OrderProductActivity target;

  @UiThread
  public OrderProductActivity_ViewBinding(OrderProductActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Held in a local so the binding can be cleared before the view field is released; a second
    // unbind throws.
    OrderProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
