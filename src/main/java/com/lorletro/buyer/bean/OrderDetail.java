/*
 * Groups an order's base record, goods, store, payment result and payment agents. parse reads the
 * object from an HttpResult envelope, while fromJson reads it as bare JSON. Callers must pick the
 * method that matches the JSON they hold. Both return null on a syntax error.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class OrderDetail extends BaseModel {
    private static final long serialVersionUID = 1L;
    /**
     * 订单基本信息
     */
    public Order order;
    /**
     * 订单的商品
     */
    public List<Product> orders_goods;

    public Store store;

    public OrderCommitResp pay;
    public List<PayOrder.Payagent> pay_agents;

    /**
     * Expects the OrderDetail under the envelope's data. A null Gson result, for example from
     * empty input, makes getData throw, and this catch does not cover that exception.
     */
    public static OrderDetail parse(String json) {
        OrderDetail orderDetail = null;
        try {
            HttpResult<OrderDetail> result = new Gson().fromJson(json, new TypeToken<HttpResult<OrderDetail>>() {
            }.getType());
            orderDetail = result.getData();
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return orderDetail;
    }

    /**
     * Takes JSON that is the OrderDetail itself, with no envelope around it.
     */
    public static OrderDetail fromJson(String jsonStr) {
        OrderDetail o = null;
        try {
            o = new Gson().fromJson(jsonStr, new TypeToken<OrderDetail>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);

        }
        return o;

    }

    @Override
    public String toString() {
        // Only order and orders_goods appear in the text. Store, pay and pay_agents are left out.
        return "OrderDetail [order=" + order + ", orders_goods=" + orders_goods + "]";
    }

}
