package com.lorletro.buyer.common.rxbus;

/**
 * The thread a {@link Subscribe} method is invoked on.
 */
public enum EventThread {
    /**
     * The Android main (UI) thread; the call is posted to its looper.
     */
    MAIN_THREAD
}
