/*
 * Binds the grid, root layout and cart container fields of BQLifeActivity to views found by id in
 * the source view, and clears them again on unbind. Each lookup is required, so a layout missing
 * any of these ids fails as soon as the binding is built. unbind works once; a second call throws
 * because target is already null.
 */
package com.lorletro.buyer.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.HeaderGridView;

public class BQLifeActivity_ViewBinding implements Unbinder {
  private BQLifeActivity target;

  @UiThread
  public BQLifeActivity_ViewBinding(BQLifeActivity target, View source) {
    this.target = target;

    target.griview = Utils.findRequiredViewAsType(source, R.id.griview, "field 'griview'", HeaderGridView.class);
    target.parent = Utils.findRequiredViewAsType(source, R.id.parent, "field 'parent'", RelativeLayout.class);
    target.cart = Utils.findRequiredViewAsType(source, R.id.cart, "field 'cart'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BQLifeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.griview = null;
    target.parent = null;
    target.cart = null;
  }
}
