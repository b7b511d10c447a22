/*
 * Binds MyShellActivity's tv_shell field to its view and clears it in unbind, which throws if it
 * is called a second time.
 */
package com.lorletro.buyer.ui.activity.account;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class MyShellActivity_ViewBinding implements Unbinder {
    private MyShellActivity target;

    @UiThread
    public MyShellActivity_ViewBinding(MyShellActivity target, View source) {
        this.target = target;

        // The lookup fails if the layout lacks tv_shell or if that view is not a TextView.
        target.tv_shell = Utils.findRequiredViewAsType(source, R.id.tv_shell, "field 'tv_shell'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyShellActivity t = this.target;
        if (t == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        t.tv_shell = null;
    }
}
