/*
 * Fills the four view fields of TestLoginActivity from source and routes taps on the login button
 * to loginClick. unbind nulls those fields and the listener so the activity no longer holds the
 * views, and it may run only once.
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

public class TestLoginActivity_ViewBinding implements Unbinder {
  private TestLoginActivity target;

  private View viewLogin;

  @UiThread
  public TestLoginActivity_ViewBinding(final TestLoginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when the id is absent or the view is not of the given class.
    target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
    target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
    target.mCountDownView = Utils.findRequiredViewAsType(source, R.id.tv_getcheckCode, "field 'mCountDownView'", CountDownView.class);
    // bt_login is looked up once and used both for the mTestLogin field and for the click
    // listener.
    view = Utils.findRequiredView(source, R.id.bt_login, "field 'mTestLogin' and method 'loginClick'");
    target.mTestLogin = Utils.castView(view, R.id.bt_login, "field 'mTestLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.loginClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target has been set to null.
    TestLoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_username = null;
    target.et_password = null;
    target.mCountDownView = null;
    target.mTestLogin = null;

    viewLogin.setOnClickListener(null);
    viewLogin = null;
  }
}
