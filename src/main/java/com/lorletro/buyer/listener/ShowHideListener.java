/*
 * Callback pair signalling that something was shown or hidden.
 */
package com.lorletro.buyer.listener;

public interface ShowHideListener {

    void onShow();

    void onHide();

}
