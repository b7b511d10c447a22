/*
 * Posts the session user's id and the cart list, serialized by Gson to one JSON string, to the
 * before-fold-order endpoint, and leaves the reply to the caller's loopj TextHttpResponseHandler.
 */
package com.lorletro.buyer.api;

import android.content.Context;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lorletro.buyer.http.HttpHelper;
import com.lorletro.buyer.common.utils.UserSession;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FoldOrderApi {

    public void requestBeforeFoldOrder(Context context, List carts, TextHttpResponseHandler handler){
        // A null cart list or a null handler sends nothing, and the caller gets no callback at
        // all.
        if(carts == null || handler == null){
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.getUserId());

        params.put("carts", new Gson().toJson(carts));

        HttpHelper.postWithCommonParams(context,
                "https://api.store.example/user/beforeFoldOrder", params, handler);
    };
}
