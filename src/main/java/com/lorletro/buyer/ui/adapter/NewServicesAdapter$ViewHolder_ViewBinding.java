/*
 * Finds the title, icon, waiting label and container views of a NewServicesAdapter.ViewHolder in a
 * grid cell and puts them into its fields. unbind nulls them all so that the holder no longer
 * holds the views. It works once per binding; a second call throws, because target is already
 * null.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class NewServicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewServicesAdapter.ViewHolder target;

  @UiThread
  public NewServicesAdapter$ViewHolder_ViewBinding(NewServicesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // message names the field.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tvWait'", TextView.class);
    target.rl_services_home = Utils.findRequiredViewAsType(source, R.id.rl_services_home, "field 'rl_services_home'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewServicesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later call fails at the check above.
    this.target = null;

    target.tv_name = null;
    target.iv_icon = null;
    target.tvWait = null;
    target.rl_services_home = null;
  }
}
