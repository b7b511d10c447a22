/*
 * Reports a shake discount to the server by sending discount_id, member_discount_id and quantity
 * as query parameters to the update endpoint through HttpHelper.get2. PrizeDialog calls it when a
 * discount-goods prize popup is cancelled. Every callback method is empty, so success, failure and
 * completion are not acted on, and the caller gets no result back.
 */
package com.lorletro.buyer.ui.activity.activity;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.ResultResponseHandler;

import java.util.HashMap;
import java.util.Map;

public class DiscountUpdater {
    /**
     * discount_id is an int and is turned into a string by concatenation, e.g. 42 becomes "42";
     * the other two values are passed through exactly as given.
     */
    public static void updateDiscount(Context context, int discount_id,String member_discount_id,String quantity){
        Map<String, String> params = new HashMap<>();
        params.put("discount_id", ""+discount_id);
        params.put("member_discount_id", member_discount_id);
        params.put("quantity", quantity);
        ResultResponseHandler.ResultCallback callback = new ResultResponseHandler.ResultCallback() {
            @Override
            public void onStart(int tag) {

            }

            @Override
            public void handleSuccResp(int tag, String content) {

            }

            @Override
            public void handleFailResp(int tag, String err, int errno) {
            }

            @Override
            public void handleFail(int tag) {

            }

            @Override
            public void handleSuccResp2(int tag, String content) {

            }

            @Override
            public void onFinish(int tag) {

            }

        };
        HttpHelper.get2(context, "https://api.shop.example/shake/updateShakeDiscount.json", new RequestParams(params), new ResultResponseHandler(context, callback));
    }
}
