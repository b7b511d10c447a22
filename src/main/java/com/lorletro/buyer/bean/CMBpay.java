/*
 * Holds a payment request, made of a URL plus a parameter block, and parses it from JSON in two
 * shapes. parse unwraps a reply envelope, while fromJson reads the bare object. Both print a
 * syntax error and return null.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class CMBpay extends BaseModel {
    public CMBpayParameter parameter;
    public String cmb_pay_url;

    public static CMBpay parse(String json) {
        CMBpay cartList = null;
        try {
            cartList = new Gson().<HttpResult<CMBpay>>fromJson(json, new TypeToken<HttpResult<CMBpay>>() {
            }.getType()).getData();
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cartList;
    }

    public static CMBpay fromJson(String json) {
        CMBpay address = null;
        try {
            address = new Gson().fromJson(json, new TypeToken<CMBpay>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return address;
    }

    @Override
    public String toString() {
        // Prints only the URL and leaves the parameter block out.
        return "cmb_pay_url =" + cmb_pay_url +
                "]";
    }
}
