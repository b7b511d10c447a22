/*
 * Binds the activity's pull-to-refresh list field to the R.id.listview view and clears it again on
 * unbind, for ButterKnife's @BindView.
 */
package com.lorletro.buyer.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;

public class OrderTypeListActivity_ViewBinding implements Unbinder {
  private OrderTypeListActivity target;

  @UiThread
  public OrderTypeListActivity_ViewBinding(OrderTypeListActivity target, View source) {
    this.target = target;

    // Throws if the layout has no R.id.listview view of type PullToRefreshListView, so the
    // activity never runs with that field unset.
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderTypeListActivity target = this.target;
    // A second unbind throws, because target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;
  }
}
