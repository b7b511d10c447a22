/*
 * Butter Knife binding for FeedBackActivity: the constructor finds the required commit button in
 * the source view and routes its debounced clicks to commitMessage, while unbind clears the
 * listener and both references. unbind may run only once, since a second call finds target null
 * and throws IllegalStateException.
 */
package com.lorletro.buyer.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  private View commitView;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_feedback_commit, "method 'commitMessage'");
    commitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.commitMessage();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    commitView.setOnClickListener(null);
    commitView = null;
  }
}
