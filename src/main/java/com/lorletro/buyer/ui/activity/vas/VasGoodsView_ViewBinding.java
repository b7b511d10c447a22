/*
 * Connects VasGoodsView's child view fields to the views in its inflated layout, and clears them
 * again. The constructor looks up each id under source and casts the view to the field's type.
 * unbind nulls the fields and forgets the target.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class VasGoodsView_ViewBinding implements Unbinder {
  private VasGoodsView target;

  @UiThread
  public VasGoodsView_ViewBinding(VasGoodsView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has a different type. A layout change must therefore keep all ten ids with these types.
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.mFlag = Utils.findRequiredViewAsType(source, R.id.flag, "field 'mFlag'", TextView.class);
    target.mVIcon = Utils.findRequiredViewAsType(source, R.id.v_icon, "field 'mVIcon'", RelativeLayout.class);
    target.mTvOriginalprice = Utils.findRequiredViewAsType(source, R.id.tv_originalprice, "field 'mTvOriginalprice'", TextView.class);
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
    target.mTvMallprice = Utils.findRequiredViewAsType(source, R.id.tv_mallprice, "field 'mTvMallprice'", TextView.class);
    target.mIconAdd = Utils.findRequiredViewAsType(source, R.id.icon_add, "field 'mIconAdd'", ImageView.class);
    target.mBtAdd = Utils.findRequiredViewAsType(source, R.id.bt_add, "field 'mBtAdd'", RelativeLayout.class);
    target.mVOp = Utils.findRequiredViewAsType(source, R.id.v_op, "field 'mVOp'", RelativeLayout.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VasGoodsView target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of running
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvIcon = null;
    target.mFlag = null;
    target.mVIcon = null;
    target.mTvOriginalprice = null;
    target.mTvName = null;
    target.mTvMallprice = null;
    target.mIconAdd = null;
    target.mBtAdd = null;
    target.mVOp = null;
    target.mTvCount = null;
  }
}
