/*
 * Implements the store catalogue contract on top of HttpClient: product pages for a store and
 * category, a store's categories, and the child categories of one category. Each method builds a
 * string parameter map, passes this.toString() as the request tag, and wraps the caller's
 * ApiCallback in an HttpCallback. On success the BaseResponse data, already decoded by HttpClient,
 * is cast to the expected type. On failure the response message is forwarded.
 */
package com.lorletro.buyer.api;

import android.text.TextUtils;

import com.lorletro.buyer.bean.BaseResponse;
import com.lorletro.buyer.bean.Category;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.bean.Sorts;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.http.callback.HttpCallback;
import com.lorletro.buyer.http2.HttpClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductApi implements com.lorletro.buyer.contract.ProductApi{
    @Override
    public void loadProducts(int storeId,String cateId, String orderby,String type, int page, final ApiCallback<List<Product>> callback) {
        Map params = new HashMap();
        params.put("store_id", storeId + "");
        params.put("cate_id", cateId + "");
        params.put("page", page + "");
        params.put("orderby", (!TextUtils.isEmpty(orderby))?orderby:"rank");
        params.put("sort", (!TextUtils.isEmpty(orderby))?type:"desc");
        params.put("page", page + "");
        params.put("limit", 18 + "");
        // The tag is this instance's default toString, so every request from one ProductApi object
        // carries the same tag.
        HttpClient.getGoodsList(this.toString(), params, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String result, BaseResponse resp) {
                super.onHttpRequestSuccess(result, resp);
                // This is an unchecked cast. A wrong element type fails only when an element is
                // read later, not here.
                List<Product> products = (List<Product>) resp.getData();
                callback.onSuccess(products);
            }
            @Override
            public void onHttpRequestFailed(String result, BaseResponse resp) {
                super.onHttpRequestFailed(result, resp);
                callback.onMessage(resp.getMessage());
            }
        });
    }

    @Override
    public void loadCategories(int storeId, final ApiCallback<Category> callback) {
        Map params = new HashMap();
        params.put("store_id",storeId+"");
        HttpClient.getAssortment(this.toString(), params, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String result, BaseResponse resp) {
                super.onHttpRequestSuccess(result, resp);
                Category cate = (Category) resp.getData();
                callback.onSuccess(cate);
            }

            @Override
            public void onHttpRequestFailed(String result, BaseResponse resp) {
                super.onHttpRequestFailed(result, resp);
                callback.onMessage(resp.getMessage());
            }
        });
    }

    @Override
    public void loadSorts(String cateId, final ApiCallback<List<Sorts>> callback) {
        Map<String,String> params=new HashMap<>();
        params.put("cate_id",cateId);
        HttpClient.getChildCategories(this.toString(), params, new HttpCallback() {
            @Override
            public void onHttpRequestSuccess(String result, BaseResponse resp) {
                super.onHttpRequestSuccess(result, resp);
                List<Sorts> list = (List<Sorts>) resp.getData();
                callback.onSuccess(list);
            }

            @Override
            public void onHttpRequestFailed(String result, BaseResponse resp) {
                super.onHttpRequestFailed(result, resp);
                callback.onMessage(resp.getMessage());
            }
        });
    }

}
