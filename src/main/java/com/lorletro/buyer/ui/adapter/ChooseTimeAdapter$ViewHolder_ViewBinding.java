/*
 * Butter Knife binding that fills ViewHolder.tv_dateStr as a TextView and content as a plain View
 * from the row, throwing if either is missing; unbind clears both fields.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ChooseTimeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ChooseTimeAdapter.ViewHolder target;

  @UiThread
  public ChooseTimeAdapter$ViewHolder_ViewBinding(ChooseTimeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tv_dateStr = Utils.findRequiredViewAsType(source, R.id.tv_dateStr, "field 'tv_dateStr'", TextView.class);
    // Bound as a plain View, so no type check is made for content.
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTimeAdapter.ViewHolder target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_dateStr = null;
    target.content = null;
  }
}
