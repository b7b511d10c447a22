/*
 * Links each view of a coupon row to its field on CouponListAdapter2.ViewHolder, and releases
 * those links again. The constructor looks up each layout id in the row's view, casts it to the
 * field's type where one is given, and stores it on the holder. unbind first clears its own holder
 * reference and then nulls every field it set, so it can succeed only once per binding.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class CouponListAdapter2$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder that receives the views. It is null after unbind, and that null is what the check in
   * unbind tests.
   */
  private CouponListAdapter2.ViewHolder target;

  @UiThread
  public CouponListAdapter2$ViewHolder_ViewBinding(CouponListAdapter2.ViewHolder target,
      View source) {
    this.target = target;

    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.remark = Utils.findRequiredViewAsType(source, R.id.remark, "field 'remark'", TextView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.coupon_value = Utils.findRequiredViewAsType(source, R.id.coupon_value, "field 'coupon_value'", TextView.class);
    target.tv_hint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tv_hint'", TextView.class);
    // The field minicount is filled from R.id.remain_times, so the field name and the layout id
    // differ.
    target.minicount = Utils.findRequiredViewAsType(source, R.id.remain_times, "field 'minicount'", TextView.class);
    target.tv_use_tip = Utils.findRequiredViewAsType(source, R.id.tv_use_tip, "field 'tv_use_tip'", TextView.class);
    target.iv_info_arrow = Utils.findRequiredViewAsType(source, R.id.iv_info_arrow, "field 'iv_info_arrow'", ImageView.class);
    // view_usable and view_top_coupon are plain View fields, so they are looked up without a type
    // cast.
    target.view_usable = Utils.findRequiredView(source, R.id.view_usable, "field 'view_usable'");
    target.tv_ruledesc = Utils.findRequiredViewAsType(source, R.id.tv_ruledesc, "field 'tv_ruledesc'", TextView.class);
    target.view_top_coupon = Utils.findRequiredView(source, R.id.view_top_coupon, "field 'view_top_coupon'");
    target.ll_show_detail = Utils.findRequiredViewAsType(source, R.id.ll_show_detail, "field 'll_show_detail'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListAdapter2.ViewHolder target = this.target;
    // Because this.target is set to null right after this check, a repeated unbind call throws
    // IllegalStateException instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.time = null;
    target.remark = null;
    target.icon = null;
    target.coupon_value = null;
    target.tv_hint = null;
    target.minicount = null;
    target.tv_use_tip = null;
    target.iv_info_arrow = null;
    target.view_usable = null;
    target.tv_ruledesc = null;
    target.view_top_coupon = null;
    target.ll_show_detail = null;
  }
}
