/*
 * Fetches invite-activity details for the current user with a GET through the Volley
 * RequestManager and converts the reply into an InvitionInfo. The reply is read as an envelope
 * holding an error object and a result object. Outcomes split three ways: parsed data goes to
 * onSuccess, server or network messages go to onMessage, and exceptions during parsing go to
 * onError.
 */
package com.lorletro.buyer.api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lorletro.buyer.bean.InvitionInfo;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.common.utils.UserSession;
import com.lorletro.buyer.contract.InvitionApi;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.net.request.BaseApiRequest;
import com.lorletro.buyer.net.request.RequestManager;
import com.lorletro.buyer.net.request.StringApiRequest;

import java.util.Map;

import org.json.JSONObject;

public class InvitionApiImpl implements InvitionApi {

    @Override
    public void loadInvitionInfo(Context context, int activityid, final ApiCallback<InvitionInfo> callback) {
        String url = "https://api.shop.example/inviteactivity/getInfo.json";
        Map<String, String> map = HttpHelper.createCommonParams();
        map.put("user_id", UserSession.getUserId());
        // The int id is sent as text, e.g. 7 becomes "7".
        map.put("invite_activity_id", activityid + "");
        StringApiRequest request = new StringApiRequest(Request.Method.GET, url, map, new BaseApiRequest.StringCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    // getJSONObject throws when error is absent, which lands in onError; optInt
                    // gives 0 for a missing code, and 0 counts as success.
                    JSONObject error = json.getJSONObject("error");
                    if (error.optInt("code") == 0) {
                        // optJSONObject returns null for a missing result; the toString call then
                        // throws, and the catch reports that through onError.
                        JSONObject result = json.optJSONObject("result");
                        InvitionInfo info = new Gson().fromJson(result.toString(), InvitionInfo.class);
                        callback.onSuccess(info);
                    } else {
                        // The message is read from the top-level message field, not from inside
                        // the error object.
                        String message = json.optString("message");
                        callback.onMessage(message);
                    }
                } catch (Exception e) {
                    callback.onError(e.toString());
                }
            }
        }, new BaseApiRequest.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onMessage(error.toString());
            }
        });
        RequestManager.getInstance().addRequest(request);
    }


}
