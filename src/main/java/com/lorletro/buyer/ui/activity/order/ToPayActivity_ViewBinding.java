/*
 * Wires ToPayActivity's goods area, cancel button and pay button to goodsDetail, cancelOrder and
 * toPay through debouncing click listeners. unbind removes those listeners again. Only click
 * handlers are bound; no view fields of the activity are set.
 */
package com.lorletro.buyer.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ToPayActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind; a null value marks the bindings as already cleared.
   */
  private ToPayActivity target;

  private View goodsDetailView;
  private View cancelOrderView;
  private View toPayView;

  @UiThread
  public ToPayActivity_ViewBinding(final ToPayActivity target, View source) {
    this.target = target;

    View view;
    // Throws, naming the method, if this id is absent from the layout.
    view = Utils.findRequiredView(source, R.id.v_products, "method 'goodsDetail'");
    goodsDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goodsDetail();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_cancel, "method 'cancelOrder'");
    cancelOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cancelOrder();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_pay, "method 'toPay'");
    toPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.toPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Removing each listener drops its reference back to the activity.
    goodsDetailView.setOnClickListener(null);
    goodsDetailView = null;
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
    toPayView.setOnClickListener(null);
    toPayView = null;
  }
}
