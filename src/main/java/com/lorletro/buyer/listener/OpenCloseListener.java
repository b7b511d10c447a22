/*
 * Callback pair signalling that something was opened or closed.
 */
package com.lorletro.buyer.listener;

public interface OpenCloseListener {

    void onOpen();

    void onClose();

}
