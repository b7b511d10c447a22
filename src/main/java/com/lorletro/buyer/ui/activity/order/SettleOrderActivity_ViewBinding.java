/*
 * Binds SettleOrderActivity's two lists and two commit buttons from the inflated view, and routes
 * their clicks to commitReservation and commitSettlement through debouncing listeners. unbind
 * reverses this by nulling the activity's fields and removing both listeners; after that, the
 * activity's view fields must not be used.
 */
package com.lorletro.buyer.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SettleOrderActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses it to detect a second call.
   */
  private SettleOrderActivity target;

  /**
   * Kept so unbind can remove the click listeners set on these views.
   */
  private View commitReservationView;
  private View commitSettlementView;

  @UiThread
  public SettleOrderActivity_ViewBinding(final SettleOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, naming the field, when the id is missing from the layout or the
    // view has the wrong type.
    target.rv_settlement = Utils.findRequiredViewAsType(source, R.id.rv_settlement, "field 'rv_settlement'", RecyclerView.class);
    target.rv_reservation = Utils.findRequiredViewAsType(source, R.id.rv_reservation, "field 'rv_reservation'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.bt_commit_reservation, "field 'bt_commit_reservation' and method 'commitReservation'");
    target.bt_commit_reservation = Utils.castView(view, R.id.bt_commit_reservation, "field 'bt_commit_reservation'", Button.class);
    commitReservationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitReservation();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_commit_settlement, "field 'bt_commit_settlement' and method 'commitSettlement'");
    // Assigned as a plain View, matching the field's declared type, so no cast is needed.
    target.bt_commit_settlement = view;
    commitSettlementView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitSettlement();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SettleOrderActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_settlement = null;
    target.rv_reservation = null;
    target.bt_commit_reservation = null;
    target.bt_commit_settlement = null;

    // Removing the listeners drops their references back to the activity.
    commitReservationView.setOnClickListener(null);
    commitReservationView = null;
    commitSettlementView.setOnClickListener(null);
    commitSettlementView = null;
  }
}
