/*
 * Binds the name and content fields of ServiceTypesAdapter.ViewHolder to views in the row and
 * clears them again on unbind.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ServiceTypesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServiceTypesAdapter.ViewHolder target;

  @UiThread
  public ServiceTypesAdapter$ViewHolder_ViewBinding(ServiceTypesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // A required lookup throws when the id is missing, naming the field in the message.
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.content = Utils.findRequiredView(source, R.id.content, "field 'content'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ServiceTypesAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.content = null;
  }
}
