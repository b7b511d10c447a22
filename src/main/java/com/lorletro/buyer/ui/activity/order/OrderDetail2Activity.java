/*
 * Shows one face-to-face order, looked up by the order id passed in the "data" extra. The order
 * detail is fetched, its "order_detail" object is converted into an Order with Gson, and the
 * labels are filled in. The pay button appears only for an unpaid order; it opens F2FPayActivity
 * with the same id and closes this screen. A failed request, an error message or an unparsable
 * response switches to the no-network state, and onRetry then repeats the fetch.
 */
package com.lorletro.buyer.ui.activity.order;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorletro.buyer.R;
import com.lorletro.buyer.api.OrderApi;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.pay.F2FPayActivity;
import com.lorletro.buyer.util.PriceFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当面付订单详情; "data" holds the order id
 */
public class OrderDetail2Activity extends TitleBarActivity {

    /**
     * Read from the "data" extra. It is used for the fetch and again as the "orderfd" extra handed
     * to the payment screen.
     */
    private String mOrderId;
    private TextView tv_ordersn, tv_status, tv_time, tv_amount, tv_coupon, tv_paytype;
    private View bt_pay;

    @Override
    protected int getLayoutId() {
        return R.layout.a_orderdetail2;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle(getString(R.string.orderdetail));
        tv_ordersn = (TextView) findViewById(R.id.tv_order2_sn);
        tv_status = (TextView) findViewById(R.id.tv_order2_status);
        tv_time = (TextView) findViewById(R.id.tv_order2_time);
        tv_amount = (TextView) findViewById(R.id.tv_order2_amount);
        tv_coupon = (TextView) findViewById(R.id.tv_order2_coupon);
        tv_paytype = (TextView) findViewById(R.id.tv_order2_paytype);
        bt_pay = findViewById(R.id.bt_order2_pay);
        bt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, F2FPayActivity.class);
                intent.putExtra("orderfd", mOrderId);
                startActivity(intent);
                // Closing here means going back from payment does not return to this detail screen
                // with its old, unpaid state.
                finish();
            }
        });
    }

    @Override
    protected void initialized() {
        mOrderId = getIntent().getStringExtra("data");
        // A null or empty id closes the screen before any request is made.
        if (TextUtils.isEmpty(mOrderId)) {
            showToast("订单不存在");
            finish();
            return;
        }
        getOrderDetail();
    }

    private void getOrderDetail() {
        // The dialog is created here and handed to getFaceOrderInfo along with the request.
        Dialog loading = LoadingDialogUtils.createLoadingDialog(this, true);
        new OrderApi(mContext).getFaceOrderInfo(loading, UserSession.getUserId(), mOrderId, new ApiCallback<String>() {
            @Override
            public void onSuccess(String json) {
                try {
                    JSONObject detail = new JSONObject(json).optJSONObject("order_detail");
                    // A response without "order_detail" is treated the same as a network failure.
                    if (detail == null) {
                        showErrorNoNet();
                        return;
                    }
                    showOrder(new Gson().fromJson(detail.toString(), Order.class));
                } catch (JSONException | JsonSyntaxException e) {
                    showErrorNoNet();
                }
            }

            @Override
            public void onMessage(String message) {
                showToast(message);
                // The server message is shown, and the error state is still entered so the user
                // can retry.
                showErrorNoNet();
            }

            @Override
            public void onError(String error) {
                showErrorNoNet();
            }
        });
    }

    private void showOrder(Order order) {
        // Leaves the loading or error state before the fields are filled.
        showContent();
        // Falls back to order_id when order_sn is empty.
        tv_ordersn.setText("订单号：" + (TextUtils.isEmpty(order.order_sn) ? order.order_id : order.order_sn));
        // The server's status text wins, and getStatusDes is used only when that text is empty.
        tv_status.setText(TextUtils.isEmpty(order.statusdes) ? order.getStatusDes() : order.statusdes);
        tv_time.setText("下单时间：" + order.getCreateTime());
        tv_amount.setText("订单金额：￥" + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(order.order_amount)));
        tv_coupon.setText("红包抵扣：￥" + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(order.coupon_amount)));
        tv_paytype.setText("支付方式：" + (order.payment_name == null ? "" : order.payment_name));
        // Shown only when notpay() is true, so a paid order has no pay action.
        bt_pay.setVisibility(order.notpay() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onRetry() {
        getOrderDetail();
    }
}
