/*
 * Two value-added-service order calls. beforeBookCommit GETs a FoldOrder for an order id and an
 * estimate, and bookCommit posts payment details and returns a ReservationResp. Both use the
 * session user id, queue a tagged, delay-enabled Volley StringApiRequest on RequestManager, and
 * read a reply that has a top-level code, msg and data. Code 0 has Gson decode data into the
 * result type. Other codes pass msg to onMessage. JSON errors and network errors pass the fixed
 * server-error message.
 */
package com.lorletro.buyer.api;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.bean.FoldOrder;
import com.lorletro.buyer.bean.ReservationResp;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReservationApi {
    public static Map<Integer, String> urlMap = new HashMap<>();

    /**
     * Sends the order serial, payment code, pay authorization code, coupon serial, credit amount
     * and price. All values except paymentCode stay strings exactly as the caller passed them.
     * paymentCode is sent as its decimal text, so 3 becomes "3".
     */
    public void bookCommit(String tag, String orderSn, int paymentCode, String pay_auth_code
            , String couponId, String payCredit, String price
            , final ApiCallback<ReservationResp> callback) {
        Map params = new HashMap();
        params.put("user_id", UserSession.getUserId());
        params.put("order_sn", orderSn);
        params.put("payment_code", paymentCode + "");
        params.put("pay_auth_code", pay_auth_code);
        params.put("coupon_sn", couponId);
        params.put("pay_credit", payCredit + "");
        params.put("price", price);

        StringApiRequest request = new StringApiRequest(Request.Method.POST,
                "https://api.store.example/vas/order/bookCommit", params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    int code = jObj.getInt("code");
                    if (code == 0) {
                        // Reading data as an object first means a data value that is not an object
                        // throws and ends in the catch before Gson sees it.
                        JSONObject result = jObj.getJSONObject("data");
                        // getString gives the same object back as JSON text, which Gson decodes
                        // into ReservationResp.
                        String data = jObj.getString("data");

                        Gson g = new Gson();
                        ReservationResp ret = g.fromJson(data, new TypeToken<ReservationResp>() {
                        }.getType());
                        callback.onSuccess(ret);
                    } else {
                        String msg = jObj.getString("msg");
                        callback.onMessage(msg);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    // Any JSONException ends here with the fixed message, including a missing msg
                    // when the code is non-zero.
                    callback.onMessage("服务器异常，请稍后重试");
                }

            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onMessage("服务器异常，请稍后重试");
            }

        });
        request.setDelayEnabled(true);
        request.setTag(tag);
        RequestManager.getInstance().addRequest(request);

    }


    /**
     * GETs the fold-order data for an order. id and estimateAmt are sent as text, and the user id
     * comes from the session rather than from a parameter.
     */
    public void beforeBookCommit(String tag, String id, String estimateAmt, final ApiCallback<FoldOrder> callback) {
        Map params = new HashMap();
        params.put("user_id", UserSession.getUserId());
        params.put("order_id", id + "");
        params.put("estimate", estimateAmt + "");
        StringApiRequest request = new StringApiRequest(Request.Method.GET,
                "https://api.store.example/vas/order/beforeBookCommit", params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    int code = jObj.getInt("code");
                    if (code == 0) {
                        // As in bookCommit, data must be a JSON object, or the call ends in the
                        // catch. Its text is then decoded into a FoldOrder.
                        JSONObject result = jObj.getJSONObject("data");
                        String data = jObj.getString("data");

                        Gson g = new Gson();
                        FoldOrder ret = g.fromJson(data, new TypeToken<FoldOrder>() {
                        }.getType());
                        callback.onSuccess(ret);
                    } else {
                        String msg = jObj.getString("msg");
                        callback.onMessage(msg);
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    callback.onMessage("服务器异常，请稍后重试");
                }

            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onMessage("服务器异常，请稍后重试");
            }

        });
        request.setDelayEnabled(true);
        request.setTag(tag);
        RequestManager.getInstance().addRequest(request);

    }
}
