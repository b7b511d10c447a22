/*
 * Connects SsComplainDetailActivity to its layout. The constructor looks up the recycler view and
 * the continue and finish buttons, failing if any is missing, and points debounced clicks at
 * continueCommit and finishCommit. unbind reverses all of this once.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class SsComplainDetailActivity_ViewBinding implements Unbinder {
  private SsComplainDetailActivity target;

  private View continueView;

  private View finishView;

  @UiThread
  public SsComplainDetailActivity_ViewBinding(final SsComplainDetailActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_sunshine_onlinecomplain_detail, "field 'mRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_sunshine_onlinecomplain_detail_continue, "method 'continueCommit'");
    continueView = view;
    // A debounced listener drops rapid repeat taps, so one press starts a single navigation or
    // finish request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.continueCommit();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sunshine_onlinecomplain_detail_finish, "method 'finishCommit'");
    finishView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.finishCommit();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SsComplainDetailActivity target = this.target;
    // A second unbind call throws, because target is cleared on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;

    // Removing the listeners drops their references to the activity along with the view fields.
    continueView.setOnClickListener(null);
    continueView = null;
    finishView.setOnClickListener(null);
    finishView = null;
  }
}
