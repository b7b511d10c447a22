/*
 * A coupon variant whose store ids arrive as one string rather than an array, with a parser for a
 * list of such coupons.
 */
package com.lorletro.buyer.bean;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class Coupon2 extends BaseCoupon {
    private static final long serialVersionUID = 1L;
    public String store_ids;

    /**
     * Unwraps the list from a reply envelope's data; malformed JSON is printed and gives null.
     */
    public static List<Coupon2> parse2(String json) {
        List<Coupon2> couponList = null;
        try {
            couponList = new Gson().<HttpResult<List<Coupon2>>>fromJson(json,
                    new TypeToken<HttpResult<List<Coupon2>>>() {
                    }.getType()).getData();
        } catch (JsonSyntaxException e) {
            ThrowableExtension.printStackTrace(e);
        }
        return couponList;
    }
}
