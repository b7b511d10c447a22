/*
 * Butter Knife binding for BrandActivity: it finds the tv_sure and empty views in the given root
 * and routes their clicks to sure() and empty() through debounced listeners. The views are kept in
 * fields only so that unbind can detach those listeners and drop the references.
 */
package com.lorletro.buyer.ui.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class BrandActivity_ViewBinding implements Unbinder {
  private BrandActivity target;

  private View view2131297120;

  private View view2131296427;

  @UiThread
  public BrandActivity_ViewBinding(final BrandActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_sure, "method 'sure'");
    view2131297120 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sure();
      }
    });
    view = Utils.findRequiredView(source, R.id.empty, "method 'empty'");
    view2131296427 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.empty();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131297120.setOnClickListener(null);
    view2131297120 = null;
    view2131296427.setOnClickListener(null);
    view2131296427 = null;
  }
}
