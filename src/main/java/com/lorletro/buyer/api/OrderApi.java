/*
 * Order detail and payment lookups that use two HTTP paths. HttpHelper's loopj-style calls handle
 * fold-order detail, payment modes and face-order info. A Volley StringApiRequest on
 * RequestManager handles plain order detail. Each call starts from HttpHelper's common parameter
 * map and adds a user id and an order id. The Context given to the constructor is passed to every
 * HttpHelper call and to the JsonResponseHandler. No method here parses a reply body itself.
 */
package com.lorletro.buyer.api;

import android.app.Dialog;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.loopj.android.http.ResponseHandlerInterface;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.http.JsonResponseHandler;
import com.lorletro.buyer.bean.HttpResp2;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;

import java.util.HashMap;
import java.util.Map;

public class OrderApi {
    Context context;
    /**
     * The same status-to-URL table as the order-list endpoints: statuses 0 to 3 map to the order
     * list and 4 maps to returned orders.
     */
    public static Map<Integer, String> orderUrls = new HashMap<>();

    public OrderApi(Context context) {
        this.context = context;
    }


    static {
        orderUrls.put(0, "https://api.store.example/user/getOrderList");
        orderUrls.put(1, "https://api.store.example/user/getOrderList");
        orderUrls.put(2, "https://api.store.example/user/getOrderList");
        orderUrls.put(3, "https://api.store.example/user/getOrderList");
        orderUrls.put(4, "https://api.store.example/user/returnOrders");

    }


    /**
     * Posts for fold-order detail. The order id travels under the order_fd key, and the reply goes
     * untouched to the caller's handler.
     */
    public void getFoldOrderDetail(String user_id, String order_id, ResponseHandlerInterface handler) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", user_id);
        params.put("order_fd", order_id);

        HttpHelper.postWithCommonParams(context
                , "https://api.store.example/user/foldOrderDetail.json", params, handler);
    }

    /**
     * Builds the same parameters as getFoldOrderDetail, but sends them as a GET to the
     * payment-modes endpoint.
     */
    public void getPaymentModes(String user_id, String order_id, ResponseHandlerInterface handler) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", user_id);
        params.put("order_fd", order_id);

        HttpHelper.getWithCommonParams(context
                , "https://api.store.example/order/getPaymentModes.json", params, handler);
    }

    /**
     * The whole response body reaches onSuccess unparsed. A failure reaches onMessage as the
     * VolleyError's toString text rather than a server message.
     */
    public void getOrderDetail(String id, final String orderId, final ApiCallback<String> callback) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", id);
        params.put("order_id", orderId);


        StringApiRequest request = new StringApiRequest(Request.Method.POST,
                "https://api.store.example/user/orderdetail", params, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                callback.onSuccess(response);
            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onMessage(error.toString());
            }
        });
        RequestManager.getInstance().addRequest(request);
    }

    /**
     * The loading dialog is shown when the request starts and dismissed on finish only if it is
     * still showing, so loading must not be null. Replies are routed through JsonResponseHandler,
     * which decides whether handleSuccResp or handleFail receives them.
     */
    public void getFaceOrderInfo(final Dialog loading, String user_id, String order_id, final ApiCallback<String> callback) {

        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", user_id);
        params.put("order_id", order_id);

        JsonResponseHandler.NoOpJsonCallback jsonCallback = new JsonResponseHandler.NoOpJsonCallback() {

            @Override
            public void onStart(int sequenceId) {
                loading.show();

            }

            @Override
            public void onFinish(int sequenceId) {
                if (loading.isShowing()) {
                    loading.dismiss();
                }
            }

            @Override
            public void handleFail(int sequenceId, HttpResp2.ErrorObj e) {
                // The base failure handling runs first, and then the error object's message is
                // forwarded to onMessage.
                super.handleFail(sequenceId, e);
                callback.onMessage(e.message);
            }

            @Override
            public void handleSuccResp(int sequenceId, String rawJsonResponse) {

                // The raw JSON text is passed on as is, and the caller parses it.
                callback.onSuccess(rawJsonResponse);

            }
        };


        HttpHelper.postWithCommonParams(context, "https://api.store.example/order/FaceOrderInfo.json", params, new JsonResponseHandler(context, jsonCallback));


    }
}
