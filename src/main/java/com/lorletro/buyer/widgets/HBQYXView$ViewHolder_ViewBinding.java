/*
 * Binds the title, subtitle and image views of an HBQYXView.ViewHolder from a source view by id
 * and type, and clears them again on unbind; the constructor must run on the UI thread before the
 * holder's fields are read.
 */
package com.lorletro.buyer.widgets;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class HBQYXView$ViewHolder_ViewBinding implements Unbinder {
  private HBQYXView.ViewHolder target;

  @UiThread
  public HBQYXView$ViewHolder_ViewBinding(HBQYXView.ViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HBQYXView.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.subtitle = null;
    target.image = null;
  }
}
