/*
 * Callback that receives a selected count, plus a separate dismissal notice.
 */
package com.lorletro.buyer.listener;

public interface CountListener {

    void onSelect(int count);

    void onDismiss();

}
