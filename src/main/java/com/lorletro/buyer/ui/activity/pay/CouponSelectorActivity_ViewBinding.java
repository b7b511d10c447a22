/*
 * ButterKnife binding for CouponSelectorActivity. The constructor looks up each required view in
 * source, assigns it to the activity's public fields, and wires R.id.select to select(). unbind
 * clears those fields and the click listener, and calling it a second time throws.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class CouponSelectorActivity_ViewBinding implements Unbinder { private CouponSelectorActivity target;

  private View selectButton;

  @UiThread public CouponSelectorActivity_ViewBinding(CouponSelectorActivity target, View source) {
    this.target = target;

    target.mListview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListview'", ListView.class);
    target.mUnableListview = Utils.findRequiredViewAsType(source, R.id.listview1, "field 'mUnableListview'", ListView.class);
    target.v_action = Utils.findRequiredView(source, R.id.v_action, "field 'v_action'");
    target.v_empty = Utils.findRequiredView(source, R.id.empty, "field 'v_empty'");
    target.tv_useable = Utils.findRequiredViewAsType(source, R.id.tv_useable, "field 'tv_useable'", TextView.class);
    target.tv_unuseable = Utils.findRequiredViewAsType(source, R.id.tv_unuseable, "field 'tv_unuseable'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.select, "method 'select'");
    selectButton = view;
    // DebouncingOnClickListener ignores taps that arrive before it re-enables itself, so a quick
    // double tap calls select() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select();
      }
    });
  }

  @Override
  @CallSuper public void unbind() {
    CouponSelectorActivity target = this.target;
    // target is nulled first, so a second unbind fails fast instead of clearing an activity that
    // is already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListview = null;
    target.mUnableListview = null;
    target.v_action = null;
    target.v_empty = null;
    target.tv_useable = null;
    target.tv_unuseable = null;

    selectButton.setOnClickListener(null);
    selectButton = null;
  }
}
