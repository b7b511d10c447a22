/*
 * Pays one fee order with Alipay or WeChat. It shows the fee type, the period and the amount from
 * the TenementInfo passed under "data_obj". The two options share one selected state, with Alipay
 * selected at start. Paying posts a confirm request with the order id, the channel, the device and
 * authorityId, then hands the returned payload to PayManager. The Alipay result comes back through
 * a PayManager callback, and results for the listed request codes come back through
 * onActivityResult. Either path ends in the success view or a failure toast. On destroy the screen
 * posts a TenementHolder so that the list and detail screens reload.
 */
package com.lorletro.buyer.ui.activity.sunshine;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorletro.buyer.R;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.PayReqInfo;
import com.lorletro.buyer.bean.SunshinePayInfo;
import com.lorletro.buyer.bean.TenementInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.rxbus.RxBus;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.event.TenementHolder;
import com.lorletro.buyer.http.callback.HttpCallback2;
import com.lorletro.buyer.http2.HttpClient;
import com.lorletro.buyer.util.PayManager;

import java.util.HashMap;
import java.util.Map;

public class SsOnlinePayingActivity extends TitleBarActivity { //缴费

    @BindView(R.id.ll_sunshine_onlinepay_rootview)
    ViewGroup mRootView;

    @BindView(R.id.tv_sunshine_onlinepay_ing_typename)
    TextView mTvPayTypeName;

    @BindView(R.id.tv_sunshine_onlinepay_ing_duration)
    TextView mTvDuration;

    @BindView(R.id.tv_sunshine_onlinepay_ing_paymoney)
    TextView mTvPayMoney;

    @BindView(R.id.tv_sunshine_onlinepaying_alipay)
    TextView mTvAlipay;

    @BindView(R.id.tv_sunshine_onlinepaying_wechat_pay)
    TextView mTvWechatPay;

    /**
     * Comes from SsOnlinePayDetailActivity; feesOrderId, feesTypeName, the period fields and
     * realTotalTees are read from it.
     */
    private TenementInfo mTenementInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sunshine_onlinepay_ing;
    }

    @Override
    protected void setupViews() {
        mTenementInfo = getIntent().getParcelableExtra("data_obj");
    }

    @Override
    protected void initialized() {
        setTitle(R.string.sunshine_online_paying);
        // The selected state of these two views is the only record of the chosen channel, and
        // doPaying reads it.
        mTvAlipay.setSelected(true);
        mTvWechatPay.setSelected(false);
        updateUI();
    }

    private void updateUI() {
        mTvPayTypeName.setText(mTenementInfo.feesTypeName);
        mTvDuration.setText(mTenementInfo.periodStartTimeDesc + " - " + mTenementInfo.periodEndTimeDesc);
        mTvPayMoney.setText("¥" + mTenementInfo.realTotalTees);
    }

    @OnClick(R.id.tv_sunshine_onlinepaying_alipay)
    public void selectAlipay() {
        mTvAlipay.setSelected(true);
        mTvWechatPay.setSelected(false);
    }

    @OnClick(R.id.tv_sunshine_onlinepaying_wechat_pay)
    public void selectWechatPay() {
        mTvAlipay.setSelected(false);
        mTvWechatPay.setSelected(true);
    }

    @OnClick(R.id.tv_sunshine_onlinepaying_dopaying)
    public void doPaying() {
        Map map = new HashMap<>();
        map.put("feesOrderId", mTenementInfo.feesOrderId + "");
        final boolean wechatSelected = mTvWechatPay.isSelected();
        // The WeChat view being selected sends "1"; anything else sends "2".
        map.put("payChannel", wechatSelected ? "1" : "2");
        map.put("device", "app");
        // authorityId is read from a static field on SsManagerActivity rather than from this
        // screen's intent.
        map.put("authorityId", SsManagerActivity.authorityID);
        HttpClient.requestPost(getRequestUnicode(), "/sunshine/api/web/tenement/fees/order/comfirm/pay", map, new HttpCallback2<SunshinePayInfo>() {
            @Override
            public void onHttpRequestSuccess(String requestUnicode, BaseResponse<SunshinePayInfo> baseResponse) {
                // The selection captured when the request was sent decides which payload is
                // used, so switching options mid-request does not change it.
                if (wechatSelected) {
                    // Each channel reads its own part of the response: WeChat uses
                    // wechatPayment.result as a PayReqInfo, and Alipay uses the aliPyment string.
                    createWxpayOrder(baseResponse.getData().wechatPayment.result);
                } else {
                    createAlipayOrder(baseResponse.getData().aliPyment);
                }
            }

            @Override
            public void onHttpRequestFailed(String requestUnicode, BaseResponse<SunshinePayInfo> failedResponse) {
                // The base failure handling runs first, then the server's message is shown as a
                // toast.
                super.onHttpRequestFailed(requestUnicode, failedResponse);
                ToastUtils.showToast(getApplicationContext(), failedResponse.getMessage());
            }
        });
    }

    /**
     * Hands the Alipay string to PayManager. Success switches to the result view, and any failure
     * shows a generic toast; the failure code is not used.
     */
    private void createAlipayOrder(String encode) {
        PayManager manager = new PayManager(SsOnlinePayingActivity.this);
        manager.payAlipay(encode, new PayManager.PayCallback() {
            @Override
            public void onSuccess() {
                showPaySuccessView();
            }

            @Override
            public void onFailure(String code) {
                ToastUtils.showToast(getApplicationContext(), "支付失败");
            }
        });
    }

    /**
     * No callback is given here; the outcome is handled in onActivityResult when it arrives under
     * one of the checked request codes.
     */
    private void createWxpayOrder(PayReqInfo wechatPayMainExtendOrderParam) { //微信支付
        PayManager manager = new PayManager(this);
        manager.startWechatPay(wechatPayMainExtendOrderParam);
    }

    /**
     * Replaces the whole screen content with the result view. Its order button finishes the
     * activity, which runs onDestroy and so posts the refresh event.
     */
    private void showPaySuccessView() {
        mRootView.removeAllViews();
        setTitle(R.string.pay_success);
        View view = View.inflate(this, R.layout.view_onlinepay_result, null);
        view.findViewById(R.id.tv_onlinepay_result_order).setOnClickListener(v -> {
            finish();
        });
        mRootView.addView(view);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only these four request codes are treated as payment results; any other code goes only
        // to super.
        if (PayManager.REQUEST_WECHAT == requestCode
                || PayManager.REQUEST_BALANCE == requestCode
                || 1000 == requestCode
                || PayManager.REQUEST_CMB == requestCode) {
            // RESULT_OK maps to 0, and every other result code, cancellation included, maps to -1.
            handlePayResult(Activity.RESULT_OK == resultCode ? 0 : -1);
        }
    }

    private void handlePayResult(int resultCode) {
        if (resultCode == 0) {
            showPaySuccessView();
        } else {
            ToastUtils.showToast(getApplicationContext(), "支付失败");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The event is posted on every destroy, whether or not a payment went through. The detail
        // screen reloads by this order's id, and the list screen reloads from page 1.
        RxBus.getInstance().post(new TenementHolder(mTenementInfo));
    }
}
