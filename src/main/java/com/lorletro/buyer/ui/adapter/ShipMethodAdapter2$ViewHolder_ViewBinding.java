/*
 * Binds ShipMethodAdapter2.ViewHolder's name and content fields to the views in a row and clears
 * them again in unbind. Both lookups are required: if an id is absent from the row layout, the
 * lookup fails with a message naming the field.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ShipMethodAdapter2$ViewHolder_ViewBinding implements Unbinder {
  private ShipMethodAdapter2.ViewHolder target;

  @UiThread
  public ShipMethodAdapter2$ViewHolder_ViewBinding(ShipMethodAdapter2.ViewHolder target,
      View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ShipMethodAdapter2.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call ends here with an exception
    // instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.content = null;
  }
}
