/*
 * Callback pair signalling that something became enabled or disabled.
 */
package com.lorletro.buyer.listener;

public interface EnableListener {

    void onEnable();

    void onDisable();

}
