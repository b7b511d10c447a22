/*
 * Connects WalletSetPwdActivity to its layout. It finds both password grids and sends taps on the
 * submit button to modifyPassword. unbind() clears both fields and the listener, and throws if
 * called again.
 */
package com.lorletro.buyer.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.gridpasswordview.GridPasswordView;

public class WalletSetPwdActivity_ViewBinding implements Unbinder {
  private WalletSetPwdActivity target;

  private View viewModifyPassword;

  @UiThread
  public WalletSetPwdActivity_ViewBinding(final WalletSetPwdActivity target, View source) {
    this.target = target;

    View view;
    target.gpv_password = Utils.findRequiredViewAsType(source, R.id.gpv_password, "field 'gpv_password'", GridPasswordView.class);
    target.gpv_password_confirm = Utils.findRequiredViewAsType(source, R.id.gpv_password_confirm, "field 'gpv_password_confirm'", GridPasswordView.class);
    // The submit button has no field in the activity, so this binder keeps the only reference and
    // uses it to remove the listener in unbind().
    view = Utils.findRequiredView(source, R.id.bt_modify_password, "method 'modifyPassword'");
    viewModifyPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyPassword();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletSetPwdActivity target = this.target;
    // Makes unbinding a one-time call; a repeat fails instead of touching views that have already
    // been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gpv_password = null;
    target.gpv_password_confirm = null;

    viewModifyPassword.setOnClickListener(null);
    viewModifyPassword = null;
  }
}
