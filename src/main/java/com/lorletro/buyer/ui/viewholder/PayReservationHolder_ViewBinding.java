/*
 * Attaches a PayReservationHolder to a view hierarchy and later detaches it. The constructor looks
 * up each required id in the source view, checks its class, and assigns it to the holder's
 * matching public field. unbind nulls all of those fields and forgets the holder, so it must be
 * called at most once.
 */
package com.lorletro.buyer.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class PayReservationHolder_ViewBinding implements Unbinder {
    /**
     * Non-null between construction and unbind. Its null value is how unbind detects a repeated
     * call.
     */
    private PayReservationHolder target;

    /**
     * Any missing id, or a view whose class differs from the field's type (EditText, TextView,
     * LinearLayout or ImageView), makes the lookup throw. The holder is then left partly filled.
     */
    @UiThread
    public PayReservationHolder_ViewBinding(PayReservationHolder target, View source) {
        this.target = target;

        target.et_amount = Utils.findRequiredViewAsType(source, R.id.et_amount, "field 'et_amount'", EditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        target.tv_paytype = Utils.findRequiredViewAsType(source, R.id.tv_paytype, "field 'tv_paytype'", TextView.class);
        // root is a plain View, so no class check is done on it.
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.tv_order_amount = Utils.findRequiredViewAsType(source, R.id.tv_order_amount, "field 'tv_order_amount'", TextView.class);
        target.tv_order_tip = Utils.findRequiredViewAsType(source, R.id.tv_order_tip, "field 'tv_order_tip'", TextView.class);
        target.ll_et_amount = Utils.findRequiredViewAsType(source, R.id.ll_et_amount, "field 'll_et_amount'", LinearLayout.class);
        target.ll_et_code = Utils.findRequiredViewAsType(source, R.id.ll_et_code, "field 'll_et_code'", LinearLayout.class);
        target.ll_no_amount = Utils.findRequiredViewAsType(source, R.id.ll_no_amount, "field 'll_no_amount'", LinearLayout.class);
        target.ll_amount = Utils.findRequiredViewAsType(source, R.id.ll_amount, "field 'll_amount'", LinearLayout.class);
        target.tv_available_shell = Utils.findRequiredViewAsType(source, R.id.tv_available_shell, "field 'tv_available_shell'", TextView.class);
        target.tv_shell_des = Utils.findRequiredViewAsType(source, R.id.tv_shell_des, "field 'tv_shell_des'", TextView.class);
        target.bt_switch_shell = Utils.findRequiredViewAsType(source, R.id.bt_switch_shell, "field 'bt_switch_shell'", ImageView.class);
        target.tv_payprice = Utils.findRequiredViewAsType(source, R.id.tv_payprice, "field 'tv_payprice'", TextView.class);
        target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        // A local copy lets the method clear this.target before it touches the holder's fields.
        PayReservationHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After unbind, the holder's fields are null, and code that later reads et_amount or
        // et_code would throw NullPointerException.
        target.et_amount = null;
        target.et_code = null;
        target.tv_paytype = null;
        target.root = null;
        target.tv_order_amount = null;
        target.tv_order_tip = null;
        target.ll_et_amount = null;
        target.ll_et_code = null;
        target.ll_no_amount = null;
        target.ll_amount = null;
        target.tv_available_shell = null;
        target.tv_shell_des = null;
        target.bt_switch_shell = null;
        target.tv_payprice = null;
        target.tv_coupon = null;
    }
}
