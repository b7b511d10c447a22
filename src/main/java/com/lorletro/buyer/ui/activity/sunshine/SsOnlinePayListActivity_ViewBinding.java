/*
 * Assigns the list activity's RecyclerView field from its layout id in the constructor and clears
 * it in unbind. The required lookup fails if the id is missing from the layout, and a second
 * unbind throws because target is already null.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsOnlinePayListActivity_ViewBinding implements Unbinder {
  private SsOnlinePayListActivity target;

  @UiThread
  public SsOnlinePayListActivity_ViewBinding(SsOnlinePayListActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sunshine_onlinepay_list, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SsOnlinePayListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
