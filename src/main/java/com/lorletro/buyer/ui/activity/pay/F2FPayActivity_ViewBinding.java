/*
 * ButterKnife binding for F2FPayActivity: the constructor finds the four required TextViews in
 * source and assigns them to the activity's fields, and unbind sets them back to null. The
 * activity sets its own click listeners in initialized, so none are bound here. A second unbind
 * throws IllegalStateException.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class F2FPayActivity_ViewBinding implements Unbinder { private F2FPayActivity target;

  @UiThread public F2FPayActivity_ViewBinding(F2FPayActivity target, View source) {
    this.target = target;

    target.commit = Utils.findRequiredViewAsType(source, R.id.commit_to_pay, "field 'commit'", TextView.class);
    target.tv_pay_method = Utils.findRequiredViewAsType(source, R.id.tv_pay_method, "field 'tv_pay_method'", TextView.class);
    target.tv_pay_price = Utils.findRequiredViewAsType(source, R.id.tv_pay_price, "field 'tv_pay_price'", TextView.class);
    target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
  }

  @Override
  @CallSuper public void unbind() {
    F2FPayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commit = null;
    target.tv_pay_method = null;
    target.tv_pay_price = null;
    target.tv_coupon = null;
  }
}
