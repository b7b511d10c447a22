/*
 * Binds the cart badge's container view and count text to a CartItemFragment, and clears both in
 * unbind. A second unbind throws because the stored target is already null.
 */
package com.lorletro.buyer.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class CartItemFragment_ViewBinding implements Unbinder {
  private CartItemFragment target;

  @UiThread
  public CartItemFragment_ViewBinding(CartItemFragment target, View source) {
    this.target = target;

    target.v_cart = Utils.findRequiredView(source, R.id.v_cart, "field 'v_cart'");
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CartItemFragment target = this.target;
    // The stored target is cleared first, so only the first unbind gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_cart = null;
    target.tv_count = null;
  }
}
