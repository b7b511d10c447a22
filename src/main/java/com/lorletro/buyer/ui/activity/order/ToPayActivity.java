/*
 * Order detail screen for one pending fold order, identified by the foldOrderFd extra, where the
 * user can view the goods, cancel or pay. initialized loads the detail through OrderApi, and
 * handleSuccResp sends each response by request code: it fills the views, finishes on a cancel, or
 * shows the payment choices. toPay chooses between the payment-mode request and
 * PayReservationActivity from amount_exp, which updateDetail sets. Payment and cancel results end
 * in handlePay or cancelSucc, which set RESULT_OK and close the screen.
 */
package com.lorletro.buyer.ui.activity.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;

import cn.bqmart.library.widget.ChoiceDialog;

import com.lorletro.buyer.R;
import com.lorletro.buyer.api.OrderApi;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.FoldOrderDetail;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.ui.activity.ShoppingcartInfoActivity;
import com.lorletro.buyer.ui.activity.pay.PayReservationActivity;
import com.lorletro.buyer.ui.activity.pay.PayResultActivity;
import com.lorletro.buyer.ui.viewholder.ToPayActivityHolder;
import com.lorletro.buyer.util.PayManager;
import com.lorletro.buyer.util.PriceFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 订单明细
 */
public class ToPayActivity extends TitleBarActivity implements JsonResponseHandler.JsonCallback {
    /**
     * Intent extra key for the fold order identifier this screen shows.
     */
    public static final String BUNDLE_FOLDORDERFD = "foldOrderFd";

    private String foldOrderFd;
    private FoldOrderDetail mOrderDetail;
    private OrderApi mOrderLogic;
    private ToPayActivityHolder activityHolder;
    /**
     * Copied from the loaded detail and null until then, so toPay before the first response takes
     * the payment-mode branch.
     */
    public String amount_exp;
    public String vas_type;
    public String vas_pay_type;
    /**
     * True when the loaded order has a non-empty vas_type. It chooses the time labels in
     * updateDetail and is passed to CancelOrderActivity.
     */
    private boolean vasFlag = false;

    @Override
    protected int getLayoutId() {
        return R.layout.a_ordertopay;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle(getString(R.string.orderdetail));
        activityHolder = new ToPayActivityHolder(mRootView);
    }

    @Override
    protected void initialized() {
        mOrderLogic = new OrderApi(mContext);
        foldOrderFd = getIntent().getStringExtra(BUNDLE_FOLDORDERFD);
        // With no identifier only a toast appears and nothing is loaded, so the views stay empty.
        if (TextUtils.isEmpty(foldOrderFd)) {
            ToastUtils.showToast(mContext, "订单无效");
        } else {
            foldOrderDetail();
        }
    }

    /**
     * Does nothing until handleSuccResp has parsed a detail.
     */
    private void updateDetail() {
        if (mOrderDetail == null) return;
        amount_exp = mOrderDetail.amount_exp;
        vas_type = mOrderDetail.vas_type;
        vas_pay_type = mOrderDetail.vas_pay_type;

        if (!TextUtils.isEmpty(vas_type)) {
            vasFlag = true;
        } else {
            vasFlag = false;
        }
        activityHolder.tv_status.setText(mOrderDetail.title);
        activityHolder.tv_remarks.setText(mOrderDetail.remark);
        activityHolder.tv_orderid.setText(mOrderDetail.order_fd);
        activityHolder.tv_time.setText(mOrderDetail.getCreateTime());

        activityHolder.tv_addr_name.setText(mOrderDetail.consignee);
        activityHolder.tv_addr_phone.setText(mOrderDetail.phone_mob);
        activityHolder.tv_addr_detail.setText(mOrderDetail.region_name + " " + mOrderDetail.address);
        activityHolder.tv_ship.setText(mOrderDetail.getShippingNames());

        // Shipping shows a plus sign and the coupon and credit discounts a minus sign; the total
        // is order_amount as received, not recomputed from these.
        activityHolder.tv_price_amount.setText(getMoneyString(mOrderDetail.goods_amount));
        activityHolder.tv_price_shipping.setText("+" + getMoneyString(mOrderDetail.shipping_fee));
        activityHolder.tv_price_coupon.setText("-" + getMoneyString(mOrderDetail.discount));
        activityHolder.tv_price_credits.setText("-" + getMoneyString(mOrderDetail.credit_discount));
        activityHolder.tv_price_total.setText(getMoneyString(mOrderDetail.order_amount));
        activityHolder.tv_paytype.setText(mOrderDetail.payment_name);

        setProductsView(mOrderDetail.orders_goods);

        activityHolder.tv_time_str.setText(mOrderDetail.getShippingTimeStr());
        activityHolder.tv_time_number.setText(mOrderDetail.getShippingTimeNumber());


        // For value-added orders, vas_type "2" hides the shipping rows and labels the time as
        // service time, and vas_type "1" labels it as pickup time. The payment labels and amount
        // block show only when payment_code is non-empty.
        if (vasFlag) {
            activityHolder.tv_time_str.setText(mOrderDetail.getShippingTimeStr());
            activityHolder.tv_time_number.setText(mOrderDetail.getShippingTimeNumber());
            if (!TextUtils.isEmpty(vas_type) && "2".equals(PriceFormatter.trimTrailingZeros(vas_type))) {
                activityHolder.ll_shipping.setVisibility(View.GONE);
                activityHolder.tv_time_str.setText(getResources().getString(R.string.service_time));
                activityHolder.label_ship.setVisibility(View.GONE);
                activityHolder.tv_ship.setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(vas_type) && "1".equals(PriceFormatter.trimTrailingZeros(vas_type))) {
                activityHolder.tv_time_str.setText(getResources().getString(R.string.pickup_time));
                if (!TextUtils.isEmpty(vas_pay_type) && "1".equals(PriceFormatter.trimTrailingZeros(vas_pay_type))) {
                }
            }
            if (!TextUtils.isEmpty(mOrderDetail.payment_code)) {
                activityHolder.label_pay.setVisibility(View.VISIBLE);
                activityHolder.tv_paytype.setVisibility(View.VISIBLE);
                activityHolder.ll_amount.setVisibility(View.VISIBLE);
            } else {
                activityHolder.label_pay.setVisibility(View.GONE);
                activityHolder.tv_paytype.setVisibility(View.GONE);
                activityHolder.ll_amount.setVisibility(View.GONE);
            }

        } else {
            // Ordinary orders replace the shipping time set above with fixed business hours.
            activityHolder.tv_time_str.setText("营业时间:   ");
            activityHolder.tv_time_number.setText("09:00—21:00");
        }
    }

    /**
     * Formats with formatFloat, strips trailing zeros, then prefixes the yuan sign.
     */
    private String getMoneyString(float value) {
        return "￥" + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(value));
    }

    /**
     * Flattens the goods of every cart group into one list, skipping groups whose goods are null
     * or empty.
     */
    private void setProductsView(List<FoldOrder.CartsGoods> orders_goods) {
        List<Product> products = new ArrayList<>();
        for (FoldOrder.CartsGoods ordersGoods : orders_goods) {
            if (ordersGoods.goods == null || ordersGoods.goods.size() == 0) continue;
            products.addAll(ordersGoods.goods);
        }
        activityHolder.showProducts(mContext, products);
    }

    /**
     * The reply comes back to handleSuccResp, where request code 0 parses it as the order detail.
     */
    public void foldOrderDetail() {
        String user_id = UserSession.getUserId();
        mOrderLogic.getFoldOrderDetail(user_id, foldOrderFd, new JsonResponseHandler(mContext, this));
    }

    @OnClick(R.id.v_products)
    public void goodsDetail() {
        // Ignored until the detail is loaded, since the cart groups passed on come from it.
        if (mOrderDetail == null) return;
        Intent intent = new Intent(mContext, ShoppingcartInfoActivity.class);
        intent.putExtra("CARTS", (Serializable) mOrderDetail.orders_goods);
        startActivity(intent);
    }

    @OnClick(R.id.bt_cancel)
    public void cancelOrder() {
        // Started with request code 8888, which onActivityResult treats as the cancel result.
        Intent intent = new Intent(mContext, CancelOrderActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("orderfd", foldOrderFd);
        intent.putExtra("vasFlag", vasFlag);
        startActivityForResult(intent, 8888);
    }

    @OnClick(R.id.bt_pay)
    public void toPay() {
        // An empty amount_exp or "0" requests payment modes under request code 2, leading to
        // showPayList. A value of "1" or "2" opens PayReservationActivity with that number as
        // type. Any other value does nothing.
        if (TextUtils.isEmpty(amount_exp)) {
            String user_id = UserSession.getUserId();
            mOrderLogic.getPaymentModes(user_id, foldOrderFd, new JsonResponseHandler(mContext, 2, this));
        } else if ("0".equals(PriceFormatter.trimTrailingZeros(amount_exp))) {
            String user_id = UserSession.getUserId();
            mOrderLogic.getPaymentModes(user_id, foldOrderFd, new JsonResponseHandler(mContext, 2, this));
        } else if ("1".equals(PriceFormatter.trimTrailingZeros(amount_exp))) {
            Intent intent = new Intent(mContext, PayReservationActivity.class);
            intent.putExtra("type", 1);
            intent.putExtra("order_id", mOrderDetail.order_id);
            intent.putExtra("vas_type", vas_type);
            startActivity(intent);
        } else if ("2".equals(PriceFormatter.trimTrailingZeros(amount_exp))) {
            Intent intent = new Intent(mContext, PayReservationActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("order_id", mOrderDetail.order_id);
            intent.putExtra("vas_type", vas_type);
            startActivity(intent);
        }

    }

    /**
     * Reports RESULT_OK to the caller and closes the screen.
     */
    private void cancelSucc() {
        setResult(Activity.RESULT_OK);
        finish();
    }


    @Override
    public void handleSuccResp(int requestCode, String data) {

        // Code 0 is the order detail, 1 finishes as a successful cancel, and 2 is the list of
        // payment agents.
        switch (requestCode) {
            case 0:
                mOrderDetail = FoldOrderDetail.parse(data);
                updateDetail();
                break;
            case 1:
                cancelSucc();
                break;
            case 2:
                List<PayOrder.Payagent> payagents = PayOrder.Payagent.fromJson(data);
                showPayList(payagents);
                break;
        }

    }

    @Override
    public void handleFail(int requestCode, HttpResp2.ErrorObj error) {
        // Any failed request only shows the server message and leaves the screen unchanged.
        showToast(error.message);
    }

    @Override
    public void onStart(int requestCode) {
        showDialogLoading();
    }

    @Override
    public void onFinish(int requestCode) {
        showContent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For each payment request code, success is judged only by whether the result is
        // RESULT_OK.
        switch (requestCode) {
            // payment result request codes
            case PayManager.REQUEST_WECHAT:
            case PayManager.REQUEST_BALANCE:
            case 1000:
            case PayManager.REQUEST_CMB:
                handlePay(Activity.RESULT_OK == resultCode);
                break;
            default:
                // A cancel screen returning RESULT_OK closes this screen too; other results and
                // codes are ignored.
                if (8888 == requestCode) {
                    if (resultCode == Activity.RESULT_OK) {
                        cancelSucc();
                    }
                }
                break;
        }
    }

    /**
     * Shows a toast either way. Only success reports RESULT_OK, opens the payment result screen
     * for this order and finishes; a failure leaves the user here to try again.
     */
    public void handlePay(boolean result) {
        ToastUtils.showToast(mContext, result ? "支付成功" : "支付失败");
        if (result) {
            setResult(Activity.RESULT_OK);
            PayResultActivity.start(mContext, foldOrderFd);
            finish();
        }
    }

    public void showPayList(final List<PayOrder.Payagent> payagents) {
        // Does nothing without a loaded detail, since the amount to pay is read from it.
        if (mOrderDetail == null) return;
        final PayManager payManager = new PayManager(mContext);
        // The loading dialog, user id, order identifier and amount are captured now and handed to
        // payOrder once an agent is chosen.
        final Dialog dialog = LoadingDialogUtils.createLoadingDialog(this, false);
        final String user_id = UserSession.getUserId();
        final String order_sn = foldOrderFd;
        final float amount = mOrderDetail.order_amount;
        final PayManager.PayResultCallback resultCallback = new PayManager.PayResultCallback() {
            @Override
            public void onResult(int errorCode, String errorMsg) {
                // An errorCode of 0 counts as a successful payment; any other value as a failure.
                handlePay(errorCode == 0);
            }
        };
        final ChoiceDialog dlg = new ChoiceDialog(mContext);
        PayManager.showPayChoiceDialog(mContext, dlg, payagents,
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The tapped position indexes the same list the dialog shows, and the
                        // chooser closes as soon as payment starts.
                        PayOrder.Payagent payagent = payagents.get(position);
                        payManager.payOrder(dialog, user_id, payagent.payment_code, payagent.agent_name, order_sn, amount, resultCallback);
                        dlg.dismiss();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dlg.dismiss();//取消
                    }
                });
    }

}
