/*
 * Pairs an OrderDetail with the payment agents that can pay it, read from bare JSON with no
 * envelope.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class PayEntity extends BaseModel {
    private static final long serialVersionUID = 1L;
    public OrderDetail order_detail;
    public List<PayOrder.Payagent> pay_agents;

    /**
     * Returns null on malformed JSON after printing the stack trace. Other exception types reach
     * the caller.
     */
    public static PayEntity fromJson(String jsonStr) {
        PayEntity o = null;
        try {
            o = new Gson().fromJson(jsonStr, new TypeToken<PayEntity>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);

        }
        return o;

    }
}
