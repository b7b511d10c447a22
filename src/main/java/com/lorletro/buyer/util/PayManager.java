/*
 * Turns a chosen payment agent into a started payment. payOrder and payOrderWithCoupon first check
 * whether wallet balance can skip the server; otherwise they post the order, and
 * PaymentRequestCallback shows the dialog while the request runs. On an accepted response,
 * handlePayInfo parses the body for that agent and starts its flow. Alipay and cash on delivery
 * finish through the PayResultCallback; the other agents finish in the Activity's
 * onActivityResult, so for them the callback only hears about unreadable parameters or failed
 * requests. The one Activity given to the constructor launches every screen and receives every
 * result.
 */
package com.lorletro.buyer.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.alipay.sdk.app.PayTask;
import com.bestpay.app.PaymentTask;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorletro.buyer.bean.CMBpay;
import com.lorletro.buyer.bean.PayOrder;
import com.lorletro.buyer.bean.PayReqInfo;
import com.lorletro.buyer.common.utils.PayResult;
import com.lorletro.buyer.common.utils.ToastUtils;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;
import com.lorletro.buyer.ui.activity.pay.BQPayConfirmActivity;
import com.lorletro.buyer.ui.activity.pay.CMBPayActivity;
import com.lorletro.buyer.ui.adapter.PayTypeAdapter;
import com.lorletro.buyer.wxapi.WXPayEntryActivity;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import cn.bqmart.library.widget.ChoiceDialog;

/**
 * Pays an order through the agent the user picked.
 * <p>
 * Alipay reports to the callback (0 paid, -1 not paid). Wallet balance, WeChat, CMB and bestpay run
 * in their own screens, started for a result from the Activity this manager was made with; the
 * caller's onActivityResult then sees RESULT_OK for a payment under these request codes:
 * {@link #REQUEST_BALANCE} 2200, {@link #REQUEST_WECHAT} 2201, {@link #REQUEST_CMB} 2202 and
 * {@link #REQUEST_BESTPAY}, the code bestpay's PaymentTask answers under.
 */
public class PayManager {

    /**
     * These are payment codes as the server numbers agents, and handlePayInfo and getPayMethodName
     * branch on them. A code with no branch in handlePayInfo ends as a not-supported failure.
     */
    public static final int CODE_WECHAT = 5;
    public static final int CODE_ALIPAY = 6;
    public static final int CODE_BALANCE = 8;
    public static final int CODE_BESTPAY = 9;
    public static final int CODE_CMB = 11;
    public static final int CODE_CASH_ON_DELIVERY = 100;

    public static final int REQUEST_BALANCE = 2200;
    public static final int REQUEST_WECHAT = 2201;
    public static final int REQUEST_CMB = 2202;
    /**
     * This value comes from the SDK because PaymentTask starts its screen under this code; it is
     * not chosen here.
     */
    public static final int REQUEST_BESTPAY = PaymentTask.REQUEST_CODE;

    /**
     * 0 means paid; any other code means not paid, with a message.
     */
    public interface PayResultCallback {
        void onResult(int code, String msg);
    }

    public interface PayCallback {
        void onSuccess();

        void onFailure(String result);
    }

    private Activity activity;
    /**
     * Bound to the main looper so that the Alipay result, produced on a worker thread, reaches
     * callbacks and toasts on the UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public PayManager(Context context) {
        // The cast throws ClassCastException for a non-Activity context, such as the application
        // context. Every flow needs an Activity to call startActivityForResult on.
        this.activity = (Activity) context;
    }

    /**
     * Lists the agents in the dialog and shows it. Picking an agent calls itemClickListener with
     * its position; the cancel button calls cancelListener. Either one closes the dialog itself.
     */
    public static void showPayChoiceDialog(Context context, ChoiceDialog dialog, List<PayOrder.Payagent> agents,
                                           AdapterView.OnItemClickListener itemClickListener,
                                           View.OnClickListener cancelListener) {
        PayTypeAdapter adapter = new PayTypeAdapter(context);
        adapter.setItems(agents);
        dialog.setTitleText("选择支付方式");
        dialog.setAdapter(adapter, itemClickListener);
        dialog.setNegativeButton("取消", cancelListener);
        dialog.show();
    }

    /**
     * The agent name the server knows a payment code by; null for an unknown code.
     */
    public static String getPayMethodName(int paymentCode) {
        // For example, 11 gives "cmbpay", while 7 or 10 fall to default and give null.
        switch (paymentCode) {
            case CODE_WECHAT:
                return "wxpay";
            case CODE_ALIPAY:
                return "alipay";
            case CODE_BALANCE:
                return "balance";
            case CODE_BESTPAY:
                return "bestpay";
            case CODE_CMB:
                return "cmbpay";
            case CODE_CASH_ON_DELIVERY:
                return "cod";
            default:
                return null;
        }
    }

    /**
     * Joins the parameters bestpay gets as "key=value&key=value".
     */
    public static String buildPayParams(Hashtable params) {
        StringBuilder sb = new StringBuilder();
        // A Hashtable has no fixed iteration order, so the pair order can vary; {a=1, b=2} may
        // give "b=2&a=1". Keys and values are appended with no encoding, and an empty table gives
        // "".
        for (Object entry : params.entrySet()) {
            Map.Entry e = (Map.Entry) entry;
            // The separator goes before every pair except the first, so the result never starts or
            // ends with '&'.
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    /**
     * Pays a (parent) order by its order_fd. Wallet balance goes straight to the confirm screen;
     * every other agent first asks the server for its payment parameters.
     */
    public void payOrder(final Dialog dialog, String userId, final int paymentCode, String agent,
                         final String orderFd, final float amount, final PayResultCallback callback) {
        // Balance needs no agent parameters, so nothing is posted and callback is not called. The
        // outcome returns under REQUEST_BALANCE.
        if (CODE_BALANCE == paymentCode) {
            startPayConfirm(orderFd, amount);
            return;
        }
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", userId);
        params.put("agent", agent);
        params.put("order_fd", orderFd);
        HttpHelper.postWithCommonParams(activity, "https://api.store.example/order/foldOrderPayment.json", params,
                new ResultResponseHandler(activity, new PaymentRequestCallback(dialog, callback) {
                    @Override
                    public void handleSuccResp2(int requestCode, String result) {
                        // orderFd is passed on because the CMB flow sends it as an extra to its
                        // screen.
                        handlePayInfo(paymentCode, orderFd, result, callback);
                    }
                }));
    }

    /**
     * Pays a face-to-face order by its order_id with the chosen coupons. When the coupons cover the
     * whole price (zeroPay) the server's acceptance settles it; wallet balance goes to the confirm
     * screen, which pays with the coupons itself.
     */
    public void payOrderWithCoupon(final Dialog dialog, String userId, final int paymentCode, String agent,
                                   final String orderId, final float amount, String couponSn, final boolean zeroPay,
                                   final PayResultCallback callback) {
        // When zeroPay is set, balance still goes through the server request, because the coupons
        // cover the price and the confirm screen is skipped.
        if (CODE_BALANCE == paymentCode && !zeroPay) {
            Intent intent = new Intent(activity, BQPayConfirmActivity.class);
            intent.putExtra(BQPayConfirmActivity.BUNDLE_ORDERFD, orderId);
            // The amount travels as a string built by concatenation, so 12.5f becomes "12.5" and
            // 3f becomes "3.0".
            intent.putExtra(BQPayConfirmActivity.BUNDLE_AMOUNT, "" + amount);
            intent.putExtra("method", agent);
            intent.putExtra("coupon_sn", couponSn);
            activity.startActivityForResult(intent, REQUEST_BALANCE);
            return;
        }
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", userId);
        params.put("agent", agent);
        params.put("order_id", orderId);
        // A null or empty coupon is sent as an empty value, never left out and never sent as null.
        params.put("coupon_sn", TextUtils.isEmpty(couponSn) ? "" : couponSn);
        HttpHelper.postWithCommonParams(activity, "https://api.store.example/order/payment", params,
                new ResultResponseHandler(activity, new PaymentRequestCallback(dialog, callback) {
                    @Override
                    public void handleSuccResp2(int requestCode, String result) {
                        // zeroPay overrides the agent: the body is not parsed and no agent flow
                        // starts, whichever paymentCode was chosen.
                        if (zeroPay) {
                            callback.onResult(0, "");
                        } else {
                            handlePayInfo(paymentCode, orderId, result, callback);
                        }
                    }
                }));
    }

    /**
     * Hands the server's payment parameters to the agent's own flow.
     */
    private void handlePayInfo(int paymentCode, String orderFd, String body, final PayResultCallback callback) {
        if (CODE_ALIPAY == paymentCode) {
            // A null result counts as unreadable parameters. appurl is what payAlipay receives as
            // the order string.
            PayReqInfo info = PayReqInfo.fromJson(body);
            if (info == null) {
                callback.onResult(-1, "支付信息有误");
                return;
            }
            payAlipay(info.appurl, new PayCallback() {
                @Override
                public void onSuccess() {
                    callback.onResult(0, "");
                }

                @Override
                public void onFailure(String result) {
                    // Every status other than 9000, including 8000, is reported as -1 with a fixed
                    // message, so the status text itself is dropped.
                    callback.onResult(-1, "支付失败");
                }
            });
        } else if (CODE_WECHAT == paymentCode) {
            startWechatPay(PayReqInfo.fromJson(body));
        } else if (CODE_BESTPAY == paymentCode) {
            Hashtable params = null;
            try {
                // A malformed body throws and is caught, leaving params null. An empty body also
                // makes Gson return null. Both cases are reported as unreadable.
                params = new Gson().fromJson(body, Hashtable.class);
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (params == null) {
                callback.onResult(-1, "支付信息有误");
                return;
            }
            payBestPay(params);
        } else if (CODE_CMB == paymentCode) {
            CMBpay cmbpay = CMBpay.fromJson(body);
            if (cmbpay == null) {
                callback.onResult(-1, "支付信息有误");
                return;
            }
            startCmbPay(cmbpay, orderFd);
        } else if (CODE_CASH_ON_DELIVERY == paymentCode) {
            // Paid on delivery: the order stands once the server has taken it.
            callback.onResult(0, "");
        } else {
            // Any code without a branch above, for example 7, is reported as -1 with a
            // not-supported message. Balance never reaches this point, because both entry points
            // return before handlePayInfo for it.
            callback.onResult(-1, "暂不支持，请选择其他支付方式");
        }
    }

    /**
     * PayTask.pay blocks until Alipay answers, so it runs on its own thread; the callback is called
     * on the main thread: onSuccess for status 9000, onFailure with the status otherwise.
     */
    public void payAlipay(final String orderInfo, final PayCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks the worker thread until PayTask returns its raw result string.
                final String result = new PayTask(activity).pay(orderInfo);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        PayResult payResult = new PayResult(result);
                        String status = payResult.getResultStatus();
                        // Only the status that PayResult parses out is compared. "9000" succeeds;
                        // any other value, null included, goes to onFailure.
                        if (TextUtils.equals(status, "9000")) {
                            callback.onSuccess();
                        } else {
                            // 8000 also fails, but it first shows a toast saying the result is
                            // still being confirmed.
                            if (TextUtils.equals(status, "8000")) {
                                ToastUtils.showToast(activity, "支付结果确认中");
                            }
                            callback.onFailure(status);
                        }
                    }
                });
            }
        }).start();
    }

    public void startWechatPay(PayReqInfo info) {
        // A null info starts nothing and reports nothing.
        if (info != null) {
            Intent intent = new Intent(activity, WXPayEntryActivity.class);
            // PayReqInfo goes in as an extra, so it must be Serializable or Parcelable to match a
            // putExtra overload.
            intent.putExtra("data", info);
            activity.startActivityForResult(intent, REQUEST_WECHAT);
        }
    }

    /**
     * Opens the wallet balance confirm screen for an order_fd.
     */
    public void startPayConfirm(String orderFd, float amount) {
        Intent intent = new Intent(activity, BQPayConfirmActivity.class);
        intent.putExtra(BQPayConfirmActivity.BUNDLE_ORDERFD, orderFd);
        intent.putExtra(BQPayConfirmActivity.BUNDLE_AMOUNT, "" + amount);
        activity.startActivityForResult(intent, REQUEST_BALANCE);
    }

    public void payBestPay(Hashtable params) {
        // The SDK starts its own screen, and no callback is involved. For example, {a=1} is handed
        // over as "a=1".
        new PaymentTask(activity).pay(buildPayParams(params));
    }

    /**
     * The CMB screen in type 1 answers RESULT_OK or RESULT_CANCELED instead of opening the result
     * screens itself.
     */
    public void startCmbPay(CMBpay cmbpay, String orderFd) {
        Intent intent = new Intent(activity, CMBPayActivity.class);
        intent.putExtra("cmdData", cmbpay);
        intent.putExtra("order_fd", orderFd);
        intent.putExtra("type", 1);
        activity.startActivityForResult(intent, REQUEST_CMB);
    }

    /**
     * Shows the dialog while the payment request runs and reports a refused or failed request as
     * not paid.
     */
    private abstract static class PaymentRequestCallback implements ResultResponseHandler.ResultCallback {
        private final Dialog dialog;
        private final PayResultCallback callback;

        PaymentRequestCallback(Dialog dialog, PayResultCallback callback) {
            this.dialog = dialog;
            this.callback = callback;
        }

        @Override
        public void onStart(int requestCode) {
            // Guarded so that a dialog the caller already showed is not shown twice; a null dialog
            // lets the request run with nothing shown.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        }

        @Override
        public void onFinish(int requestCode) {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        /**
         * Left empty because the subclasses here act in handleSuccResp2 instead.
         */
        @Override
        public void handleSuccResp(int requestCode, String response) {
        }

        @Override
        public void handleFailResp(int requestCode, String errmsg, int errcode) {
            // The server's own error code and message are passed on unchanged, not replaced by -1.
            callback.onResult(errcode, errmsg);
        }

        @Override
        public void handleFail(int requestCode) {
            // Used when no server answer arrives at all, and reported as -1 with a generic
            // try-later message.
            callback.onResult(-1, "请稍后再试");
        }
    }
}
