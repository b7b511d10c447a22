/*
 * Posts the session user's id with HttpHelper's common parameters to the user face-order endpoint
 * as a Volley request on the shared RequestManager queue, and fulfils the CaptchaApi contract's
 * fetchCaptcha with the reply. The raw response body goes to onSuccess unparsed. Any Volley
 * failure reaches onMessage as the error's toString text.
 */
package com.lorletro.buyer.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.lorletro.buyer.contract.CaptchaApi;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;

import java.util.Map;

public class FaceOrderApi implements CaptchaApi {
    private Context context;

    public FaceOrderApi(Context context) {
        this.context = context;
    }

    @Override
    public void fetchCaptcha(final ApiCallback<String> callback) {
        Map<String, String> params = HttpHelper.createCommonParams();
        params.put("user_id", UserSession.getUserId());
        StringApiRequest request = new StringApiRequest(Request.Method.POST,
                "https://api.store.example/order/getUserFaceOrder.json", params, new BaseApiRequest.StringCallback() {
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
        // Nothing is sent until the request joins the queue, and both callbacks fire later and
        // asynchronously, so fetchCaptcha returns before any result exists.
        RequestManager.getInstance().addRequest(request);
    }
}
