/*
 * Takes an order passed in the "data" extra and pays it by the method in its payment_code. "100"
 * reports success at once, "5" checks the installed WeChat API level and then returns result 2
 * without paying, and "6" runs the Alipay PayTask on a worker thread. The Alipay result comes back
 * to the main thread through mHandler. On status "9000" the activity posts an order-detail request
 * with itself as the response callback, and any parsed detail counts as paid. Empty or failed
 * queries show a dialog that offers a retry, or the order details from the third such dialog on.
 * Outcomes go through handlePayResult, which returns a "resultcode" extra, closes the screen after
 * 500 ms and reports the payment.
 */
package com.lorletro.buyer.ui.activity.pay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import com.util.log.Logger;
import com.alipay.sdk.app.PayTask;
import com.lorletro.buyer.R;
import com.lorletro.buyer.http.BaseResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.bean.OrderCommitResp;
import com.lorletro.buyer.bean.OrderDetail;
import com.lorletro.buyer.bean.PayReqInfo;
import com.lorletro.buyer.common.base.TitleBarActivity;
import com.lorletro.buyer.common.utils.PayResult;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.util.alipay.AlipayOrderBuilder;
import com.lorletro.buyer.wxapi.DigestUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import cz.msebera.android.httpclient.NameValuePair;
import cz.msebera.android.httpclient.message.BasicNameValuePair;

public class PayActivity extends TitleBarActivity implements BaseResponseHandler.ResponseCallback {
    /**
     * Task id given to every BaseResponseHandler in this class; the callbacks below never read the
     * id, so all responses are handled the same way.
     */
    private static final int GETORDERPAYSTATE = 1001;
    /**
     * The what value of Alipay result messages that the payment thread posts to mHandler.
     */
    private static final int SDK_PAY_FLAG = 1;
    IWXAPI msgApi;
    private Dialog queryErrorDialog;
    private ProgressDialog queryDialog;
    private OrderCommitResp mOrderPayInfo;
    private TextView textview;
    private AlertDialog.Builder builder;

    /**
     * Shared request that genPayReq fills and the no-argument sendPayReq sends; the static
     * sendPayReq builds its own PayReq instead.
     */
    private PayReq req = new PayReq();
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
                        textview.setText("支付成功");
                        getOrderState();
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(PayActivity.this, "支付结果确认中");
                            handlePayResult(8000);
                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.showToast(PayActivity.this, "支付失败");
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
    /**
     * Counts the dialogs built by getQueryDialog; it is never reset, so which button appears
     * depends on how many queries have failed on this screen.
     */
    public int orderQueryTime = 0;


    @Override
    protected int getLayoutId() {
        return R.layout.a_pay;
    }

    @Override
    protected void setupViews() {
        textview = (TextView) findViewById(R.id.textview);
        setMiddleTitle("支付结算");
    }

    @Override
    protected void initialized() {
        //注册微信应用
        msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp("YOUR_WECHAT_APP_ID");
        // The order must arrive as a serialized OrderCommitResp under "data"; without it the
        // screen shows an error and closes after 500 ms.
        mOrderPayInfo = (OrderCommitResp) getIntent().getSerializableExtra("data");
        if (mOrderPayInfo != null) {
            startToPay(mOrderPayInfo);
        } else {
            showToast("订单有误");
            delayFinish(500);
        }
        // Built after startToPay returns, yet still in time: the only query starts from a mHandler
        // message, which is handled after this method returns, and onStart shows this dialog.
        queryDialog = new ProgressDialog(this);
        queryDialog.setCancelable(false);
        queryDialog.setMessage("正在查询支付状态");
    }

    private void startToPay(OrderCommitResp response) {
        // payment_code is a string; any value other than "100", "5" or "6" closes the screen
        // without setting a result.
        if ("100".equals(response.payment_code)) {
            createHDFKpayOrder(response);
        } else if ("5".equals(response.payment_code)) {
            // Compares the installed WeChat API level with a fixed minimum; below it only a toast
            // is shown and the screen stays open.
            boolean isPaySupported = msgApi.getWXAppSupportAPI() >= 570425345;
            if (isPaySupported) {
                createwenxinpayOrder(response);
            } else {
                showToast("该微信版本不支持");
            }
        } else if ("6".equals(response.payment_code)) {
            createAlipayOrder(response);
        } else {
            showToast("不支持改支付方式，错误码" + response.payment_code);
            delayFinish(500);
        }
    }

    /**
     * Re-queries the current order, both after Alipay reports 9000 and from the retry button.
     */
    private void getOrderState() {
        getOrderDetail(mOrderPayInfo.order_id);
    }

    /**
     * Posts the user id and order id. The response arrives at handleSuccResp or the failure
     * callbacks, bracketed by onStart and onFinish, which show and hide the progress dialog.
     */
    public void getOrderDetail(String order_id) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", UserSession.getUserId());
        params.put("order_id", order_id);
        HttpHelper.postWithCommonParams(mContext, "https://api.store.example/user/orderdetail", params, new BaseResponseHandler(mContext, GETORDERPAYSTATE, this));
    }

    public void getOrderState(String ordersn) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", UserSession.getUserId());
        params.put("order_sn", ordersn);
        // Same callbacks and task id as getOrderDetail, but sends order_sn to the order pay
        // endpoint.
        HttpHelper.postWithCommonParams(mContext, "https://api.store.example/index.php/home/order/pay", params, new BaseResponseHandler(mContext, GETORDERPAYSTATE, this));
    }

    private void createHDFKpayOrder(OrderCommitResp mOrderPayInfo) {
        // Code "100" has no online step: it reports success immediately with result -1.
        showToast("支付成功");
        handlePayResult(-1);
    }

    private void createwenxinpayOrder(OrderCommitResp mOrderPayInfo) {
        // WeChat is not paid here; the user is told to pick another method and result 2 is
        // returned.
        showToast("暂不支持，请选择其他支付方式");
        handlePayResult(2);
    }

    //创建支付宝订单
    private void createAlipayOrder(OrderCommitResp mOrderPayInfo) {
        // Builds the order string from the order id, amount and notify URL; the parameter named
        // mOrderPayInfo shadows the field of the same name.
        String orderInfo = AlipayOrderBuilder.build(mOrderPayInfo.order_id, mOrderPayInfo.order_amount, mOrderPayInfo.notiurl);
        final String finalOrderInfo = orderInfo;
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.pay returns only when the payment flow ends, which is why it runs on
                // this thread; its raw result string goes to mHandler, which parses it with
                // PayResult.
                PayTask alipay = new PayTask(PayActivity.this);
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

    /**
     * Result codes set here: -1 for paid (code 100 or a confirmed query), 0 when order details is
     * chosen, 2 when WeChat is declined, 8000 for pending and 7000 for failed. The result is set
     * before the delayed finish so the caller receives it, and reporting errors are swallowed so
     * they cannot stop the close.
     */
    private void handlePayResult(int i) {
        setResult(RESULT_OK, new Intent().putExtra("resultcode", i));
        delayFinish(500);
        try {
            HashMap<String, String> properties = new HashMap<String, String>();
            properties.put("order_amount", "" + mOrderPayInfo.order_amount);
            properties.put("payment_code", mOrderPayInfo.payment_code);
            properties.put("result", "" + i);
            mUHelper.reportPay(properties);
        } catch (Exception e) {
        }
    }

    /**
     * 支付消息
     *
     * @param appurl  包含签名的支付信息
     */
    public static void sendPayReq(Context context, PayReqInfo appurl) {
        // Null input is ignored. Each field of the server-built PayReqInfo is copied as is,
        // including its sign, so nothing is signed on the device. The numeric timestamp becomes a
        // string, and any exception from the SDK is only logged.
        if (appurl == null) {
            return;
        }
        IWXAPI msgApi = WXAPIFactory.createWXAPI(context, appurl.appid);
        try {
            PayReq req = new PayReq();
            req.appId = appurl.appid;
            req.partnerId = appurl.partnerid;
            req.prepayId = appurl.prepayid;
            req.nonceStr = appurl.noncestr;
            req.timeStamp = String.valueOf(appurl.timestamp);
            req.packageValue = appurl.packageVal;
            req.sign = appurl.sign;
            req.extData = "app data";
            Logger.log("调起支付的package串：" + req.packageValue);
            msgApi.sendReq(req);
        } catch (Exception e) {
            Logger.log("sendPayReq", "sendPayReq " + e);
        }
    }


    // 生成签名 这个方法暂时没有用到
    private void genPayReq(String prepayid) {
        // Fills the shared req field; the six signed keys are then added in alphabetical order,
        // and the signature string keeps that order.
        req.appId = "YOUR_WECHAT_APP_ID";
        req.partnerId = "";
        req.prepayId = prepayid;
        req.packageValue = "Sign=WXPay";
        req.nonceStr = genNonceStr();
        req.timeStamp = String.valueOf(genTimeStamp());

        List<NameValuePair> signParams = new LinkedList<NameValuePair>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));


        // sendPayReq() here is the private no-argument overload, which sends req through msgApi.
        req.sign = genAppSign(signParams);
        sendPayReq();
    }

    // 调用支付sdk支付方法
    private void sendPayReq() {
        msgApi.sendReq(req);
    }

    // 生成签名
    private String genAppSign(List<NameValuePair> params) {
        // Joins each pair as name=value& (appid=a and noncestr=b give "appid=a&noncestr=b&"), then
        // appends key= and further text to the same builder. It digests the bytes with DigestUtil
        // and upper-cases the digest.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < params.size(); i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append("key=");
        sb.append("");
        sb.append("sign str\n" + sb.toString() + "\n\n");
        String appSign = DigestUtil.digest(sb.toString().getBytes()).toUpperCase();
        Logger.trace("orion", appSign);
        return appSign;
    }

    private static String genNonceStr() {
        // Digest of a random integer from 0 to 9999 written as decimal text; for example, 42
        // becomes the digest of "42".
        Random random = new Random();
        return DigestUtil.digest(String.valueOf(random.nextInt(10000)).getBytes());
    }

    private long genTimeStamp() {
        // Unix time in seconds, with milliseconds dropped: 1500000000999 ms gives 1500000000.
        return System.currentTimeMillis() / 1000;
    }

    @Override
    public void handleSuccResp(int taskidf, String response) {
        // Any parsable detail counts as paid. A null parse is treated like a network failure and
        // shows the query dialog.
        OrderDetail orderPayInfo = OrderDetail.parse(response);
        if (orderPayInfo != null) {
            handlePayResult(-1);
        } else {
            getQueryDialog().show();
        }
    }

    @Override
    public void handleFailResp(int taskidf, String response, int code) {
        // A server-side failure gets the same dialog as an unparsable response.
        getQueryDialog().show();
    }

    @Override
    public void handleFail(int taskidf) {
        getQueryDialog().show();
    }

    @Override
    public void onStart(int taskidf) {
        // The progress dialog cannot be cancelled, so it stays up for the whole request.
        queryDialog.show();
    }

    @Override
    public void onFinish(int taskidf) {
        if (queryDialog != null) {
            queryDialog.dismiss();
        }
    }

    private Dialog getQueryDialog() {
        // The builder is made once and reused; each call replaces the negative button's listener
        // before creating a new dialog.
        if (builder == null) {
            builder = new AlertDialog.Builder(this);
            builder.setCancelable(false);
            builder.setMessage("订单超时");
            builder.setTitle("提示");
        }
        // Checked before the increment: calls 1 and 2 (count 0 and 1) offer a retry, and calls
        // from 3 on (count 2 or more) offer order details, which closes with result 0.
        if (orderQueryTime >= 2) {
            builder.setNegativeButton("订单详情", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            handlePayResult(0);
                        }
                    });
        } else {
            builder.setNegativeButton("重新查询", new
                    DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            getOrderState();
                        }
                    });
        }

        orderQueryTime++;
        return builder.create();
    }
}
