/*
 * Connects the screen's click handlers to its views: the address row and the address-error row
 * both call selecteAddr, and the commit button calls commitReservation, each through a
 * DebouncingOnClickListener that ignores rapid repeat clicks. The constructor finds each view with
 * Utils.findRequiredView, whose message names the bound method, and keeps the views so unbind can
 * remove their listeners.
 */
package com.lorletro.buyer.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ReservationOrderActivity_ViewBinding implements Unbinder {
  private ReservationOrderActivity target;

  private View viewSelectAddr;

  private View viewAddrError;

  private View viewCommit;

  @UiThread
  public ReservationOrderActivity_ViewBinding(final ReservationOrderActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.v_selectaddr, "method 'selecteAddr'");
    viewSelectAddr = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selecteAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.v_addrerror, "method 'selecteAddr'");
    viewAddrError = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selecteAddr();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_commit, "method 'commitReservation'");
    viewCommit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitReservation();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared right after this check, so only the first call to unbind succeeds and any
    // later call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewSelectAddr.setOnClickListener(null);
    viewSelectAddr = null;
    viewAddrError.setOnClickListener(null);
    viewAddrError = null;
    viewCommit.setOnClickListener(null);
    viewCommit = null;
  }
}
