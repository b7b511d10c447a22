/*
 * Links SsMyHouseActivity's list and add-house fields to views found in the source view, and sends
 * add-house clicks to addHouse(). unbind() clears the fields and the click listener. A second call
 * throws IllegalStateException because target is already null.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsMyHouseActivity_ViewBinding implements Unbinder {
  private SsMyHouseActivity target;

  /**
   * Kept so that unbind() can detach the click listener it installed.
   */
  private View viewAddHouse;

  @UiThread
  public SsMyHouseActivity_ViewBinding(final SsMyHouseActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view is not a RecyclerView.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sunshine_my_house, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sunshine_my_house_add, "field 'mTvAddHouse' and method 'addHouse'");
    target.mTvAddHouse = Utils.castView(view, R.id.tv_sunshine_my_house_add, "field 'mTvAddHouse'", TextView.class);
    viewAddHouse = view;
    // The debouncing listener drops a rapid repeat tap, so one burst of taps opens the add screen
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addHouse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsMyHouseActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvAddHouse = null;

    viewAddHouse.setOnClickListener(null);
    viewAddHouse = null;
  }
}
