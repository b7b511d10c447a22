/*
 * Callback for three states, delivered through onEnter, onPause and onExit.
 */
package com.lorletro.buyer.listener;

public interface StateListener {

    void onEnter();

    void onPause();

    void onExit();

}
