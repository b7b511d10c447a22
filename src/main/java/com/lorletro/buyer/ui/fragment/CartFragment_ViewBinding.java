/*
 * Binds the cart screen's views to a CartFragment and connects four clickable views to its
 * handlers. The constructor looks up each required view in the given root, stores it in the
 * target's fields, and keeps each clickable view in a field of its own. unbind can then clear the
 * target's view fields and remove those listeners. unbind works once per binding; a second call
 * throws IllegalStateException because target is already null.
 */
package com.lorletro.buyer.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.common.views.pulltorefresh.PullToRefreshListView;

public class CartFragment_ViewBinding implements Unbinder {
  private CartFragment target;

  /**
   * The four clickable views are held only so unbind can detach their listeners. That includes
   * chk_all_label, which has no field on the target.
   */
  private View viewBack;

  private View viewBuy;

  private View viewChkAll;

  private View viewChkAllLabel;

  @UiThread
  public CartFragment_ViewBinding(final CartFragment target, View source) {
    this.target = target;

    View view;
    target.mPullToRefreshListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mPullToRefreshListView'", PullToRefreshListView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.price, "field 'tv_price'", TextView.class);
    // v_buy is both a field and a click target, so the view is looked up once and used for both.
    view = Utils.findRequiredView(source, R.id.v_buy, "field 'v_buy' and method 'v_buy'");
    target.v_buy = view;
    viewBuy = view;
    // The debouncing listener suppresses a click that arrives while a previous click is still
    // being dispatched, so a fast double tap does not call v_buy twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.v_buy();
      }
    });
    view = Utils.findRequiredView(source, R.id.chk_all, "field 'chk_all' and method 'clickall'");
    // The view found for the click handler is cast afterward, so the field gets an ImageView while
    // the listener stays on the same instance.
    target.chk_all = Utils.castView(view, R.id.chk_all, "field 'chk_all'", ImageView.class);
    viewChkAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickall();
      }
    });
    target.tv_buy_hint = Utils.findRequiredViewAsType(source, R.id.tv_buy_hint, "field 'tv_buy_hint'", TextView.class);
    target.tv_buy_base = Utils.findRequiredViewAsType(source, R.id.tv_buy_base, "field 'tv_buy_base'", TextView.class);
    target.rlyt_bootom = Utils.findRequiredView(source, R.id.rlyt_bootom, "field 'rlyt_bootom'");
    target.tv_buy = Utils.findRequiredViewAsType(source, R.id.tv_buy, "field 'tv_buy'", TextView.class);
    target.mTvCartHint = Utils.findRequiredViewAsType(source, R.id.tv_cart_hint, "field 'mTvCartHint'", TextView.class);
    target.label_hj = Utils.findRequiredViewAsType(source, R.id.label_hj, "field 'label_hj'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_back, "field 'mBack' and method 'goshopping'");
    target.mBack = Utils.castView(view, R.id.bt_back, "field 'mBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goshopping(v);
      }
    });
    // The label has no field and only forwards to clickall, so tapping either the checkbox or its
    // label runs the same select-all handler.
    view = Utils.findRequiredView(source, R.id.chk_all_label, "method 'clickall'");
    viewChkAllLabel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickall();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CartFragment target = this.target;
    // The target is nulled before anything else is cleared, so a repeated unbind fails here rather
    // than calling methods on views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPullToRefreshListView = null;
    target.tv_price = null;
    target.v_buy = null;
    target.chk_all = null;
    target.tv_buy_hint = null;
    target.tv_buy_base = null;
    target.rlyt_bootom = null;
    target.tv_buy = null;
    target.mTvCartHint = null;
    target.label_hj = null;
    target.mTitle = null;
    target.mBack = null;

    // Listeners are removed because each anonymous listener captures the fragment; a view that
    // outlives the binding would otherwise keep the fragment reachable.
    viewBuy.setOnClickListener(null);
    viewBuy = null;
    viewChkAll.setOnClickListener(null);
    viewChkAll = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewChkAllLabel.setOnClickListener(null);
    viewChkAllLabel = null;
  }
}
