/*
 * Butter Knife binding that finds the required webview in the root view, checks that it is a
 * ProgressWebView and assigns it to ProductActivity's field; unbind clears the field.
 */
package com.lorletro.buyer.ui.activity.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.ProgressWebView;

public class ProductActivity_ViewBinding implements Unbinder {
  private ProductActivity target;

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", ProgressWebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target so the binding can be cleared before the view field is; calling unbind twice
    // throws.
    ProductActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webview = null;
  }
}
