/*
 * Wires the detail activity's views and its two click handlers by resource id, and undoes the
 * wiring in unbind. The constructor assigns each TextView field on the target. For the phone and
 * pay views it also keeps the View and attaches a DebouncingOnClickListener that calls call() or
 * doPay(). The findRequired lookups fail when an id is missing from the inflated layout, and the
 * description strings name the field and method for that error. unbind nulls every field and
 * detaches both listeners.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsOnlinePayDetailActivity_ViewBinding implements Unbinder {
  private SsOnlinePayDetailActivity target;

  /**
   * phoneView and payView are kept only so that unbind can remove their click listeners.
   */
  private View phoneView;

  private View payView;

  @UiThread
  public SsOnlinePayDetailActivity_ViewBinding(SsOnlinePayDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_detail_title, "field 'mTvTitle'", TextView.class);
    target.mTvPayMoney = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_detail_paymoney, "field 'mTvPayMoney'", TextView.class);
    target.mTvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_detail_discount, "field 'mTvDiscount'", TextView.class);
    target.mTvStatus = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_detail_status, "field 'mTvStatus'", TextView.class);
    target.mTvDuration = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_detail_duration, "field 'mTvDuration'", TextView.class);
    target.mTvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_detail_endtime, "field 'mTvEndTime'", TextView.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_detail_address, "field 'mTvAddress'", TextView.class);
    target.mTvRemark = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_detail_remark, "field 'mTvRemark'", TextView.class);
    target.mTvCompany = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinepay_detail_company, "field 'mTvCompany'", TextView.class);
    // The view is looked up once and then cast, because it serves both as the mTvPhone field and
    // as the source of call(); the description therefore names both.
    view = Utils.findRequiredView(source, R.id.tv_sunshine_onlinepay_detail_phone, "field 'mTvPhone' and method 'call'");
    target.mTvPhone = Utils.castView(view, R.id.tv_sunshine_onlinepay_detail_phone, "field 'mTvPhone'", TextView.class);
    phoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.call();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sunshine_onlinepay_detail_dopay, "field 'mTvDoPay' and method 'doPay'");
    target.mTvDoPay = Utils.castView(view, R.id.tv_sunshine_onlinepay_detail_dopay, "field 'mTvDoPay'", TextView.class);
    payView = view;
    // The debouncing listener drops a second click that comes in before the first has been
    // handled, so a quick double tap does not run doPay twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doPay();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsOnlinePayDetailActivity target = this.target;
    // Bindings can be cleared only once; a second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvTitle = null;
    target.mTvPayMoney = null;
    target.mTvDiscount = null;
    target.mTvStatus = null;
    target.mTvDuration = null;
    target.mTvEndTime = null;
    target.mTvAddress = null;
    target.mTvRemark = null;
    target.mTvCompany = null;
    target.mTvPhone = null;
    target.mTvDoPay = null;

    // Detaching the listeners stops these views from calling into the activity after unbinding.
    phoneView.setOnClickListener(null);
    phoneView = null;
    payView.setOnClickListener(null);
    payView = null;
  }
}
