/*
 * Finds the four views that ServicesAdapter.ViewHolder needs in a home menu cell and assigns them
 * to its fields. ServicesAdapter.ViewHolder triggers this by calling ButterKnife.bind in its
 * constructor. unbind nulls the fields again and refuses to run twice.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.CircleImageView;

public class ServicesAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ServicesAdapter.ViewHolder target;

  @UiThread
  public ServicesAdapter$ViewHolder_ViewBinding(ServicesAdapter.ViewHolder target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    // The typed lookup casts the view to CircleImageView, and a missing id throws with the field
    // named in the message.
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", CircleImageView.class);
    target.tvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'tvWait'", TextView.class);
    target.rl_services_home = Utils.findRequiredViewAsType(source, R.id.rl_services_home, "field 'rl_services_home'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ServicesAdapter.ViewHolder target = this.target;
    // Guards against clearing the same binding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_name = null;
    target.iv_icon = null;
    target.tvWait = null;
    target.rl_services_home = null;
  }
}
