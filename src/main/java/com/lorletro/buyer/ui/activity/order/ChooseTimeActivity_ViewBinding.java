/*
 * Connects a ChooseTimeActivity to views found under the source view: it fills the bt_sure,
 * rv_date and gv_time fields and sends debounced clicks on bt_sure to sureTime. unbind reverses
 * this by clearing the fields and detaching the click listener, and it may be called only once.
 */
package com.lorletro.buyer.ui.activity.order;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.MyGridView;

public class ChooseTimeActivity_ViewBinding implements Unbinder {
  private ChooseTimeActivity target;

  private View viewSure;

  @UiThread
  public ChooseTimeActivity_ViewBinding(final ChooseTimeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.bt_sure, "field 'bt_sure' and method 'sureTime'");
    target.bt_sure = Utils.castView(view, R.id.bt_sure, "field 'bt_sure'", TextView.class);
    // The button is also kept here so that unbind can remove its listener after the target field
    // has been nulled.
    viewSure = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.sureTime();
      }
    });
    target.rv_date = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'rv_date'", RecyclerView.class);
    target.gv_time = Utils.findRequiredViewAsType(source, R.id.gv_time, "field 'gv_time'", MyGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChooseTimeActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here before any field is
    // touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bt_sure = null;
    target.rv_date = null;
    target.gv_time = null;

    // Detaching the listener stops a late click from calling sureTime on an activity whose
    // bindings are gone.
    viewSure.setOnClickListener(null);
    viewSure = null;
  }
}
