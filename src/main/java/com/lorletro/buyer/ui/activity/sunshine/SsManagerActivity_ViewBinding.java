/*
 * Connects SsManagerActivity to its layout. The constructor assigns the option menu, both house
 * panels and the notice list, failing if any view is missing or of the wrong type, and points
 * debounced clicks on the bind-house button and arrow at bindHouse and onChangeHouse. unbind
 * clears the activity's fields and both listeners, and may run only once.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.SunshineOptionMenuView;

public class SsManagerActivity_ViewBinding implements Unbinder {
  private SsManagerActivity target;

  private View bindHouseView;

  private View changeHouseView;

  @UiThread
  public SsManagerActivity_ViewBinding(final SsManagerActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup names the field in its failure message, so a missing or mistyped view reports
    // which binding failed.
    target.mSunshineOptionMenuView = Utils.findRequiredViewAsType(source, R.id.hygwy_manager_option_menu, "field 'mSunshineOptionMenuView'", SunshineOptionMenuView.class);
    target.mLinearLayoutBindHouse = Utils.findRequiredViewAsType(source, R.id.ll_sunshine_manager_bind_house, "field 'mLinearLayoutBindHouse'", ViewGroup.class);
    target.mBindHouseInfoView = Utils.findRequiredViewAsType(source, R.id.rl_sunshine_manager_bind_house_info, "field 'mBindHouseInfoView'", ViewGroup.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview_manager, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_manager_bind_house, "method 'bindHouse'");
    bindHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindHouse();
      }
    });
    // The same arrow view is also held by HouseInfoHolder, which shows or hides it; this listener
    // drives onChangeHouse.
    view = Utils.findRequiredView(source, R.id.iv_sunshine_manager_arrow, "method 'onChangeHouse'");
    changeHouseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeHouse();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsManagerActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSunshineOptionMenuView = null;
    target.mLinearLayoutBindHouse = null;
    target.mBindHouseInfoView = null;
    target.mRecyclerView = null;

    // Removing the listeners drops their references to the activity.
    bindHouseView.setOnClickListener(null);
    bindHouseView = null;
    changeHouseView.setOnClickListener(null);
    changeHouseView = null;
  }
}
