/*
 * Chooses how to pay an order, starts that payment, then closes with a result. The order id, order
 * sn, amount, a finish flag, a preferred payment code and a list of pay agents come from the
 * intent. A nonzero code other than 8 that matches an agent goes straight to a payment request,
 * code 8 opens BQPayConfirmActivity, and otherwise the cashier request loads agents into the list.
 * A payment response is dispatched by code to an Alipay worker thread, WXPayEntryActivity or the
 * BQ confirm screen. Child screens and the Alipay handler set payresult, and the overridden finish
 * returns it with the order id and may open the order list.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.util.log.Logger;
import com.alipay.sdk.app.PayTask;
import com.lorletro.buyer.R;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.bean.PayEntity;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.PayReqInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.PayResult;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.ui.activity.order.OrderTypeListActivity;
import com.lorletro.buyer.ui.adapter.PayTypeAdapter;
import com.lorletro.buyer.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;
import java.util.Map;

public class PayMethodActivity extends TitleBarActivity implements AdapterView
        .OnItemClickListener {
    /**
     * The what value of Alipay result messages sent to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Intent keys read in initialized; BUNDLE_ORDERID is also written back into the result intent.
     */
    public static final String BUNDLE_ORDERID = "order_id";
    public static final String BUNDLE_AMOUNT = "bundle_amount";
    public static final String BUNDLE_ORDERSN = "bundle_ordersn";
    public static final String BUNDLE_FINISH = "bundle_handlefinish";
    private String order_sn;
    private String amount;
    private ListView listview;
    private PayTypeAdapter mAdapter;
    private List<PayOrder.Payagent> pay_agents;
    private String order_id;
    /**
     * When true, finish never opens the order list.
     */
    private boolean handlefinish = false;
    private PayEntity mPaydetail;
    /**
     * Stays -1 until an outcome is known; 0 means paid, 8000 pending and 7000 failed.
     */
    private int payresult = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.a_paymethod;
    }

    @Override
    protected void setupViews() {
        setMiddleTitle("在线支付");
        listview = (ListView) findViewById(R.id.listview);
        // The back button goes through the overridden finish, so while payresult is still -1 it
        // opens the order list unless handlefinish is set.
        findViewById(R.id.bt_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initialized() {
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        order_id = getIntent().getStringExtra(BUNDLE_ORDERID);
        order_sn = getIntent().getStringExtra(BUNDLE_ORDERSN);
        amount = getIntent().getStringExtra(BUNDLE_AMOUNT);
        handlefinish = getIntent().getBooleanExtra(BUNDLE_FINISH, false);
        // 0, the default when the extra is absent, means no preferred method.
        int paymentcode = getIntent().getIntExtra("paymentcode", 0);
        pay_agents = (List<PayOrder.Payagent>) getIntent().getSerializableExtra("pay_agents");
        // A preferred code with no matching agent sends no request.
        if (paymentcode != 0 && paymentcode != 8 && pay_agents != null) {
            for (PayOrder.Payagent payagent : pay_agents) {
                if (paymentcode == payagent.payment_code) {
                    payment(UserSession.getUserId(), payagent.payment_code, payagent.agent_name, order_id);
                    // The list is hidden while the chosen method runs; payment failures and onStop
                    // show it again.
                    listview.setVisibility(View.INVISIBLE);
                    break;
                }
            }
        } else if (paymentcode == 8) {
            sendBQPay(order_id, order_sn, amount);
            listview.setVisibility(View.INVISIBLE);
        } else {
            cashier(UserSession.getUserId(), order_id);
            listview.setVisibility(View.VISIBLE);
        }
        //adapter初始化
        mAdapter = new PayTypeAdapter(mContext);
        if (pay_agents != null) {
            mAdapter.setItems(pay_agents);
        }
        listview.setAdapter(mAdapter);
        listview.setOnItemClickListener(this);
    }

    /**
     * Stores the outcome and closes; finish reads payresult to decide whether to open the order
     * list.
     */
    protected void handlePayResult(int i) {
        payresult = i;
        finish();

    }

    @Override
    public void finish() {
        //未支付成功时打开订单列表
        if (payresult != 0 && !handlefinish) {
            // For example, payresult 7000 with handlefinish false opens OrderTypeListActivity
            // before closing, while payresult 0 or handlefinish true does not.
            startActivity(new Intent(this, OrderTypeListActivity.class));
        }
        Intent data = new Intent();
        data.putExtra(BUNDLE_ORDERID, order_id);
        data.putExtra("resultcode", payresult);
        // RESULT_OK is set on every close, so the caller must read resultcode to learn the
        // outcome.
        setResult(RESULT_OK, data);
        super.finish();
    }

    //创建支付宝订单
    private void createAlipayOrder(String order_info) {
        final String finalOrderInfo = order_info;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay returns only when the payment flow ends, so it runs on this thread;
                // the raw result goes to mHandler on the main thread.
                PayTask alipay = new PayTask(mContext);
                String result = alipay.pay(finalOrderInfo);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void payment(String user_id, final int paymentCode, final String agentName,
                         String order_id) {
        // Asks the server for payment data for one agent; only handleSuccResp2 uses the payload,
        // passing paymentCode and agentName on to handlePayInfo.
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", user_id);
        params.put("agent", agentName);
        params.put("order_id", order_id);
        ResultResponseHandler.ResultCallback callback = new ResultResponseHandler
                .ResultCallback() {
            @Override
            public void onStart(int resultid) {
                showDialogLoading();
            }

            @Override
            public void onFinish(int resultid) {
                showContent();
            }

            @Override
            public void handleSuccResp(int resultid, String response) {
            }

            @Override
            public void handleFailResp(int resultid, String response, int code) {
                showToast(response);
                // Shows the list again so the user can pick another method after a failed
                // automatic payment.
                listview.setVisibility(View.VISIBLE);
            }

            @Override
            public void handleFail(int resultid) {
                showToast("请稍后再试");
                listview.setVisibility(View.VISIBLE);
            }

            @Override
            public void handleSuccResp2(int resultid, String response) {
                handlePayInfo(paymentCode, agentName, response);
            }
        };
        HttpHelper.postWithCommonParams(mContext, "https://api.store.example/order/payment", params, new
                ResultResponseHandler(mContext, callback));

    }

    /**
     * 收银台
     */
    private void cashier(String user_id, String order_id) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", user_id);
        params.put("order_id", order_id);
        ResultResponseHandler.ResultCallback callback = new ResultResponseHandler
                .ResultCallback() {
            @Override
            public void onStart(int resultid) {
                // Loading is shown only when agents came with the intent.
                if (pay_agents != null) {
                    showDialogLoading();
                }
            }

            @Override
            public void onFinish(int resultid) {
                showContent();
            }

            @Override
            public void handleSuccResp(int resultid, String response) {
            }

            @Override
            public void handleFailResp(int resultid, String response, int code) {
                showToast(response);
            }

            @Override
            public void handleFail(int resultid) {
                showToast("请稍后再试");
            }

            @Override
            public void handleSuccResp2(int resultid, String response) {
                // A null parse leaves the list as it was; mPaydetail is also where code 8 reads
                // its order.
                mPaydetail = PayEntity.fromJson(response);
                if (mPaydetail != null) {
                    mAdapter.setItems(mPaydetail.pay_agents);
                }
            }
        };
        HttpHelper.getWithCommonParams(mContext, "https://api.store.example/order/cashier", params, new
                ResultResponseHandler(mContext, callback));
    }

    private void handlePayInfo(int paymentCode, String agentName, String response) {
        // Code 6 hands the appurl string to Alipay, 5 passes the whole PayReqInfo to
        // WXPayEntryActivity, and 8 opens the BQ confirm screen with the order from the cashier
        // data; other codes do nothing.
        PayReqInfo mPayreqinfo = PayReqInfo.fromJson(response);
        if (6 == paymentCode) {
            createAlipayOrder(mPayreqinfo.appurl);
        } else if (5 == paymentCode) {
            sendWxPayReq(mPayreqinfo);
        } else if (8 == paymentCode && mPaydetail.order_detail != null) {
            sendBQPay(mPaydetail.order_detail.order.order_id,
                    mPaydetail.order_detail.order.order_sn,
                    "" + mPaydetail.order_detail.order.order_amount);
        }
    }

    private void sendBQPay(String order_id, String order_sn, String order_amount) {
        Intent mIntent = new Intent(mContext, BQPayConfirmActivity.class);
        mIntent.putExtra(BQPayConfirmActivity.BUNDLE_ORDERFD, order_id);
        mIntent.putExtra("ordersn", order_sn);
        mIntent.putExtra("bundle_amount", "" + order_amount);
        // Request code 100 is shared with the WeChat screen; onActivityResult treats RESULT_OK
        // from either as paid.
        startActivityForResult(mIntent, 100);
    }

    private void sendWxPayReq(PayReqInfo mPayreqinfo) {
        if (mPayreqinfo != null) {
            Intent payIntent = new Intent(mContext, WXPayEntryActivity.class);
            payIntent.putExtra("data", mPayreqinfo);
            startActivityForResult(payIntent, 100);
        }
    }

    IWXAPI msgApi;
    @SuppressWarnings("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((String) msg.obj);
                    Logger.log(payResult.getDescription());
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        handlePayResult(0);
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(mContext, "支付结果确认中");
                            handlePayResult(8000);
                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.showToast(mContext, "支付失败");
                            handlePayResult(7000);
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code or request code leaves the screen open with payresult unchanged.
        if (resultCode == RESULT_OK && requestCode == 100) {
            payresult = 0;
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PayOrder.Payagent item = mAdapter.getItem(position);
        // Code 8 uses the order from the cashier response instead of a payment request; other
        // agents request payment data for the intent's order_id.
        if (item.payment_code == 8 && mPaydetail.order_detail != null) {
            sendBQPay(mPaydetail.order_detail.order.order_id,
                    mPaydetail.order_detail.order.order_sn,
                    "" + mPaydetail.order_detail.order.order_amount);
        } else {
            payment(UserSession.getUserId(), item.payment_code, item.agent_name, order_id);
        }
    }

    @Override
    protected void onStop() {
        // The list becomes visible whenever the screen stops, so it is shown when the user comes
        // back from a payment app or child screen.
        listview.setVisibility(View.VISIBLE);
        super.onStop();
    }
}
