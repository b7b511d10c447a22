/*
 * Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves. Nothing is sent
 * anywhere: each page visit, event and error report is written to android.util.Log under the tag
 * "MobclickAgent".
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    private static final String TAG = "MobclickAgent";

    private static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
        Log.d(TAG, "encrypt=" + enable);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "resume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        Log.d(TAG, "pause " + context.getClass().getSimpleName());
    }

    public static void onEvent(Context context, String eventId) {
        Log.d(TAG, "event " + eventId + (encrypt ? " (encrypted)" : ""));
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "event " + eventId + " " + map + (encrypt ? " (encrypted)" : ""));
    }

    public static void reportError(Context context, Throwable error) {
        Log.e(TAG, "error report", error);
    }
}
