/*
 * Stand-in for the Alipay SDK's LogUtils (com.alipay.sdk), which no registry serves; the app calls
 * it for its own error logging, so it writes to android.util.Log.
 */
package com.alipay.sdk.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "msp";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
