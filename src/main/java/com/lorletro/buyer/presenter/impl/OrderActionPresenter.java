/*
 * Runs three order actions, each tied to one RetryListener callback: onAttach confirms the order,
 * onDetach sends a reminder and onRetry repurchases it. Each reads the order id from the view,
 * shows a progress dialog and calls OrderActionApi with a fixed action name. Every outcome
 * dismisses the progress dialog and reports success or an error through the matching view method.
 */
package com.lorletro.buyer.presenter.impl;

import com.lorletro.buyer.api.OrderActionApi;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.listener.RetryListener;
import com.lorletro.buyer.view.OrderActionView;

public class OrderActionPresenter implements RetryListener {
    private OrderActionView view;
    private OrderActionApi model;


    public OrderActionPresenter(OrderActionView view) {
        this.view = view;
        this.model = new OrderActionApi();
    }

    @Override
    public void onAttach() {
        String order_id = view.getOrderID();
        // The confirm flag comes from the view as an int and is passed on unchanged.
        int confirm_vas = view.getVasConfirmFlag();
        view.showPrgoress("", false, null);
        model.confirmOrder("confirmOrder", order_id, confirm_vas, new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer out_trade_no) {
                // A null trade number is treated as a failure with a fixed error text.
                if (out_trade_no != null) {
                    view.dissmissProgress();
                    view.confirmSucc(out_trade_no);
                } else {
                    view.confirmError("其他错误");
                    view.dissmissProgress();
                }
            }

            @Override
            public void onMessage(String message) {
                view.dissmissProgress();
                view.confirmError(message);
            }

            @Override
            public void onError(String error) {
                view.dissmissProgress();
                view.confirmError(error);
            }
        });
    }

    @Override
    public void onDetach() {
        String order_id = view.getOrderID();
        view.showPrgoress("", false, null);
        // Reminder and repurchase send the session user id along with the order id, while confirm
        // sends only the order id and the flag.
        model.hastenOrder("reminderOrder", UserSession.getUserId(), order_id, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                view.dissmissProgress();
                view.reminderSucc();
            }

            @Override
            public void onMessage(String message) {
                view.dissmissProgress();
                view.reminderError(message);
            }

            @Override
            public void onError(String error) {
                view.dissmissProgress();
                view.reminderError(error);
            }
        });
    }

    @Override
    public void onRetry() {
        String order_id = view.getOrderID();
        view.showPrgoress("", false, null);
        model.reBuyOrder("repurchaseOrder", UserSession.getUserId(), order_id, new ApiCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The returned string is not used; the view is only told that the repurchase
                // succeeded.
                view.dissmissProgress();
                view.repurchaseOrderSucc();
            }

            @Override
            public void onMessage(String message) {
                view.dissmissProgress();
                view.repurchaseOrderError(message);
            }

            @Override
            public void onError(String error) {
                view.dissmissProgress();
                view.repurchaseOrderError(error);
            }
        });
    }

}
