/*
 * Callback delivering either a text message or an integer code.
 */
package com.lorletro.buyer.listener;

public interface ValueListener {

    void onMessage(String message);

    void onCode(int code);

}
