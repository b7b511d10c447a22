/*
 * Pays a reservation order: the amount is either typed by the user or taken from the loaded order,
 * and the coupon and shell-credit deductions are subtracted from it. The presenter loads the order
 * into mFoldOrder. That preselects the first payment mode and fills the shell and price rows. From
 * then on, every change to the amount, coupon, payment mode or shell toggle ends in updatePrice.
 * commitPay checks the inputs before handing off to the presenter, and a successful confirm either
 * finishes at once or runs PayManager.payOrder. Every payment result, from the callback or from
 * onActivityResult, goes through handlePayResult.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;

import cn.bqmart.library.widget.ChoiceDialog;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.ReservationResp;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.views.LoadingDialog;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.presenter.impl.ReservationPresenter;
import com.lorletro.buyer.ui.viewholder.PayReservationHolder;
import com.lorletro.buyer.util.PayManager;
import com.lorletro.buyer.util.PriceFormatter;
import com.lorletro.buyer.view.ReservationPayView;

import java.util.List;

/**
 * 订金预购单付款. "type" is the order's amount_exp: 1 the amount is entered here, 2 the merchant
 * has set it; "order_id" and "vas_type" come with it. The service code from the provider is needed
 * for both.
 */
public class PayReservationActivity extends TitleBarActivity implements ReservationPayView {

    public static final int TYPE_INPUT_AMOUNT = 1;
    public static final int TYPE_FIXED_AMOUNT = 2;
    public static final int INTENT_REQUEST_COUPON = 102;

    private PayReservationHolder holder;
    private ReservationPresenter mPresenter;
    private int mType;
    private String mOrderId;
    private String mVasType;
    /**
     * Null until getReservationOrderSucc runs, so every handler that reads it either checks for
     * null first or runs only after the load.
     */
    private FoldOrder mFoldOrder;
    private PayOrder.Payagent mPayagent;
    /**
     * Empty means no coupon is chosen. The selector result can set it back to empty, and
     * mCouponValue is then reset to 0 with it.
     */
    private String mCouponSn = "";
    private float mCouponValue;
    private boolean mUseShell = false;

    @Override
    protected int getLayoutId() {
        return R.layout.a_pay_reservation;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("订单付款");
        holder = new PayReservationHolder(mRootView);
        holder.tv_paytype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPaytype();
            }
        });
        holder.tv_coupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectCoupon();
            }
        });
        holder.bt_switch_shell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle does nothing until an order with usable credit has loaded.
                // updateShell then redraws the check icon and updatePrice applies the deduction.
                if (mFoldOrder != null && mFoldOrder.credit != null && mFoldOrder.credit.canUse()) {
                    mUseShell = !mUseShell;
                    updateShell();
                    updatePrice();
                }
            }
        });
        holder.et_amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                updatePrice();
            }
        });
        findViewById(R.id.bt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitPay();
            }
        });
    }

    @Override
    protected void initialized() {
        // A missing "type" extra falls back to the fixed-amount layout.
        mType = getIntent().getIntExtra("type", TYPE_FIXED_AMOUNT);
        mOrderId = getIntent().getStringExtra("order_id");
        mVasType = getIntent().getStringExtra("vas_type");
        // Input mode shows the entry and no-amount rows and hides the fixed amount row. Fixed mode
        // does the reverse, and the code field stays visible in both.
        boolean input = mType == TYPE_INPUT_AMOUNT;
        holder.ll_et_amount.setVisibility(input ? View.VISIBLE : View.GONE);
        holder.ll_no_amount.setVisibility(input ? View.VISIBLE : View.GONE);
        holder.ll_amount.setVisibility(input ? View.GONE : View.VISIBLE);
        holder.ll_et_code.setVisibility(View.VISIBLE);
        holder.tv_order_tip.setText(input ? "请输入与服务人员确认后的金额" : "金额已由商家确认");
        mPresenter = new ReservationPresenter(this);
        mPresenter.onEnable();
    }

    @Override
    public void onRetry() {
        mPresenter.onEnable();
    }

    @Override
    public void getReservationOrderSucc(FoldOrder order) {
        showContent();
        mFoldOrder = order;
        // The first payment mode is preselected. An empty or null list leaves mPayagent null, so
        // the label asks the user to choose one.
        if (order.paymentModes != null && !order.paymentModes.isEmpty()) {
            mPayagent = order.paymentModes.get(0);
        }
        holder.tv_order_amount.setText("￥" + format(order.amount));
        holder.tv_paytype.setText(mPayagent == null ? "请选择支付方式" : mPayagent.payment_name);
        updateShell();
        updatePrice();
    }

    @Override
    public void getReservationOrderError(String errormsg) {
        if (!TextUtils.isEmpty(errormsg)) {
            showToast(errormsg);
        }
        showErrorNoNet();
    }

    private void updateShell() {
        // Assumes mFoldOrder is set: it is called only after the load, or behind the null check in
        // the shell toggle.
        PayOrder.Credit credit = mFoldOrder.credit;
        if (credit == null || !credit.canUse()) {
            // Forcing the flag off keeps getShellAmount and getPayCredit at 0 whenever the credit
            // is missing or unusable, even if the flag was switched on earlier.
            mUseShell = false;
            holder.tv_available_shell.setText("可用贝壳 " + (credit == null ? 0 : credit.credit));
            holder.tv_shell_des.setText(credit == null ? "" : "满" + credit.getLimit() + "贝壳可用");
            holder.bt_switch_shell.setEnabled(false);
        } else {
            holder.tv_available_shell.setText("可用贝壳 " + credit.credit);
            holder.tv_shell_des.setText("可抵扣￥" + format(credit.money));
            holder.bt_switch_shell.setEnabled(true);
        }
        holder.bt_switch_shell.setImageResource(mUseShell ? R.drawable.ico_check_select : R.drawable.ico_check_unselect);
    }

    private float getAmount() {
        if (mType == TYPE_INPUT_AMOUNT) {
            try {
                // An empty or non-numeric entry throws NumberFormatException and counts as 0, so
                // commitPay rejects it with "请输入金额".
                return Float.parseFloat(holder.et_amount.getText().toString().trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return mFoldOrder == null ? 0 : mFoldOrder.amount;
    }

    private float getShellAmount() {
        // Uses credit.money, the cash value of the deduction, not credit.credit, the shell count
        // shown in the label.
        return mUseShell && mFoldOrder != null && mFoldOrder.credit != null ? mFoldOrder.credit.money : 0;
    }

    /**
     * 实付 = 金额 - 红包 - 贝壳抵扣, never below 0
     */
    private void updatePrice() {
        if (mFoldOrder == null) {
            return;
        }
        // Label priority: the chosen coupon's value first, then the count of usable coupons, then
        // the none-available text.
        if (!TextUtils.isEmpty(mCouponSn)) {
            holder.tv_coupon.setText("-￥" + format(mCouponValue));
        } else if (mFoldOrder.couponsList != null && mFoldOrder.couponsList.effectiveCount > 0) {
            holder.tv_coupon.setText(mFoldOrder.couponsList.effectiveCount + "张可用");
        } else {
            holder.tv_coupon.setText("无可用红包");
        }
        // For example, amount 100, coupon 10 and shell money 5 give 85. A coupon of 120 gives -30,
        // which is shown as 0.
        float pay = getAmount() - mCouponValue - getShellAmount();
        holder.tv_payprice.setText("￥" + format(pay < 0 ? 0 : pay));
    }

    private String format(float value) {
        return PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(value));
    }

    private void selectPaytype() {
        if (mFoldOrder == null || mFoldOrder.paymentModes == null || mFoldOrder.paymentModes.isEmpty()) {
            showToast("暂无可用的支付方式");
            return;
        }
        final List<PayOrder.Payagent> payagents = mFoldOrder.paymentModes;
        final ChoiceDialog dlg = new ChoiceDialog(mContext);
        PayManager.showPayChoiceDialog(mContext, dlg, payagents, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                PayOrder.Payagent payagent = payagents.get(position);
                // Coupons depend on the payment mode, so a new mode drops the chosen ones.
                if (mPayagent == null || mPayagent.payment_code != payagent.payment_code) {
                    mCouponSn = "";
                    mCouponValue = 0;
                }
                mPayagent = payagent;
                holder.tv_paytype.setText(payagent.payment_name);
                updatePrice();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.dismiss();
            }
        });
    }

    private void selectCoupon() {
        if (mFoldOrder == null) {
            return;
        }
        // Sends the current price, payment code and selected sn so the selector can filter and
        // mark coupons. Its answer comes back in onActivityResult under INTENT_REQUEST_COUPON.
        Intent intent = new Intent(mContext, CouponSelectorActivity.class);
        intent.putExtra("vasFlag", true);
        intent.putExtra("order_id", mOrderId);
        intent.putExtra("price", getPrice());
        intent.putExtra("params_pay_type", mPayagent == null ? "" : mPayagent.payment_code + "");
        intent.putExtra("params_selected_sn", mCouponSn);
        startActivityForResult(intent, INTENT_REQUEST_COUPON);
    }

    private void commitPay() {
        if (mFoldOrder == null) {
            return;
        }
        // The checks run in order (amount, then service code, then payment mode), and only the
        // first failure is toasted. In fixed mode the amount is the order's own amount.
        if (getAmount() <= 0) {
            showToast("请输入金额");
            return;
        }
        if (TextUtils.isEmpty(getPayAuthCode())) {
            showToast("请输入服务验证码");
            return;
        }
        if (mPayagent == null) {
            showToast("请选择支付方式");
            return;
        }
        mPresenter.onDisable();
    }

    @Override
    public void confirmPayReservationSucc(ReservationResp res) {
        // Cash on delivery or a zero amount needs no payment call and counts as paid right away.
        if (PayManager.CODE_CASH_ON_DELIVERY == res.payment_code || res.order_amount == 0) {
            handlePayResult(0);
        } else {
            new PayManager(mContext).payOrder(LoadingDialogUtils.createLoadingDialog(this, false),
                    UserSession.getUserId(), res.payment_code, PayManager.getPayMethodName(res.payment_code),
                    res.order_fd, res.order_amount, new PayManager.PayResultCallback() {
                        @Override
                        public void onResult(int code, String msg) {
                            // A failed payment shows its message, if there is one, before
                            // handlePayResult shows "支付未完成".
                            if (code != 0 && !TextUtils.isEmpty(msg)) {
                                showToast(msg);
                            }
                            handlePayResult(code);
                        }
                    });
        }
    }

    @Override
    public void confirmPayReservationError(String errormsg) {
        showToast(TextUtils.isEmpty(errormsg) ? "付款失败" : errormsg);
    }

    /**
     * A paid order shows the pickup or service result by vas_type; either way the caller reloads.
     */
    private void handlePayResult(int code) {
        if (code == 0) {
            // vas_type "1" after trimTrailingZeros opens the pickup result, and any other value
            // opens the service result.
            ReservationResultActivity.start(this, mOrderId,
                    "1".equals(PriceFormatter.trimTrailingZeros(mVasType)) ? ReservationResultActivity.TYPE_PICKUP
                            : ReservationResultActivity.TYPE_SERVICE);
            // RESULT_OK tells the caller to reload, and finish removes this screen from the back
            // stack.
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            showToast("支付未完成");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Payment screens started by PayManager report back here: RESULT_OK maps to code 0 (paid),
        // and anything else maps to -1.
        if (PayManager.REQUEST_WECHAT == requestCode || PayManager.REQUEST_BALANCE == requestCode
                || PayManager.REQUEST_BESTPAY == requestCode || PayManager.REQUEST_CMB == requestCode) {
            handlePayResult(Activity.RESULT_OK == resultCode ? 0 : -1);
        } else if (INTENT_REQUEST_COUPON == requestCode && Activity.RESULT_OK == resultCode && data != null) {
            mCouponSn = data.getStringExtra("selectedCoupon_sn");
            String couponValue = data.getStringExtra("coupon_value");
            // The value is parsed only when both the sn and the value are non-empty. Otherwise the
            // coupon counts as 0.
            mCouponValue = TextUtils.isEmpty(mCouponSn) || TextUtils.isEmpty(couponValue) ? 0 : Float.parseFloat(couponValue);
            updatePrice();
        }
    }

    @Override
    public int getPaymentCode() {
        // 0 means no payment mode has been chosen yet.
        return mPayagent == null ? 0 : mPayagent.payment_code;
    }

    @Override
    public String getCouponSn() {
        return mCouponSn == null ? "" : mCouponSn;
    }

    @Override
    public String getPrice() {
        return format(getAmount());
    }

    @Override
    public String getEstimate() {
        // Before any amount is typed the order is loaded with an empty estimate.
        return mType == TYPE_INPUT_AMOUNT ? holder.et_amount.getText().toString().trim() : "";
    }

    @Override
    public String getOrderID() {
        return mOrderId;
    }

    @Override
    public String getOrder_sn() {
        return mFoldOrder == null ? "" : mFoldOrder.order_sn;
    }

    @Override
    public String getPayPassword() {
        // No password is typed here: the wallet balance screen asks for it when that agent pays.
        return "";
    }

    @Override
    public String getPayAuthCode() {
        return holder.et_code.getText().toString().trim();
    }

    @Override
    public String getPayCredit() {
        // Sends "0" when the shell deduction is off. Otherwise it sends the formatted
        // credit.money, which updateShell keeps at 0 when the credit is unusable.
        return mUseShell ? format(getShellAmount()) : "0";
    }

    @Override
    public void showPrgoress(String progress, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        // A new loading dialog is created on each call. dissmissProgress closes it through
        // LoadingDialogUtils.dismissLoading.
        LoadingDialog dialog = LoadingDialogUtils.createLoadingDialogWithMessage(this, cancelable, progress);
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    @Override
    public void dissmissProgress() {
        LoadingDialogUtils.dismissLoading(this);
    }

    @Override
    public void hideLoading() {
        showContent();
    }

    @Override
    public void showException(String msg) {
        showToast(msg);
    }

    @Override
    public void showError(String errorMessage, View.OnClickListener onClickListener) {
        showToast(errorMessage);
    }

    @Override
    public void hideError() {
        showContent();
    }
}
