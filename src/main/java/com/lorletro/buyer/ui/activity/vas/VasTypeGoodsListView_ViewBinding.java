/*
 * Binds VasTypeGoodsListView's title view and goods grid to views found by id under a source view,
 * and clears both on unbind.
 */
package com.lorletro.buyer.ui.activity.vas;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class VasTypeGoodsListView_ViewBinding implements Unbinder {
  private VasTypeGoodsListView target;

  @UiThread
  public VasTypeGoodsListView_ViewBinding(VasTypeGoodsListView target, View source) {
    this.target = target;

    // Each lookup fails if its id is missing or the view has a different type.
    target.mViewVastitle = Utils.findRequiredViewAsType(source, R.id.view_vastitle, "field 'mViewVastitle'", VasTitleView.class);
    target.mViewVasgoodslist = Utils.findRequiredViewAsType(source, R.id.view_vasgoodslist, "field 'mViewVasgoodslist'", GridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VasTypeGoodsListView target = this.target;
    // Because the target is cleared, calling unbind twice throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewVastitle = null;
    target.mViewVasgoodslist = null;
  }
}
