/*
 * Holds the parameter block of a payment request, filled from JSON. parse takes it from the data
 * of a reply envelope, and fromJson takes it from a bare object; malformed JSON is printed and
 * gives null. The field names keep the exact capitalised JSON keys, because Gson matches keys by
 * field name.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

public class CMBpayParameter extends BaseModel {
    public String CoNo;
    public String BillNo;
    public String Amount;
    public String Date;
    public String MerchantUrl;
    /**
     * This is the only numeric field, so a non-numeric JSON value here makes the whole parse
     * return null.
     */
    public int ExpireTimeSpan;
    public String BranchID;
    public String MerchantCode;
    public String MerchantPara;
    public String MerchantRetUrl;
    public String MerchantRetPara;

    public static CMBpayParameter parse(String json) {
        CMBpayParameter cartList = null;
        try {
            cartList = new Gson().<HttpResult<CMBpayParameter>>fromJson(json, new TypeToken<HttpResult<CMBpayParameter>>() {
            }.getType()).getData();
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return cartList;
    }

    public static CMBpayParameter fromJson(String json) {
        CMBpayParameter address = null;
        try {
            address = new Gson().fromJson(json, new TypeToken<CMBpayParameter>() {
            }.getType());
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return address;
    }
}
