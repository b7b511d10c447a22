/*
 * Binds LoginActivity's views to its fields and its three click methods to their buttons, and
 * undoes all of it in unbind. The constructor looks up each view in the given source, failing if a
 * required id is missing or has the wrong type, and writes it into the activity's package-visible
 * fields. It also attaches debouncing click listeners that call getCode, loginClick and loginTest.
 * The views that carry listeners are held here so unbind can detach them, and unbind may be called
 * only once.
 */
package com.lorletro.buyer.ui.activity.account;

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
import com.lorletro.buyer.widgets.CountDownView;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null marks the bindings as cleared.
     */
    private LoginActivity target;

    /**
     * These three are kept only so unbind can remove the listeners set in the constructor.
     */
    private View getCodeView;
    private View loginView;
    private View loginTestView;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        target.et_username = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'et_username'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.bt_back = Utils.findRequiredView(source, R.id.bt_back, "field 'bt_back'");
        // One lookup serves both the countdown field and the getCode click, so the error text
        // names both in case the id is missing.
        View view = Utils.findRequiredView(source, R.id.tv_getcheckCode, "field 'mCountDownView' and method 'getCode'");
        target.mCountDownView = Utils.castView(view, R.id.tv_getcheckCode, "field 'mCountDownView'", CountDownView.class);
        getCodeView = view;
        // DebouncingOnClickListener collapses rapid repeated clicks into one, so a double tap
        // calls getCode once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.getCode();
            }
        });
        target.mIvPhone = Utils.findRequiredViewAsType(source, R.id.iv_login_phone, "field 'mIvPhone'", ImageView.class);
        target.mIvPwd = Utils.findRequiredViewAsType(source, R.id.iv_login_pwd, "field 'mIvPwd'", ImageView.class);
        View view2 = Utils.findRequiredView(source, R.id.bt_login, "field 'mBtnLogin' and method 'loginClick'");
        target.mBtnLogin = Utils.castView(view2, R.id.bt_login, "field 'mBtnLogin'", TextView.class);
        loginView = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginClick();
            }
        });

        // The test button is looked up even while it stays hidden, so the layout must contain it
        // on every channel.
        loginTestView = Utils.findRequiredView(source, R.id.bt_login_test, "method 'loginTest'");
        loginTestView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.loginTest();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity t = this.target;
        // A second unbind throws instead of doing nothing.
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        t.et_username = null;
        t.et_password = null;
        t.bt_back = null;
        t.mCountDownView = null;
        t.mIvPhone = null;
        t.mIvPwd = null;
        t.mBtnLogin = null;

        // Listeners are removed before the references are dropped, so these views no longer call
        // back into the cleared activity.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        loginView.setOnClickListener(null);
        loginView = null;
        loginTestView.setOnClickListener(null);
        loginTestView = null;
    }
}
