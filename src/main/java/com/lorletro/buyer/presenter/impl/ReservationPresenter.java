/*
 * Drives the two steps of paying for a deposit pre-order. onEnable fetches the order detail for
 * the orderID and estimate that the view supplies. onDisable submits the payment using fields read
 * from the view at that moment. Each step shows a progress dialog and calls ReservationApi, and
 * every callback branch dismisses the dialog before reporting to the view. onMessage and onError
 * lead to the same view error method.
 */
package com.lorletro.buyer.presenter.impl;

import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.ReservationResp;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.api.ReservationApi;
import com.lorletro.buyer.listener.EnableListener;
import com.lorletro.buyer.view.ReservationPayView;

/**
 * 订金预购付款Presenter
 */

public class ReservationPresenter implements EnableListener {

    private String orderID; // 订金预购单单ID
    private String estimate; // 预计开始时间
    private String payCredit; // 余额支付
    private String payPassword; // 支付密码
    private String price; // 金额
    private int paymentCode; // 支付类型
    private String orderSn; // 订单号
    private String payAuthCode;
    private String couponSn;

    private ReservationPayView view;

    private ReservationApi model;

    public ReservationPresenter(ReservationPayView view) {
        this.view = view;

        model = new ReservationApi();
    }

    /**
     * Reads only the two values that onEnable sends, so the request uses what the view holds when
     * it is made.
     */
    private void readOrderFields() {
        orderID = view.getOrderID();
        estimate = view.getEstimate();
    }

    /**
     * Refreshes the payment fields from the view just before each submit, so every call sends the
     * current input.
     */
    private void readPayFields() {
        couponSn = view.getCouponSn();
        payCredit = view.getPayCredit();
        payPassword = view.getPayPassword();
        price = view.getPrice();
        paymentCode = view.getPaymentCode();
        orderSn = view.getOrder_sn();
        payAuthCode = view.getPayAuthCode();
    }

    @Override
    public void onEnable() {
        readOrderFields();
        view.showPrgoress("", false, null);
        // The callback is an inline class, so the order-detail result goes to the
        // getReservationOrder methods rather than the payment ones.
        model.beforeBookCommit("getReservationOrderDetail", orderID, estimate, new ApiCallback<FoldOrder>() {
            @Override
            public void onSuccess(FoldOrder data) {
                view.dissmissProgress();
                view.getReservationOrderSucc(data);
            }

            @Override
            public void onMessage(String message) {
                view.dissmissProgress();
                view.getReservationOrderError(message);
            }

            @Override
            public void onError(String error) {
                view.dissmissProgress();
                view.getReservationOrderError(error);
            }
        });
    }

    @Override
    public void onDisable() {
        readPayFields();
        view.showPrgoress("", false, null);
        // Sends orderSn, not orderID, to identify the order. The arguments are passed by position,
        // so their order must match bookCommit's parameters.
        model.bookCommit("PayReservation", orderSn, paymentCode, payAuthCode, couponSn, payCredit, price, new ApiCallback<ReservationResp>() {
            @Override
            public void onSuccess(ReservationResp data) {
                view.dissmissProgress();
                view.confirmPayReservationSucc(data);
            }

            @Override
            public void onMessage(String message) {
                view.dissmissProgress();
                view.confirmPayReservationError(message);
            }

            @Override
            public void onError(String error) {
                view.dissmissProgress();
                view.confirmPayReservationError(error);
            }
        });
    }
}
