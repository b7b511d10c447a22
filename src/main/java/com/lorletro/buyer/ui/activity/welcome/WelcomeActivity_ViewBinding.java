/*
 * Butter Knife binding that finds bt_gohome in the source view and attaches a debounced click
 * listener forwarding to WelcomeActivity.onVClick; unbind detaches the listener and drops both
 * references.
 */
package com.lorletro.buyer.ui.activity.welcome;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  private View goHomeView;

  @UiThread
  public WelcomeActivity_ViewBinding(final WelcomeActivity target, View source) {
    this.target = target;

    View view;
    // Throws if bt_gohome is absent; the string only labels the error message.
    view = Utils.findRequiredView(source, R.id.bt_gohome, "method 'onVClick'");
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onVClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // Unbinding works once; the cleared target makes a second call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    goHomeView.setOnClickListener(null);
    goHomeView = null;
  }
}
