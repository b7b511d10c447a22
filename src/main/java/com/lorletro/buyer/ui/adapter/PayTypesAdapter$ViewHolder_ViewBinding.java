/*
 * Attaches the name text and the content and check views of a payment row to
 * PayTypesAdapter.ViewHolder by resource id, and nulls them in unbind. The required-view helpers
 * throw naming the field when the layout lacks an id.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class PayTypesAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind. A later unbind therefore throws instead of clearing twice.
   */
  private PayTypesAdapter.ViewHolder target;

  @UiThread
  public PayTypesAdapter$ViewHolder_ViewBinding(PayTypesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
    target.check = Utils.findRequiredView(source, R.id.check, "field 'check'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PayTypesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.content = null;
    target.check = null;
  }
}
