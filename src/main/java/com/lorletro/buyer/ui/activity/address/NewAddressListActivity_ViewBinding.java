/*
 * Binds NewAddressListActivity's RecyclerView and empty-state view from the layout, and wires the
 * add button to addAddress through a debounced click listener. unbind clears both fields and the
 * listener and throws if it is called a second time. Only the add button is kept in a field, since
 * it is the one view given a listener.
 */
package com.lorletro.buyer.ui.activity.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class NewAddressListActivity_ViewBinding implements Unbinder {
  private NewAddressListActivity target;

  private View viewAdd;

  @UiThread
  public NewAddressListActivity_ViewBinding(final NewAddressListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    // Creation fails with a message naming mRecyclerView if the id is missing or the view is not a
    // RecyclerView.
    target.mRecyclerView = Utils.castView(view, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mViewNoData = Utils.findRequiredView(source, R.id.rl_noAddress, "field 'mViewNoData'");
    view = Utils.findRequiredView(source, R.id.v_add, "method 'addAddress'");
    viewAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addAddress();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewAddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mViewNoData = null;

    viewAdd.setOnClickListener(null);
    viewAdd = null;
  }
}
