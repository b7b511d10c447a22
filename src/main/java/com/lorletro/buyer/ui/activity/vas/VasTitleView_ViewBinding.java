/*
 * Binds VasTitleView's two text fields to views found by id under a source view, and clears them
 * again on unbind.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class VasTitleView_ViewBinding implements Unbinder {
  private VasTitleView target;

  @UiThread
  public VasTitleView_ViewBinding(VasTitleView target, View source) {
    this.target = target;

    // A required lookup fails if the id is missing or the view is not a TextView.
    target.mTvVastitle = Utils.findRequiredViewAsType(source, R.id.tv_vastitle, "field 'mTvVastitle'", TextView.class);
    target.mTvVastitleSub = Utils.findRequiredViewAsType(source, R.id.tv_vastitle_sub, "field 'mTvVastitleSub'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VasTitleView target = this.target;
    // Because the target is cleared, a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvVastitle = null;
    target.mTvVastitleSub = null;
  }
}
