/*
 * Binds the three view fields of TSFWGridAdapter.ViewHolder to a grid cell's views and clears them
 * in unbind. Each lookup requires the id and checks the view's type; the icon must be a
 * CircleImageView.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.CircleImageView;

public class TSFWGridAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TSFWGridAdapter.ViewHolder target;

  @UiThread
  public TSFWGridAdapter$ViewHolder_ViewBinding(TSFWGridAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The cast target is CircleImageView, so the layout's iv_icon view must be of that widget
    // type.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", CircleImageView.class);
    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tvWait'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TSFWGridAdapter.ViewHolder target = this.target;
    // Since the first unbind nulls the target, any repeat call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.iv_icon = null;
    target.tvWait = null;
  }
}
