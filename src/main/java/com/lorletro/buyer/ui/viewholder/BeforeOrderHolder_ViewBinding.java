/*
 * Connects a BeforeOrderHolder to a view hierarchy for ButterKnife. The constructor resolves every
 * required id in the source view and stores each result in the holder's public fields. unbind
 * reverses this by nulling those fields and dropping the holder reference. The expected order is
 * to construct once and unbind at most once.
 */
package com.lorletro.buyer.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class BeforeOrderHolder_ViewBinding implements Unbinder {
    /**
     * Kept only so unbind can clear the holder. Null means the bindings are already cleared.
     */
    private BeforeOrderHolder target;

    /**
     * findRequiredView fails when an id is absent, and findRequiredViewAsType also fails when the
     * view is not of the requested class. The "field '...'" string names the field in that error
     * message.
     */
    @UiThread
    public BeforeOrderHolder_ViewBinding(BeforeOrderHolder target, View source) {
        this.target = target;

        target.tv_paytype = Utils.findRequiredViewAsType(source, R.id.tv_paytype, "field 'tv_paytype'", TextView.class);
        // root, v_addrerror and v_selectaddr are plain View fields, so they need no type check.
        target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
        target.v_addrerror = Utils.findRequiredView(source, R.id.v_addrerror, "field 'v_addrerror'");
        target.v_selectaddr = Utils.findRequiredView(source, R.id.v_selectaddr, "field 'v_selectaddr'");
        // Field names and ids differ here (tv_addr_name uses R.id.tv_name, and likewise for phone
        // and detail), so a rename must keep the id in step with the holder's @BindView
        // annotation.
        target.tv_addr_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_addr_name'", TextView.class);
        target.tv_addr_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_addr_phone'", TextView.class);
        target.tv_addr_detail = Utils.findRequiredViewAsType(source, R.id.tv_detail, "field 'tv_addr_detail'", TextView.class);
        target.v_products = Utils.findRequiredViewAsType(source, R.id.v_products, "field 'v_products'", LinearLayout.class);
        target.tv_available_shell = Utils.findRequiredViewAsType(source, R.id.tv_available_shell, "field 'tv_available_shell'", TextView.class);
        target.tv_shell_des = Utils.findRequiredViewAsType(source, R.id.tv_shell_des, "field 'tv_shell_des'", TextView.class);
        target.bt_switch_shell = Utils.findRequiredViewAsType(source, R.id.bt_switch_shell, "field 'bt_switch_shell'", ImageView.class);
        target.tv_price_amount = Utils.findRequiredViewAsType(source, R.id.tv_price_amount, "field 'tv_price_amount'", TextView.class);
        target.tv_price_credits = Utils.findRequiredViewAsType(source, R.id.tv_price_credits, "field 'tv_price_credits'", TextView.class);
        target.tv_payprice = Utils.findRequiredViewAsType(source, R.id.tv_payprice, "field 'tv_payprice'", TextView.class);
        target.tv_shippings = Utils.findRequiredViewAsType(source, R.id.tv_shippings, "field 'tv_shippings'", TextView.class);
        target.tv_coupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tv_coupon'", TextView.class);
        target.tv_price_shipping = Utils.findRequiredViewAsType(source, R.id.tv_price_shipping, "field 'tv_price_shipping'", TextView.class);
        target.tv_price_coupon = Utils.findRequiredViewAsType(source, R.id.tv_price_coupon, "field 'tv_price_coupon'", TextView.class);
        target.et_note = Utils.findRequiredViewAsType(source, R.id.et_note, "field 'et_note'", EditText.class);
        target.bt_commit = Utils.findRequiredViewAsType(source, R.id.bt_commit, "field 'bt_commit'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BeforeOrderHolder target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields, so the cleared state is recorded even while
        // the nulling below runs.
        this.target = null;

        // After this, every holder field is null, and a later showProducts or field access on the
        // holder would throw NullPointerException.
        target.tv_paytype = null;
        target.root = null;
        target.v_addrerror = null;
        target.v_selectaddr = null;
        target.tv_addr_name = null;
        target.tv_addr_phone = null;
        target.tv_addr_detail = null;
        target.v_products = null;
        target.tv_available_shell = null;
        target.tv_shell_des = null;
        target.bt_switch_shell = null;
        target.tv_price_amount = null;
        target.tv_price_credits = null;
        target.tv_payprice = null;
        target.tv_shippings = null;
        target.tv_coupon = null;
        target.tv_price_shipping = null;
        target.tv_price_coupon = null;
        target.et_note = null;
        target.bt_commit = null;
    }
}
