/*
 * Fee entry per store and shipping method, with a float fee and a description. fromJson reads a
 * bare JSON array of these entries.
 */
package com.lorletro.buyer.bean;

import com.util.log.Logger;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class Shippingfee extends BaseModel {

    private static final long serialVersionUID = 1L;

    public int shipping_id;             //配送方式id
    public int store_id;            // 商店 id
    public float shipping_fee;            //配送费
    public String shipping_fee_desc;   // 配送 描述


    /**
     * Every exception is caught and logged at debug level, so bad JSON and an empty body both give
     * null rather than an empty list.
     */
    public static List<Shippingfee> fromJson(String body){
        List<Shippingfee> result = null;
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<List<Shippingfee>>() {
            }.getType();
            result = gson.fromJson(body, type);
        } catch (Exception ex) {
            Logger.debug("fromJson","fromJson error");
        }
        return result;
    }
}
