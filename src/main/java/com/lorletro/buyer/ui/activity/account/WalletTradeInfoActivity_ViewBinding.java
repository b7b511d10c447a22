/*
 * Connects WalletTradeInfoActivity's list view to its field; there are no click bindings, so
 * unbind() only clears that field.
 */
package com.lorletro.buyer.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class WalletTradeInfoActivity_ViewBinding implements Unbinder {
  private WalletTradeInfoActivity target;

  @UiThread
  public WalletTradeInfoActivity_ViewBinding(WalletTradeInfoActivity target, View source) {
    this.target = target;

    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WalletTradeInfoActivity target = this.target;
    // Guards against unbinding twice, which would otherwise clear the list field again on an
    // activity that has already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listview = null;
  }
}
