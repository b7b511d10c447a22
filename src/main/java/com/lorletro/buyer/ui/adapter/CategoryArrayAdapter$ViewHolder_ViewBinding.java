/*
 * Butter Knife binding that fills ViewHolder.textview from R.id.textview; findRequiredViewAsType
 * throws if the view is missing or is not a TextView. unbind clears the field.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class CategoryArrayAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CategoryArrayAdapter.ViewHolder target;

  @UiThread
  public CategoryArrayAdapter$ViewHolder_ViewBinding(CategoryArrayAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.textview = Utils.findRequiredViewAsType(source, R.id.textview, "field 'textview'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CategoryArrayAdapter.ViewHolder target = this.target;
    // Unbinding works once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textview = null;
  }
}
