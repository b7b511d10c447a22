/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk), which no registry serves. There is no
 * Alipay app or service here, so pay never pays: it answers at once, in the SDK's result format
 * "resultStatus={...};memo={...};result={...}", with status 6002 (network error). Only a test may
 * choose another status, through setResultStatusForTest.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

public class PayTask {

    private static volatile String testResultStatus;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the status that the following pay calls answer with ("9000" paid, "8000"
     * being confirmed, "6001" cancelled...); null goes back to the unpaid answer.
     */
    public static void setResultStatusForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    /**
     * Returns at once and may be called on any thread; the SDK's pay blocks until the payer is
     * done and must not run on the main thread.
     */
    public String pay(String orderInfo) {
        if (TextUtils.isEmpty(orderInfo)) {
            return "resultStatus={4001};memo={订单参数错误};result={}";
        }
        String status = testResultStatus;
        if (status == null) {
            return "resultStatus={6002};memo={网络连接出错};result={}";
        }
        String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={};result={" + result + "}";
    }
}
