/*
 * Stand-in for the small logging facade the app imports under several names (the obfuscated
 * com.a.a.e among them). Not served by any registry; every call writes to android.util.Log.
 * Calls without a tag use the tag "Logger". A null message is logged as "null".
 */
package com.util.log;

import android.util.Log;

public final class Logger {

    private static final String TAG = "Logger";

    private Logger() {
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void print(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void trace(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable tr) {
        Log.e(tag, String.valueOf(msg), tr);
    }
}
