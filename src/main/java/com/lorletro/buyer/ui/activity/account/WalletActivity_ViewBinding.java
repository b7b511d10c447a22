/*
 * Connects WalletActivity to its layout. It finds the balance and password-hint text views and
 * sends taps on the recharge button, the wallet row and the change-password button to recharge,
 * tradeInfo and modifyPassword. unbind() clears the two fields and all three listeners, and a
 * second call to it throws.
 */
package com.lorletro.buyer.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class WalletActivity_ViewBinding implements Unbinder {
  private WalletActivity target;

  /**
   * The three clickable views are held only here, because the activity has no fields for them, so
   * unbind() can detach their listeners.
   */
  private View viewRecharge;

  private View viewTradeInfo;

  private View viewModifyPassword;

  @UiThread
  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    target.tv_account = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'tv_account'", TextView.class);
    target.tv_pwdsetting = Utils.findRequiredViewAsType(source, R.id.tv_pwdsetting, "field 'tv_pwdsetting'", TextView.class);
    // findRequiredView throws if the layout has no view with this id; the text names the method in
    // that error.
    view = Utils.findRequiredView(source, R.id.bt_recharge, "method 'recharge'");
    viewRecharge = view;
    // Debouncing keeps a quick double tap from starting the recharge or password screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.recharge();
      }
    });
    view = Utils.findRequiredView(source, R.id.llyt_wallet, "method 'tradeInfo'");
    viewTradeInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tradeInfo();
      }
    });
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
    WalletActivity target = this.target;
    // Stops a second unbind(), since target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_account = null;
    target.tv_pwdsetting = null;

    viewRecharge.setOnClickListener(null);
    viewRecharge = null;
    viewTradeInfo.setOnClickListener(null);
    viewTradeInfo = null;
    viewModifyPassword.setOnClickListener(null);
    viewModifyPassword = null;
  }
}
