/*
 * Binds AddAddressActivity's annotated fields and click handlers to views in a source hierarchy.
 * The constructor looks up each required id and assigns the activity's fields. It also attaches
 * debouncing click listeners that forward to changeDefAddressStatus, selectCommunity and save. The
 * three clickable views are kept so unbind can detach those listeners. unbind clears every field
 * it set and may run only once.
 */
package com.lorletro.buyer.ui.activity.address;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  private View viewAddressDefault;

  private View viewStore;

  private View viewSave;

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    target.et_name = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'et_name'", EditText.class);
    target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
    target.tv_store = Utils.findRequiredViewAsType(source, R.id.et_store, "field 'tv_store'", TextView.class);
    target.et_detail = Utils.findRequiredViewAsType(source, R.id.et_detail, "field 'et_detail'", EditText.class);
    target.arrow = Utils.findRequiredView(source, R.id.arrow, "field 'arrow'");
    target.mTvAreaEnable = Utils.findRequiredViewAsType(source, R.id.et_store_aredenable, "field 'mTvAreaEnable'", TextView.class);
    // This view is both the mIvDefaultSwitch field and a click target, so it is looked up once and
    // then cast.
    view = Utils.findRequiredView(source, R.id.iv_address_default, "field 'mIvDefaultSwitch' and method 'changeDefAddressStatus'");
    target.mIvDefaultSwitch = Utils.castView(view, R.id.iv_address_default, "field 'mIvDefaultSwitch'", ImageView.class);
    viewAddressDefault = view;
    // DebouncingOnClickListener ignores further clicks until a runnable posted on the first click
    // has run, so a burst of taps reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.changeDefAddressStatus();
      }
    });
    // ll_store has no field; only its click listener is bound.
    view = Utils.findRequiredView(source, R.id.ll_store, "method 'selectCommunity'");
    viewStore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.selectCommunity();
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_save, "method 'save'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAddressActivity target = this.target;
    // A second unbind finds target already cleared and throws, so each binding is released once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_name = null;
    target.et_phone = null;
    target.tv_store = null;
    target.et_detail = null;
    target.arrow = null;
    target.mTvAreaEnable = null;
    target.mIvDefaultSwitch = null;

    viewAddressDefault.setOnClickListener(null);
    viewAddressDefault = null;
    viewStore.setOnClickListener(null);
    viewStore = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
