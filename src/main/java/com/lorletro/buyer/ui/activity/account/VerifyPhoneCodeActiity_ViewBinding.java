/*
 * Connects VerifyPhoneCodeActiity to its layout. It looks up six views by id and stores them in
 * the activity's fields, and it attaches debounced click listeners that call getVoiceCode, getCode
 * and ok. unbind() undoes all of this, and a second call to it fails.
 */
package com.lorletro.buyer.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;
import com.lorletro.buyer.widgets.CountDownView;
import com.lorletro.buyer.widgets.gridpasswordview.GridPasswordView;

public class VerifyPhoneCodeActiity_ViewBinding implements Unbinder {
  private VerifyPhoneCodeActiity target;

  /**
   * The clickable views are kept here so unbind() can remove their listeners. The OK button has no
   * field in the activity, so this is its only reference.
   */
  private View viewVoiceCode;

  private View viewGetCode;

  private View viewOk;

  @UiThread
  public VerifyPhoneCodeActiity_ViewBinding(final VerifyPhoneCodeActiity target, View source) {
    this.target = target;

    View view;
    target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
    target.tv_username = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_username'", TextView.class);
    // One view serves both as the bt_voicecode field and as the click source for getVoiceCode, so
    // it is found once and then cast.
    view = Utils.findRequiredView(source, R.id.bt_voicecode, "field 'bt_voicecode' and method 'getVoiceCode'");
    target.bt_voicecode = Utils.castView(view, R.id.bt_voicecode, "field 'bt_voicecode'", TextView.class);
    viewVoiceCode = view;
    // DebouncingOnClickListener drops a repeat click that arrives before the previous one has been
    // let through, so one fast double tap does not send two code requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getVoiceCode();
      }
    });
    // The countdown view itself is the "get code" button, so one tap both gives the field its
    // value and calls getCode.
    view = Utils.findRequiredView(source, R.id.tv_getcheckCode, "field 'mCountDownView' and method 'getCode'");
    target.mCountDownView = Utils.castView(view, R.id.tv_getcheckCode, "field 'mCountDownView'", CountDownView.class);
    viewGetCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getCode();
      }
    });
    target.gpv_password = Utils.findRequiredViewAsType(source, R.id.gpv_password, "field 'gpv_password'", GridPasswordView.class);
    target.gpv_password_confirm = Utils.findRequiredViewAsType(source, R.id.gpv_password_confirm, "field 'gpv_password_confirm'", GridPasswordView.class);
    view = Utils.findRequiredView(source, R.id.bt_ok, "method 'ok'");
    viewOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    VerifyPhoneCodeActiity target = this.target;
    // A second unbind() throws instead of silently doing nothing, because target has already been
    // set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_code = null;
    target.tv_username = null;
    target.bt_voicecode = null;
    target.mCountDownView = null;
    target.gpv_password = null;
    target.gpv_password_confirm = null;

    // Listeners are removed before the references are dropped so the views no longer point back at
    // the activity.
    viewVoiceCode.setOnClickListener(null);
    viewVoiceCode = null;
    viewGetCode.setOnClickListener(null);
    viewGetCode = null;
    viewOk.setOnClickListener(null);
    viewOk = null;
  }
}
