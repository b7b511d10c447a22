/*
 * Connects three HomeFragment click targets (location, scan, search) to their handler methods,
 * with debounced listeners. Each view is kept so unbind can remove its listener; no view is stored
 * on the fragment itself.
 */
package com.lorletro.buyer.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * These fields exist only so unbind can reach the views again to detach their listeners.
   */
  private View viewLocation;

  private View viewScan;

  private View viewSearch;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // The location row has no field on the fragment; tapping it calls changeDestination.
    view = Utils.findRequiredView(source, R.id.llyt_location, "method 'changeDestination'");
    viewLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeDestination();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_scan, "method 'bt_scan'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_scan();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_search, "method 'bt_search'");
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bt_search();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes a second unbind throw rather than touch views whose
    // references are already null.
    target = null;

    viewLocation.setOnClickListener(null);
    viewLocation = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
