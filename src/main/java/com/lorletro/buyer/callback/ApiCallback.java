/*
 * Async result with three outcomes: data, a server message, or error text.
 */
package com.lorletro.buyer.callback;

public interface ApiCallback<T> {
    void onSuccess(T t);

    void onMessage(String message);

    void onError(String error);

}
