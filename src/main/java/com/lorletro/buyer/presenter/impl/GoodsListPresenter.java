/*
 * Loads one page of products for a keyword and sort order, then hands the result to the goods list
 * view. onResult passes its five arguments straight to ProductApi.loadProducts. Every outcome
 * first stops the list's refresh indicator. After that it either shows the products and clears any
 * error, or reports the message or error.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;

import com.lorletro.buyer.api.ProductApi;
import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.callback.ApiCallback;
import com.lorletro.buyer.listener.ResultListener;
import com.lorletro.buyer.view.GoodsListView;

import java.util.List;

public class GoodsListPresenter implements ResultListener {

    private GoodsListView view;
    private ProductApi model;

    public GoodsListPresenter(Context context, GoodsListView goodsListView) {
        this.view = goodsListView;
        this.model = new ProductApi();
    }

    @Override
    public void onResult(int page, String keyword, String sort, String order, int pageSize) {
        model.loadProducts(page, keyword, sort, order, pageSize, new ApiCallback<List<Product>>() {
            @Override
            public void onSuccess(List<Product> products) {
                view.hideGoodsListRefresh();
                // The error view is cleared only on success, so after a failed load the error
                // stays visible until a later load succeeds.
                view.hideError();
                view.refreshGoodsList(products);
            }

            @Override
            public void onMessage(String message) {
                view.hideGoodsListRefresh();
                view.showError(message,null);
            }

            @Override
            public void onError(String error) {
                view.hideGoodsListRefresh();
                view.showException(error);
            }
        });
    }

}
