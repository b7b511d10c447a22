/*
 * Single-method callback invoked when an operation finishes.
 */
package com.lorletro.buyer.listener;

public interface FinishListener {

    void onFinish();

}
