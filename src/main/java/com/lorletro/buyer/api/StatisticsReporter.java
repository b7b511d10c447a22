/*
 * Builds a parameter map from the current user id and a StatisticsData bean, posts it as a string
 * request through the shared RequestManager, and turns the JSON reply into an ApiCallback success
 * or error. The request field keeps the request from the most recent report call, and cancel acts
 * on that request only. A network error and an unparsable reply both reach the callback as the
 * same fixed message.
 */
package com.lorletro.buyer.api;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorletro.buyer.bean.StatisticsData;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsReporter {

    /**
     * Reassigned on every report call, so an earlier request can no longer be cancelled through
     * this object once a newer one is built.
     */
    StringApiRequest request;

    public void report (final String tag, StatisticsData statisticsData, final ApiCallback<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getUserId());
        params.put("store_id", statisticsData.store_id);
        params.put("active_id", statisticsData.active_id);
        params.put("active_type", statisticsData.active_type);
        params.put("page_url", statisticsData.page_url);
        // page_refer and ip are always sent as empty strings, while os and agent are fixed values
        // rather than taken from the bean.
        params.put("page_refer", "");
        params.put("sources", statisticsData.sources);
        params.put("device", statisticsData.device);
        params.put("ip", "");
        params.put("os", "android");
        params.put("agent", "app");

        request = new StringApiRequest(Request.Method.POST, "https://api.mall.example/report/rpDAU.json", params,
                new BaseApiRequest.StringCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject jo = new JSONObject(response);
                            // getInt and getString throw JSONException when a key is missing or
                            // has the wrong type, and the catch below turns that into an error.
                            // Only code 0 counts as success, and msg is passed on in both cases.
                            int code = jo.getInt("code");
                            String msg = jo.getString("msg");
                            if (code == 0) {
                                callback.onSuccess(msg);
                            } else {
                                callback.onError(msg);
                            }
                        } catch (final JSONException e) {
                            ThrowableExtension.printStackTrace(e);
                            callback.onError("请稍后重试");
                        }
                    }
                }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onError("请稍后重试");
            }
        });

        request.setDelayEnabled(true);
        // The caller's tag is attached before the request is queued, so it is in place when
        // RequestManager receives it.
        request.setTag(tag);
        RequestManager.getInstance().addRequest(request);
    }

    public void cancel() {
        RequestManager.getInstance().cancelRequest(request);
    }

}
