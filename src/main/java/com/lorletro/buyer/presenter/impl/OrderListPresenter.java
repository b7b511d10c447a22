/*
 * Handles an order list page. onOpen loads orders for the view's order type and list page, then
 * reports them or an error, dismissing the progress dialog on every outcome. onClose only asks the
 * view to show order details.
 */
package com.lorletro.buyer.presenter.impl;

import com.lorletro.buyer.api.OrderActionApi;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.listener.OpenCloseListener;
import com.lorletro.buyer.view.OrderListView;

import java.util.List;

public class OrderListPresenter implements OpenCloseListener {

    private OrderListView view;
    private OrderActionApi model;

    public OrderListPresenter(OrderListView view) {
        this.view = view;
        this.model = new OrderActionApi();
    }

    @Override
    public void onOpen() {
        int order_type = view.getOrderType();
        int list_from = view.getListPage();
        // Both values are read from the view when the call is made and sent with the
        // "getOrderList" action.
        model.getOrderList("getOrderList", order_type, list_from, new ApiCallback<List<Order>>() {
            @Override
            public void onSuccess(List<Order> orders) {
                view.dissmissProgress();
                view.getOrderListSucc(orders);
            }
            @Override
            public void onMessage(String message) {
                view.dissmissProgress();
                view.getOrderListError(message);
            }

            @Override
            public void onError(String error) {
                view.dissmissProgress();
                view.getOrderListError(error);
            }
        });
    }

    @Override
    public void onClose() {
        view.showOrderDetails();
    }

}
