/*
 * Wires SsSelectIdentityActivity to its layout. It looks up the house-description TextView as a
 * required field and attaches debounced click listeners that call clickHost and clickTenant. The
 * two clicked views are kept in fields so that unbind can remove their listeners. unbind clears
 * the activity's field and the listeners, and it throws if it is called a second time.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsSelectIdentityActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind; the check at the start of unbind relies on this.
   */
  private SsSelectIdentityActivity target;

  private View hostView;

  private View tenantView;

  @UiThread
  public SsSelectIdentityActivity_ViewBinding(final SsSelectIdentityActivity target, View source) {
    this.target = target;

    View view;
    target.mTopHouseInfo = Utils.findRequiredViewAsType(source, R.id.tv_sunshine_identity_housedesc, "field 'mTopHouseInfo'", TextView.class);
    // Method-only binding: the view gets a listener but no field on the activity.
    view = Utils.findRequiredView(source, R.id.rb_identity_host, "method 'clickHost'");
    hostView = view;
    // Debouncing drops rapid repeat taps, so a double tap does not start the next screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickHost();
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_identity_tenant, "method 'clickTenant'");
    tenantView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickTenant();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsSelectIdentityActivity target = this.target;
    // Prevents a second unbind from touching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTopHouseInfo = null;

    // Removing the listeners drops their captured reference to the activity.
    hostView.setOnClickListener(null);
    hostView = null;
    tenantView.setOnClickListener(null);
    tenantView = null;
  }
}
