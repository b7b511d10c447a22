/*
 * Connects ShakeActActivity's two view fields to the views with ids list_note and tv_count inside
 * source, failing if either is missing or of the wrong type. unbind clears both fields and the
 * stored target; a second unbind throws IllegalStateException.
 */
package com.lorletro.buyer.ui.activity.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class ShakeActActivity_ViewBinding implements Unbinder {
  private ShakeActActivity target;

  @UiThread
  public ShakeActActivity_ViewBinding(ShakeActActivity target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.list_note, "field 'mListView'", ListView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShakeActActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mTvCount = null;
  }
}
