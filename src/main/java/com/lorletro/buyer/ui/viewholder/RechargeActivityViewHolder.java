/*
 * Drives a recharge screen's views through four states and fills in a coupon and recharge amount.
 * updateState sets the visibility of the selection, pay and result sections for the chosen state,
 * then, given a coupon, shows its value and the recharge amount and records the state. getState
 * reports the recorded state, which starts as NORMAL.
 */
package com.lorletro.buyer.ui.viewholder;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.RechargeAmount;

public class RechargeActivityViewHolder extends BaseViewHolder2 {
    /**
     * INIT only shows the empty view; the switch in updateState has no INIT case.
     */
    public enum ViewState {INIT, NORMAL, FAIL, SUCC}

    @BindView(R.id.recharge_content)
    public View recharge_content;
    @BindView(R.id.selectmoney)
    public View selectmoney;
    @BindView(R.id.listview)
    public ListView listview;
    @BindView(R.id.gridview)
    public GridView gridview;
    @BindView(R.id.empty)
    public View empty;
    @BindView(R.id.selectagent)
    public View selectagent;
    @BindView(R.id.bt_repay)
    public View bt_repay;
    @BindView(R.id.bt_pay)
    public TextView pay_bt;
    @BindView(R.id.v_payresult)
    public View v_payresult;
    @BindView(R.id.iv_payresult)
    public ImageView iv_payresult;
    @BindView(R.id.tv_payresult)
    public TextView tv_payresult;
    @BindView(R.id.tv_coupon_value)
    public TextView tv_coupon_value;
    @BindView(R.id.tv_coupon_label)
    public TextView tv_coupon_label;
    @BindView(R.id.tv_recharge_value)
    public TextView tv_recharge_value;
    @BindView(R.id.tv_start_wallet)
    public TextView tv_start_wallet;
    @BindView(R.id.tv_start_coupon)
    public TextView tv_start_coupon;
    @BindView(R.id.v_recharge_coupon)
    public View v_recharge_coupon;
    /**
     * Changes only inside updateState's coupon branch, so a call with a null coupon leaves it as
     * it was.
     */
    private ViewState state = ViewState.NORMAL;

    /**
     * Fields are bound after the superclass constructor runs, so they are still null during it.
     */
    public RechargeActivityViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }

    /**
     * The empty view is visible only for INIT. For example, updateState(FAIL, null) hides the
     * selection areas and shows the failure result, but leaves state unchanged.
     */
    public void updateState(ViewState viewState, RechargeAmount.RechargeCoupon coupon) {
        if (viewState == ViewState.INIT) {
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
        // Each case sets only the views it lists, so any view not named there keeps whatever the
        // previous call left.
        switch ((viewState)) {
            case NORMAL:
                selectmoney.setVisibility(View.VISIBLE);
                selectagent.setVisibility(View.VISIBLE);
                bt_repay.setVisibility(View.GONE);
                pay_bt.setVisibility(View.VISIBLE);
                recharge_content.setVisibility(View.GONE);
                v_payresult.setVisibility(View.GONE);
                break;
            case FAIL:
                selectmoney.setVisibility(View.GONE);
                selectagent.setVisibility(View.GONE);
                pay_bt.setVisibility(View.GONE);
                v_payresult.setVisibility(View.VISIBLE);
                recharge_content.setVisibility(View.GONE);
                tv_coupon_label.setText("红包金额:");
                bt_repay.setVisibility(View.VISIBLE);
                tv_payresult.setText("您未充值成功！");
                iv_payresult.setImageResource(R.drawable.ic_pay_result_fail);
                // The coupon block below runs after the switch, so a non-null coupon with a
                // non-empty coupon_value makes this view visible again even in FAIL.
                v_recharge_coupon.setVisibility(View.GONE);
                break;
            case SUCC:
                selectmoney.setVisibility(View.GONE);
                selectagent.setVisibility(View.GONE);
                bt_repay.setVisibility(View.GONE);
                pay_bt.setVisibility(View.GONE);
                recharge_content.setVisibility(View.VISIBLE);
                tv_coupon_label.setText("获得红包:");
                // Gravity and tv_start_coupon/tv_start_wallet are set only in this case; no other
                // case changes them.
                tv_coupon_value.setGravity(Gravity.LEFT);
                tv_recharge_value.setGravity(Gravity.LEFT);
                tv_start_coupon.setVisibility(View.VISIBLE);
                tv_start_wallet.setVisibility(View.VISIBLE);
                v_payresult.setVisibility(View.VISIBLE);
                tv_payresult.setText("恭喜您充值成功！");
                iv_payresult.setImageResource(R.drawable.ic_pay_result_succ);
                break;
        }
        // A null coupon skips both the text updates and the state update.
        if (coupon != null) {
            if (TextUtils.isEmpty(coupon.coupon_value)) {
                v_recharge_coupon.setVisibility(View.GONE);
            } else {
                v_recharge_coupon.setVisibility(View.VISIBLE);
                try {
                    // A type of 2 shows fixed text instead of an amount. Otherwise the amount is
                    // shown, e.g. coupon_amount 5 gives "5元".
                    if (coupon.counpon_money_type == 2) {
                        tv_coupon_value.setText("随机红包");
                    } else {
                        tv_coupon_value.setText(coupon.coupon_amount + "元");
                    }
                } catch (Exception e) {
                    tv_coupon_value.setText(coupon.coupon_amount + "元");
                }

            }
            // Set whether or not the coupon value is empty, e.g. amount 100 gives "100元".
            tv_recharge_value.setText(coupon.amount + "元");
            state = viewState;
        }
    }

    /**
     * Returns the last state passed together with a non-null coupon, or NORMAL if there has been
     * none.
     */
    public ViewState getState() {
        return state;
    }
}
