/*
 * Binds the online-paying screen's views into fields of SsOnlinePayingActivity and routes taps on
 * three views to its selectAlipay, selectWechatPay and doPaying methods. The constructor looks up
 * each view by id under source. Butter Knife's Utils throws if a required view is missing or has
 * the wrong type, so the layout must contain all seven ids. The three clicked views are also kept
 * here so that unbind can detach their listeners. The constructor runs once per binding, and
 * unbind may succeed only once after it.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsOnlinePayingActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a null value here means the bindings were already cleared.
   */
  private SsOnlinePayingActivity target;

  /**
   * Kept only so unbind can remove the click listener it set; wechatPayView and payingView serve
   * the same purpose.
   */
  private View alipayView;

  private View wechatPayView;

  private View payingView;

  @UiThread
  public SsOnlinePayingActivity_ViewBinding(final SsOnlinePayingActivity target, View source) {
    this.target = target;

    View view;
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.ll_sunshine_onlinepay_rootview, "field 'mRootView'", ViewGroup.class);
    target.mTvPayTypeName = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_ing_typename, "field 'mTvPayTypeName'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_ing_duration, "field 'mTvDuration'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_ing_paymoney, "field 'mTvPayMoney'", TextView.class);
    // One lookup serves both the field and the click method, so the description names both and
    // appears in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.tv_sunshine_onlinepaying_alipay, "field 'mTvAlipay' and method 'selectAlipay'");
    target.mTvAlipay = Utils.castView(view, R.id.tv_sunshine_onlinepaying_alipay, "field 'mTvAlipay'", TextView.class);
    alipayView = view;
    // Butter Knife's debouncing listener ignores repeat taps until it re-enables itself, so a fast
    // double tap calls selectAlipay only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectAlipay();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sunshine_onlinepaying_wechat_pay, "field 'mTvWechatPay' and method 'selectWechatPay'");
    target.mTvWechatPay = Utils.castView(view, R.id.tv_sunshine_onlinepaying_wechat_pay, "field 'mTvWechatPay'", TextView.class);
    wechatPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectWechatPay();
      }
    });
    // This view is bound only to a method and gets no field on the activity, so unbind has no
    // field to clear for it.
    view = Utils.findRequiredView(source, R.id.tv_sunshine_onlinepaying_dopaying, "method 'doPaying'");
    payingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPaying();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsOnlinePayingActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRootView = null;
    target.mTvPayTypeName = null;
    target.mTvDuration = null;
    target.mTvPayMoney = null;
    target.mTvAlipay = null;
    target.mTvWechatPay = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // activity reachable after unbind.
    alipayView.setOnClickListener(null);
    alipayView = null;
    wechatPayView.setOnClickListener(null);
    wechatPayView = null;
    payingView.setOnClickListener(null);
    payingView = null;
  }
}
