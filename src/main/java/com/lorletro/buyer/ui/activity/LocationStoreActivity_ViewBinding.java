/*
 * Binds LocationStoreActivity's info text, change-location button and location image by id; each
 * lookup fails if the layout lacks that id. unbind sets the three fields to null and throws if the
 * binding was already cleared.
 */
package com.lorletro.buyer.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class LocationStoreActivity_ViewBinding implements Unbinder {
  private LocationStoreActivity target;

  @UiThread
  public LocationStoreActivity_ViewBinding(LocationStoreActivity target, View source) {
    this.target = target;

    target.infoText = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'infoText'", TextView.class);
    target.locationBtn = Utils.findRequiredViewAsType(source, R.id.bt_changelocation, "field 'locationBtn'", TextView.class);
    target.locImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'locImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocationStoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoText = null;
    target.locationBtn = null;
    target.locImg = null;
  }
}
