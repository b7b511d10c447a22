/*
 * Shows the paid amount and order number after a payment, then leads to the matching order screen
 * or to the home tab. The "type" extra chooses both the lookup and the destination. Type 1 fetches
 * a face-to-face order as raw JSON, and any other type fetches a folded order detail. Either way,
 * showAmount writes the amount into the label once the request answers.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.api.OrderApi;
import com.lorletro.buyer.bean.FoldOrderDetail;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.LoadingDialogUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.ui.activity.MainActivity;
import com.lorletro.buyer.ui.activity.order.OrderDetail2Activity;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.util.PriceFormatter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结果: type 0 is a folded order (order_fd), type 1 a face-to-face order (order_id)
 */
public class PayResultActivity extends TitleBarActivity {

    /**
     * Holds the "order_fd" extra for both types. For type 1 that extra carries the face-to-face
     * order id.
     */
    private String mOrderId;
    private int mType;
    private TextView tv_orderid;
    private TextView tv_amount;

    public static void start(Context context, String orderFd) {
        // The short form always opens the folded-order variant, type 0.
        start(context, orderFd, 0);
    }

    public static void start(Context context, String orderFd, int type) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra("order_fd", orderFd);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.a_payresult;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("支付结果");
        tv_orderid = (TextView) findViewById(R.id.tv_payresult_orderid);
        tv_amount = (TextView) findViewById(R.id.tv_payresult_amount);
        findViewById(R.id.bt_payresult_order).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showOrder();
            }
        });
        findViewById(R.id.bt_payresult_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.changeTab(mContext, 0);
                finish();
            }
        });
    }

    @Override
    protected void initialized() {
        mOrderId = getIntent().getStringExtra("order_fd");
        mType = getIntent().getIntExtra("type", 0);
        tv_orderid.setText("订单号：" + (mOrderId == null ? "" : mOrderId));
        OrderApi orderApi = new OrderApi(mContext);
        if (mType == 1) {
            // A cancelable loading dialog is passed to the request, so only the face-to-face
            // lookup shows progress here.
            Dialog loading = LoadingDialogUtils.createLoadingDialog(this, true);
            orderApi.getFaceOrderInfo(loading, UserSession.getUserId(), mOrderId, new ApiCallback<String>() {
                @Override
                public void onSuccess(String json) {
                    try {
                        // A reply without "order_detail" leaves the amount label unchanged. A
                        // reply that is not valid JSON shows a parse-failure toast.
                        JSONObject detail = new JSONObject(json).optJSONObject("order_detail");
                        if (detail != null) {
                            showAmount(detail.optString("order_amount"));
                        }
                    } catch (JSONException e) {
                        showToast("订单信息解析失败");
                    }
                }

                @Override
                public void onMessage(String message) {
                    showToast(message);
                }

                @Override
                public void onError(String error) {
                    showToast(error);
                }
            });
        } else {
            orderApi.getFoldOrderDetail(UserSession.getUserId(), mOrderId, new ResultResponseHandler(mContext,
                    new ResultResponseHandler.NoOpResultCallback() {
                        @Override
                        public void handleSuccResp2(int requestCode, String result) {
                            FoldOrderDetail detail = FoldOrderDetail.parse(result);
                            if (detail != null) {
                                // The folded detail carries order_amount as a number, so it is
                                // formatted to a string first. The JSON branch passes its string
                                // straight through.
                                showAmount(PriceFormatter.formatFloat(detail.order_amount));
                            }
                        }
                    }));
        }
    }

    private void showAmount(String amount) {
        tv_amount.setText("实付金额：￥" + PriceFormatter.trimTrailingZeros(amount));
    }

    private void showOrder() {
        Intent intent;
        // Type 1 opens that order's detail with the id under "data". Every other type opens the
        // order list at tab 0. Both paths close this screen.
        if (mType == 1) {
            intent = new Intent(mContext, OrderDetail2Activity.class);
            intent.putExtra("data", mOrderId);
        } else {
            intent = new Intent(mContext, OrderTypeListActivity.class);
            intent.putExtra(OrderTypeListActivity.INTENT_KEY_TYPE, 0);
        }
        startActivity(intent);
        finish();
    }
}
