/*
 * Assigns the title, subtitle and image views of one service cell to a HomeZZFWAdapter.ViewHolder
 * and clears them on unbind, which throws if called a second time.
 */
package com.lorletro.buyer.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class HomeZZFWAdapter$ViewHolder_ViewBinding implements Unbinder {
  private HomeZZFWAdapter.ViewHolder target;

  @UiThread
  public HomeZZFWAdapter$ViewHolder_ViewBinding(HomeZZFWAdapter.ViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of another class throws here, naming the field in the message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'tv_subtitle'", TextView.class);
    target.iv_image = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'iv_image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeZZFWAdapter.ViewHolder target = this.target;
    // The target is cleared on the first unbind, so a repeat call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_subtitle = null;
    target.iv_image = null;
  }
}
