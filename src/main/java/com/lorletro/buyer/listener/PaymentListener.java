/*
 * Payment contract: pay and refund each take a Context and a channel and report back through
 * PaymentCallback. Success carries a transaction id, and failure carries a message.
 */
package com.lorletro.buyer.listener;

import android.content.Context;

public interface PaymentListener {

    void pay(Context context, String channel, String form, PaymentCallback callback);

    void refund(Context context, String order_id, String channel, PaymentCallback callback);

    interface PaymentCallback {

        public void onSuccess(String transaction_id);

        public void onFailure(String message);

    }

}
