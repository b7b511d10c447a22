/*
 * Copies views out of an inflated layout into the view fields of a VasHomeActivity, and clears
 * them again on unbind. The constructor looks up each id under source and casts the view to the
 * field's type. unbind nulls the same eleven fields so the activity no longer holds the views.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class VasHomeActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. The constructor sets it and unbind sets it to null, which is how a
   * second unbind is detected.
   */
  private VasHomeActivity target;

  @UiThread
  public VasHomeActivity_ViewBinding(VasHomeActivity target, View source) {
    this.target = target;

    // Each lookup is required: if the id is absent under source, or the view is not of the given
    // class, Butter Knife throws and uses the quoted field description in its message.
    target.mRlParent = Utils.findRequiredViewAsType(source, R.id.rl_parent, "field 'mRlParent'", RelativeLayout.class);
    target.mIvTitilbanane = Utils.findRequiredViewAsType(source, R.id.iv_titilbanane, "field 'mIvTitilbanane'", ImageView.class);
    target.mIvCenterbanane = Utils.findRequiredViewAsType(source, R.id.iv_centerbanane, "field 'mIvCenterbanane'", ImageView.class);
    target.mLlVasContent = Utils.findRequiredViewAsType(source, R.id.ll_vas_content, "field 'mLlVasContent'", LinearLayout.class);
    target.mViewVastep = Utils.findRequiredViewAsType(source, R.id.view_vastep, "field 'mViewVastep'", VasTitleView.class);
    target.mIvStep = Utils.findRequiredViewAsType(source, R.id.iv_step, "field 'mIvStep'", ImageView.class);
    target.mViewVasinfo = Utils.findRequiredViewAsType(source, R.id.view_vasinfo, "field 'mViewVasinfo'", VasTitleView.class);
    target.mTvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mTvInfo'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_vas, "field 'mScrollView'", ScrollView.class);
    target.mBaseRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycle_goodstype, "field 'mBaseRecyclerView'", BaseRecyclerView.class);
    target.cart = Utils.findRequiredViewAsType(source, R.id.cart, "field 'cart'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VasHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields so that any later unbind call hits the check
    // above and throws instead of clearing twice.
    this.target = null;

    target.mRlParent = null;
    target.mIvTitilbanane = null;
    target.mIvCenterbanane = null;
    target.mLlVasContent = null;
    target.mViewVastep = null;
    target.mIvStep = null;
    target.mViewVasinfo = null;
    target.mTvInfo = null;
    target.mScrollView = null;
    target.mBaseRecyclerView = null;
    target.cart = null;
  }
}
