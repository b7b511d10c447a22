/*
 * Binds CouponListActivity's code input, empty view and list by id, and wires the activate and
 * scan buttons to activate() and scan(). The two button views are kept so unbind can later remove
 * their listeners. unbind clears the fields and the listeners, and throws if it is called a second
 * time.
 */
package com.lorletro.buyer.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;

public class CouponListActivity_ViewBinding implements Unbinder {
  private CouponListActivity target;

  private View viewActivate;

  private View viewScan;

  @UiThread
  public CouponListActivity_ViewBinding(final CouponListActivity target, View source) {
    this.target = target;

    View view;
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", PullToRefreshListView.class);
    view = Utils.findRequiredView(source, R.id.bt_activate, "method 'activate'");
    viewActivate = view;
    // DebouncingOnClickListener ignores a click that arrives right after another one, so a double
    // tap sends a single activation request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.activate();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_scan, "method 'scan'");
    viewScan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.scan();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CouponListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_code = null;
    target.emptyView = null;
    target.mListview = null;

    // Removing the listeners means the buttons no longer reach the activity after unbinding.
    viewActivate.setOnClickListener(null);
    viewActivate = null;
    viewScan.setOnClickListener(null);
    viewScan = null;
  }
}
