/*
 * Callback pair told when a connection is made or lost.
 */
package com.lorletro.buyer.listener;

public interface ConnectListener {

    void onConnect();

    void onDisconnect();

}
