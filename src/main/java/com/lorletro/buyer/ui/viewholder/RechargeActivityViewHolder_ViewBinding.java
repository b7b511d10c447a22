/*
 * Binds a RechargeActivityViewHolder's public view fields from a source view and releases them
 * again. The constructor resolves each required id and checks the class where the field is typed
 * narrower than View. unbind nulls every field and the holder reference, and it throws if called a
 * second time. Calling unbind before discarding the holder lets it drop its view references.
 */
package com.lorletro.buyer.ui.viewholder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorletro.buyer.R;

public class RechargeActivityViewHolder_ViewBinding implements Unbinder {
    /**
     * Null after unbind, and that is what marks the bindings as cleared.
     */
    private RechargeActivityViewHolder target;

    /**
     * A missing id, or a view that is not the field's ListView, GridView, TextView or ImageView
     * type, makes construction throw.
     */
    @UiThread
    public RechargeActivityViewHolder_ViewBinding(RechargeActivityViewHolder target, View source) {
        this.target = target;

        // Fields typed as View use findRequiredView, which checks only that the id exists.
        target.recharge_content = Utils.findRequiredView(source, R.id.recharge_content, "field 'recharge_content'");
        target.selectmoney = Utils.findRequiredView(source, R.id.selectmoney, "field 'selectmoney'");
        target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
        target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", GridView.class);
        target.empty = Utils.findRequiredView(source, R.id.empty, "field 'empty'");
        target.selectagent = Utils.findRequiredView(source, R.id.selectagent, "field 'selectagent'");
        target.bt_repay = Utils.findRequiredView(source, R.id.bt_repay, "field 'bt_repay'");
        // The field is pay_bt but the id is R.id.bt_pay, so the two names must be kept matched by
        // id, not by name.
        target.pay_bt = Utils.findRequiredViewAsType(source, R.id.bt_pay, "field 'pay_bt'", TextView.class);
        target.v_payresult = Utils.findRequiredView(source, R.id.v_payresult, "field 'v_payresult'");
        target.iv_payresult = Utils.findRequiredViewAsType(source, R.id.iv_payresult, "field 'iv_payresult'", ImageView.class);
        target.tv_payresult = Utils.findRequiredViewAsType(source, R.id.tv_payresult, "field 'tv_payresult'", TextView.class);
        target.tv_coupon_value = Utils.findRequiredViewAsType(source, R.id.tv_coupon_value, "field 'tv_coupon_value'", TextView.class);
        target.tv_coupon_label = Utils.findRequiredViewAsType(source, R.id.tv_coupon_label, "field 'tv_coupon_label'", TextView.class);
        target.tv_recharge_value = Utils.findRequiredViewAsType(source, R.id.tv_recharge_value, "field 'tv_recharge_value'", TextView.class);
        target.tv_start_wallet = Utils.findRequiredViewAsType(source, R.id.tv_start_wallet, "field 'tv_start_wallet'", TextView.class);
        target.tv_start_coupon = Utils.findRequiredViewAsType(source, R.id.tv_start_coupon, "field 'tv_start_coupon'", TextView.class);
        target.v_recharge_coupon = Utils.findRequiredView(source, R.id.v_recharge_coupon, "field 'v_recharge_coupon'");
    }

    @CallSuper
    @Override
    public void unbind() {
        RechargeActivityViewHolder target = this.target;
        // Guards against a second unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once these are null, a later updateState on the holder would throw NullPointerException.
        target.recharge_content = null;
        target.selectmoney = null;
        target.listview = null;
        target.gridview = null;
        target.empty = null;
        target.selectagent = null;
        target.bt_repay = null;
        target.pay_bt = null;
        target.v_payresult = null;
        target.iv_payresult = null;
        target.tv_payresult = null;
        target.tv_coupon_value = null;
        target.tv_coupon_label = null;
        target.tv_recharge_value = null;
        target.tv_start_wallet = null;
        target.tv_start_coupon = null;
        target.v_recharge_coupon = null;
    }
}
