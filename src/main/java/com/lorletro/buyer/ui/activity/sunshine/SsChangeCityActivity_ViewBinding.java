/*
 * Binds SsChangeCityActivity's list field to its view by id and clears it again on unbind. The
 * constructor fails at once if the view is missing or is not a StickyListHeadersListView.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class SsChangeCityActivity_ViewBinding implements Unbinder {
  private SsChangeCityActivity target;

  @UiThread
  public SsChangeCityActivity_ViewBinding(SsChangeCityActivity target, View source) {
    this.target = target;

    target.mListHeadersListView = Utils.findRequiredViewAsType(source, R.id.sticky_listview_change_city, "field 'mListHeadersListView'", StickyListHeadersListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SsChangeCityActivity target = this.target;
    // A second unbind throws, because the target reference is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListHeadersListView = null;
  }
}
