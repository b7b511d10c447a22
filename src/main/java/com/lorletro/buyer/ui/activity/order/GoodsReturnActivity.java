/*
 * Lets the buyer ask to return an order. It shows the order number and amount taken from the Order
 * in the "data" extra. When the order's apply_refund is 0, it disables the commit button. A
 * non-empty reason is posted as an after-sales application carrying the order id, and on success
 * the screen closes with RESULT_OK.
 */
package com.lorletro.buyer.ui.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.PriceFormatter;

import java.util.Map;

/**
 * 申请退货; "data" holds the Order. The request is an after-sales application of type 3.
 */
public class GoodsReturnActivity extends TitleBarActivity {

    private Order mOrder;
    private EditText et_reason;
    /**
     * Kept as a field so initialized can disable it once the order is known to be non-returnable.
     */
    private View bt_commit;

    @Override
    protected int getLayoutId() {
        return R.layout.a_goodsreturn;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("申请退货");
        et_reason = (EditText) findViewById(R.id.et_return_reason);
        bt_commit = findViewById(R.id.bt_return_commit);
        bt_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitReturn();
            }
        });
    }

    @Override
    protected void initialized() {
        mOrder = (Order) getIntent().getSerializableExtra("data");
        // A missing order closes the screen before mOrder is dereferenced below or in
        // commitReturn.
        if (mOrder == null) {
            showToast("订单不存在");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_return_ordersn)).setText("订单号：" + mOrder.order_sn);
        ((TextView) findViewById(R.id.tv_return_amount)).setText("订单金额：￥"
                + PriceFormatter.trimTrailingZeros(PriceFormatter.formatFloat(mOrder.order_amount)));
        // As on the after-sales screen, an order with apply_refund 0 cannot be returned.
        if (mOrder.apply_refund == 0) {
            showToast("该订单不支持退货");
            // Only the button is disabled; the screen stays open so the order number and amount
            // remain visible.
            bt_commit.setEnabled(false);
        }
    }

    private void commitReturn() {
        String reason = et_reason.getText().toString().trim();
        // The reason is trimmed first, so a reason made only of whitespace is rejected as empty.
        if (TextUtils.isEmpty(reason)) {
            showToast("请填写退货原因");
            return;
        }
        // The event is reported before the request is sent, so it is counted even when the
        // application fails.
        EventTracker.reportSimpleEvent(mContext, "o_return");
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("detail", reason);
        params.put("type", "3");
        params.put("order_id", mOrder.order_id + "");
        HttpHelper.postWithCommonParams(mContext, "https://api.shop.example/service/apply.json", params,
                new ResultResponseHandler(mContext, new ResultResponseHandler.NoOpResultCallback() {
                    @Override
                    public void onStart(int requestCode) {
                        showDialogLoading();
                    }

                    @Override
                    public void onFinish(int requestCode) {
                        // onFinish hides the loading dialog whether the request succeeded or
                        // failed.
                        showContent();
                    }

                    @Override
                    public void handleSuccResp2(int requestCode, String result) {
                        showToast("退货申请已提交");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void handleFailResp(int requestCode, String errmsg, int errcode) {
                        // Unlike the fallback in handleFail, the server's message is shown exactly
                        // as received.
                        showToast(errmsg);
                    }

                    @Override
                    public void handleFail(int requestCode) {
                        showToast("请稍后再试");
                    }
                }));
    }
}
