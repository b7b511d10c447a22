/*
 * Lets the user top up a wallet. It loads the offered amounts and payment agents from WalletApi
 * and lets the user pick one of each. It then asks the server for a recharge order and hands the
 * returned payment data to the channel chosen by the agent's payment_code. Server replies arrive
 * through the JsonCallback methods, keyed by request code. Channel outcomes come back either as
 * mHandler messages or as activity results, and both end in handlePayResult, which moves
 * RechargeActivityViewHolder to SUCC or FAIL. initialized must fill mPayAgentsAdapter before pay
 * or handlePayInfo read its selection.
 */
package com.lorletro.buyer.ui.activity.account;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.OnClick;

import com.util.log.Logger;
import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.R;
import com.lorletro.buyer.api.WalletApi;
import com.lorletro.buyer.bean.CMBpay;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.PayReqInfo;
import com.lorletro.buyer.bean.RechargeAmount;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.PayResult;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.util.EventTracker;
import com.lorletro.buyer.util.PayManager;
import com.lorletro.buyer.ui.activity.CouponListActivity;
import com.lorletro.buyer.ui.activity.pay.CMBPayActivity;
import com.lorletro.buyer.ui.adapter.PayAgentAdapter;
import com.lorletro.buyer.ui.adapter.RechargeNumAdapter;
import com.lorletro.buyer.ui.viewholder.RechargeActivityViewHolder;
import com.lorletro.buyer.wxapi.WXPayEntryActivity;

import java.util.Hashtable;

public class RechargeActivity extends TitleBarActivity implements
        JsonResponseHandler.JsonCallback {

    /**
     * Created in initialized and reused by pay to post the recharge order.
     */
    WalletApi accountLogic;
    RechargeActivityViewHolder activityViewHolder;

    /**
     * Request codes given to JsonResponseHandler so handleSuccResp and handleFail can tell the
     * amount-list reply from the order reply.
     */
    public static final int REQUEST_GETAMOUNT = 1000;
    public static final int REQUEST_RECHARGEORDER = 1001;

    private RechargeNumAdapter mRechargeNumAdapter;
    private PayAgentAdapter mPayAgentsAdapter;
    private RechargeAmount rechargeAmount;

    /**
     * Built together with the activity object; used both for agents with payment_code 9 and for
     * ORDER_SUCCESS messages.
     */
    PaymentTask task = new PaymentTask(this);

    @Override
    protected int getLayoutId() {
        return R.layout.a_recharge_money;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("充值");
        mRechargeNumAdapter = new RechargeNumAdapter(mContext);
        activityViewHolder = new RechargeActivityViewHolder(mRootView);
        // Views start in INIT with no selected amount until the amount list arrives and
        // handleSuccResp switches to NORMAL.
        activityViewHolder.updateState(RechargeActivityViewHolder.ViewState.INIT, null);
        activityViewHolder.gridview.setAdapter(mRechargeNumAdapter);
        activityViewHolder.gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selection lives in the adapter; pay reads it back through getSelectedItem.
                mRechargeNumAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    protected void initialized() {
        accountLogic = new WalletApi(mContext);
        // The store id is turned into a string by concatenation, and the reply comes back under
        // REQUEST_GETAMOUNT.
        accountLogic.getRechargeAmount(UserSession.getDefaultStoreId()+"",
                new JsonResponseHandler(mContext, REQUEST_GETAMOUNT, this));
    }

    /**
     * The first pay button and the retry button both post a new order the same way.
     */
    @OnClick({R.id.bt_pay, R.id.bt_repay})
    public void pay() {
        if (mRechargeNumAdapter.getSelectedItem() == null) {
            showToast("请选择充值金额");
        } else {
            // The amount is sent in its string form, and coupon_act_id carries the chosen tier's
            // coupon activity along with it.
            String amount = mRechargeNumAdapter.getSelectedItem().amount + "";
            String act = mRechargeNumAdapter.getSelectedItem().coupon_act_id;
            // Relies on updateUI having created mPayAgentsAdapter, which only happens when the
            // server listed at least one pay agent.
            PayOrder.Payagent agent = mPayAgentsAdapter.getSelectedItem();
            accountLogic.createRechargeOrder(amount, agent.agent_name, act,
                    new JsonResponseHandler(mContext, REQUEST_RECHARGEORDER, this));
            // Tracked when the order request is sent, before any reply.
            EventTracker.reportSimpleEvent(mContext, "ensure_recharge");
        }
    }

    @OnClick(R.id.tv_start_coupon)
    public void startCooupon() {
        startActivity(new Intent(mContext, CouponListActivity.class));
        // Goes through the overridden finish, so in the FAIL state the activity stays open and
        // only returns to NORMAL.
        finish();
    }

    @OnClick(R.id.tv_start_wallet)
    public void startWallet() {
        // From FAIL, the overridden finish resets to NORMAL instead of closing.
        finish();
    }

    @Override
    public void handleSuccResp(int requestCode, String json) {
        if (REQUEST_GETAMOUNT == requestCode) {
            // updateUI runs before the state switch so that updateState receives the adapter's
            // current selection.
            rechargeAmount = RechargeAmount.fromJson(json);
            updateUI();
            activityViewHolder.updateState(RechargeActivityViewHolder.ViewState.NORMAL, mRechargeNumAdapter.getSelectedItem());
        } else if (REQUEST_RECHARGEORDER == requestCode) {
            handlePayInfo(json);
            // Reported once the order exists and payment has been dispatched, not when the payment
            // itself succeeds.
            EventTracker.reportSimpleEvent(mContext, "suc_recharge");
        }
    }

    void updateUI() {
        // Only a reply with a non-empty pay_agents list fills either adapter. Otherwise the grid
        // stays empty and mPayAgentsAdapter keeps its previous value, which is null on first load.
        if (rechargeAmount != null && rechargeAmount.pay_agents != null && rechargeAmount.pay_agents.size() != 0) {
            mRechargeNumAdapter.setItems(rechargeAmount.recharge_coupon);
            if (rechargeAmount.pay_agents != null) {
                // A fresh agent adapter on each reply drops any earlier agent selection.
                mPayAgentsAdapter = new PayAgentAdapter(mContext);
                mPayAgentsAdapter.setItems(rechargeAmount.pay_agents);
                activityViewHolder.listview.setAdapter(mPayAgentsAdapter);
                activityViewHolder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mPayAgentsAdapter.setSelectedPosition(position);
                    }
                });

            }

        }
    }

    @Override
    public void handleFail(int requestCode, HttpResp2.ErrorObj error) {
        showToast(error.message);
        // Only an order failure returns to NORMAL so the user can pay again; a failed amount load
        // leaves the view state as it was.
        if (REQUEST_RECHARGEORDER == requestCode)
            activityViewHolder.updateState(RechargeActivityViewHolder.ViewState.NORMAL, mRechargeNumAdapter.getSelectedItem());
    }

    @Override
    public void onStart(int requestCode) {
        // Every request made through this callback shows the loading view until onFinish.
        showLoading();
    }

    @Override
    public void onFinish(int requestCode) {
        showContent();
    }

    /**
     * SDK_PAY_FLAG, ORDER_SUCCESS and ORDER_FAIL are Message.what values for mHandler.
     * ORDER_SUCCESS and ORDER_FAIL also serve as result codes for handlePayResult.
     */
    private static final int SDK_PAY_FLAG = 1;
    static final int ORDER_SUCCESS = 0;
    static final int ORDER_FAIL = -1;


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Results
     * posted from the payment thread are therefore handled there and can update views.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj holds the raw string returned by PayTask.pay in createAlipayOrder.
                    PayResult payResult = new PayResult((String) msg.obj);
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();
                    Logger.log(resultInfo);

                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        handlePayResult(ORDER_SUCCESS);
                    } else {
                        // 判断resultStatus 为非“9000”则代表可能支付失败
                        // “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(mContext, "支付结果确认中");
                            // Any code other than ORDER_SUCCESS, such as 8000 here or 7000 below,
                            // ends in the FAIL state.
                            handlePayResult(8000);

                        } else {
                            // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                            ToastUtils.showToast(mContext, "支付失败");
                            handlePayResult(7000);

                        }
                    }
                    break;
                }
                case ORDER_SUCCESS:
                    // Starts PaymentTask with the string in msg.obj and then shows the success
                    // state.
                    task.pay((String)msg.obj);
                    handlePayResult(ORDER_SUCCESS);
                    break;
                case ORDER_FAIL:
                    handlePayResult(7000);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * ORDER_SUCCESS (0) reports RESULT_OK to the caller and shows SUCC. Every other value, for
     * example -1 from ORDER_FAIL, shows FAIL, which finish treats as a screen to leave back to
     * NORMAL.
     */
    protected void handlePayResult(int resultCode) {
        if (resultCode == ORDER_SUCCESS) {
            setResult(RESULT_OK, new Intent());
            activityViewHolder.updateState(RechargeActivityViewHolder.ViewState.SUCC, mRechargeNumAdapter.getSelectedItem());
        } else {
            activityViewHolder.updateState(RechargeActivityViewHolder.ViewState.FAIL, mRechargeNumAdapter.getSelectedItem());
        }
    }

    private void createAlipayOrder(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // PayTask.pay blocks until the payment flow ends, so it runs on its own thread and
                // hands its result back through mHandler.
                PayTask alipay = new PayTask(mContext);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void handlePayInfo(String info) {
        // Uses the agent that is selected when the reply arrives, which has to match the one sent
        // in pay.
        PayOrder.Payagent agent = mPayAgentsAdapter.getSelectedItem();
        PayReqInfo payReqInfo = PayReqInfo.fromJson(info);

        // payment_code picks the channel: 6 passes appurl to PayTask, 5 opens WXPayEntryActivity,
        // 9 parses the whole reply into a Hashtable for PayManager to build PaymentTask input, and
        // 11 parses it as CMBpay. Any other code does nothing, so no result reaches
        // handlePayResult.
        if (6 == agent.payment_code) {
            createAlipayOrder(payReqInfo.appurl);
        } else if (5 == agent.payment_code) {
            sendWxPayReq(payReqInfo);
        }else if (9 == agent.payment_code) {
            Gson g = new Gson();
            Hashtable params = g
                    .fromJson(info,new TypeToken<Hashtable>() {}.getType());
           task.pay(PayManager.buildPayParams(params));
        }else if (11 == agent.payment_code) {
            Gson g = new Gson();
            CMBpay cmd = g
                    .fromJson(info,new TypeToken<CMBpay>() {}.getType());
            // Passes an empty order id, which CMBPayActivity receives as the order_fd extra.
            sendCMDPayReq(cmd,"");
        }
    }

    private void sendWxPayReq(PayReqInfo info) {
        // A null parse result skips the launch, so no result comes back to onActivityResult.
        if (info != null) {
            Intent i = new Intent(mContext, WXPayEntryActivity.class);
            i.putExtra("data", info);
            // Request code 100; onActivityResult maps its result code to SUCC or FAIL.
            startActivityForResult(i,100);
        }

    }
    public void sendCMDPayReq(CMBpay data, String orderid) {
        if (data != null) {
            Intent i = new Intent(mContext, CMBPayActivity.class);
            i.putExtra("cmdData", data);
            i.putExtra("order_fd", orderid);
            i.putExtra("type", 1);
            // Started through mContext with PayManager.REQUEST_CMB, and type 1 is passed along for
            // CMBPayActivity to read.
            mContext.startActivityForResult(i, PayManager.REQUEST_CMB);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result is mapped, whatever its request code: RESULT_OK shows SUCC, and
        // anything else, including a cancel, shows FAIL.
        handlePayResult(resultCode==RESULT_OK?ORDER_SUCCESS : ORDER_FAIL);

        if (requestCode == 900)
            if (data != null){
                // For request code 900 the result extra is also shown; getExtras must be non-null
                // whenever data is.
                ToastUtils.showToast(this, data.getExtras().getString("result"));//结果返回弹出提示

            }
    }

    @Override
    public void finish() {
        // Leaving from the FAIL screen only returns to NORMAL so the user can retry; a second
        // finish then closes the activity.
        if (activityViewHolder.getState() == RechargeActivityViewHolder.ViewState.FAIL) {
            activityViewHolder.updateState(RechargeActivityViewHolder.ViewState.NORMAL, mRechargeNumAdapter.getSelectedItem());
        } else {
            super.finish();
        }
    }
}
