/*
 * Extends LoadingView with inputs the implementer supplies: an int payment code and eight String
 * getters. It also has success and error callbacks for two operations; one success receives a
 * ReservationResp and the other a FoldOrder.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.ReservationResp;
import com.lorletro.buyer.view.base.LoadingView;

public interface ReservationPayView extends LoadingView {
    int getPaymentCode();
    String getCouponSn();
    String getPrice();
    String getEstimate();
    String getOrderID();
    String getOrder_sn();

    String getPayPassword();
    String getPayAuthCode();
    String getPayCredit();
    void confirmPayReservationSucc(ReservationResp res);
    void confirmPayReservationError(String errormsg);


    void getReservationOrderSucc(FoldOrder order);
    void getReservationOrderError(String errormsg);

}
