/*
 * Extends LoadingView with int page and type getters as inputs, an argument-free method, and
 * success and error callbacks, the success receiving a list of Order.
 */
package com.lorletro.buyer.view;

import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.view.base.LoadingView;

import java.util.List;

public interface OrderListView extends LoadingView{
    int getListPage();
    int getOrderType();

    void showOrderDetails();
    void getOrderListSucc(List<Order> orderList);
    void getOrderListError(String errormsg);
}
