/*
 * Connects the four clickable views of RechargeActivity to its handlers: the pay and retry buttons
 * both call pay, and the coupon and wallet links call startCooupon and startWallet. The
 * constructor looks each view up in source and keeps it so unbind can later detach the listeners,
 * and unbind may run only once.
 */
package com.lorletro.buyer.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind; a null target marks the binding as already released.
   */
  private RechargeActivity target;

  private View viewPay;

  private View viewRepay;

  private View viewStartCoupon;

  private View viewStartWallet;

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails at bind time if the layout lacks the id, and the string names the
    // bound method in that error.
    view = Utils.findRequiredView(source, R.id.bt_pay, "method 'pay'");
    viewPay = view;
    // DebouncingOnClickListener ignores a tap that follows an accepted one too closely, so one
    // quick double tap does not call pay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_repay, "method 'pay'");
    viewRepay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.pay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_coupon, "method 'startCooupon'");
    viewStartCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startCooupon();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_start_wallet, "method 'startWallet'");
    viewStartWallet = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.startWallet();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewPay.setOnClickListener(null);
    viewPay = null;
    viewRepay.setOnClickListener(null);
    viewRepay = null;
    viewStartCoupon.setOnClickListener(null);
    viewStartCoupon = null;
    viewStartWallet.setOnClickListener(null);
    viewStartWallet = null;
  }
}
