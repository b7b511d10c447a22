/*
 * Order actions for the buyer: confirming, rebuying, hastening and paging through order lists.
 * Each one is a Volley StringApiRequest that carries the caller's tag, has delay enabled and is
 * queued on the shared RequestManager. Each reply is parsed by hand with org.json and reported
 * through an ApiCallback, either as a value for onSuccess or as text for onMessage. Two reply
 * layouts appear. One has a top-level code and msg with data or result; the other has a nested
 * error object holding code and message. JSON parse failures and network errors both end in the
 * same fixed server-error message.
 */
package com.lorletro.buyer.api;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorletro.buyer.bean.Order;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderActionApi {
    /**
     * Maps a list status to its endpoint. Statuses 0 to 3 share the order-list URL and status 4
     * uses the returned-orders URL. getOrderList reads this map directly, so a status outside 0 to
     * 4 looks up no URL.
     */
    public static Map<Integer, String> orderListUrls = new HashMap<>();

    static {
        orderListUrls.put(0, "https://api.store.example/user/getOrderList");
        orderListUrls.put(1, "https://api.store.example/user/getOrderList");
        orderListUrls.put(2, "https://api.store.example/user/getOrderList");
        orderListUrls.put(3, "https://api.store.example/user/getOrderList");
        orderListUrls.put(4, "https://api.store.example/user/returnOrders");
    }

    /**
     * The type value is used twice. First it picks the endpoint: type 1 goes to the
     * value-added-service confirm endpoint and any other type to the ordinary confirm endpoint.
     * Later it picks where the status sits in the reply: under data for type 1 and under result
     * otherwise. Example: with type 1, the reply {code:0, data:{status:2}} gives onSuccess(2).
     * With type 0, a non-zero code sends the msg text to onMessage.
     */
    public void confirmOrder(String tag, String order_id, final int type, final ApiCallback<Integer> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("order_id", order_id);

        String api = type==1?"https://api.store.example/vas/order/confirmVasOrder":"https://api.store.example/order/confirmOrder.json";

        StringApiRequest request = new StringApiRequest(Request.Method.POST, api,
                params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    int code = jObj.getInt("code");
                    if (code == 0) {
                        JSONObject result = type==1?jObj.getJSONObject("data"):jObj.getJSONObject("result");
                        int status = result.getInt("status");
                        callback.onSuccess(status);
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
        // Every method in this class sets the delay flag and the caller's tag in the same way
        // before the request is queued.
        request.setDelayEnabled(true);
        request.setTag(tag);
        RequestManager.getInstance().addRequest(request);

    }


    /**
     * Posts the given user id and order id to the cart rebuy endpoint. The reply's nested error
     * object holds both the code and the text. The text goes to onSuccess when the code is 0 and
     * to onMessage otherwise, so the caller gets a message string in both cases.
     */
    public void reBuyOrder(String tag, String id, String orderId, final ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", id);
        params.put("order_id", orderId);

        StringApiRequest request = new StringApiRequest(Request.Method.POST,
                "https://api.store.example/cart/reBuy.json", params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // Only the nested error object is read. A reply without it, or without its
                    // code or message, throws here and falls to the catch below.
                    JSONObject jErrorObj = new JSONObject(response).getJSONObject("error");
                    int code = jErrorObj.getInt("code");
                    String message = jErrorObj.getString("message");
                    if (code == 0) {
                        callback.onSuccess(message);
                    } else {
                        callback.onMessage(message);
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

    /**
     * Sends the same parameters and parses the reply the same way as reBuyOrder, against the
     * hasten endpoint. error.code 0 sends error.message to onSuccess, and any other code sends it
     * to onMessage.
     */
    public void hastenOrder(String tag, String user_id, String order_id, final ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", user_id);
        params.put("order_id", order_id);

        StringApiRequest request = new StringApiRequest(Request.Method.POST,
                "https://api.store.example/order/hastenOrder.json", params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jErrorObj = new JSONObject(response).getJSONObject("error");
                    int code = jErrorObj.getInt("code");
                    String message = jErrorObj.getString("message");
                    if (code == 0) {
                        callback.onSuccess(message);
                    } else {
                        callback.onMessage(message);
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

    /**
     * GETs one page of orders for a status, with a fixed limit of 18 per page, from the URL chosen
     * in orderListUrls. Example: status 4 with page 2 reads code and msg at the top level and the
     * list from data. Status 1 reads error.code and error.message and the list from result. Either
     * way, code 0 decodes the list into List<Order>.
     */
    public void getOrderList(String tag, final int status, final int page, final ApiCallback<List<Order>> callback) {
        Map params = new HashMap();
        params.put("page", page + "");
        params.put("status", status + "");
        params.put("limit", 18 + "");

        StringApiRequest request = new StringApiRequest(Request.Method.GET,
                orderListUrls.get(status), params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jObj = new JSONObject(response);
                    // The defaults hold until a branch fills them. result is set only when code is
                    // 0, and it is read only when code is 0.
                    int code = -1;
                    String message = null;
                    String result = null;

                    // returned orders (status 4) use a different response layout
                    if (status == 4) {
                        code = jObj.getInt("code");
                        message = jObj.getString("msg");
                        if (0 == code) {
                            result = jObj.getString("data");
                        }
                    } else {
                        JSONObject jErrorObj = jObj.getJSONObject("error");
                        code = jErrorObj.getInt("code");
                        message = jErrorObj.getString("message");
                        if (0 == code) {
                            result = jObj.getString("result");
                        }
                    }
                    if (code == 0) {
                        Gson g = new Gson();
                        // getString returns the list as JSON text, which Gson decodes again. The
                        // anonymous TypeToken subclass keeps the Order element type, which would
                        // otherwise be lost to erasure.
                        List<Order> list = g.fromJson(result, new TypeToken<List<Order>>() {
                        }.getType());
                        callback.onSuccess(list);
                    } else {
                        callback.onMessage(message);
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
