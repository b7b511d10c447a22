/*
 * Loads the selected-products list for a store whenever onEvent fires. The page is sent to
 * HttpClient, and the caller's code is handed back unchanged with the list to the ResultCallback
 * given at construction.
 */
package com.lorletro.buyer.api;

import com.lorletro.buyer.contract.EventListener;
import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.callback.ResultCallback;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectedProductApi implements EventListener {

    private ResultCallback<List<Product>> listener = null;
    public SelectedProductApi(  ResultCallback<List<Product>> listener) {
        super();
        this.listener = listener;
    }

    /**
     * 精选商品
     */
    @Override
    public void onEvent(final String store, final int code,final  int page, String lng) {
        Map params = new HashMap();
        params.put("store_string", store);
        params.put("store_id", store);
        params.put("type", "selected");
        params.put("page", page + "");
        params.put("limit", 18 + "");
        // The store string serves as the request tag and as both store parameters.
        HttpClient.getSkuRecommend(store, params, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String result, BaseResponse resp) {
                super.onHttpRequestSuccess(result, resp);
                List<Product> data = (List<Product>) resp.getData();
                // code is never sent to the server; it is returned with the data. Only the success
                // path is overridden, so failures get HttpCallback's base handling and never reach
                // listener.
                listener.onResult(code, data);
            }

        });

    }

}
