/*
 * Binds SettingActivity's logout button, update button and version label from source. The About
 * row is wired to openAboutPage through a DebouncingOnClickListener, so rapid repeat taps are
 * dropped. aboutView is kept so unbind can detach that listener, and unbind nulls every binding
 * and may run only once.
 */
package com.lorletro.buyer.ui.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  private View aboutView;

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    target.bt_logout = Utils.findRequiredView(source, R.id.bt_logout, "field 'bt_logout'");
    target.bt_update = Utils.findRequiredView(source, R.id.update, "field 'bt_update'");
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    // The description string is what gets reported if ll_about is absent from the layout.
    view = Utils.findRequiredView(source, R.id.ll_about, "method 'openAboutPage'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openAboutPage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_logout = null;
    target.bt_update = null;
    target.tv_version = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    aboutView.setOnClickListener(null);
    aboutView = null;
  }
}
