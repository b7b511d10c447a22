/*
 * Extends LoadingView with an order id and an int flag the implementer supplies, plus success and
 * error callbacks for three operations; the confirm success carries an int state.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.view.base.LoadingView;

public interface OrderActionView extends LoadingView{
    String getOrderID();
    int getVasConfirmFlag();

    void reminderSucc();
    void reminderError(String errormsg);

    void confirmSucc(int state);
    void confirmError(String errormsg);

    void repurchaseOrderSucc();
    void repurchaseOrderError(String errormsg);
}
