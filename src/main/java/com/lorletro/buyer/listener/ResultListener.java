/*
 * Callback delivering one integer result with an id, title, message and quantity.
 */
package com.lorletro.buyer.listener;

public interface ResultListener {

    void onResult(int result, String id, String title, String message, int quantity);

}
