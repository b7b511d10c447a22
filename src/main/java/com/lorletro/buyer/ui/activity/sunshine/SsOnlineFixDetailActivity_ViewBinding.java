/*
 * Binds the repair detail screen's six annotated fields to views in the source tree through Butter
 * Knife's typed lookup; no click handlers are attached. unbind nulls those fields once and refuses
 * a second call.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsOnlineFixDetailActivity_ViewBinding implements Unbinder {
  private SsOnlineFixDetailActivity target;

  @UiThread
  public SsOnlineFixDetailActivity_ViewBinding(SsOnlineFixDetailActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given type, so a layout
    // change shows up when the screen opens.
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.rb_onlinefix_detail_evaluate_star, "field 'mRatingBar'", RatingBar.class);
    target.mTvEvaluate = Utils.findRequiredViewAsType(source, R.id.tv_onlinefix_detail_evaluate, "field 'mTvEvaluate'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.ll_sunshine_onlinefix_detail_content, "field 'mTvContent'", TextView.class);
    target.mTvTypeName = Utils.findRequiredViewAsType(source, R.id.tv_onlinefix_detail_typename, "field 'mTvTypeName'", TextView.class);
    target.mLayoutImage = Utils.findRequiredViewAsType(source, R.id.ll_sunshine_onlinefix_detail_images, "field 'mLayoutImage'", LinearLayout.class);
    target.mTvBottomOption = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_onlinefix_detail_option, "field 'mTvBottomOption'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SsOnlineFixDetailActivity target = this.target;
    // target is the marker for a live binding; once cleared, any later unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the six annotated fields are cleared; the activity's own holder keeps the views it
    // looked up itself.
    target.mRatingBar = null;
    target.mTvEvaluate = null;
    target.mTvContent = null;
    target.mTvTypeName = null;
    target.mLayoutImage = null;
    target.mTvBottomOption = null;
  }
}
