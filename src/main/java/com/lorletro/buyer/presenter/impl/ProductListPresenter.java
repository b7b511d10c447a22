/*
 * Runs keyword searches through SearchApi and hands the parsed Product list to a ProductView. init
 * must be called before loadProducts, because it creates cartModel, which is null until then. It
 * also registers the view's cart receiver.
 */
package com.lorletro.buyer.presenter.impl;

import android.content.Context;

import com.lorletro.buyer.bean.Product;
import com.lorletro.buyer.api.SearchApi;
import com.lorletro.buyer.contract.ResultListeners.StringResultListener;
import com.lorletro.buyer.view.ProductView;

import java.util.List;

public class ProductListPresenter implements StringResultListener {

    private Context context;
    private ProductView view;
    private SearchApi cartModel;

    public ProductListPresenter(Context context, ProductView view) {
        this.context = context;
        this.view = view;
    }

    public void loadProducts(String keywords, int page) {
        // Passes this as the listener, so the reply arrives in onSuccess or onDone.
        cartModel.search(keywords, page, this);
    }

    public void init() {
        cartModel = new SearchApi(context);
        view.registeCartReceiver();
    }

    @Override
    public void onSuccess(String response) {
        // onFinish runs first on every outcome, so the loading state ends whether or not products
        // are shown.
        view.onFinish();
        List<Product> list = Product.parse(response);
        // A null parse and an empty list are both treated as an error, the same outcome as onDone.
        if(list != null && list.size() != 0) {
            view.setProductList(list);
        }  else {
            view.showErrorMessage();
        }
    }

    @Override
    public void onDone() {
        view.onFinish();
        view.showErrorMessage();
    }
}
