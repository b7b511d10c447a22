/*
 * Stand-in for the bestpay SDK's PaymentTask (com.bestpay.app), which no registry serves. There is
 * no bestpay app or service here, so pay never pays: it answers the calling activity's
 * onActivityResult (request code 900, on the main thread) with RESULT_CANCELED and a "result"
 * message. Only a test may choose another result code, through setResultCodeForTest.
 */
package com.bestpay.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.Method;

public class PaymentTask {

    public static final int REQUEST_CODE = 900;

    private static volatile Integer testResultCode;

    private final Activity activity;

    public PaymentTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * For tests only: the result code (e.g. Activity.RESULT_OK) that the following pay calls answer
     * with; null goes back to the unpaid answer.
     */
    public static void setResultCodeForTest(Integer resultCode) {
        testResultCode = resultCode;
    }

    public void pay(String orderInfo) {
        final Integer code = testResultCode;
        final int resultCode = code != null ? code : Activity.RESULT_CANCELED;
        final Intent data = new Intent();
        data.putExtra("result", resultCode == Activity.RESULT_OK ? "支付成功" : "未能完成翼支付：没有可用的支付服务");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(resultCode, data);
            }
        });
    }

    private void deliver(int resultCode, Intent data) {
        try {
            Method onActivityResult = Activity.class.getDeclaredMethod("onActivityResult",
                    int.class, int.class, Intent.class);
            onActivityResult.setAccessible(true);
            onActivityResult.invoke(activity, REQUEST_CODE, resultCode, data);
        } catch (ReflectiveOperationException e) {
            Log.e("PaymentTask", "could not answer the payment", e);
        }
    }
}
