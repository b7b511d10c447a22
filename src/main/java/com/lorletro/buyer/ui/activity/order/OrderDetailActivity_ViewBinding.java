/*
 * Routes debounced clicks on v_cart to goodsDetail and on tv_phone to call for an
 * OrderDetailActivity found under the source view. No view fields are assigned. unbind detaches
 * both listeners and may run only once.
 */
package com.lorletro.buyer.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  private OrderDetailActivity target;

  private View viewCart;

  private View viewPhone;

  @UiThread
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.v_cart, "method 'goodsDetail'");
    // Both views are kept so unbind can remove their listeners.
    viewCart = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_phone, "method 'call'");
    viewPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewCart.setOnClickListener(null);
    viewCart = null;
    viewPhone.setOnClickListener(null);
    viewPhone = null;
  }
}
