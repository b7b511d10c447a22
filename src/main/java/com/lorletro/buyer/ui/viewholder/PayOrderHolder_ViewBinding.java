/*
 * Binds PayOrderHolder's single product container from a source view and clears it again. The
 * constructor throws if the id is missing or is not a LinearLayout. unbind may run only once.
 */
package com.lorletro.buyer.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class PayOrderHolder_ViewBinding implements Unbinder {
    private PayOrderHolder target;

    @UiThread
    public PayOrderHolder_ViewBinding(PayOrderHolder target, View source) {
        this.target = target;

        target.v_products = Utils.findRequiredViewAsType(source, R.id.v_products, "field 'v_products'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        PayOrderHolder target = this.target;
        // Throws on a second call because target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.v_products = null;
    }
}
