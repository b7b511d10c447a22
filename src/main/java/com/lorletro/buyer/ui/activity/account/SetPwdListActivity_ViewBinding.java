/*
 * Binds the find-password and reset-password rows of SetPwdListActivity to goToSetPwdActivity.
 * Both views are kept so unbind can remove their listeners, and unbind is valid only once per
 * binding.
 */
package com.lorletro.buyer.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SetPwdListActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; checked so that a second unbind is rejected.
   */
  private SetPwdListActivity target;

  private View viewFindPwd;

  private View viewResetPwd;

  @UiThread
  public SetPwdListActivity_ViewBinding(final SetPwdListActivity target, View source) {
    this.target = target;

    View view;
    // Fails at bind time if the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.ll_find_pwd, "method 'goToSetPwdActivity'");
    viewFindPwd = view;
    // Debounced, so a tap that comes right after an accepted one is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToSetPwdActivity();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_reset_pwd, "method 'goToSetPwdActivity'");
    viewResetPwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToSetPwdActivity();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewFindPwd.setOnClickListener(null);
    viewFindPwd = null;
    viewResetPwd.setOnClickListener(null);
    viewResetPwd = null;
  }
}
