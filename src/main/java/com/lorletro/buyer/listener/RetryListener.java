/*
 * Callback for a retry request, plus attach and detach notifications.
 */
package com.lorletro.buyer.listener;

public interface RetryListener {

    void onRetry();

    void onDetach();

    void onAttach();

}
